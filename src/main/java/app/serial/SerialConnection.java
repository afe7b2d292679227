package app.serial;

import events.ListenerList;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * One serial link: write sends bytes out, and the registered SerialListeners receive what comes
 * in.
 */
public class SerialConnection {

    protected OutputStream out;
    protected ListenerList listeners = new ListenerList();

    public SerialConnection(OutputStream out) {
        this.out = out;
    }

    public void removeListener(SerialListener listener) {
        listeners.remove(SerialListener.class, listener);
    }

    /**
     * Writes and flushes the whole array. A failed write is thrown unchecked.
     */
    public void write(byte[] data) {
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
