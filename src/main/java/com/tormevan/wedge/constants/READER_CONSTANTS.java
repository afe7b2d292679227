package com.tormevan.wedge.constants;

/**
 * Most message codes fall in 1001–1082, with a second block at 10560–10569. POWER_LEVEL (300)
 * falls outside both blocks.
 */
public class READER_CONSTANTS {

    /* Scanner Connect Action */
    public static final int SC_CONNECT_STATE = 1001;
    public static final int SC_DIS_CONNECT_STATE = 1002;
    /* --END-- */

    /* Scanner Connect Device */
    public static final int CONNECT_DEVICE = 1003;
    /* --END-- */

    /* Batch Mode Status */
    public static final int GET_BATCH_MODE_STATUS = 1004;
    /* --END-- */

    /* Update Scanner List */
    public static final int UPDATE_SCANNER_LIST = 1005;
    /* --END-- */

    /* Scanner Data Received */
    public static final int SCANNER_DATA_RECEIVED = 1006;
    /* --END-- */

    /* Inventory Data Received */
    public static final int INVENTORY_DATA_RECEIVED = 1007;
    /* --END-- */

    /* Region Not Set */
    public static final int REGION_NOT_SET = 1008;
    /* --END-- */

    /* Get Supported Regions */
    public static final int GET_SUPPORTED_REGIONS = 1010;
    /* --END-- */

    /* Dynamic Power Config Type */
    public static final int DYNAMIC_POWER_ENABLE = 1;
    /**
     * These are config values 1 and 2, not message codes, so they overlap small ints used
     * elsewhere.
     */
    public static final int DYNAMIC_POWER_DIS_ENABLE = 2;
    /* --END-- */

    /* Get Selected Region */
    public static final int GET_SELECTED_REGION = 1011;
    /* --END-- */

    /* Update Regulatory */
    public static final int UPDATE_REGULATORY = 1012;
    /* --END-- */

    /* Get Supported Link Profile */
    public static final int GET_SUPPORTED_LINK_PROFILES = 1014;
    /* --END-- */

    /* Get Selected Antenna Action */
    public static final int GET_SELECTED_ANTENNA = 1015;
    /* --END-- */

    /* Update Antenna Action */
    public static final int UPDATE_ANTENNA = 1017;
    /* --END-- */

    /* Antenna Status */
    public static final int ANTENNA_STATUS = 1027;
    /* --END-- */


    /* Get Reader Capabilities */
    public static final int GET_READER_CAPABILITIES = 1016;
    /* --END-- */

    /* Charger Error Action */
    public static final int CHARGER_ERROR_ACTION = 1019;
    /* --END-- */

    /* Inventory Action */
    public static final int INVENTORY_STATE = 1030;
    /**
     * Start is 1028 and stop is 1029, both below INVENTORY_STATE at 1030.
     */
    public static final int START_INVENTORY = 1028;
    public static final int STOP_INVENTORY = 1029;
    /* --END-- */

    /* Region Action */
    public static final int REGION_STATUS = 1026;
    /* --END-- */

    /* Start Locate Tag */
    public static final int START_LOCATE_TAG = 1021;
    /* --END-- */

    /* Stop Locate Tag */
    public static final int STOP_LOCATE_TAG = 1022;
    /* --END-- */

    /* Locate Tag Status */
    public static final int LOCATE_TAG_STATUS = 1023;
    /**
     * Locate data is 1020, which is below the start, stop and status codes at 1021–1023.
     */
    public static final int LOCATE_TAG_DATA = 1020;
    /* --END-- */

    /* Stop Barcode Action */
    public static final int STOP_BARCODE_SCAN = 1032;
    /**
     * Start is 1031, one below stop at 1032.
     */
    public static final int START_BARCODE_SCAN = 1031;
    /* --END-- */

    /* Trigger Action */
    public static final int TRIGGER_ACTION_PRESS = 1024;
    public static final int TRIGGER_ACTION_RELEASE = 1025;
    /**
     * Update is 1047, which follows the start and stop trigger getters at 1045 and 1046.
     */
    public static final int UPDATE_TRIGGER_DATA = 1047;
    /* --END-- */

    /* Get Trigger Action Data */
    public static final int GET_START_TRIGGER_DATA = 1045;
    public static final int GET_STOP_TRIGGER_DATA = 1046;
    /* --END-- */

