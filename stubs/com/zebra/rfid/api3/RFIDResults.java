package com.zebra.rfid.api3;

/**
 * Stand-in for RFIDResults of Zebra RFID API3 (not served): why a reader operation failed.
 */
public enum RFIDResults {
    RFID_CONNECTION_PASSWORD_ERROR,
    RFID_READER_REGION_NOT_CONFIGURED,
    RFID_READER_NOT_AVAILABLE
}
