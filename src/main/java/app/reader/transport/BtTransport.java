/*
 * Manages a single Bluetooth RFCOMM link to one device and turns the text it receives into line
 * notifications. connect() moves the shared ObservableState from DISCONNECTED to CONNECTING and
 * starts a ConnectThread. That thread opens the socket, retrying once through a reflective
 * createRfcommSocket on channel 1, and passes it to onConnected. onConnected starts a
 * ConnectedThread that reads lines, publishes each one as a one-element list on the lines queue,
 * and sends a newline when writes have been idle for more than 4.5 seconds. writeLine sends only
 * while the state is CONNECTED, and disconnect() cancels both threads and sets DISCONNECTED.
 */
package app.reader.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import app.util.MessageQueue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

class BtTransport implements Transport {

    private BluetoothDevice device = null;
    private BluetoothAdapter adapter = null;
    private ObservableState state = new ObservableState();
    /**
     * Wall-clock time in milliseconds of the last successful write; the reader thread compares it
     * with the current time to decide whether to send a keep-alive.
     */
    private long lastWriteTime;
    /**
     * A single newline byte, used as the keep-alive payload.
     */
    private static byte[] newline = "\n".getBytes();
    private ConnectThread connectThread = null;
    private ConnectedThread connectedThread = null;
    /**
     * UUIDs used to look up the RFCOMM service record; the only ConnectThread created, in
     * connect(), passes secure=false, so the insecure lookup is the one that runs.
     */
    private static final UUID secureUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private static final UUID insecureUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * Receives every incoming line; exposed to listeners through getDeviceList().
     */
    private MessageQueue<ArrayList<String>> lines = new MessageQueue<ArrayList<String>>();

    /**
     * Opens the socket on a background thread so the blocking connect call stays off the caller's
     * thread.
     */
    private class ConnectThread extends Thread {
        private BluetoothSocket socket;
        private final BluetoothDevice device;
        private String socketType;

        /**
         * Creates the socket but does not connect it; if creation throws, socket stays null and
         * run() reports LOST.
         */
        public ConnectThread(BluetoothDevice dev, boolean secure) {
            BluetoothSocket tmp = null;
            device = dev;
            socketType = secure ? "Secure" : "Insecure";
            try {
                if (secure) {
                    tmp = device.createRfcommSocketToServiceRecord(secureUuid);
                } else {
                    tmp = device.createInsecureRfcommSocketToServiceRecord(insecureUuid);
                }
            } catch (Exception ex) {
                Log.e("BtAsciiTransport", "Socket Type: " + socketType + " create() failed", ex);
            }
            socket = tmp;
        }

        /**
         * Closing the socket makes a blocking socket.connect() in run() throw, which is how
         * closeThreads and onConnected abort an attempt in progress.
         */
        public void cancel() {
            synchronized(this) {
                try {
                    synchronized(this) {
                        if (socket != null) {
                            socket.close();
                        }
                    }
                } catch (IOException ex) {
                    Log.e("BtAsciiTransport", "close() of connect " + socketType + " socket failed", ex);
                }
            }
        }

