package com.zebra.rfid.api3;

/**
 * Stand-in for OperationFailureException of Zebra RFID API3 (not served): an operation the reader could not carry out.
 */
public class OperationFailureException extends Exception {
    private final RFIDResults results;

    public OperationFailureException(RFIDResults results, String vendorMessage) {
        super(vendorMessage);
        this.results = results;
    }

    public RFIDResults getResults() {
        return results;
    }

    public String getVendorMessage() {
        return getMessage();
    }
}
