/*
 * Event type codes and the callback through which TSLHelper receives scanner events.
 */
package com.tormevan.wedge.reader.tsl;

interface TSLHelperInnerListener {

    int UPDATE_EVENT = 1;
    int NOTIFY_EVENT = 2;
    int DATA_EVENT = 3;
    int ERROR_EVENT = 4;
    int STATUS_EVENT = 5;

    Object innerHelperAction(int type, Object value);
}
