package app.format.trait;

import app.option.Reader2;
import app.option.Handler2;

/**
 * Query select and target of an inventory.
 */
public interface Indexed {

    void setReader(Reader2 value);

    Reader2 getReader();

    void setHandler(Handler2 value);

    Handler2 getHandler();
}
