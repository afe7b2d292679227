package app.format.trait;

import app.option.QuerySelect;
import app.option.QueryTarget;

/**
 * Query select and target of an inventory.
 */
public interface Indexed {

    void setQuerySelect(QuerySelect value);

    QuerySelect getQuerySelect();

    void setQueryTarget(QueryTarget value);

    QueryTarget getQueryTarget();
}
