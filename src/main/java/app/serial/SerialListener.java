package app.serial;

import java.util.EventListener;

/**
 * Called once per chunk of bytes received on a serial link.
 */
public interface SerialListener extends EventListener {
    void onSerialData(SerialDataEvent event);
}
