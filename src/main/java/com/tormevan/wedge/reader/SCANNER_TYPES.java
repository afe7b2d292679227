/*
 * Scanner kinds the app can select or connect, each with a display name and a numeric code from 1
 * to 10.
 */
package com.tormevan.wedge.reader;

public enum SCANNER_TYPES {
    RFD8500("RFD8500", 1),
    RFD2K("RFD2K", 2),
    MC33("MC33", 3),
    MC3390R("MC3390R", 4),
    MC3330R("MC3330R", 5),
    RFD2000("RFD2000", 6),
    ZebraHandhelds("Zebra Handhelds", 7),
    TSL("TSL", 8),
    CS108("CS108", 9),
    CAEN("CAEN", 10),
    ;

    private final String deviceName;
    private final int deviceType;

    SCANNER_TYPES(String deviceName, int deviceType) {
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    /**
     * Linear search by numeric code. 8 gives TSL, and a code matching no constant, such as 0,
     * gives null.
     */
    public static SCANNER_TYPES fromIndexValue(int script_type) {
        for (SCANNER_TYPES right : SCANNER_TYPES.values()) {
            if (right.getDeviceType() == script_type) {
                return right;
            }
        }
        return null;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
