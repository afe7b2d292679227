package com.zebra.rfid.api3;

/**
 * Stand-in for VersionInfo of Zebra RFID API3 (not served): the version details of a reader (only read and kept by the app).
 */
public class VersionInfo {
}
