/*
 * Converts memory bank identifiers between forms: lower-case reader strings, Zebra MEMORY_BANK
 * values, display names and app.option MemoryBank. Each constant keeps a display name, which
 * getBankNames lists for selection. BANK_NONE is the fallback for unknown reader input, while
 * fromString returns null instead.
 */
package com.tormevan.wedge.constants;

import com.zebra.rfid.api3.MEMORY_BANK;

import app.option.MemoryBank;

public enum MEMORY_BANK_ENUM {
    BANK_NONE("None"),
    EPC("EPC"),
    TID("TID"),
    USER("USER"),
    RESERVED("RESERVED");

    private String bank_name;

    MEMORY_BANK_ENUM(String value) {
        this.bank_name = value;
    }

    /**
     * Matching is exact and lower-case: "epc" gives EPC, but "EPC" falls through to BANK_NONE. A
     * null value throws NullPointerException, as any switch on a null String does.
     */
    public static MEMORY_BANK_ENUM fromReaderString(String value) {
        switch (value) {
            case "epc":
                return EPC;
            case "tid":
                return TID;
            case "user":
                return USER;
            case "reserved":
                return RESERVED;
            default:
                return BANK_NONE;
        }
    }

    /**
     * Compares against the display names ignoring case, so "none" gives BANK_NONE and "Tid" gives
     * TID. An unknown or null name gives null, unlike the other two lookups.
     */
    public static MEMORY_BANK_ENUM fromString(String name) {
        for (MEMORY_BANK_ENUM bank : MEMORY_BANK_ENUM.values()) {
            if (bank.bank_name.equalsIgnoreCase(name)) {
                return bank;
            }
        }
        return null;
    }

    /**
     * Calls equals on the library constant rather than on value, so a null value returns BANK_NONE
     * without throwing.
     */
    public static MEMORY_BANK_ENUM fromZebraReaderString(MEMORY_BANK value) {
        if (MEMORY_BANK.MEMORY_BANK_RESERVED.equals(value)) {
            return RESERVED;
        } else if (MEMORY_BANK.MEMORY_BANK_EPC.equals(value)) {
            return EPC;
        } else if (MEMORY_BANK.MEMORY_BANK_TID.equals(value)) {
            return TID;
        } else if (MEMORY_BANK.MEMORY_BANK_USER.equals(value)) {
            return USER;
        } else {
            return BANK_NONE;
        }
    }

    /**
     * Fills one slot per constant in declaration order: None, EPC, TID, USER, RESERVED. Index i
     * here matches values()[i], so a position chosen from this array maps straight back to its
     * constant.
     */
    public static String[] getBankNames() {

        MEMORY_BANK_ENUM[] banks = MEMORY_BANK_ENUM.values();
        String[] names = new String[banks.length];

        int count = 0;
        for (MEMORY_BANK_ENUM bank : banks) {
            names[count++] = bank.bank_name;
        }

        return names;
    }

    /**
     * Getters
     */
    public String getBank_name() {
        return bank_name;
    }

    /**
     * Maps each bank to its MemoryBank constant. BANK_NONE and any unlisted value give NONE.
     */
    public MemoryBank getTSLBank() {
        switch (this) {
            case EPC:
                return MemoryBank.EPC;
            case TID:
                return MemoryBank.TID;
            case USER:
                return MemoryBank.USER;
            case RESERVED:
                return MemoryBank.RESERVED;
            case BANK_NONE:
            default:
                return MemoryBank.NONE;
        }
    }
}
