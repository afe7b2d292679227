/*
 * Carries one chunk of received bytes; getData returns the stored array itself, not a copy.
 */
package app.bluetooth;

import java.util.EventObject;

public class DataReceivedEvent extends EventObject {
    public DataReceivedEvent(Object o, byte[] d) {
        super(o);
        data = d;
    }

    protected byte[] data;
    
    public byte[] getData() {
        return data;
    }
}
