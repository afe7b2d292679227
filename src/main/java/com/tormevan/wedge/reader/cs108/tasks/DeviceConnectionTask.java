package com.tormevan.wedge.reader.cs108.tasks;

import android.os.AsyncTask;

import com.csl.cs108library4a.Cs108Library4A;
import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.reader.cs108.listeners.DeviceConnectionListener;

/**
 * An AsyntTask object to connect to the chosen Device and inform the UI of the result
 */

public class DeviceConnectionTask extends AsyncTask<Void, Void, Boolean> {
    private ReaderDevice connectingDevice;
    private Cs108Library4A cs108Library4A;

    private int waitTime;
    private int setting;
    private DeviceConnectionListener listener;

    public DeviceConnectionTask(ReaderDevice connectingDevice, Cs108Library4A cs108Library4A, DeviceConnectionListener listener) {
        this.connectingDevice = connectingDevice;
        this.cs108Library4A = cs108Library4A;
        this.listener = listener;
    }

    /**
     * AsyncTask will connect and wait until the reader is connected and ready to use, with waiting time out after 10s
     * @param voids no param used
     * @return true if device connected and ready to use, false otherwise
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        // The sleep comes before each check, so even an already connected reader is reported only
        // after the first 500 ms poll.
        do {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (cs108Library4A.isBleConnected()) {
                // Leaving -1 ends the loop; waitTime is untouched here, so the success check below
                // still sees it above zero.
                setting = 0;
            } else {
                waitTime--;
                if (waitTime <= 0) {
                    break;
                }
            }
        } while (setting==-1);

        if (setting == 0 && waitTime > 0) {     // connected
            return true;
        } else {
            return false;
        }
    }

    /**
     * Make sure the background Ble device connection is disconnected in case of task is cancelled
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // onPreExecute already started the connection, so a cancelled task must tear it down.
        cs108Library4A.disconnect(false);
    }

    /**
     * Inform the UI of the result of the connection
     * @param aBoolean true if device connected, false otherwise
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (!aBoolean) {
            // A timed-out attempt is disconnected before the listener is told, so it cannot finish
            // later.
            cs108Library4A.disconnect(false);
        }
        listener.onDeviceConnected(aBoolean);
    }

    /**
     * Prepare values needed to run and begin connecting the device
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 20 polls of 500 ms give the 10 s timeout.
        waitTime = 20; // connection timeout, number of 500 ms polls
        setting = -1;
        cs108Library4A.connect(connectingDevice);
    }
}
