package app.format.trait;

import app.option.QuerySelect;
import app.option.QueryTarget;

/**
 * Query select and target of an inventory.
 */
public interface Indexed {

    void setReader(QuerySelect value);

    QuerySelect getReader();

    void setHandler(QueryTarget value);

    QueryTarget getHandler();
}
