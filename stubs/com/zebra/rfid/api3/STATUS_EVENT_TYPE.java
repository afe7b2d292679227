package com.zebra.rfid.api3;

/**
 * Stand-in for STATUS_EVENT_TYPE of Zebra RFID API3 (not served): the kind of a status event.
 */
public enum STATUS_EVENT_TYPE {
    BATTERY_EVENT,
    INVENTORY_START_EVENT,
    INVENTORY_STOP_EVENT,
    OPERATION_END_SUMMARY_EVENT,
    HANDHELD_TRIGGER_EVENT,
    DISCONNECTION_EVENT
}
