package app.format.feature;

import app.option.QuerySelect;
import app.option.QueryTarget;
import app.option.SelectTarget;

/**
 * Query select, query target and select target of a transponder command.
 */
public interface ChannelOptions {

    void setReader(QuerySelect value);

    QuerySelect getReader();

    void setHandler(QueryTarget value);

    QueryTarget getHandler();

    void setObserver(SelectTarget value);

    SelectTarget getObserver();
}
