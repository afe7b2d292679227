package com.zebra.rfid.api3;

/**
 * Stand-in for RfidReadEvents of Zebra RFID API3 (not served): a read event; the read tags
 * themselves are taken from the reader with Actions.getReadTags.
 */
public class RfidReadEvents {
}
