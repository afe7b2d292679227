package com.zebra.rfid.api3;

/**
 * Stand-in for ENUM_TRIGGER_MODE of Zebra RFID API3 (not served): what the reader's trigger starts.
 */
public enum ENUM_TRIGGER_MODE {
    BARCODE_MODE,
    RFID_MODE
}
