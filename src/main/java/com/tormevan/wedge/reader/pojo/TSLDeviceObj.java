/*
 * Holds the details of one scanner of type SCANNER_TYPES.TSL as plain mutable fields, each set and
 * read through its own setter and getter. The constructor fixes the scanner type by passing it to
 * BaseDeviceObj, so callers only fill in the descriptive fields.
 */
package com.tormevan.wedge.reader.pojo;

import com.tormevan.wedge.reader.SCANNER_TYPES;

public class TSLDeviceObj extends BaseDeviceObj {
    /**
     * Stays false until setActive is called, since nothing else in this class changes it.
     */
    private boolean active;
    /**
     * These string fields start as null and stay null until their setters run, so readers of the
     * getters must allow for null.
     */
    private String protocol;
    private String macAddress;
    private String firmware;
    private String readerModel;
    private String readerName;
    private String readerHWSerialNumber;

    public TSLDeviceObj() {
        // Each instance is tagged as TSL here, so the caller never chooses the type.
        super(SCANNER_TYPES.TSL);
    }

    public String getFirmware() {
        return firmware;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getReaderHWSerialNumber() {
        return readerHWSerialNumber;
    }

    public String getReaderModel() {
        return readerModel;
    }

    public String getReaderName() {
        return readerName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setReaderHWSerialNumber(String readerHWSerialNumber) {
        this.readerHWSerialNumber = readerHWSerialNumber;
    }

    public void setReaderModel(String readerModel) {
        this.readerModel = readerModel;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }
}
