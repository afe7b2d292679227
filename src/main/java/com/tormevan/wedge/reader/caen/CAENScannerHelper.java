/*
 * Keeps a snapshot of the devices bonded with the default Bluetooth adapter and hands out copies
 * of it; updateScannersList must run before getReaderList, since the set starts out null.
 */
package com.tormevan.wedge.reader.caen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CAENScannerHelper {

    private final BluetoothAdapter          mBtAdapter;
    private final CAENHelperInnerListener   listener;
    private Set<BluetoothDevice>            pairedDevices;

    CAENScannerHelper(CAENHelperInnerListener listener) {
        this.listener       = listener;
        // This can be null on hardware without Bluetooth, in which case updateScannersList leaves
        // the set untouched.
        mBtAdapter          = BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter(){
        return mBtAdapter;
    }

    public ArrayList<BluetoothDevice> getReaderList() {
        return new ArrayList<>(pairedDevices);
    }

    public void updateScannersList() {
        if (mBtAdapter != null) {
            if (pairedDevices != null) {
                pairedDevices.clear();
            }

            // Copying the bonded set into a new set keeps the snapshot separate from the set the
            // adapter returns.
            pairedDevices  = new HashSet<>(mBtAdapter.getBondedDevices());
        }
    }
}
