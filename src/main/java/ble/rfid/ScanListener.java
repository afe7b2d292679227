/*
 * Callbacks for one scan: its start, each device found, then its stop.
 */
package ble.rfid;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {
    void onStartScan();
    void onStopScan();
    void onDeviceFound(BluetoothDevice device);
}
