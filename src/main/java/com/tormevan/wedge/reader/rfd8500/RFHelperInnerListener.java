/*
 * Callback contract with six integer event kinds and a single action method that returns an
 * Object.
 */
package com.tormevan.wedge.reader.rfd8500;

public interface RFHelperInnerListener {
    int UPDATE_EVENT = 1;
    int NOTIFY_EVENT = 2;
    int DATA_EVENT = 3;
    int ERROR_EVENT = 4;
    int STATUS_EVENT = 5;
    int WRITE_TAG_EVENT = 6;

    Object innerHelperAction(int actionKey,Object dataObject);
}
