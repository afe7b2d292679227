package app.serial;

import java.util.EventObject;

/**
 * Carries one chunk of bytes received on a serial link.
 */
public class SerialDataEvent extends EventObject {
    public SerialDataEvent(Object o, byte[] d) {
        super(o);
        data = d;
    }

    protected byte[] data;

    public byte[] getData() {
        return data;
    }
}
