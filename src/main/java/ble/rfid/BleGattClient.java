package ble.rfid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One GATT connection to one device. connect() and write() block on semaphores that the gatt
 * callbacks release, so calling them from a gatt callback would block forever.
 */
public class BleGattClient {
    private static final String TAG = "d";

    // Handled service, charateristic and descriptor uuids
    private static final UUID SERVICE_UUID = UUID.fromString("542ee6c2-edd1-11ea-adc1-001999bed156");
    private static final UUID NOTIFY_CHAR_UUID = UUID.fromString("542ee91a-edd1-11ea-adc1-001999bed156");
    private static final UUID WRITE_CHAR_UUID = UUID.fromString("542eec3a-edd1-11ea-adc1-001999bed156");
    /**
     * Standard Client Characteristic Configuration descriptor; writing it turns notifications on
     * at the peripheral.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // Ble end point to forward command
    protected BluetoothGatt gatt;
    protected BluetoothGattService service;
    protected BluetoothGattCharacteristic writeCharacteristic, notifyCharacteristic;
    // used to keep track of connection event using gatt callback
    private final Semaphore connectSemaphore = new Semaphore(0);
    /**
     * One permit per onCharacteristicWrite, successful or not; writeWithRetry takes one per
     * accepted attempt.
     */
    private final Semaphore writeSemaphore = new Semaphore(0);
    // Connection event state
    protected AtomicBoolean connected = new AtomicBoolean(false);
    protected AtomicBoolean notificationsEnabled = new AtomicBoolean(false);
    // Whether the last onCharacteristicWrite reported success
    protected AtomicBoolean writeSucceeded = new AtomicBoolean(false);
    /**
     * Set when the link dropped while notifications were on, so disconnectGatt knows no permit
     * will come and must not wait.
     */
    protected AtomicBoolean connectionLost = new AtomicBoolean(false);
    // Listener to dispatch connection and data received
    protected List<ReaderListener> listeners = new ArrayList<>();
    // Gatt callbacks
    protected BluetoothDevice device = null;
    protected Context context = null;
    protected BluetoothGattCallback gattCallback = null;

