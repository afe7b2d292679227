/*
 * Wraps one reader event for listeners: either a connection state change or received bytes, each
 * constructor setting one field and leaving the other null.
 */
package ble.rfid;

import java.util.EventObject;

public class ReaderEvent extends EventObject {
    /**
     * Define type of event
     */
    public enum EventType {
        CONNECTION_ESTABLISHED,
        CONNECTION_LOST,
        CONNECTION_CLOSED
    }

    protected byte[] data = null;

    protected EventType eventType = null;

    public ReaderEvent(Object source, EventType eventType) {
        super(source);
        this.eventType = eventType;
    }

    /**
     * Used for received data; getEventType then returns null.
     */
    public ReaderEvent(Object source, byte[] readerData) {
        super(source);
        data = readerData;
    }

    public byte[] getData() {
        return data;
    }

    public EventType getEventType() {
        return eventType;
    }
}
