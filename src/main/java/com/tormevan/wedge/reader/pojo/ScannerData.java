/*
 * Holds one barcode read: the id of the scanner it came from, the numeric barcode type with its
 * text label, and the raw data bytes.
 */
package com.tormevan.wedge.reader.pojo;

public class ScannerData {

    private int fromScannerID;
    private int barcodeType;
    private String barcodeTypeLabel;
    private byte[] barcodeData;

    public byte[] getBarcodeData() {
        return barcodeData;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public String getBarcodeTypeLabel() {
        return barcodeTypeLabel;
    }

    public int getFromScannerID() {
        return fromScannerID;
    }

    /**
     * Stores the array reference as given, so later writes to that array by the caller show
     * through getBarcodeData.
     */
    public void setBarcodeData(byte[] barcodeData) {
        this.barcodeData = barcodeData;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBarcodeTypeLabel(String barcodeTypeLabel) {
        this.barcodeTypeLabel = barcodeTypeLabel;
    }

    public void setFromScannerID(int fromScannerID) {
        this.fromScannerID = fromScannerID;
    }
}
