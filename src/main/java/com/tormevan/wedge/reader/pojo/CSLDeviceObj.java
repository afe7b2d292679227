/*
 * Holder for a CS108 reader that wraps the CSL library's ReaderDevice and a serial number. The
 * type is fixed by the base constructor, and the ReaderDevice has no setter, so only the serial
 * number can change later.
 */
package com.tormevan.wedge.reader.pojo;

import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.reader.SCANNER_TYPES;

public class CSLDeviceObj extends BaseDeviceObj {
    private ReaderDevice readerDevice;
    private String serialNumber;

    public CSLDeviceObj(ReaderDevice readerDevice, String serialNumber) {
        super(SCANNER_TYPES.CS108);
        this.readerDevice = readerDevice;
        this.serialNumber = serialNumber;
    }
    public ReaderDevice getReaderDevice() {
        return readerDevice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
