package com.zebra.rfid.api3;

/**
 * Stand-in for UNIQUE_TAG_REPORT_SETTING of Zebra RFID API3 (not served): whether the reader reports each tag once per inventory (value 1) or at every read (0).
 */
public final class UNIQUE_TAG_REPORT_SETTING {
    private final int value;

    UNIQUE_TAG_REPORT_SETTING(boolean unique) {
        value = unique ? 1 : 0;
    }

    public int getValue() {
        return value;
    }
}