        public void run() {
            setName("ConnectThread" + socketType);
            // Cancel any ongoing discovery before connecting
            adapter.cancelDiscovery();
            // Make a connection to the BluetoothSocket
            if (socket != null) {
                try {
                    socket.connect();
                } catch (IOException ex) {
                    Log.e("BtAsciiTransport", ex.toString());

                    // Fall back to the hidden createRfcommSocket(int) method on channel 1
                    try{
                        // Second attempt: createRfcommSocket(int) is looked up by reflection and
                        // opened on channel 1. The old socket is closed and replaced under the
                        // same lock cancel() uses, so cancel() cannot run between the close and
                        // the swap.
                        final Method m = device.getClass().getMethod("createRfcommSocket", new Class[] {int.class});
                        synchronized(this) {
                            try {
                                socket.close();
                            } catch (IOException cex) {
                                Log.e("BtAsciiTransport", "close() of first " + socketType + " socket failed", cex);
                            }
                            socket = (BluetoothSocket) m.invoke(device, 1);
                        }
                        socket.connect();
                    } catch (Exception e2) {
                        // If the fallback also fails, the socket is closed and the state set to
                        // DISCONNECTED. Execution then continues below: the CONNECTING check
                        // fails, so onConnected is skipped.
                        try {
                            synchronized(this) {
                                socket.close();
                            }
                        } catch (IOException iex) {
                            Log.e("BtAsciiTransport", "unable to close() " + socketType + " socket during connection failure", iex);
                        }
                        state.setState(ConnectionState.DISCONNECTED);
                    }
                }
            } else {
                // No socket could be created. Clearing connectThread removes one of connect()'s
                // two guards, but the LOST state still blocks connect() until disconnect() resets
                // the state to DISCONNECTED.
                state.setState(ConnectionState.LOST);
                synchronized(BtTransport.this) {
                    connectThread = null;
                }
                return;
            }

            // Reset the ConnectThread because we're done
            synchronized(BtTransport.this) {
                // Cleared before onConnected runs, because onConnected cancels a non-null
                // connectThread, and that would close the very socket being handed over.
                connectThread = null;
            }

            // Start the connected thread
            if (state.getState() == ConnectionState.CONNECTING) {
                onConnected(socket, device, socketType);
            } else {
                try {
                    synchronized(this) {
                        socket.close();
                    }
                } catch (IOException iex) {
                    Log.e("BtAsciiTransport", "close() of unused " + socketType + " socket failed", iex);
                }
            }
        }
    }

    /**
     * Owns a connected socket: it reads newline-terminated text until cancelled or until the
     * stream ends, and it serialises writes.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;
        private volatile boolean cancelled = false;

        public ConnectedThread(BluetoothSocket sock, String socketType) {
            socket = sock;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = sock.getInputStream();
                tmpOut = sock.getOutputStream();
            } catch (IOException ex) {
                Log.e("BtAsciiTransport", "temp sockets not created", ex);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        /**
         * Example: last write at t=10000 ms and a line received at t=15000 ms gives 5000 > 4500,
         * so a newline is sent. The check runs only after a line arrives, so a link that receives
         * nothing sends no keep-alive.
         */
        private void sendKeepAliveIfIdle() {
            if((System.currentTimeMillis() - lastWriteTime) > 4500) {
                write(BtTransport.newline);
            }
        }

        public void run() {
            cancelled = false;
            BufferedReader br = null;
            InputStreamReader isr = null;

            isr = new InputStreamReader(inputStream);
            br = new BufferedReader(isr);

            String line;

            // Keep listening to the InputStream while connected
            while (!this.cancelled) {
                try {
                    // readLine blocks until a whole line arrives; null means the remote end closed
                    // the stream.
                    while ((line = br.readLine()) != null) {
                        // A new list is built for every line, so a listener that keeps an earlier
                        // list never sees it change.
                        final ArrayList<String> responses = new ArrayList<String>();
                        responses.add(line);
                        // Listener exceptions are caught and logged, so a failing listener cannot
                        // end the read loop.
                        try {
                            lines.setChanged();
                            lines.notifyListeners(responses);
                        } catch (Exception ex) {
                            Log.e("BtAsciiTransport", "Unhandled Exception:\n" + ex.getMessage());
                        }
                        sendKeepAliveIfIdle();
                    }

                    // End of stream without a cancel request means the link dropped. cancel() sets
                    // cancelled, which also ends the outer loop after the socket is closed.
                    if (!this.cancelled) {
                        Log.d("BtAsciiTransport", "Connection appears to be lost");
                        state.setState(ConnectionState.DISCONNECTED);
                        cancel();
                        connectedThread = null;
                    }
                } catch (Exception ex) {
                    Log.d("BtAsciiTransport", "Disconnected", ex);
                    state.setState(ConnectionState.DISCONNECTED);
                    break;
                }
            }

            try {
                isr.close();
                br.close();
            } catch (IOException ex) {}
        }


