package app.format.trait;

import app.option.SelectTarget;

/**
 * Select target and sequence number of an inventory.
 */
public interface Counted {

    void setObserver(SelectTarget value);

    SelectTarget getObserver();

    void setSequenceNumber(int value);

    int getSequenceNumber();
}
