/*
 * Receives which dialog button was chosen, coded as OK, cancel or neutral.
 */
package com.tormevan.wedge.listeners;

public interface DialogActionListener {

    int OK_ACTION = 1;
    int CANCEL_ACTION = 2;
    int NEUTRAL_ACTION = 3;

    void dialogAction(int action_type);
}