        /**
         * Synchronized on the thread object, so keep-alives from the read loop and writeLine calls
         * from other threads cannot interleave their bytes. An IOException is handled here rather
         * than rethrown.
         */
        public synchronized void write(byte[] buffer) {
            try {
                this.outputStream.write(buffer);
                // Updated only after a successful write, so the keep-alive timer measures real
                // outgoing traffic.
                lastWriteTime = System.currentTimeMillis();
            } catch (IOException ex) {
                Log.e("BtAsciiTransport", "Exception during write", ex);
                getStatus().setState(ConnectionState.DISCONNECTED);
                cancel();
                connectedThread = null;
            }
        }

        /**
         * cancelled is set before the socket is closed, so run() can tell a requested stop from a
         * lost link when readLine fails or returns null.
         */
        public void cancel() {
            synchronized(this) {
                try {
                    synchronized(this) {
                        this.cancelled = true;
                        this.socket.close();
                    }
                } catch (IOException ex) {
                    Log.e("BtAsciiTransport", "close() of connect socket failed", ex);
                }
            }
        }
    }

    /**
     * The transport starts as DISCONNECTED so that the first connect() passes its state check; the
     * context argument is not stored.
     */
    public BtTransport(BluetoothAdapter adapter, BluetoothDevice device, Context context) {
        this.getStatus().setState(ConnectionState.DISCONNECTED);
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public TransportType getType() {
        return TransportType.BLUETOOTH;
    }

    @Override
    public void disconnect() {
        closeThreads();
    }

    @Override
    public ObservableState getStatus() {
        return this.state;
    }

    /**
     * Sends the command bytes exactly as given, with no line ending added. connectedThread is read
     * under the lock and then used through a local copy, so a concurrent closeThreads that nulls
     * the field cannot cause a null dereference here.
     */
    @Override
    public void writeLine(String command) {
        if (getStatus().getState() != ConnectionState.CONNECTED) {
            return;
        }
        ConnectedThread thread;
        synchronized(this) {
            thread = connectedThread;
        }
        if (thread == null) {
            return;
        }
        try {
            thread.write(command.getBytes());
        } catch (Exception ex) {
            Log.e("BtAsciiTransport", "Exception during writeLine", ex);
            getStatus().setState(ConnectionState.LOST);
            thread.cancel();
            connectedThread = null;
        }
    }

    @Override
    public String getDescription() {
        return "MAC: " + getName();
    }

    @Override
    public MessageQueue<ArrayList<String>> getDeviceList() {
        return lines;
    }

    /**
     * Returns the device's MAC address; BtTransportManager uses it as the identity key. Returns an
     * empty string when there is no device.
     */
    @Override
    public String getName() {
        if (device != null) {
            return device.getAddress();
        } else {
            return "";
        }
    }

    /**
     * Returns false unless the state is DISCONNECTED and no attempt is running. The state is set
     * to CONNECTING before the thread starts, so the final check in ConnectThread.run sees it.
     */
    @Override
    public synchronized boolean connect() {
        if (getStatus().getState() != ConnectionState.DISCONNECTED) {
            return false;
        }
        if (connectThread != null) {
            Log.e("BtAsciiTransport", String.format("Non-null: Thread = %s ", connectThread));
            return false;
        }
        getStatus().setState(ConnectionState.CONNECTING);
        connectThread = new ConnectThread(device, false);
        connectThread.start();
        return true;
    }

    @Override
    public String getLabel() {
        if (device != null) {
            return device.getName();
        } else {
            return "Unknown BT Device";
        }
    }

    /**
     * Always finishes in DISCONNECTED, which also makes an in-flight ConnectThread close its
     * socket instead of calling onConnected.
     */
    synchronized void closeThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        getStatus().setState(ConnectionState.DISCONNECTED);
    }

    /**
     * Called from ConnectThread.run. It replaces any earlier ConnectedThread so only one reader
     * owns the link, and sets CONNECTED only after the new thread has started.
     */
    public synchronized void onConnected(BluetoothSocket sock, BluetoothDevice device, String socketType) {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        connectedThread = new ConnectedThread(sock, socketType);
        connectedThread.start();
        getStatus().setState(ConnectionState.CONNECTED);
    }
}
