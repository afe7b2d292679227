package com.zebra.rfid.api3;

/**
 * Stand-in for TagStorageSettings of Zebra RFID API3 (not served): the tag storage settings of a reader (only read and kept by the app).
 */
public class TagStorageSettings {
}
