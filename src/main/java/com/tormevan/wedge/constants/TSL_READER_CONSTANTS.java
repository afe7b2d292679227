/*
 * Integer codes for TSL reader requests and completion events, plus two signal strength thresholds
 * in dBm.
 */
package com.tormevan.wedge.constants;

public class TSL_READER_CONSTANTS
{
    public static final int GET_VERSION_DETAILS                           = 1200;
    public static final int INVENTORY_END_ACTION                          = 1201;
    public static final int BARCODE_SCAN_EXPIRE_ACTION                    = 1204;
    public static final int SET_INVENTORY_POWER_LEVEL                     = 1205;
    public static final int GET_POWER_LEVEL                               = 1206;
    public static final int LOCATE_TAG_END_ACTION                         = 1207;
    /**
     * Values in dBm closer to zero are stronger, so TF_NEAR_DBM (-40) is greater than
     * TF_FURTHER_DBM (-75).
     */
    public static final int TF_NEAR_DBM                                   = -40;
    public static final int TF_FURTHER_DBM                                = -75;
}
