package com.tormevan.wedge.constants;

/**
 * Scan process codes run consecutively from 8001 to 8005.
 */
public class SCAN_PROCESS_CONSTANTS {

    /* Change Inventory Status */
    public static final int CHANGE_INV_STATUS = 8001;
    /* --END-- */

    /* New Item  Status */
    public static final int ADD_NEW_INV_ITEM = 8002;
    /* --END-- */

    /* SC Connection Status */
    public static final int SCANNER_CONNECTION_STATUS = 8003;
    /* --END-- */

    /* Reader Status */
    public static final int GET_READER_STATUS = 8004;
    /* --END-- */

    /* RFD2K Switch Mode */
    public static final int SWITCH_RFD2K_STATUS = 8005;
    /* --END-- */
}
