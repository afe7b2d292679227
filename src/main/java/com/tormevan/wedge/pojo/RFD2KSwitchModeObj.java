/*
 * Carries a numeric current mode and an error message string; they stay 0 and null until their
 * setters are called.
 */
package com.tormevan.wedge.pojo;

public class RFD2KSwitchModeObj {
    private int current_mode;
    private String err_msg;

    public int getCurrent_mode() {
        return current_mode;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setCurrent_mode(int current_mode) {
        this.current_mode = current_mode;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
