package com.zebra.rfid.api3;

/**
 * Stand-in for ACCESS_OPERATION_STATUS of Zebra RFID API3 (not served): the outcome of an access operation on a tag.
 */
public enum ACCESS_OPERATION_STATUS {
    ACCESS_SUCCESS,
    ACCESS_TAG_NOT_FOUND,
    ACCESS_TAG_MEMORY_OVERRUN_ERROR
}
