package com.zebra.rfid.api3;

/**
 * Stand-in for StopTrigger of Zebra RFID API3 (not served): the stop trigger setting of a reader.
 */
public class StopTrigger {
    private final STOP_TRIGGER_TYPE triggerType;

    StopTrigger(STOP_TRIGGER_TYPE triggerType) {
        this.triggerType = triggerType;
    }

    public STOP_TRIGGER_TYPE getTriggerType() {
        return triggerType;
    }
}
