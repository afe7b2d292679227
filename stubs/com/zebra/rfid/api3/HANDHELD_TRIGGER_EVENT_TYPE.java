package com.zebra.rfid.api3;

/**
 * Stand-in for HANDHELD_TRIGGER_EVENT_TYPE of Zebra RFID API3 (not served): a press or release of the reader's trigger.
 */
public enum HANDHELD_TRIGGER_EVENT_TYPE {
    HANDHELD_TRIGGER_PRESSED,
    HANDHELD_TRIGGER_RELEASED
}
