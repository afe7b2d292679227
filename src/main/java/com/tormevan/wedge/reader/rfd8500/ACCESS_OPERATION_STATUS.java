/*
 * Maps access-operation result codes and reader status phrases to a fixed set of twenty shared
 * status objects, one for each code 0 through 19. The constants are created first as the class
 * loads; the static block then registers each one in a map keyed by code. The numeric lookup reads
 * that map, while the text lookup uses a case-insensitive switch over known phrases. The private
 * constructor keeps these twenty the only instances, so callers can compare them with ==.
 */
package com.tormevan.wedge.reader.rfd8500;

import java.util.TreeMap;

public class ACCESS_OPERATION_STATUS {

    /**
     * The second argument is each constant's numeric code, and the codes run 0 to 19 without gaps.
     * The static block keys the map by these same numbers, so a repeated code would make the later
     * put replace the earlier entry.
     */
    public static final ACCESS_OPERATION_STATUS ACCESS_SUCCESS = new ACCESS_OPERATION_STATUS("ACCESS_SUCCESS", 0);
    public static final ACCESS_OPERATION_STATUS ACCESS_TAG_CRC_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_TAG_CRC_ERROR", 1);
    public static final ACCESS_OPERATION_STATUS ACCESS_TAG_UNSPECIFIED_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_TAG_UNSPECIFIED_ERROR", 2);
    public static final ACCESS_OPERATION_STATUS ACCESS_NO_RESPONSE_FROM_TAG = new ACCESS_OPERATION_STATUS("ACCESS_NO_RESPONSE_FROM_TAG", 3);
    public static final ACCESS_OPERATION_STATUS ACCESS_INSUFFICIENT_POWER = new ACCESS_OPERATION_STATUS("ACCESS_INSUFFICIENT_POWER", 4);
    public static final ACCESS_OPERATION_STATUS ACCESS_TAG_MEMORY_LOCKED_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_TAG_MEMORY_LOCKED_ERROR", 5);
    public static final ACCESS_OPERATION_STATUS ACCESS_TAG_MEMORY_OVERRUN_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_TAG_MEMORY_OVERRUN_ERROR", 6);
    public static final ACCESS_OPERATION_STATUS ACCESS_READ_LENGTH_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_READ_LENGTH_ERROR", 7);
    public static final ACCESS_OPERATION_STATUS ACCESS_CRITERIA_NOT_MATCHING_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_CRITERIA_NOT_MATCHING_ERROR", 8);
    public static final ACCESS_OPERATION_STATUS ACCESS_TAG_PASSWORD_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_TAG_PASSWORD_ERROR", 9);
    public static final ACCESS_OPERATION_STATUS ACCESS_BARKER_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_BARKER_ERROR", 10);
    public static final ACCESS_OPERATION_STATUS ACCESS_LENGTH_BIT_PARITY_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_LENGTH_BIT_PARITY_ERROR", 11);
    public static final ACCESS_OPERATION_STATUS ACCESS_REGULATORY_TIMEOUT_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_REGULATORY_TIMEOUT_ERROR", 12);
    public static final ACCESS_OPERATION_STATUS ACCESS_OLIO_TIMEOUT_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_OLIO_TIMEOUT_ERROR", 13);
    public static final ACCESS_OPERATION_STATUS ACCESS_RADIO_DWELL_TIMEOUT_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_RADIO_DWELL_TIMEOUT_ERROR", 14);
    public static final ACCESS_OPERATION_STATUS ACCESS_IO_STOP_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_IO_STOP_ERROR", 15);
    public static final ACCESS_OPERATION_STATUS ACCESS_STOP_REQUEST_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_STOP_REQUEST_ERROR", 16);
    public static final ACCESS_OPERATION_STATUS ACCESS_CAUSE_UNKNOWN_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_CAUSE_UNKNOWN_ERROR", 17);
    public static final ACCESS_OPERATION_STATUS ACCESS_RADIO_START_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_RADIO_START_ERROR", 18);
    public static final ACCESS_OPERATION_STATUS ACCESS_ZERO_KILL_PASSWORD_ERROR = new ACCESS_OPERATION_STATUS("ACCESS_ZERO_KILL_PASSWORD_ERROR", 19);

