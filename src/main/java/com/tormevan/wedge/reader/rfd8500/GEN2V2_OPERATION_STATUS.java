/*
 * Models reader access-operation results as a fixed set of singleton status objects, each pairing
 * a display name with an integer code from 0 to 27. A static TreeMap indexes every constant by
 * that code, and two lookups read it: one takes the raw integer code, the other lowercases a
 * status phrase and maps it to a constant. Both lookups return null rather than throwing when
 * nothing matches. Instances compare by identity or through an int overload of equals, and
 * toString yields the constant's own name.
 */
package com.tormevan.wedge.reader.rfd8500;

import java.util.TreeMap;

/**
 * Hand-written enum: the constructor is private, so the constants declared below are the only
 * instances and == between two statuses is a valid comparison.
 */
public class GEN2V2_OPERATION_STATUS {

    /**
     * Codes 0 to 19 are the plain access results; each constant's name string repeats its field
     * name, and that string is what toString later returns.
     */
    public static final GEN2V2_OPERATION_STATUS ACCESS_SUCCESS = new GEN2V2_OPERATION_STATUS(
            "ACCESS_SUCCESS", 0);

    public static final GEN2V2_OPERATION_STATUS ACCESS_TAG_CRC_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_TAG_CRC_ERROR", 1);

    public static final GEN2V2_OPERATION_STATUS ACCESS_TAG_UNSPECIFIED_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_TAG_UNSPECIFIED_ERROR", 2);

    public static final GEN2V2_OPERATION_STATUS ACCESS_NO_RESPONSE_FROM_TAG = new GEN2V2_OPERATION_STATUS(
            "ACCESS_NO_RESPONSE_FROM_TAG", 3);

    public static final GEN2V2_OPERATION_STATUS ACCESS_INSUFFICIENT_POWER = new GEN2V2_OPERATION_STATUS(
            "ACCESS_INSUFFICIENT_POWER", 4);

    public static final GEN2V2_OPERATION_STATUS ACCESS_TAG_MEMORY_LOCKED_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_TAG_MEMORY_LOCKED_ERROR", 5);

    public static final GEN2V2_OPERATION_STATUS ACCESS_TAG_MEMORY_OVERRUN_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_TAG_MEMORY_OVERRUN_ERROR", 6);

    public static final GEN2V2_OPERATION_STATUS ACCESS_READ_LENGTH_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_READ_LENGTH_ERROR", 7);

    public static final GEN2V2_OPERATION_STATUS ACCESS_CRITERIA_NOT_MATCHING_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_CRITERIA_NOT_MATCHING_ERROR", 8);
    public static final GEN2V2_OPERATION_STATUS ACCESS_TAG_PASSWORD_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_TAG_PASSWORD_ERROR", 9);

    public static final GEN2V2_OPERATION_STATUS ACCESS_BARKER_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_BARKER_ERROR", 10);

    public static final GEN2V2_OPERATION_STATUS ACCESS_LENGTH_BIT_PARITY_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_LENGTH_BIT_PARITY_ERROR", 11);
    public static final GEN2V2_OPERATION_STATUS ACCESS_REGULATORY_TIMEOUT_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_REGULATORY_TIMEOUT_ERROR", 12);
    public static final GEN2V2_OPERATION_STATUS ACCESS_OLIO_TIMEOUT_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_OLIO_TIMEOUT_ERROR", 13);
    public static final GEN2V2_OPERATION_STATUS ACCESS_RADIO_DWELL_TIMEOUT_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_RADIO_DWELL_TIMEOUT_ERROR", 14);
    public static final GEN2V2_OPERATION_STATUS ACCESS_IO_STOP_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_IO_STOP_ERROR", 15);
    public static final GEN2V2_OPERATION_STATUS ACCESS_STOP_REQUEST_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_STOP_REQUEST_ERROR", 16);
    public static final GEN2V2_OPERATION_STATUS ACCESS_CAUSE_UNKNOWN_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_CAUSE_UNKNOWN_ERROR", 17);
    public static final GEN2V2_OPERATION_STATUS ACCESS_RADIO_START_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_RADIO_START_ERROR", 18);
    public static final GEN2V2_OPERATION_STATUS ACCESS_ZERO_KILL_PASSWORD_ERROR = new GEN2V2_OPERATION_STATUS(
            "ACCESS_ZERO_KILL_PASSWORD_ERROR", 19);

