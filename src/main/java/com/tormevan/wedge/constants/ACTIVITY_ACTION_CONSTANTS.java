package com.tormevan.wedge.constants;

/**
 * Message codes in the 3001–3040 range. 3014 to 3026 are unassigned, so new codes can go there or
 * after 3040.
 */
public class ACTIVITY_ACTION_CONSTANTS {

    /**
     * 3013 sits apart from the 3001–3012 run and is not next to its neighbours in value.
     */
    public static final int CONNECT_AND_GET_READER_NAME = 3013;

    public static final int READER_SCAN_ACTION = 3004;
    public static final int ADD_NOTE_ACTION = 3005;
    public static final int SCAN_BARCODE_BY_READER = 3005;
    public static final int SCAN_BARCODE_BY_CAMERA = 3006;

    public static final int GET_FRAGMENT_LISTENER = 3006;
    public static final int REMOVE_RECORD_PRODUCT = 3007;

    /* Get Reader Type */
    public static final int GET_READER_TYPE = 3009;
    /* --END-- */

    /* Get Reader Instance */
    public static final int GET_READER_INSTANCE = 3008;
    /* --END-- */

    /* Switch RFD2K Mode */
    public static final int SWITCH_RFD2K_MODE_ACTION = 3010;
    /**
     * Pairs with SWITCH_RFD2K_MODE_ACTION: 3010 switches the mode and 3011 reads it back.
     */
    public static final int GET_RFD2K_MODE_TYPE = 3011;
    /* --END-- */

    /* Forgot Password Success */
    public static final int FORGOT_PASSWORD_SUCCESS = 3012;
    /* --END-- */

    /* Reader State and Location */
    public static final int CHECK_READER_CON_STATE = 3001;
    /**
     * 3001–3003 are the lowest codes in this class, even though they are declared late.
     */
    public static final int GET_LAT_LNG_LOCATION_DATA = 3002;
    public static final int GET_READER_STATE = 3003;
    /* --END-- */

    /* Stop Inventory Action Function */
    public static final int STOP_INVENTORY_CAEN = 3029;
    /* --END-- */

    /* Get Selected Reader Type Function */
    public static final int GET_SELECTED_READER_TYPE = 3028;
    /* --END-- */

    /* Is Selected Scanner Types Function */
    public static final int IS_SELECTED_SCANNER_TYPES_CAEN = 3027;
    /* --END-- */

    /* Set Connection Status */
    public static final int SET_CONNECTION_STATUS = 3030;
    /* --END-- */

    /* Show Selected Tag Details */
    public static final int SHOW_TAG_DETAILS = 3031;
    /* --END-- */

    /* Read Tid Memory Bank Function */
    public static final int READ_TID_MEMORY_BANK = 3032;
    /* --END-- */

    /* Config Object */
    public static final int SET_CONFIG_OBJECT = 3033;
    /**
     * Set and get use consecutive codes, 3033 and 3034.
     */
    public static final int GET_CONFIG_OBJECT = 3034;
    /* --END-- */

    /* Get Location */
    public static final int GET_LOCATION = 3035;
    /* --END-- */

    /* Get Connected Device */
    public static final int GET_CONNECTED_DEVICE = 3036;
    /* --END-- */

    /* Read Impact E-seal */
    public static final int READ_IMPACT_ESEAL = 3037;
    /* --END-- */

    /* Lifecycle call at Summary Activity */
    public static final int CALL_ACTIVITY_ON_PAUSE = 3038;
    /**
     * Pause and resume are consecutive codes, 3038 and 3039.
     */
    public static final int CALL_ACTIVITY_ON_RESUME = 3039;

    /**
     * The CAEN start code, 3040, is not next to its stop code, 3029.
     */
    public static final int START_INVENTORY_CAEN = 3040;
}
