/*
 * Receives reader events: connection changes carry a type, data events carry bytes.
 */
package ble.rfid;

import java.util.EventListener;

public interface ReaderListener extends EventListener {
    void onConnectionEvent(ReaderEvent evt);
    void onDataReceived(ReaderEvent evt);
}
