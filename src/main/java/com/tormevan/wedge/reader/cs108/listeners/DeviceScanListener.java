package com.tormevan.wedge.reader.cs108.listeners;

import com.tormevan.wedge.reader.pojo.BaseDeviceObj;

import java.util.ArrayList;

/**
 * A listener for DeviceScanList object, to inform UI of new device scanned
 */

public interface DeviceScanListener {
    /**
     * Inform UI of the new list of device scanned
     * @param deviceList list of availble device
     */
    void onReaderListChanged(ArrayList<BaseDeviceObj> deviceList);
}
