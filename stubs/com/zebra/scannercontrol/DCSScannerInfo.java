package com.zebra.scannercontrol;

/**
 * Stand-in for DCSScannerInfo of the Zebra scanner SDK (not served): the scanner side of a Zebra
 * reader of the device setting; active while it has a communication session.
 */
public class DCSScannerInfo {
    private final int scannerID;
    private final String scannerName;
    private final String serialNumber;

    DCSScannerInfo(int scannerID, String scannerName, String serialNumber) {
        this.scannerID = scannerID;
        this.scannerName = scannerName;
        this.serialNumber = serialNumber;
    }

    public int getScannerID() {
        return scannerID;
    }

    public String getScannerName() {
        return scannerName;
    }

    public String getScannerHWSerialNumber() {
        return serialNumber;
    }

    public boolean isActive() {
        return SDKHandler.isActive(scannerID);
    }
}
