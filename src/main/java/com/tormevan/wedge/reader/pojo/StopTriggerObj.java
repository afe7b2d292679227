/*
 * Collects stop-trigger settings: the stop type, a timeout, inventory, tag and access counts,
 * hand-held trigger options and the library's trigger event id. The four conditions of timeout,
 * inventory count, tag count and access count each have an enable and a disable flag. Every flag
 * is an independent boolean behind plain accessors, and the class never links a pair, checks a
 * count against its flag, or validates any value.
 */
package com.tormevan.wedge.reader.pojo;

import com.zebra.ASCII_SDK_8500.ENUM_TRIGGER_ID;

public class StopTriggerObj {

    /**
     * Null until setStop_trigger_type runs; the same holds for trigger_event_type.
     */
    private STOP_TRIGGER_TYPE stop_trigger_type;
    /**
     * Defaults to 0, with no unit fixed by this class.
     */
    private long stop_timeout;
    /**
     * The inventory and tag counts are longs while stop_access_count is an int, so an access count
     * above 2147483647 cannot be stored.
     */
    private long stop_inventory_count;
    private long stop_tag_count;
    private int stop_access_count;
    private boolean stop_on_hand_held_trigger;
    /**
     * The enable and disable flags for one condition both start false and are set separately;
     * setting one does not clear the other, so an object can hold both true, and both false is the
     * state a fresh object starts in.
     */
    private boolean enable_stop_on_timeout;
    private boolean disable_stop_on_timeout;
    private boolean enable_stop_on_inventory_count;
    private boolean disable_stop_on_inventory_count;
    private boolean enable_stop_on_tag_count;
    private boolean disable_stop_on_tag_count;
    private boolean enable_stop_on_access_count;
    private boolean disable_stop_on_access_count;
    /**
     * Independent of stop_on_hand_held_trigger; both default to false.
     */
    private boolean ignore_hand_held_trigger;
    private ENUM_TRIGGER_ID trigger_event_type;

    public int getStop_access_count() {
        return stop_access_count;
    }

    public long getStop_inventory_count() {
        return stop_inventory_count;
    }

    public long getStop_tag_count() {
        return stop_tag_count;
    }

    public long getStop_timeout() {
        return stop_timeout;
    }

    public STOP_TRIGGER_TYPE getStop_trigger_type() {
        return stop_trigger_type;
    }

    public ENUM_TRIGGER_ID getTrigger_event_type() {
        return trigger_event_type;
    }

    public boolean isDisable_stop_on_access_count() {
        return disable_stop_on_access_count;
    }

    public boolean isDisable_stop_on_inventory_count() {
        return disable_stop_on_inventory_count;
    }

    public boolean isDisable_stop_on_tag_count() {
        return disable_stop_on_tag_count;
    }

    public boolean isDisable_stop_on_timeout() {
        return disable_stop_on_timeout;
    }

    public boolean isEnable_stop_on_access_count() {
        return enable_stop_on_access_count;
    }

    public boolean isEnable_stop_on_inventory_count() {
        return enable_stop_on_inventory_count;
    }

    public boolean isEnable_stop_on_tag_count() {
        return enable_stop_on_tag_count;
    }

    public boolean isEnable_stop_on_timeout() {
        return enable_stop_on_timeout;
    }

    public boolean isIgnore_hand_held_trigger() {
        return ignore_hand_held_trigger;
    }

    public boolean isStop_on_hand_held_trigger() {
        return stop_on_hand_held_trigger;
    }

    public void setDisable_stop_on_access_count(boolean disable_stop_on_access_count) {
        this.disable_stop_on_access_count = disable_stop_on_access_count;
    }

    public void setDisable_stop_on_inventory_count(boolean disable_stop_on_inventory_count) {
        this.disable_stop_on_inventory_count = disable_stop_on_inventory_count;
    }

    public void setDisable_stop_on_tag_count(boolean disable_stop_on_tag_count) {
        this.disable_stop_on_tag_count = disable_stop_on_tag_count;
    }

    public void setDisable_stop_on_timeout(boolean disable_stop_on_timeout) {
        this.disable_stop_on_timeout = disable_stop_on_timeout;
    }

    public void setEnable_stop_on_access_count(boolean enable_stop_on_access_count) {
        this.enable_stop_on_access_count = enable_stop_on_access_count;
    }

    public void setEnable_stop_on_inventory_count(boolean enable_stop_on_inventory_count) {
        this.enable_stop_on_inventory_count = enable_stop_on_inventory_count;
    }

    public void setEnable_stop_on_tag_count(boolean enable_stop_on_tag_count) {
        this.enable_stop_on_tag_count = enable_stop_on_tag_count;
    }

    /**
     * Only this flag changes; disable_stop_on_timeout keeps whatever it held.
     */
    public void setEnable_stop_on_timeout(boolean enable_stop_on_timeout) {
        this.enable_stop_on_timeout = enable_stop_on_timeout;
    }

    public void setIgnore_hand_held_trigger(boolean ignore_hand_held_trigger) {
        this.ignore_hand_held_trigger = ignore_hand_held_trigger;
    }

    /**
     * Takes an int, unlike the other count setters, which take long; a long count passed here
     * needs an explicit cast.
     */
    public void setStop_access_count(int stop_access_count) {
        this.stop_access_count = stop_access_count;
    }

    public void setStop_inventory_count(long stop_inventory_count) {
        this.stop_inventory_count = stop_inventory_count;
    }

    public void setStop_on_hand_held_trigger(boolean stop_on_hand_held_trigger) {
        this.stop_on_hand_held_trigger = stop_on_hand_held_trigger;
    }

    public void setStop_tag_count(long stop_tag_count) {
        this.stop_tag_count = stop_tag_count;
    }

    /**
     * Stored as given, including zero or negative values; no link to enable_stop_on_timeout is
     * made here.
     */
    public void setStop_timeout(long stop_timeout) {
        this.stop_timeout = stop_timeout;
    }

    public void setStop_trigger_type(STOP_TRIGGER_TYPE stop_trigger_type) {
        this.stop_trigger_type = stop_trigger_type;
    }

    public void setTrigger_event_type(ENUM_TRIGGER_ID trigger_event_type) {
        this.trigger_event_type = trigger_event_type;
    }
}
