package app.format.feature;

import app.option.Reader2;
import app.option.Handler2;
import app.option.Observer2;

/**
 * Query select, query target and select target of a transponder command.
 */
public interface ChannelOptions {

    void setReader(Reader2 value);

    Reader2 getReader();

    void setHandler(Handler2 value);

    Handler2 getHandler();

    void setObserver(Observer2 value);

    Observer2 getObserver();
}
