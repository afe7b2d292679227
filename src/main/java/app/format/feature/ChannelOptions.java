package app.format.feature;

import app.option.QuerySelect;
import app.option.QueryTarget;
import app.option.SelectTarget;

/**
 * Query select, query target and select target of a transponder command.
 */
public interface ChannelOptions {

    void setQuerySelect(QuerySelect value);

    QuerySelect getQuerySelect();

    void setQueryTarget(QueryTarget value);

    QueryTarget getQueryTarget();

    void setSelectTarget(SelectTarget value);

    SelectTarget getSelectTarget();
}
