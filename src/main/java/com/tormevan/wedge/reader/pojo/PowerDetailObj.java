/*
 * Mutable holder of one power reading: voltage, current and power as floats, plus a text cause.
 * Power is stored as given and is not computed from voltage and current here.
 */
package com.tormevan.wedge.reader.pojo;

public class PowerDetailObj{
    private String event_cause;
    private float voltage;
    private float current;
    private float power;

    public float getCurrent() {
        return current;
    }

    public String getEvent_cause() {
        return event_cause;
    }

    public float getPower() {
        return power;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public void setEvent_cause(String event_cause) {
        this.event_cause = event_cause;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }
}
