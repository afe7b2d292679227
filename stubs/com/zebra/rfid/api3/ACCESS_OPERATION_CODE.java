package com.zebra.rfid.api3;

/**
 * Stand-in for ACCESS_OPERATION_CODE of Zebra RFID API3 (not served): the access operation a tag report answers.
 */
public enum ACCESS_OPERATION_CODE {
    ACCESS_OPERATION_READ
}
