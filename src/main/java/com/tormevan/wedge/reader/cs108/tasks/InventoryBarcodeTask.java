package com.tormevan.wedge.reader.cs108.tasks;

import android.os.AsyncTask;

import com.csl.cs108library4a.Cs108Library4A;
import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.reader.cs108.CustomMediaPlayer;
import com.tormevan.wedge.reader.cs108.listeners.InventoryListener;

import java.util.ArrayList;

/**
 * An AsyncTask object to pass each barcode the reader's scanner decodes to the UI until the task
 * is stopped
 */

public class InventoryBarcodeTask extends AsyncTask<Void, ReaderDevice, Void> {
    /**
     * Why the task was asked to end: the screen went away, or the user stopped the scan
     */
    public enum TaskCancelRReason {
        DESTORY,
        STOP
    }

    public InventoryListener listener;
    public volatile TaskCancelRReason taskCancelReason;

    private ArrayList<ReaderDevice> barcodeList;
    private CustomMediaPlayer playerO;
    private CustomMediaPlayer playerN;
    private Cs108Library4A cs108Library4A;

    /**
     * @param barcodeList the barcodes decoded so far, one entry per code
     * @param playerO beeps for a code decoded before
     * @param playerN beeps for a new code
     */
    public InventoryBarcodeTask(ArrayList<ReaderDevice> barcodeList, CustomMediaPlayer playerO, CustomMediaPlayer playerN,
                                Cs108Library4A cs108Library4A, InventoryListener listener) {
        this.barcodeList = barcodeList;
        this.playerO = playerO;
        this.playerN = playerN;
        this.cs108Library4A = cs108Library4A;
        this.listener = listener;
    }

    /**
     * Take the barcodes the library reports until a cancel reason is set or the task is cancelled
     * @param voids no param used
     * @return nothing
     */
    @Override
    protected Void doInBackground(Void... voids) {
        while (taskCancelReason == null && !isCancelled()) {
            ReaderDevice barcode = cs108Library4A.takeBarcodeRecord();
            if (barcode != null) {
                publishProgress(barcode);
            } else {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Pass each barcode to the listener while one is attached, beeping high for a new code
     * @param barcodes the barcodes decoded
     */
    @Override
    protected void onProgressUpdate(ReaderDevice... barcodes) {
        for (ReaderDevice barcode : barcodes) {
            if (listener == null) {
                return;
            }
            boolean isNew = true;
            for (ReaderDevice known : barcodeList) {
                isNew &= !known.getAddress().equals(barcode.getAddress());
            }
            if (isNew) {
                barcodeList.add(barcode);
            }
            CustomMediaPlayer player = isNew ? playerN : playerO;
            if (!player.isPlaying()) {
                player.start();
            }
            listener.onInventoryBarcodeDataReceived(barcode);
        }
    }
}
