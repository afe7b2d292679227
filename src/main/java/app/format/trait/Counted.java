package app.format.trait;

import app.option.SelectTarget;

/**
 * Select target and sequence number of an inventory.
 */
public interface Counted {

    void setSelectTarget(SelectTarget value);

    SelectTarget getSelectTarget();

    void setSequenceNumber(int value);

    int getSequenceNumber();
}
