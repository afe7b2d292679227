/*
 * Wraps a Bluetooth socket together with the ReaderThread that reads from it and the listener list
 * that receives what it reads. connect opens the socket and then starts the reader, so no data
 * flows before it is called; the reader pulls its stream through getInputStream and pushes events
 * back through fireDataReceived. close stops the reader before closing the socket and reports any
 * IOException as an RFIDException.
 */
package app.bluetooth;

import android.bluetooth.BluetoothSocket;

import app.rfid.RFIDException;

import events.ListenerList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public class SocketConnection {

    protected BluetoothSocket socket;
    protected ReaderThread readerThread;

    protected ListenerList listeners = new ListenerList();

    public SocketConnection(BluetoothSocket s) {
        socket = s;
        readerThread = new ReaderThread(this);
        readerThread.setDaemon(true);
    }

    public void addDataListener(DataListener listener) throws TooManyListenersException {
        listeners.add(DataListener.class, listener);
    }

    public void close() throws RFIDException {
        try {
            // A reader still in the NEW state means connect never started it, so there is no
            // thread to stop.
            if (this.readerThread.getState().equals(Thread.State.NEW)) {
                this.socket.close();
            } else {
                this.readerThread.requestStop();

                while (!this.readerThread.isFinished()) {
                    Thread.yield();
                }

                this.socket.close();

                // With readTimeout at 100000 this gives 1000 passes of 10 ms each, about 10 s, for
                // the reader to terminate.
                long counter = this.readTimeout / 100;

                while (counter > 0 && (this.readerThread.isAlive() || !this.readerThread.getState().equals(Thread.State.TERMINATED))) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    --counter;
                }

                // A counter of zero means the reader outlived that wait, so a stop is requested
                // again before the final close.
                if (counter == 0 && this.readerThread != null) {
                    this.readerThread.requestStop();
                    while (!this.readerThread.isFinished()) {
                        Thread.yield();
                    }
                }

                this.socket.close();
            }
        } catch (IOException e) {
            // getErrorMessage on this exception gives "RFID Error:  Reader Busy", keeping the
            // space that follows the @.
            throw new RFIDException("@ Reader Busy");
        }
    }

    public void connect() throws IOException {
        this.socket.connect();
        this.readerThread.start();
    }

    /**
     * Runs on the reader thread, so a slow listener delays the reading of the next chunk.
     */
    public void fireDataReceived(DataReceivedEvent event) {
        Object[] listeners = this.listeners.getListenerList();

        // The list holds pairs of listener class and listener instance
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == DataListener.class) {
                ((DataListener) listeners[(i + 1)]).onBluetoothData(event);
            }
        }
    }

    public InputStream getInputStream() throws IOException {
        InputStream stream = null;

        try {
            stream = this.socket.getInputStream();
            return stream;
        } catch (IOException e) {
            throw e;
        }
    }

    public OutputStream getOutputStream() throws IOException {
        OutputStream stream = null;

        try {
            stream = this.socket.getOutputStream();
            return stream;
        } catch (IOException e) {
            throw e;
        }
    }

    public void removeDataListener(DataListener listener) {
        this.listeners.remove(DataListener.class, listener);
    }

    private int readTimeout = 100000;


}
