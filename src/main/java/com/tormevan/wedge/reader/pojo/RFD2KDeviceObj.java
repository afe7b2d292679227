/*
 * Holder for an RFD2K reader that wraps the Zebra RFID API3 ReaderDevice. The scanner type is
 * fixed by the base constructor, while the ReaderDevice can be swapped through its setter.
 */
package com.tormevan.wedge.reader.pojo;

import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.zebra.rfid.api3.ReaderDevice;

public class RFD2KDeviceObj extends BaseDeviceObj{
    private ReaderDevice readerDevice;

    public RFD2KDeviceObj(ReaderDevice readerDevice) {
        super(SCANNER_TYPES.RFD2K);
        this.readerDevice = readerDevice;
    }

    public ReaderDevice getReaderDevice() {
        return readerDevice;
    }

    public void setReaderDevice(ReaderDevice readerDevice) {
        this.readerDevice = readerDevice;
    }
}
