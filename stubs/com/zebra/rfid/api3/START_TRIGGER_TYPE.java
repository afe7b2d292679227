package com.zebra.rfid.api3;

/**
 * Stand-in for START_TRIGGER_TYPE of Zebra RFID API3 (not served): what starts an operation.
 */
public enum START_TRIGGER_TYPE {
    START_TRIGGER_TYPE_IMMEDIATE,
    START_TRIGGER_TYPE_HANDHELD
}