    /**
     * Codes 20 to 27 combine success or error with stored or sent, with or without length; for
     * example ACCESS_SUCCESS_STORED_WITHOUT_LENGTH is 20 while ACCESS_SUCCESS_STORED_WITH_LENGTH
     * is 25, so success and error codes are interleaved rather than grouped.
     */
    public static final GEN2V2_OPERATION_STATUS ACCESS_SUCCESS_STORED_WITHOUT_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_SUCCESS_STORED_WITHOUT_LENGTH", 20);
    public static final GEN2V2_OPERATION_STATUS ACCESS_ERROR_STORED_WITH_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_ERROR_STORED_WITH_LENGTH", 21);
    public static final GEN2V2_OPERATION_STATUS ACCESS_ERROR_SEND_WITHOUT_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_ERROR_SEND_WITHOUT_LENGTH", 22);
    public static final GEN2V2_OPERATION_STATUS ACCESS_ERROR_SEND_WITH_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_ERROR_SEND_WITH_LENGTH", 23);

    public static final GEN2V2_OPERATION_STATUS ACCESS_ERROR_STORED_WITHOUT_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_ERROR_STORED_WITHOUT_LENGTH", 24);
    public static final GEN2V2_OPERATION_STATUS ACCESS_SUCCESS_STORED_WITH_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_SUCCESS_STORED_WITH_LENGTH", 25);
    public static final GEN2V2_OPERATION_STATUS ACCESS_SUCCESS_SEND_WITHOUT_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_SUCCESS_SEND_WITHOUT_LENGTH", 26);
    public static final GEN2V2_OPERATION_STATUS ACCESS_SUCCESS_SEND_WITH_LENGTH = new GEN2V2_OPERATION_STATUS(
            "ACCESS_SUCCESS_SEND_WITH_LENGTH", 27);


    /**
     * Numeric code used as the lookup key; it is public and final, so callers may read it directly
     * instead of calling getValue.
     */
    public final int ordinal;
    /**
     * Text returned by toString; private with no setter.
     */
    private final String name;

    /**
     * Private, so no instance can exist beyond the declared constants; nothing here checks that
     * ordinals are unique, which the lookup map depends on.
     */
    private GEN2V2_OPERATION_STATUS(final String s, final int ordinal) {
        this.name = s;
        this.ordinal = ordinal;
    }

