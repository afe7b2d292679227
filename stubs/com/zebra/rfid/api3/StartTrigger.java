package com.zebra.rfid.api3;

/**
 * Stand-in for StartTrigger of Zebra RFID API3 (not served): the start trigger setting of a reader.
 */
public class StartTrigger {
    private final START_TRIGGER_TYPE triggerType;

    StartTrigger(START_TRIGGER_TYPE triggerType) {
        this.triggerType = triggerType;
    }

    public START_TRIGGER_TYPE getTriggerType() {
        return triggerType;
    }
}
