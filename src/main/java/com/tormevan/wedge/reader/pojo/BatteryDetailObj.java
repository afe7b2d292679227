/*
 * Mutable holder of one battery reading: level, a text cause and a charging flag, all set only
 * through setters.
 */
package com.tormevan.wedge.reader.pojo;

/**
 * holds battery info obj
 */
public class BatteryDetailObj {
    /**
     * No range is enforced, so the level is returned exactly as given.
     */
    private int level;
    private String event_cause;
    private boolean charging_status;

    public String getEvent_cause() {
        return event_cause;
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging_status() {
        return charging_status;
    }

    public void setCharging_status(boolean charging_status) {
        this.charging_status = charging_status;
    }

    public void setEvent_cause(String event_cause) {
        this.event_cause = event_cause;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
