package com.tormevan.wedge.reader.cs108.tasks;

import android.os.AsyncTask;

import com.csl.cs108library4a.Cs108Connector;
import com.csl.cs108library4a.Cs108Library4A;
import com.tormevan.wedge.reader.cs108.CSScannerHelper;
import com.tormevan.wedge.reader.cs108.CustomMediaPlayer;
import com.tormevan.wedge.reader.cs108.listeners.CSInnerHelperListener;

/**
 * An AsyncTask object to read or write one bank of the chosen tag, with the access bank, offset,
 * count and write data the library was set to, and report the result
 */

public class AccessTask extends AsyncTask<Void, Void, String> {
    /**
     * The words read or written, or null when the access failed or was not made
     */
    public volatile String accessResult;

    private boolean invalidRequest;
    private String selectMask;
    private int selectBank;
    private Cs108Library4A cs108Library4A;
    private String password;
    private int powerLevel;
    private Cs108Connector.HostCommands hostCommand;
    private int retries;
    private boolean repeat;
    private boolean resetSelect;
    private boolean beepEnable;
    private CustomMediaPlayer playerN;
    private CustomMediaPlayer playerO;
    private boolean isSensorProfile;
    private CSInnerHelperListener innerHelperListener;
    private int readStepCount;
    private int writeStepCount;
    private String error = "";

    /**
     * @param invalidRequest true when there is nothing to send: the task ends without an access
     * @param selectMask the EPC of the tag to access
     * @param selectBank the bank the mask is matched in, at the bit offset selectOffset (32: the
     *                   EPC after the CRC and PC words)
     * @param password the tag's access password
     * @param powerLevel the power of the access, in tenths of dBm
     * @param hostCommand read or write
     * @param retries how many more times a failed access is tried
     * @param repeat true to run the access again until the task is cancelled
     * @param resetSelect true to restore the library's inventory selection afterwards
     * @param beepEnable true to beep high on success, low on failure
     * @param isSensorProfile true to report the result to the listener as the step given by
     *                        readStepCount or writeStepCount, and a failure as an error
     */
    public AccessTask(boolean invalidRequest, String selectMask, int selectBank, int selectOffset,
                      Cs108Library4A cs108Library4A, String password, int powerLevel,
                      Cs108Connector.HostCommands hostCommand, int retries, boolean repeat, boolean resetSelect,
                      boolean beepEnable, CustomMediaPlayer playerN, CustomMediaPlayer playerO, boolean isSensorProfile,
                      CSInnerHelperListener innerHelperListener, int readStepCount, int writeStepCount) {
        this.invalidRequest = invalidRequest;
        this.selectMask = selectMask;
        this.selectBank = selectBank;
        this.cs108Library4A = cs108Library4A;
        this.password = password;
        this.powerLevel = powerLevel;
        this.hostCommand = hostCommand;
        this.retries = retries;
        this.repeat = repeat;
        this.resetSelect = resetSelect;
        this.beepEnable = beepEnable;
        this.playerN = playerN;
        this.playerO = playerO;
        this.isSensorProfile = isSensorProfile;
        this.innerHelperListener = innerHelperListener;
        this.readStepCount = readStepCount;
        this.writeStepCount = writeStepCount;
    }

    /**
     * Select the tag and run the access
     * @param voids no param used
     * @return the words read or written, null on failure
     */
    @Override
    protected String doInBackground(Void... voids) {
        if (invalidRequest) {
            return null;
        }
        cs108Library4A.setSelectedTag(selectMask, selectBank, powerLevel);
        cs108Library4A.setAccessPassword(password);
        String result;
        int tries = 0;
        do {
            result = cs108Library4A.runAccess(hostCommand);
        } while (!isCancelled() && (repeat || (result == null && tries++ < retries)));
        if (result == null) {
            error = cs108Library4A.getAccessError();
        }
        if (resetSelect) {
            cs108Library4A.restoreAfterTagSelect();
        }
        accessResult = result;
        return result;
    }

    /**
     * Report the result: a failure through CSScannerHelper.errorReturned, and to the listener
     * for a sensor profile request
     * @param result the words read or written, null on failure
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (invalidRequest) {
            return;
        }
        if (result == null) {
            CSScannerHelper.errorReturned = error;
            if (isSensorProfile) {
                innerHelperListener.innerHelperAction(CSInnerHelperListener.SENSOR_PROFILE_READ_WRITE_ERROR, error);
            }
        } else if (isSensorProfile) {
            int step = hostCommand == Cs108Connector.HostCommands.CMD_18K6CREAD
                    ? CSInnerHelperListener.SENSOR_PROFILE_READ_RESULT_STEP_1 - 1 + readStepCount
                    : CSInnerHelperListener.SENSOR_PROFILE_WRITE_RESULT_STEP_1 - 1 + writeStepCount;
            innerHelperListener.innerHelperAction(step, result);
        }
        CustomMediaPlayer player = result != null ? playerN : playerO;
        if (beepEnable && player != null && !player.isPlaying()) {
            player.start();
        }
    }
}
