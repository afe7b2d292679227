package app.format.trait;

import app.option.Observer2;

/**
 * Select target and sequence number of an inventory.
 */
public interface Counted {

    void setObserver(Observer2 value);

    Observer2 getObserver();

    void setSequenceNumber(int value);

    int getSequenceNumber();
}
