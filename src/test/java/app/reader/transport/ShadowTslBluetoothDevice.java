package app.reader.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import devices.DeviceSetting;
import devices.tsl.TslReader;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Robolectric's Bluetooth reaches no device: this shadow gives BtTransport's insecure RFCOMM
 * socket the streams of Robolectric's socket and puts the TSL reader stand-in of the device's
 * address (from the wedge.devices setting) on their far end.
 */
@Implements(BluetoothDevice.class)
public class ShadowTslBluetoothDevice extends ShadowBluetoothDevice {

    @RealObject
    private BluetoothDevice device;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = createRfcommSocketToServiceRecord(uuid);
        DeviceSetting.Reader reader = DeviceSetting.reader("TSL", device.getAddress());
        if (reader != null) {
            ShadowBluetoothSocket link = Shadow.extract(socket);
            new TslReader(reader).serve(link.getOutputStreamSink(), link.getInputStreamFeeder());
        }
        return socket;
    }
}
