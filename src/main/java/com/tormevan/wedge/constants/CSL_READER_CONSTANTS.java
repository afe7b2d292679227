/*
 * Message codes to get and set reader power level, near and far dBm bounds (-10 and -90), and the
 * 106.98 offset between dBuV and dBm.
 */
package com.tormevan.wedge.constants;

public class CSL_READER_CONSTANTS {

    /* Reader Power Action */
    public static final int GET_POWER_LEVEL = 1406;
    public static final int SET_INVENTORY_POWER_LEVEL = 1405;
    public static final int CSL_NEAR_DBM = -10;
    public static final int CSL_FURTHER_DBM = -90;
    public static final float dBuV_dBm_constant = 106.98f;
    /* --END-- */
}
