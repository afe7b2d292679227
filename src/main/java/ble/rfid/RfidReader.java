package ble.rfid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import app.rfid.RFIDException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @brief Builds BLE gatt client
 */

@SuppressWarnings("FieldCanBeLocal")
public class RfidReader {
    private static final String TAG = "a";

    private static final UUID SERVICE_UUID = UUID.fromString("542ee6c2-edd1-11ea-adc1-001999bed156");
    /**
     * Within this class nothing notifies this lock, so the wait in scan() always runs until its
     * timeout or an interrupt.
     */
    private static final Object scanLock = new Object();
    private static ScanListener scanListener;
    private static boolean scanning;

    // Use BLE scanner to scan nearby readers
    protected static BluetoothLeScanner leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    private static final List<ScanFilter> scanFilters = new ArrayList<>();
    private static final ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
    /**
     * One shared callback, so that stopScan and flushPendingScanResults refer to the same callback
     * that startScan registered.
     */
    private static final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            try {
                scanListener.onDeviceFound(result.getDevice());
            } catch (NullPointerException ex) {
                // do Nothing
            }
            Log.d(TAG, "Found ble device: " + result.getDevice().getName());
        }
    };

    // Use gatt client to comunicate to the device
    private final BleGattClient gattClient;

    /**
     * @param device device to associate, choose one amongst the issued from @see scanListener
     */
    public RfidReader(BluetoothDevice device, Context context) {
        gattClient = new BleGattClient(device, context);
    }
    
    /**
     * @param scanDuration time in milli second you want to scan
     * @param scanCallbacks callback @see ScanListener
     * @throws IllegalArgumentException if callback is null
     * */
    public static void scan(long scanDuration, ScanListener scanCallbacks) throws IllegalArgumentException {
        // Blocks the caller for the whole scan plus 1.5 s. Durations under 1000 ms are raised to
        // 3000 ms, so scan(500, l) returns after about 4500 ms and scan(5000, l) after about 6500
        // ms.
        if (scanCallbacks == null) {
            throw new IllegalArgumentException("Scanner callbacks cannot be null or instance");
        }

        // set service filter
        scanFilters.clear();
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE_UUID)).build());
        // Static, so devices found go to the listener of the most recent scan() call.
        scanListener = scanCallbacks;

        // start scan on the adapter
        startLeScan();
        scanCallbacks.onStartScan();

        // wait for user to scan
        try {
            // An interrupt ends the wait early; the scan is still stopped and onStopScan still
            // called.
            synchronized (scanLock) {
                if (scanDuration < 1000)
                    scanLock.wait(3000);
                else {
                    scanLock.wait(scanDuration);
                }
            }
        } catch (InterruptedException ignore) {
            // nothing to do here
        }

        // stop scan
        stopLeScan();

        // Wait a bit and signal stop scan
        try {
            // Results flushed in stopLeScan may still reach onDeviceFound during this pause,
            // before onStopScan.
            Thread.sleep(1500);
        } catch (InterruptedException ignore) {
            // nothing to do here
        }

        scanCallbacks.onStopScan();
    }

    /**
     * @brief start le scan if not already scanning
     * */
    private static void startLeScan() {
        // The flag keeps a second startScan with the same callback from being issued while one is
        // running.
        if (!scanning) {
            scanning = true;
            leScanner.startScan(scanFilters, scanSettings, scanCallback);
        }
    }

    /**
     * @brief stop the lescan if currently scanning
     * */
    private static void stopLeScan() {
        if (scanning) {
            scanning = false;
            leScanner.stopScan(scanCallback);
            // Delivers any batched results the scanner still holds to scanCallback.
            leScanner.flushPendingScanResults(scanCallback);
        }
    }

    /**
     * @brief Add listener
     * */
    public void addListener(ReaderListener listener) {
        gattClient.addListener(listener);
    }

    /**
     * Disconnect device
     *
     * @throws RFIDException if there is a problem while closing
     * */
    public void disconnect() throws RFIDException {
        try {
            // An IOException from the client is rethrown as RFIDException with the same message.
            gattClient.disconnect();
        } catch (IOException ignore) {
            throw new RFIDException(ignore.getMessage());
        }
    }

    /**
     * @throws IOException if problem occur while connecting
     * @brief try to connect device
     * */
    public void connect() throws IOException {
        gattClient.connect();
    }

    /**
     * @brief Remove listener
     * */
    public void removeListener(ReaderListener listener) {
        gattClient.removeListener(listener);
    }

    /**
     * Data is sent only while notifications are enabled; otherwise this call does nothing.
     */
    public void write(byte[] str) throws IOException {
        try {
            gattClient.write(str);
        } catch (InterruptedException ignore) {
        }
    }
}