    /**
     * @param device device to connect to
     * @brief setup gatt callbacks
     * */
    protected BleGattClient(BluetoothDevice device, Context context) {
        this.device = device;
        this.context = context;
        if (gattCallback == null) {
            gattCallback = new BluetoothGattCallback() {
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    Log.d(TAG, "onCharacteristicChanged");
                    super.onCharacteristicChanged(gatt, characteristic);
                    // Dispatch data //
                    byte[] data = characteristic.getValue();
                    // The event source here is the callback object, not this client.
                    dispatchDataEvent(new ReaderEvent(this, data));
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    Log.d(TAG, "onCharacteristicWrite");
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.d(TAG, "Write to characteristics data: ");
                    } else {
                        Log.e(TAG, "Write to characteristic failed with status: " + status);
                    }
                    writeSucceeded.set(status == BluetoothGatt.GATT_SUCCESS);
                    writeSemaphore.release();
                }

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    // If connected start service discovery //
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Init things
                        BleGattClient.this.gatt = gatt;
                        connected.set(true);
                        // connect() keeps waiting through discovery; it returns only after the
                        // descriptor write, a failed discovery or a disconnect.
                        BleGattClient.this.gatt.discoverServices();
                    }
                    // If disconnected clean everything //
                    else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // disconnectGatt clears this flag before calling gatt.disconnect(), so a
                        // requested disconnect takes the release branch, while an unrequested one
                        // with notifications on is reported as CONNECTION_LOST.
                        boolean waitSemaphore = notificationsEnabled.getAndSet(false);
                        connected.set(false);
                        // if connection lost from notifications
                        if (waitSemaphore) {
                            connectionLost.set(true);
                            dispatchConnectionEvent(new ReaderEvent(this, ReaderEvent.EventType.CONNECTION_LOST));
                        }
                        // release semaphore if notifications have not been enabled yet
                        else {
                            connectSemaphore.release();
                        }
                    }
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    Log.d(TAG, "onDescriptorWrite");
                    super.onDescriptorWrite(gatt, descriptor, status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notificationsEnabled.set(true);
                        connectSemaphore.release();
                        Log.d(TAG, "Ble rx connection setup established!");
                    } else {
                        connectSemaphore.release();
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    if (status == BluetoothGatt.GATT_SUCCESS
                            && gatt.getService(SERVICE_UUID) != null) {
                        // Consider the service is found
                        service = gatt.getService(SERVICE_UUID);
                        // Save characteristics
                        writeCharacteristic = service.getCharacteristic(WRITE_CHAR_UUID);
                        // Each write still gets an onCharacteristicWrite, which writeWithRetry
                        // uses to pace chunks.
                        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        // Save notification characteristic
                        notifyCharacteristic = service.getCharacteristic(NOTIFY_CHAR_UUID);
                        // Enable notifications
                        gatt.setCharacteristicNotification(notifyCharacteristic, true);
                        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // setCharacteristicNotification only routes notifications locally; the
                        // peripheral starts sending them once this descriptor write succeeds.
                        gatt.writeDescriptor(descriptor);
                    } else {
                        Log.e(TAG, "Error cant't find Acme reader service and characteristics");
                        connectSemaphore.release();
                    }
                }
            };
        }
    }

    /**
     * @brief Try to disconnect device assigned to the gatt client
     * @throws NullPointerException the gatt client has not been initialized to any device
     * */
    private void disconnectGatt() throws NullPointerException {
        try {
            if (!connected.get() && connectionLost.getAndSet(false)) {
                // The link is already gone; only the gatt is left to close.
                gatt.close();
            } else if (connected.get()) {
                // Disable notifications //
                notificationsEnabled.set(false);

                // Disconnect gatt
                gatt.disconnect();
                // After a lost link the disconnect callback released nothing, so waiting here
                // would block; the flag is only reset instead.
                if(!connectionLost.get()) {
                    try {
                        connectSemaphore.acquire();
                    } catch (InterruptedException ignored) {
                    }
                    // Listeners get CONNECTION_CLOSED only after the disconnect callback has
                    // released the permit.
                    dispatchConnectionEvent(new ReaderEvent(this, ReaderEvent.EventType.CONNECTION_CLOSED));
                    gatt.close();
                    Thread.sleep(200);
                } else {
                    connectionLost.set(false);
                }
            }
        } catch (NullPointerException ex) {
            throw new NullPointerException("Reader not initialized!");
        } catch (InterruptedException e) {
            // Do nothing
        }
    }

    /**
     * @throws IOException if the connection fail
     * @brief Connect to the rfid reader
     * */
    private void connectGatt() throws IOException {
        // Try to connect
        device.connectGatt(context, false, gattCallback);

        // Wait for connection
        try {
            // Released by a successful descriptor write or by a disconnect before notifications
            // were enabled.
            connectSemaphore.acquire();
        } catch (InterruptedException ignored) {
            throw new IOException("Interrupted while connecting to ble reader");
        }
        if (!notificationsEnabled.get()) {
            throw new IOException("Ble reader setup failed");
        }
    }

    /**
     * @param evt event to be dispatched
     * @brief dispatch event to each listeners
     * */
    private void dispatchConnectionEvent(final ReaderEvent evt) {
        // Listeners run on the calling thread, which for most events is the gatt callback thread.
        for (ReaderListener listener: listeners) {
            listener.onConnectionEvent(evt);
        }
    }

    /**
     * @param evt event to be dispatched
     * @brief dispatch event to each listeners
     * */
    private void dispatchDataEvent(final ReaderEvent evt) {
        for (ReaderListener listener: listeners) {
            listener.onDataReceived(evt);
        }
    }

    private void writeChunk(byte[] data) throws IOException, IllegalArgumentException {
        Log.d(TAG, "writeChar.setValue");
        if (!writeCharacteristic.setValue(data)) {
            throw new IllegalArgumentException("Cannot set value to write characteristic.");
        }
        // Send to device
        Log.d(TAG, "writeChar.writeCharacteristic");
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            throw new IOException("Cannot write to characteristic");
        }
    }

    /**
     * @param data data to send to device
     * @throws InterruptedException interrupted gatt callback caused wait to return
     * @throws IOException error while setting value to characteristics
     * */
    private void writeWithRetry(byte[] data) throws IOException, InterruptedException {
        // Up to 20 attempts per chunk; -1 marks success and ends the loop.
        int remainingTries = 20;
        do {
            try {
                writeChunk(data);
                try {
                    writeSemaphore.acquire();
                    if (!writeSucceeded.get()) {
                        throw new IOException("Write to characteristic failed");
                    }
                    remainingTries = -1;
                } catch (InterruptedException ignored) {
                    throw new InterruptedException("Write characteristic interrupted");
                }
            } catch (IOException ex) {
                // a rejected write gets no write callback, so retry without waiting for one
                try {
                    // A rejected writeCharacteristic gets no write callback, so this only takes a
                    // permit that is already there and never waits.
                    writeSemaphore.tryAcquire(0, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                    throw new InterruptedException("Write characteristic interrupted");
                }
                remainingTries --;
                Log.e(TAG, Objects.requireNonNull(ex.getMessage()));
                if (remainingTries == 0) throw ex;
            } catch (IllegalArgumentException ex) {
                // A rejected setValue is retried at once without waiting.
                remainingTries --;
                Log.e(TAG, Objects.requireNonNull(ex.getMessage()));
                if (remainingTries == 0) throw new IOException(ex.getMessage());
            }
        } while (remainingTries != -1);
    }

    /**
     * Add listener to be dispatched ReaderEvent
     * */
    protected void addListener(ReaderListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove listener to be dispatched ReaderEvent
     * */
    protected void removeListener(ReaderListener listener) {
        listeners.remove(listener);
    }

    /**
     * close connection, close gatt and clean resources
     * */
    public void disconnect() throws IOException {
        disconnectGatt();
    }

    /**
     * @throws IOException if the connection fail
     * @brief Connect to the rfid reader
     * */
    public void connect() throws IOException {
        try {
            connectGatt();
            dispatchConnectionEvent(new ReaderEvent(this, ReaderEvent.EventType.CONNECTION_ESTABLISHED));
        } catch (IOException ignore){
            throw new IOException("Cannot connect to " + device.getName());
        }
    }

    /**
     * Payloads over 95 bytes go out in 95-byte chunks in order: 200 bytes gives chunkCount 2 and
     * lastChunkLength 10, sent as [0,95), [95,190), [190,200). Exactly 95 bytes goes out as one
     * write.
     */
    public void write(byte[] data) throws IOException, InterruptedException {
        // Write if notification enabled
        if (notificationsEnabled.get()) {
            // If data more than 95 bytes split it
            if (data.length > 95) {
                int chunkCount = data.length / 95;
                int lastChunkLength = data.length % 95;
                int i;
                // Each chunk waits for its write callback before the next starts.
                for (i = 0; i < chunkCount; i++) {
                    writeWithRetry(Arrays.copyOfRange(data, i * 95, i * 95 + 95));
                }
                if (lastChunkLength > 0) {
                    writeWithRetry(Arrays.copyOfRange(data, i * 95, i * 95 + lastChunkLength));
                }
            } else {
                writeWithRetry(data);
            }
        }
    }
}
