/*
 * Request body pairing a device id with a scan count, both held as long and 0 until their setters
 * run.
 */
package com.tormevan.wedge.network.pojo;

public class UpdateReaderScanCountRequestModel {
    private long ScanCount;
    private long DeviceId;

    public long getDeviceId() {
        return DeviceId;
    }

    public long getScanCount() {
        return ScanCount;
    }

    public void setDeviceId(long deviceId) {
        DeviceId = deviceId;
    }

    public void setScanCount(long scanCount) {
        ScanCount = scanCount;
    }

}
