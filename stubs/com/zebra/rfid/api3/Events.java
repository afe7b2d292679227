package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Events of Zebra RFID API3 (not served): the Events member of a reader, which hands
 * its events to the app's listeners, and the event data types. The stand-in reports tag reads and,
 * when asked, a full battery that is not charging; it has no trigger or power to report, so the
 * event switches change nothing.
 */
public class Events {
    private final List<RfidEventsListener> listeners = new ArrayList<>();

    /** The data of one status event. */
    public static class StatusEventData {
        public BatteryData BatteryData;
        public InventoryStartEventData InventoryStartEventData;
        public InventoryStopEventData InventoryStopEventData;
        public OperationEndSummaryData OperationEndSummaryData;
        public HandheldTriggerEventData HandheldTriggerEventData;
        private STATUS_EVENT_TYPE statusEventType;

        public STATUS_EVENT_TYPE getStatusEventType() {
            return statusEventType;
        }
    }

    /** The battery state of a reader. */
    public static class BatteryData {
        private boolean charging;
        private String cause;
        private int level;

        public boolean getCharging() {
            return charging;
        }

        public String getCause() {
            return cause;
        }

        public int getLevel() {
            return level;
        }
    }

    /** A press or release of the reader's trigger. */
    public static class HandheldTriggerEventData {
        private HANDHELD_TRIGGER_EVENT_TYPE handheldEvent;

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() {
            return handheldEvent;
        }
    }

    public static class InventoryStartEventData {
    }

    public static class InventoryStopEventData {
    }

    public static class OperationEndSummaryData {
    }

    public void addEventsListener(RfidEventsListener listener) throws InvalidUsageException, OperationFailureException {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** Tells every listener that read tags wait in the reader's buffer. */
    void notifyRead() {
        for (RfidEventsListener listener : listeners()) {
            listener.eventReadNotify(new RfidReadEvents());
        }
    }

    /** Tells every listener the battery state in a BATTERY_EVENT: full, not charging. */
    void notifyBattery() {
        RfidStatusEvents event = new RfidStatusEvents();
        event.StatusEventData = new StatusEventData();
        event.StatusEventData.statusEventType = STATUS_EVENT_TYPE.BATTERY_EVENT;
        event.StatusEventData.BatteryData = new BatteryData();
        event.StatusEventData.BatteryData.level = 100;
        for (RfidEventsListener listener : listeners()) {
            listener.eventStatusNotify(event);
        }
    }

    private List<RfidEventsListener> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public void setReaderDisconnectEvent(boolean enable) {
    }

    public void setInventoryStopEvent(boolean enable) {
    }

    public void setInventoryStartEvent(boolean enable) {
    }

    public void setBatteryEvent(boolean enable) {
    }

    public void setBatchModeEvent(boolean enable) {
    }

    public void setTagReadEvent(boolean enable) {
    }

    public void setHandheldEvent(boolean enable) {
    }

    public void setPowerEvent(boolean enable) {
    }

    public void setOperationEndSummaryEvent(boolean enable) {
    }
}
