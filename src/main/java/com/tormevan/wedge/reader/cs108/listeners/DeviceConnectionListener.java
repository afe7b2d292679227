package com.tormevan.wedge.reader.cs108.listeners;

/**
 * A Listener for DeviceConnection object, to inform UI of the connection status of the device
 */

public interface DeviceConnectionListener {
    /**
     * Indicate if the device is succesfully connected
     * @param connected true if connected, false otherwise
     */
    void onDeviceConnected(boolean connected);
}
