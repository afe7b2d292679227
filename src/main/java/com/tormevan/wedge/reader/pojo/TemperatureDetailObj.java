/*
 * Plain holder for two integer readings, pa_temp and amb_temp, plus an event_cause string, each
 * with a getter and setter.
 */
package com.tormevan.wedge.reader.pojo;

public class TemperatureDetailObj {

    /**
     * The int fields read 0 until set, so a real 0 looks the same as an unset value.
     */
    private int pa_temp;
    private int amb_temp;
    private String event_cause;

    public int getAmb_temp() {
        return amb_temp;
    }

    public String getEvent_cause() {
        return event_cause;
    }

    public int getPa_temp() {
        return pa_temp;
    }

    public void setAmb_temp(int amb_temp) {
        this.amb_temp = amb_temp;
    }

    public void setEvent_cause(String event_cause) {
        this.event_cause = event_cause;
    }

    public void setPa_temp(int pa_temp) {
        this.pa_temp = pa_temp;
    }
}
