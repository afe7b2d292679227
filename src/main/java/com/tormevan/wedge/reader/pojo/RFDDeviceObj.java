/*
 * Wraps one scanner-info record from the scanner-control library as a device whose type is always
 * RFD8500.
 */
package com.tormevan.wedge.reader.pojo;

import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.zebra.scannercontrol.DCSScannerInfo;

public class RFDDeviceObj extends BaseDeviceObj{

    private DCSScannerInfo scannerInfo;
    public RFDDeviceObj(DCSScannerInfo info){
        // The type is fixed here; setScannerInfo can swap the info but never the type.
        super(SCANNER_TYPES.RFD8500);
        scannerInfo = info;
    }

    public DCSScannerInfo getScannerInfo() {
        return scannerInfo;
    }

    public void setScannerInfo(DCSScannerInfo scannerInfo) {
        this.scannerInfo = scannerInfo;
    }
}
