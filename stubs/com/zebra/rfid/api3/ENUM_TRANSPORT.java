package com.zebra.rfid.api3;

/**
 * Stand-in for ENUM_TRANSPORT of Zebra RFID API3 (not served): how a Readers object reaches its readers.
 */
public enum ENUM_TRANSPORT {
    SERVICE_SERIAL,
    BLUETOOTH
}
