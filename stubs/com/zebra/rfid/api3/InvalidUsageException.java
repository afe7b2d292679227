package com.zebra.rfid.api3;

/**
 * Stand-in for InvalidUsageException of Zebra RFID API3 (not served): a call the reader cannot take in its present state.
 */
public class InvalidUsageException extends Exception {
    private final String info;

    public InvalidUsageException(String info) {
        super(info);
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public String getVendorMessage() {
        return info;
    }
}
