package com.csl.cs108library4a;

/**
 * Stands in for the record type of CSL's CS108 library (com.csl.cs108library4a, not served): one
 * class for a CS108 reader found by a scan (name and Bluetooth address) and for a tag an
 * inventory or search reports (EPC as address, RSSI, and the words read from the two access
 * banks of the inventory: user memory first, TID second), and for a barcode (its code as address).
 */
public class ReaderDevice {

    private final String name;
    private final String address;
    private final double rssi;
    private final String userData;
    private final String tidData;
    private boolean connected;

    public ReaderDevice(String name, String address, double rssi, String userData, String tidData) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.userData = userData;
        this.tidData = tidData;
    }

    /** The reader's Bluetooth address, the tag's EPC, or the barcode. */
    public String getAddress() {
        return address;
    }

    /** The reader's name. */
    public String getName() {
        return name;
    }

    /** The tag's signal strength. */
    public double getRssi() {
        return rssi;
    }

    /** The words read from the first access bank (user memory), or null. */
    public String getUserData() {
        return userData;
    }

    /** The words read from the second access bank (TID), or null. */
    public String getTidData() {
        return tidData;
    }

    /** Marks the reader connected or not. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
