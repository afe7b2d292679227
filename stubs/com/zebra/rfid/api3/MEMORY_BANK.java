package com.zebra.rfid.api3;

/**
 * Stand-in for MEMORY_BANK of Zebra RFID API3 (not served): the memory banks of a tag.
 */
public enum MEMORY_BANK {
    MEMORY_BANK_RESERVED,
    MEMORY_BANK_EPC,
    MEMORY_BANK_TID,
    MEMORY_BANK_USER
}
