/*
 * Callback interface taking an integer event code, normally one of the constants below, plus an
 * untyped parameter, and returning an untyped result.
 */
package com.tormevan.wedge.reader.caen;

interface CAENHelperInnerListener {
    public static final int UPDATE_EVENT    = 1;
    public static final int NOTIFY_EVENT    = 2;
    public static final int DATA_EVENT      = 3;
    public static final int ERROR_EVENT     = 4;
    public static final int STATUS_EVENT    = 5;

    public Object innerHelperAction(int i_eventType, Object o_parameter);
}
