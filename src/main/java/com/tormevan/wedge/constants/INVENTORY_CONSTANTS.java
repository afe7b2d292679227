package com.tormevan.wedge.constants;

/**
 * Message codes count down from 659 to 651.
 */
public class INVENTORY_CONSTANTS {

    /* Get Reader Helper */
    public static final int GET_READER_HELPER = 659;
    /* --END-- */

    /* Is Scan Stopped */
    public static final int IS_SCAN_STOPPED = 658;
    /* --END-- */

    /* Export Transaction */
    public static final int EXPORT_TRANSACTION_ACTION = 657;
    /* --END-- */

    /* Call Inventory Transaction Note Action */
    public static final int CALL_INV_TRANSACTION_NOTE_ACTION = 656;
    /* --END-- */

    /* Get Inv Transaction Model Action */
    public static final int GET_INV_TRANS_MODEL = 655;
    /* --END-- */

    /* Get Filter Configure Object */
    public static final int FILTER_CONFIGURE_OBJ_ACTION = 654;
    /* --END-- */

    /* Cancel Transaction */
    public static final int CANCEL_TRANSACTION_ACTION = 653;
    /**
     * New and pending transaction codes are 651 and 652, below the cancel code of 653.
     */
    public static final int CALL_NEW_INV_TRANS_ACTION = 651;
    public static final int CALL_PENDING_INV_TRANS_ACTION = 652;
    /* --END-- */

    public static final String INV_TRAN_ID = "Inventory_Transaction_Id";

}
