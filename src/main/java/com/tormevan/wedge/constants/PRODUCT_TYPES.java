/*
 * Product entry kinds: RFID 1, barcode 2, manual 3.
 */
package com.tormevan.wedge.constants;

public class PRODUCT_TYPES {

    public static final int RFID = 1;
    public static final int BARCODE = 2;
    public static final int MANUAL = 3;
}