    /* Update Dynamic Power Action */
    public static final int UPDATE_DY_PW_DATA = 1044;
    /* --END-- */

    /* Get Dynamic Power Action */
    public static final int GET_DY_PW_DATA = 1043;
    /* --END-- */

    /* Update Beeper Action */
    public static final int UPDATE_BEEPER_STATE = 1038;
    /* --END-- */

    /* Power State Action */
    public static final int POWER_STATE = 1036;
    /**
     * The state codes run 1034–1037. Their getters use 1039–1041 in a different order: battery
     * 1039, temperature 1040, power 1041.
     */
    public static final int TEMPERATURE_STATE = 1035;
    public static final int BATTERY_STATE = 1034;
    public static final int BEEPER_STATE = 1037;
    public static final int GET_BATTERY_STATE = 1039;
    public static final int GET_POWER_STATE = 1041;
    public static final int GET_TEMPERATURE_STATE = 1040;
    /* --END-- */

    /* Get Beeper Action */
    public static final int GET_BEEPER_DATA = 1042;
    /* --END-- */

    /* Get Reader State Action */
    public static final int WRITE_STATE = 1082;
    public static final int RFD2K_AVAIL_STATE = 1058;
    /* --END-- */

    /* Broadcast Receiver Action */
    public static final int ACTIVITY_PAUSE_STATE = 1049;
    /**
     * Resume is 1048, one below pause at 1049.
     */
    public static final int ACTIVITY_RESUME_STATE = 1048;
    public static final int BROADCAST_RECEIVER_ACTION = 1051;
    public static final int BARCODE_SCAN_STATE = 1033;
    /* --END-- */

    /* Inventory SC Connect State */
    public static final int INVENTORY_END_STATE = 1052;
    /**
     * Connecting is 1050, and end of inventory is 1052.
     */
    public static final int SC_CONNECTING_STATE = 1050;
    /* --END-- */

    /* Locate Tag End */
    public static final int LOCATE_TAG_END_STATE = 1054;
    /* --END-- */

    /* Global Power Level Action */
    public static final int POWER_LEVEL = 300;
    /* --END-- */

    /* Get Regulatory */
    public static final int GET_REGULATORY = 1059;
    /* --END-- */

    /* RECEIVE TSL ACTION */
    public static final int TSL_BARCODE_DATA_RECEIVED = 1053;
    /**
     * The CSL locate code, 1060, is kept in this TSL block.
     */
    public static final int CSL_LOCATE_TAG_DATA = 1060;
    public static final int TSL_LOCATE_TAG_DATA = 1055;
    /* --END-- */

    /* ALR H450 Constants */
    public static final int ALR_H450_BARCODE_DATA_RECEIVED = 1056;
    public static final int ALR_H450_LOCATE_TAG_DATA = 1057;
    /* --END-- */

    /* Get region configuration */
    public static final int GET_REGION_BY_CONFIG = 10560;
    /**
     * The error message codes continue the five-digit block from 10560.
     */
    public static final int INVENTORY_ERROR_MSG = 10561;
    public static final int LOCATE_TAG_ERROR_MSG = 10562;
    /* --END-- */

    /* RFD2K Action */
    public static final int RFD2K_LOCATE_TAG_DATA = 10563;
    public static final int RFD2K_MODE_TABLE_DATA = 10564;
    public static final int RFD2K_TRIGGER_MODE = 10565;
    public static final int SWITCH_RFD2K_TRIGGER_MODE = 10566;
    /**
     * The RFD2K codes run consecutively from 10563 to 10567.
     */
    public static final int SWITCH_RFD2K_RESULT = 10567;
    /* --END-- */

    /* Get TID Memory Bank */
    public static final int READ_TID_MEM = 10568;
    /* --END-- */

    public static final int READ_IMPACT_ESEAL_DATA = 10569;

    /* Read Error Messages */
    public static final String R_ACTION_ERROR = "ERROR";
    /**
     * R_ACTION_TID_MEM_ERROR is the same text without the trailing separator.
     */
    public static final String R_ACTION_TID_MEM_ERROR = "Error Reading TID Memory";
    /**
     * Ends with " - " so a detail can be appended, for example "Error Reading TID Memory - " +
     * reason.
     */
    public static final String R_ACTION_TID_ERROR = "Error Reading TID Memory - ";
    public static final String R_ACTION_SUCCESS = "SUCCESS";
    /* --END-- */

}