    /**
     * Raw TreeMap from boxed Integer code to constant, so every read needs a cast. It is declared
     * after all constants, and static initializers run in text order, so each constant already
     * exists when the block below fills the map; a constant declared after that block would still
     * be null there, and reading its ordinal would throw.
     */
    private static TreeMap statusByOrdinal = new TreeMap();
    static {
        // Each put keys a constant by its own ordinal; a repeated code would silently replace the
        // earlier entry and make that constant unreachable by lookup.
        statusByOrdinal.put(new Integer(ACCESS_SUCCESS.ordinal), ACCESS_SUCCESS);
        statusByOrdinal.put(new Integer(ACCESS_TAG_CRC_ERROR.ordinal), ACCESS_TAG_CRC_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_TAG_UNSPECIFIED_ERROR.ordinal), ACCESS_TAG_UNSPECIFIED_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_NO_RESPONSE_FROM_TAG.ordinal), ACCESS_NO_RESPONSE_FROM_TAG);
        statusByOrdinal.put(new Integer(ACCESS_INSUFFICIENT_POWER.ordinal), ACCESS_INSUFFICIENT_POWER);
        statusByOrdinal.put(new Integer(ACCESS_TAG_MEMORY_LOCKED_ERROR.ordinal), ACCESS_TAG_MEMORY_LOCKED_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_TAG_MEMORY_OVERRUN_ERROR.ordinal), ACCESS_TAG_MEMORY_OVERRUN_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_READ_LENGTH_ERROR.ordinal), ACCESS_READ_LENGTH_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_CRITERIA_NOT_MATCHING_ERROR.ordinal), ACCESS_CRITERIA_NOT_MATCHING_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_TAG_PASSWORD_ERROR.ordinal), ACCESS_TAG_PASSWORD_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_BARKER_ERROR.ordinal), ACCESS_BARKER_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_LENGTH_BIT_PARITY_ERROR.ordinal), ACCESS_LENGTH_BIT_PARITY_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_REGULATORY_TIMEOUT_ERROR.ordinal), ACCESS_REGULATORY_TIMEOUT_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_OLIO_TIMEOUT_ERROR.ordinal), ACCESS_OLIO_TIMEOUT_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_RADIO_DWELL_TIMEOUT_ERROR.ordinal), ACCESS_RADIO_DWELL_TIMEOUT_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_IO_STOP_ERROR.ordinal), ACCESS_IO_STOP_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_STOP_REQUEST_ERROR.ordinal), ACCESS_STOP_REQUEST_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_CAUSE_UNKNOWN_ERROR.ordinal), ACCESS_CAUSE_UNKNOWN_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_RADIO_START_ERROR.ordinal), ACCESS_RADIO_START_ERROR);
        statusByOrdinal.put(new Integer(ACCESS_ZERO_KILL_PASSWORD_ERROR.ordinal), ACCESS_ZERO_KILL_PASSWORD_ERROR);

        // Put order here differs from code order, which is harmless because the TreeMap keeps keys
        // sorted by integer value whatever the insertion order.
        statusByOrdinal.put(new Integer(ACCESS_SUCCESS_STORED_WITHOUT_LENGTH.ordinal), ACCESS_SUCCESS_STORED_WITHOUT_LENGTH);
        statusByOrdinal.put(new Integer(ACCESS_SUCCESS_STORED_WITH_LENGTH.ordinal), ACCESS_SUCCESS_STORED_WITH_LENGTH);
        statusByOrdinal.put(new Integer(ACCESS_SUCCESS_SEND_WITHOUT_LENGTH.ordinal), ACCESS_SUCCESS_SEND_WITHOUT_LENGTH);
        statusByOrdinal.put(new Integer(ACCESS_SUCCESS_SEND_WITH_LENGTH.ordinal), ACCESS_SUCCESS_SEND_WITH_LENGTH);
        statusByOrdinal.put(new Integer(ACCESS_ERROR_STORED_WITHOUT_LENGTH.ordinal), ACCESS_ERROR_STORED_WITHOUT_LENGTH);
        statusByOrdinal.put(new Integer(ACCESS_ERROR_STORED_WITH_LENGTH.ordinal), ACCESS_ERROR_STORED_WITH_LENGTH);
        statusByOrdinal.put(new Integer(ACCESS_ERROR_SEND_WITHOUT_LENGTH.ordinal), ACCESS_ERROR_SEND_WITHOUT_LENGTH);
        statusByOrdinal.put(new Integer(ACCESS_ERROR_SEND_WITH_LENGTH.ordinal), ACCESS_ERROR_SEND_WITH_LENGTH);
    }
    /**
     * Looks up a constant by its integer code; codes with no entry, such as 28 or -1, yield null,
     * so callers must handle a null result.
     */
    public static GEN2V2_OPERATION_STATUS GetAccessOperationStatusValue(int status_code) {
        return (GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(status_code));
    }
    /**
     * Maps a status phrase to a constant by lowercasing it and matching the whole string; for
     * example "Tag Password Error" becomes "tag password error" and returns
     * ACCESS_TAG_PASSWORD_ERROR, code 9. Unmatched text returns null, and a null argument throws
     * NullPointerException at toLowerCase.
     */
    public static GEN2V2_OPERATION_STATUS GetAccessOperationStatusValue(String opStatus) {
        GEN2V2_OPERATION_STATUS  gen2V2_operation_status=null;
        // A switch on String compares with equals, so a phrase must match exactly after
        // lowercasing, including spaces; no trimming is done.
        switch (opStatus.toLowerCase())
        {
            // Each case fetches its result from the map by the constant's ordinal, which gives the
            // same singleton as naming the constant directly.
            case "ok":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_SUCCESS.ordinal));
                break;
            case "tag response crc error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_TAG_CRC_ERROR.ordinal));
                break;
            case "tag access unspecified error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_TAG_UNSPECIFIED_ERROR.ordinal));
                break;
            case "no response from tag":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_NO_RESPONSE_FROM_TAG.ordinal));
                break;
            case "tag insufficient power":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_INSUFFICIENT_POWER.ordinal));
                break;
            case "tag locked error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_TAG_MEMORY_LOCKED_ERROR.ordinal));
                break;
            case "tag access memory over run error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_TAG_MEMORY_OVERRUN_ERROR.ordinal));
                break;
            case "read length error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_READ_LENGTH_ERROR.ordinal));
                break;
            case "access criteria not matching":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_CRITERIA_NOT_MATCHING_ERROR.ordinal));
                break;
            case "tag password error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_TAG_PASSWORD_ERROR.ordinal));
                break;
            case "tag access barker error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_BARKER_ERROR.ordinal));
                break;
            case "tag access length bit parity error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_LENGTH_BIT_PARITY_ERROR.ordinal));
                break;
            case "tag access regulatory timeout error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_REGULATORY_TIMEOUT_ERROR.ordinal));
                break;
            case "tag access olio timeout error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_OLIO_TIMEOUT_ERROR.ordinal));
                break;
            case "tag access radio dwell timeout error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_RADIO_DWELL_TIMEOUT_ERROR.ordinal));
                break;
            case "tag access io stop error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_IO_STOP_ERROR.ordinal));
                break;
            case "tag access stop request error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_STOP_REQUEST_ERROR.ordinal));
                break;
            case "tag access cause unknown error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_CAUSE_UNKNOWN_ERROR.ordinal));
                break;
            case "radio operation start error":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_RADIO_START_ERROR.ordinal));
                break;

            // No phrase in this switch maps to ACCESS_ZERO_KILL_PASSWORD_ERROR, code 19, so only
            // the integer lookup returns that status.
            case "error send without length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_ERROR_SEND_WITHOUT_LENGTH.ordinal));
                break;
            case "error stored with length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_ERROR_STORED_WITH_LENGTH.ordinal));
                break;

            // Because the whole string must match, "send without length" and "error send without
            // length" do not collide: the plain phrase yields the success variant, code 26, and
            // the error-prefixed one yields code 22.
            case "send without length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_SUCCESS_SEND_WITHOUT_LENGTH.ordinal));
                break;
            case "stored with length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_SUCCESS_STORED_WITH_LENGTH.ordinal));
                break;

            case "error send with length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_ERROR_SEND_WITH_LENGTH.ordinal));
                break;
            case "stored without length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_SUCCESS_STORED_WITHOUT_LENGTH.ordinal));
                break;
            case "error stored without length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_ERROR_STORED_WITHOUT_LENGTH.ordinal));
                break;
            case "send with length":
                gen2V2_operation_status=(GEN2V2_OPERATION_STATUS)statusByOrdinal.get(new Integer(ACCESS_SUCCESS_SEND_WITH_LENGTH.ordinal));
                break;
        }
        // Still null here when no case matched.
        return gen2V2_operation_status;
    }
    /**
     * An overload taking an int, not an override of Object.equals: equals(9) is true for
     * ACCESS_TAG_PASSWORD_ERROR, while equals(Object) still compares identity and hashCode is
     * unchanged.
     */
    public boolean equals(final int value) {
        return value == this.ordinal;
    }

    /**
     * Returns the same value as the public ordinal field.
     */
    public int getValue() {
        return this.ordinal;
    }

    /**
     * Returns the name given at construction, for example "ACCESS_SUCCESS" for code 0.
     */
    public String toString() {
        return this.name;
    }

}
