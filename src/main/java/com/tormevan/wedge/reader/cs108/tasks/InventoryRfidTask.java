package com.tormevan.wedge.reader.cs108.tasks;

import android.os.AsyncTask;
import android.widget.TextView;

import com.csl.cs108library4a.Cs108Library4A;
import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.reader.cs108.CustomMediaPlayer;
import com.tormevan.wedge.reader.cs108.SensorConnector;
import com.tormevan.wedge.reader.cs108.listeners.InventoryListener;

import java.util.ArrayList;

/**
 * An AsyncTask object to run the RFID inventory or tag search the library was started with, and
 * pass each tag it reports to the UI until the task is stopped
 */

public class InventoryRfidTask extends AsyncTask<Void, ReaderDevice, Void> {
    /**
     * Why the task was asked to end: the screen went away, or the user stopped the run
     */
    public enum TaskCancelRReason {
        DESTORY,
        STOP
    }

    public InventoryListener listener;
    public volatile TaskCancelRReason taskCancelReason;

    private boolean invalidRequest;
    private boolean beepEnable;
    private boolean isGeiger;
    private ArrayList<ReaderDevice> tagsList;
    private Cs108Library4A cs108Library4A;
    private TextView tagCountView;
    private TextView runTimeView;
    private CustomMediaPlayer playerN;
    private CustomMediaPlayer playerO;
    private long startTime;

    /**
     * The banks, sizes and offsets are those the library was set to read for each tag.
     * @param invalidRequest true when the request could not be set up: the task ends at once
     * @param beepEnable true to beep for each tag, high for a new one, low for one seen before
     * @param isGeiger true for a tag search, whose tags are reported as their RSSI only
     * @param tagsList the tags reported so far, one entry per EPC; null keeps none
     * @param tagCountView shows the count of tags in tagsList, when given
     * @param runTimeView shows the seconds the task has run, when given
     */
    public InventoryRfidTask(int bankUser, int bankTid, int sizeUser, int sizeTid, int offsetUser, int offsetTid,
                             boolean invalidRequest, boolean beepEnable, boolean isGeiger, ArrayList<ReaderDevice> tagsList,
                             Cs108Library4A cs108Library4A, SensorConnector sensorConnector, TextView tagCountView,
                             TextView runTimeView, CustomMediaPlayer playerN, CustomMediaPlayer playerO,
                             InventoryListener listener) {
        this.invalidRequest = invalidRequest;
        this.beepEnable = beepEnable;
        this.isGeiger = isGeiger;
        this.tagsList = tagsList;
        this.cs108Library4A = cs108Library4A;
        this.tagCountView = tagCountView;
        this.runTimeView = runTimeView;
        this.playerN = playerN;
        this.playerO = playerO;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
    }

    /**
     * Take the tags the library reports until a cancel reason is set or the task is cancelled,
     * then abort the library operation
     * @param voids no param used
     * @return nothing
     */
    @Override
    protected Void doInBackground(Void... voids) {
        while (!invalidRequest && taskCancelReason == null && !isCancelled()) {
            ReaderDevice tag = cs108Library4A.takeTagRecord();
            if (tag != null) {
                publishProgress(tag);
            } else {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        cs108Library4A.abortOperation();
        return null;
    }

    /**
     * Pass each tag to the listener while one is attached, keeping one entry per EPC and beeping
     * @param tags the tags reported
     */
    @Override
    protected void onProgressUpdate(ReaderDevice... tags) {
        for (ReaderDevice tag : tags) {
            if (listener == null) {
                return;
            }
            if (isGeiger) {
                listener.onGeigerRssiReceived(tag.getRssi());
                continue;
            }
            boolean isNew = true;
            if (tagsList != null) {
                for (int i = 0; i < tagsList.size() && isNew; i++) {
                    if (tagsList.get(i).getAddress().equals(tag.getAddress())) {
                        tagsList.set(i, tag);
                        isNew = false;
                    }
                }
                if (isNew) {
                    tagsList.add(tag);
                }
            }
            if (beepEnable) {
                CustomMediaPlayer player = isNew ? playerN : playerO;
                if (player != null && !player.isPlaying()) {
                    player.start();
                }
            }
            listener.onInventoryDataReceived(tag);
        }
        if (tagCountView != null && tagsList != null) {
            tagCountView.setText(String.valueOf(tagsList.size()));
        }
        if (runTimeView != null) {
            runTimeView.setText(String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        }
    }
}
