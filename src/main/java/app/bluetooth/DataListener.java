/*
 * SocketConnection calls onBluetoothData with each chunk of bytes read from the socket.
 */
package app.bluetooth;

import java.util.EventListener;

public interface DataListener extends EventListener {
    void onBluetoothData(DataReceivedEvent event);
}
