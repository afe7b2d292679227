package com.zebra.rfid.api3;

/**
 * Stand-in for DYNAMIC_POWER_OPTIMIZATION of Zebra RFID API3 (not served): the dynamic power setting of a reader.
 */
public enum DYNAMIC_POWER_OPTIMIZATION {
    ENABLE,
    DISABLE
}
