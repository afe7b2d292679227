package app.tcp;

import java.util.EventObject;

/**
 * Carries one chunk of bytes received on a TCP link.
 */
public class TcpDataEvent extends EventObject {
    public TcpDataEvent(Object o, byte[] d) {
        super(o);
        data = d;
    }

    protected byte[] data;

    public byte[] getData() {
        return data;
    }
}
