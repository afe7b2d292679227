/*
 * Callback receiving a RfidReader together with a ReaderEvent concerning that reader.
 */
package app.rfid;

import ble.rfid.ReaderEvent;

public interface BLEConnectionListener {
    void onBLEConnectionEvent(final RfidReader reader, final ReaderEvent event);
}
