package com.tormevan.wedge.reader.cs108.tasks;

import android.os.AsyncTask;

import com.csl.cs108library4a.Cs108Library4A;
import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.reader.cs108.CSScannerHelper;
import com.tormevan.wedge.reader.cs108.listeners.DeviceScanListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;

import java.util.ArrayList;

/**
 * An AsyncTask object to scan for CS108 readers and inform the UI of each reader found
 */

public class DeviceScanTask extends AsyncTask<Void, ReaderDevice, Void> {
    /** How long a scan runs when it is not cancelled, in ms. */
    private static final long SCAN_TIME = 3000;

    private Cs108Library4A cs108Library4A;
    private ArrayList<BaseDeviceObj> deviceList;
    private DeviceScanListener listener;

    public DeviceScanTask(Cs108Library4A cs108Library4A, ArrayList<BaseDeviceObj> deviceList, DeviceScanListener listener) {
        this.cs108Library4A = cs108Library4A;
        this.deviceList = deviceList;
        this.listener = listener;
    }

    /**
     * Start the scan; the shared list of CSScannerHelper starts again with it, since both lists
     * are indexed alike
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CSScannerHelper.baseDeviceObjsList.clear();
        cs108Library4A.scanDevices(true);
    }

    /**
     * Collect the readers the scan finds until the scan time is over or the task is cancelled
     * @param voids no param used
     * @return nothing
     */
    @Override
    protected Void doInBackground(Void... voids) {
        long end = System.currentTimeMillis() + SCAN_TIME;
        while (!isCancelled() && System.currentTimeMillis() < end) {
            ReaderDevice device = cs108Library4A.takeScannedDevice();
            if (device != null) {
                publishProgress(device);
            } else {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Add a reader not listed yet to both lists and inform the UI
     * @param devices the readers found
     */
    @Override
    protected void onProgressUpdate(ReaderDevice... devices) {
        for (ReaderDevice device : devices) {
            boolean listed = false;
            for (BaseDeviceObj deviceObj : deviceList) {
                listed |= ((CSLDeviceObj) deviceObj).getReaderDevice().getAddress().equals(device.getAddress());
            }
            if (!listed) {
                CSLDeviceObj deviceObj = new CSLDeviceObj(device, "");
                deviceList.add(deviceObj);
                CSScannerHelper.baseDeviceObjsList.add(deviceObj);
                listener.onReaderListChanged(deviceList);
            }
        }
    }

    /**
     * End the scan, and inform the UI when it found no reader
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        cs108Library4A.scanDevices(false);
        if (deviceList.isEmpty()) {
            listener.onReaderListChanged(deviceList);
        }
    }

    /**
     * Make sure the scan stops when the task is cancelled
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cs108Library4A.scanDevices(false);
    }
}
