/*
 * Runs a low-priority daemon loop that polls the connection's input stream, wraps each batch of
 * available bytes in a DataReceivedEvent and passes it to SocketConnection.fireDataReceived, so
 * listeners run on this thread. The loop ends when requestStop sets the stop flag or any exception
 * occurs, and sets finished either way; SocketConnection.close waits on isFinished before closing
 * the socket.
 */
package app.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReaderThread extends Thread {

    protected SocketConnection connection;
    protected AtomicBoolean stopRequested;
    protected AtomicBoolean finished;
    
    public ReaderThread(SocketConnection conn) {
        this.connection = conn;
        setDaemon(true);
        setPriority(Thread.MIN_PRIORITY);

        this.stopRequested = new AtomicBoolean(false);
        this.finished = new AtomicBoolean(false);
    }

    public synchronized void requestStop() {
        this.stopRequested.set(true);
    }

    public synchronized boolean isFinished() {
        return this.finished.get();
    }

    @Override
    public void run() {
        InputStream in = null;

        // If the stream cannot be obtained, in stays null and the first available() call throws,
        // which the catch below turns into a finished thread.
        try {
            in = this.connection.getInputStream();
        } catch (IOException ignored) {

        }

        while(true) {
            try {
                if (!this.stopRequested.get()) {
                    int num = 0;

                    // Spins with Thread.yield until bytes arrive, rechecking the stop flag on each
                    // pass so requestStop can end the wait even when no data comes.
                    while(num <= 0 && !this.stopRequested.get()) {
                        num = in.available();
                        Thread.yield();
                    }

                    if (num > 0) {
                        byte[] data = new byte[num];
                        in.read(data, 0, num);
                        byte[] copy = data.clone();
                        DataReceivedEvent event = new DataReceivedEvent(this, copy);
                        this.connection.fireDataReceived(event);
                        continue;
                    }
                }

                this.finished.set(true);
                break;
            } catch (Exception e) {
                this.finished.set(true);
            }

            return;
        }
    }
}