    // Statuses keyed by their numeric code
    private static TreeMap statusByCode = new TreeMap();
    /**
     * The upper-case constant name returned by toString, which is not the phrase the String lookup
     * accepts.
     */
    private final String statusName;

    /**
     * Numeric code of the status, unrelated to Enum.ordinal; getValue returns the same value.
     */
    public final int ordinal;

    private ACCESS_OPERATION_STATUS(String s, int ordinal)
    {
        statusName = s;
        this.ordinal = ordinal;
    }

    /**
     * This overloads Object.equals rather than overriding it and compares only the numeric code,
     * so ACCESS_TAG_PASSWORD_ERROR.equals(9) is true and equals(8) is false. Comparing two status
     * objects with equals still falls back to identity.
     */
    public boolean equals(int ordinal)
    {
        return ordinal == this.ordinal;
    }

    static {
        // Static initializers run in textual order, so this block runs after every constant and
        // the map already exist. Each code is boxed as an Integer key for the raw TreeMap.
        statusByCode.put(new Integer(ACCESS_SUCCESS.ordinal), ACCESS_SUCCESS);
        statusByCode.put(new Integer(ACCESS_TAG_CRC_ERROR.ordinal), ACCESS_TAG_CRC_ERROR);
        statusByCode.put(new Integer(ACCESS_TAG_UNSPECIFIED_ERROR.ordinal), ACCESS_TAG_UNSPECIFIED_ERROR);
        statusByCode.put(new Integer(ACCESS_NO_RESPONSE_FROM_TAG.ordinal), ACCESS_NO_RESPONSE_FROM_TAG);
        statusByCode.put(new Integer(ACCESS_INSUFFICIENT_POWER.ordinal), ACCESS_INSUFFICIENT_POWER);
        statusByCode.put(new Integer(ACCESS_TAG_MEMORY_LOCKED_ERROR.ordinal), ACCESS_TAG_MEMORY_LOCKED_ERROR);
        statusByCode.put(new Integer(ACCESS_TAG_MEMORY_OVERRUN_ERROR.ordinal), ACCESS_TAG_MEMORY_OVERRUN_ERROR);
        statusByCode.put(new Integer(ACCESS_READ_LENGTH_ERROR.ordinal), ACCESS_READ_LENGTH_ERROR);
        statusByCode.put(new Integer(ACCESS_CRITERIA_NOT_MATCHING_ERROR.ordinal), ACCESS_CRITERIA_NOT_MATCHING_ERROR);
        statusByCode.put(new Integer(ACCESS_TAG_PASSWORD_ERROR.ordinal), ACCESS_TAG_PASSWORD_ERROR);
        statusByCode.put(new Integer(ACCESS_BARKER_ERROR.ordinal), ACCESS_BARKER_ERROR);
        statusByCode.put(new Integer(ACCESS_LENGTH_BIT_PARITY_ERROR.ordinal), ACCESS_LENGTH_BIT_PARITY_ERROR);
        statusByCode.put(new Integer(ACCESS_REGULATORY_TIMEOUT_ERROR.ordinal), ACCESS_REGULATORY_TIMEOUT_ERROR);
        statusByCode.put(new Integer(ACCESS_OLIO_TIMEOUT_ERROR.ordinal), ACCESS_OLIO_TIMEOUT_ERROR);
        statusByCode.put(new Integer(ACCESS_RADIO_DWELL_TIMEOUT_ERROR.ordinal), ACCESS_RADIO_DWELL_TIMEOUT_ERROR);
        statusByCode.put(new Integer(ACCESS_IO_STOP_ERROR.ordinal), ACCESS_IO_STOP_ERROR);
        statusByCode.put(new Integer(ACCESS_STOP_REQUEST_ERROR.ordinal), ACCESS_STOP_REQUEST_ERROR);
        statusByCode.put(new Integer(ACCESS_CAUSE_UNKNOWN_ERROR.ordinal), ACCESS_CAUSE_UNKNOWN_ERROR);
        statusByCode.put(new Integer(ACCESS_RADIO_START_ERROR.ordinal), ACCESS_RADIO_START_ERROR);
        statusByCode.put(new Integer(ACCESS_ZERO_KILL_PASSWORD_ERROR.ordinal), ACCESS_ZERO_KILL_PASSWORD_ERROR);
    }

