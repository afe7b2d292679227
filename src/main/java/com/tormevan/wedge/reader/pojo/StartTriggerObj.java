/*
 * Collects start-trigger settings: the trigger type, a start delay, hand-held trigger options,
 * repeat flags and the library's trigger event id, each set and read through plain accessors.
 */
package com.tormevan.wedge.reader.pojo;

import com.zebra.ASCII_SDK_8500.ENUM_TRIGGER_ID;

public class StartTriggerObj {

    /**
     * Null until set, as is trigger_event_type; the class never fills either on its own.
     */
    private START_TRIGGER_TYPE start_trigger_type;
    /**
     * A long with no unit fixed by this class; defaults to 0.
     */
    private long start_delay;
    private boolean start_on_hand_held_trigger;
    /**
     * repeat and no_repeat are separate flags that both start false; nothing here keeps them
     * opposite, so both can be true or both false at once.
     */
    private boolean repeat;
    private boolean no_repeat;
    /**
     * Independent of start_on_hand_held_trigger; both default to false.
     */
    private boolean ignore_hand_held_trigger;
    private ENUM_TRIGGER_ID trigger_event_type;

    public long getStart_delay() {
        return start_delay;
    }

    public START_TRIGGER_TYPE getStart_trigger_type() {
        return start_trigger_type;
    }

    public ENUM_TRIGGER_ID getTrigger_event_type() {
        return trigger_event_type;
    }

    public boolean isIgnore_hand_held_trigger() {
        return ignore_hand_held_trigger;
    }

    public boolean isNo_repeat() {
        return no_repeat;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isStart_on_hand_held_trigger() {
        return start_on_hand_held_trigger;
    }

    public void setIgnore_hand_held_trigger(boolean ignore_hand_held_trigger) {
        this.ignore_hand_held_trigger = ignore_hand_held_trigger;
    }

    public void setNo_repeat(boolean no_repeat) {
        this.no_repeat = no_repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setStart_delay(long start_delay) {
        this.start_delay = start_delay;
    }

    public void setStart_on_hand_held_trigger(boolean start_on_hand_held_trigger) {
        this.start_on_hand_held_trigger = start_on_hand_held_trigger;
    }

    public void setStart_trigger_type(START_TRIGGER_TYPE start_trigger_type) {
        this.start_trigger_type = start_trigger_type;
    }

    public void setTrigger_event_type(ENUM_TRIGGER_ID trigger_event_type) {
        this.trigger_event_type = trigger_event_type;
    }
}
