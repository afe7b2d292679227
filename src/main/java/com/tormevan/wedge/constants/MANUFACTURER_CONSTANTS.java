/*
 * Reader manufacturer names. INTERMEC and EXTRONICS are mixed case while the rest are upper case,
 * so exact equals checks must use these values as written.
 */
package com.tormevan.wedge.constants;

public class MANUFACTURER_CONSTANTS {

    /* Reader Manufacturer */
    public static final String TSL = "TSL";
    public static final String ALIEN = "ALIEN";
    public static final String ZEBRA = "ZEBRA";
    public static final String INTERMEC = "Intermec";
    public static final String CAEN = "CAEN";
    public static final String CSL = "CSL";
    public static final String EXTRONICS = "Extronics";
}