    /**
     * Looks the code up in the map filled by the static block. Any code outside 0 to 19, such as
     * -1 or 20, is absent and yields null, so callers must check the result before use.
     */
    public static ACCESS_OPERATION_STATUS GetAccessOperationStatusValue(int statusCode) {
        return (ACCESS_OPERATION_STATUS) statusByCode.get(new Integer(statusCode));
    }

    /**
     * Matches reader status text case-insensitively by lowercasing it with the default locale
     * before the switch, so "Tag Locked Error" becomes "tag locked error" and returns
     * ACCESS_TAG_MEMORY_LOCKED_ERROR. A null argument throws NullPointerException at toLowerCase.
     */
    public static ACCESS_OPERATION_STATUS GetAccessOperationStatusValue(String statusName) {
        switch (statusName.toLowerCase()) {
            case "ok":
                return ACCESS_SUCCESS;

            case "tag response crc error":
                return ACCESS_TAG_CRC_ERROR;

            case "tag access unspecified error":
                return ACCESS_TAG_UNSPECIFIED_ERROR;

            case "no response from tag":
                return ACCESS_NO_RESPONSE_FROM_TAG;

            case "tag insufficient power":
                return ACCESS_INSUFFICIENT_POWER;

            case "tag locked error":
                return ACCESS_TAG_MEMORY_LOCKED_ERROR;

            case "tag access memory over run error":
                return ACCESS_TAG_MEMORY_OVERRUN_ERROR;

            case "read length error":
                return ACCESS_READ_LENGTH_ERROR;

            case "access criteria not matching":
                return ACCESS_CRITERIA_NOT_MATCHING_ERROR;

            case "tag password error":
                return ACCESS_TAG_PASSWORD_ERROR;

            case "tag access barker error":
                return ACCESS_BARKER_ERROR;

            case "tag access length bit parity error":
                return ACCESS_LENGTH_BIT_PARITY_ERROR;

            case "tag access regulatory timeout error":
                return ACCESS_REGULATORY_TIMEOUT_ERROR;

            case "tag access olio timeout error":
                return ACCESS_OLIO_TIMEOUT_ERROR;

            case "tag access radio dwell timeout error":
                return ACCESS_RADIO_DWELL_TIMEOUT_ERROR;

            case "tag access io stop error":
                return ACCESS_IO_STOP_ERROR;

            case "tag access stop request error":
                return ACCESS_STOP_REQUEST_ERROR;

            case "tag access cause unknown error":
                return ACCESS_CAUSE_UNKNOWN_ERROR;

            case "radio operation start error":
                return ACCESS_RADIO_START_ERROR;

            // Any phrase not listed here, including one with extra whitespace or different
            // wording, lands in this case and yields null rather than an exception.
            default:
                return null;
        }
    }

    /**
     * Returns the same code as the public field, for example 19 for
     * ACCESS_ZERO_KILL_PASSWORD_ERROR.
     */
    public int getValue() {
        return ordinal;
    }

    /**
     * Returns the declared constant name, such as ACCESS_SUCCESS, rather than a reader phrase like
     * "ok". Passing that name back to the String lookup lowercases it to access_success, which
     * falls to the default case and returns null.
     */
    public String toString() {
        return statusName;
    }
}
