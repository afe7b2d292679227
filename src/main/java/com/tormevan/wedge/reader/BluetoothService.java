/*
 * Keeps at most one RFCOMM serial link to a reader. connect closes any current link, then a worker
 * thread opens the new socket, publishes it with its device under the object's lock, reports the
 * state to the handler and passes each non-blank line to the generic reader until the stream ends.
 * write sends on the shared socket and disconnect closes it. The fields socket and connectedDevice
 * are only read or changed while holding this object's lock.
 */
package com.tormevan.wedge.reader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.tormevan.wedge.reader.rfd8500.RFBluetoothDataListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (SPP) Bluetooth link to an RFD8500. Each line the reader sends goes to the generic
 * reader; the connection state goes to the handler.
 */
public class BluetoothService {
    /** Message what: the state changed to arg1 (STATE_CONNECTING or STATE_CONNECTED). */
    public static final int MESSAGE_STATE_CHANGE = 11;
    /** Message what: a reader is connected. */
    public static final int MESSAGE_DEVICE_CONNECTED = 12;
    /** Message what: the connection failed or was lost. */
    public static final int MESSAGE_CONNECTION_LOST = 15;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * The standard Serial Port Profile service UUID, so the socket reaches the reader's serial
     * channel.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final Handler handler;
    /**
     * Read by the worker thread without the lock; while it is null, received lines are dropped.
     */
    private RFBluetoothDataListener genericReader;
    /**
     * The socket and device of the current link, set and cleared together; both are null when
     * nothing is linked.
     */
    private BluetoothSocket socket;
    private BluetoothDevice connectedDevice;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public void setGenericReader(RFBluetoothDataListener genericReader) {
        this.genericReader = genericReader;
    }

    /**
     * Connects in the background and then reads the reader's lines until the link closes.
     */
    public synchronized void connect(final BluetoothDevice device) {
        // Passing connectedDevice always matches, so the previous link is closed and its worker's
        // blocked read ends.
        disconnect(connectedDevice);
        handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTING, -1).sendToTarget();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket newSocket = null;
                boolean linked = false;
                try {
                    // Creating and connecting block, which is why they run on this worker thread
                    // and not the caller's.
                    newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    newSocket.connect();
                    synchronized (BluetoothService.this) {
                        socket = newSocket;
                        connectedDevice = device;
                    }
                    linked = true;
                    handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();
                    handler.obtainMessage(MESSAGE_DEVICE_CONNECTED).sendToTarget();
                    BufferedReader in = new BufferedReader(new InputStreamReader(newSocket.getInputStream()));
                    String line;
                    // readLine returns null when the reader closes the stream and throws when the
                    // socket is closed here; both paths reach the cleanup below.
                    while ((line = in.readLine()) != null) {
                        if (genericReader != null && !line.trim().isEmpty()) {
                            genericReader.dataReceived(line);
                        }
                    }
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                }
                boolean ownLink;
                synchronized (BluetoothService.this) {
                    // This worker still owns the link only if no later connect or disconnect
                    // replaced or cleared the shared socket.
                    ownLink = newSocket != null && newSocket == socket;
                    if (ownLink) {
                        disconnect(device);
                    }
                }
                // A socket that was never published, or was superseded, is closed here so that the
                // newer link is left open.
                if (!ownLink && newSocket != null) {
                    try {
                        newSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Example: connect(A) succeeds, then connect(B) closes A; A's worker has linked
                // true and ownLink false, so it sends no lost message about B's link. A failed
                // connect does send one.
                if (ownLink || !linked) {
                    handler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Closes the link if it is to the given device.
     */
    public synchronized void disconnect(BluetoothDevice device) {
        // A null or different device leaves the current link open.
        if (socket != null && device != null && device.equals(connectedDevice)) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
            connectedDevice = null;
        }
    }

    /**
     * Sends a command line; dropped when no reader is connected.
     */
    public synchronized void write(String command) {
        if (socket == null) {
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            // Sent in the platform's default charset, with no line end added, so the caller must
            // include one.
            out.write(command.getBytes());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
