package com.zebra.rfid.api3;

/**
 * Stand-in for RfidStatusEvents of Zebra RFID API3 (not served): a status event and its data.
 */
public class RfidStatusEvents {
    public Events.StatusEventData StatusEventData;
}
