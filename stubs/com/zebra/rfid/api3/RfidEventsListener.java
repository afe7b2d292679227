package com.zebra.rfid.api3;

/**
 * Stand-in for RfidEventsListener of Zebra RFID API3 (not served): the app's listener for a
 * reader's tag reads and status events.
 */
public interface RfidEventsListener {
    void eventReadNotify(RfidReadEvents rfidReadEvents);

    void eventStatusNotify(RfidStatusEvents rfidStatusEvents);
}
