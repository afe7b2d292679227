package com.zebra.rfid.api3;

/**
 * Stand-in for STOP_TRIGGER_TYPE of Zebra RFID API3 (not served): what stops an operation.
 */
public enum STOP_TRIGGER_TYPE {
    STOP_TRIGGER_TYPE_IMMEDIATE,
    STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT
}
