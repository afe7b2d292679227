/*
 * Keeps a TrackedList of BtTransport objects for bonded Bluetooth devices, with at most one per
 * MAC address. Bond-state broadcasts add a transport when a device becomes bonded and remove it
 * when the device is unbonded. syncBondedDevices reconciles the list with the adapter's current
 * bonded set. Each add and remove is announced through the list's added and removed observables,
 * which ReaderManager listens to. Without a Bluetooth adapter, no receiver is registered and
 * syncBondedDevices returns at once.
 */
package app.reader.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

class BtTransportManager {
    private TrackedList<BtTransport> transports = new TrackedList<BtTransport>();

    /**
     * Linear search comparing getName(), which for BtTransport is the device address; returns null
     * when nothing matches.
     */
    private BtTransport findByAddress(String address) {
        BtTransport found = null;
        for (BtTransport ti : transports.getItems()) {
            if (ti.getName() != null && ti.getName().equals(address)) {
                found = ti;
                break;
            }
        }
        return found;
    }

    /**
     * The lookup and insert happen under the manager's lock, so two concurrent calls for one
     * address add it only once. Listeners are notified while the lock is held.
     */
    private void addDevice(Context context, BluetoothDevice btDevice) {
        synchronized (this) {
            if (findByAddress(btDevice.getAddress()) == null) {
                Log.d("AcmeBtTransportManager", "Adding device: " + btDevice.getName());
                BtTransport item = new BtTransport(adapter, btDevice, context);
                this.transports.add(item);
                this.transports.getAddedObservable().notifyListeners(item);
            } else {
                Log.d("AcmeBtTransportManager", "Device already added!");
            }
        }
    }

    /**
     * Unknown addresses are ignored; a match is removed and then announced on the removed
     * observable.
     */
    private void removeDevice(Context context, BluetoothDevice btDevice) {
        BtTransport tag = findByAddress(btDevice.getAddress());
        if (tag != null) {
            transports.remove(tag);
            transports.getRemovedObservable().notifyListeners(tag);
        }
    }

    /**
     * Only BOND_NONE and BOND_BONDED are acted on; BOND_BONDING is ignored, so a device appears
     * only once pairing has finished. The synchronized(this) inside locks the receiver object, not
     * the manager.
     */
    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("AcmeBtTransportManager", "BT Device Notification: " + action +  " (" + this.toString() + ")");

            synchronized(this) {
                BluetoothDevice btDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    int state = btDevice.getBondState();

                    if (state == BluetoothDevice.BOND_NONE) {
                        Log.d("AcmeBtTransportManager", "BT Device Unbonded...");
                        removeDevice(context, btDevice);
                    } else if (state == BluetoothDevice.BOND_BONDED) {
                        Log.d("AcmeBtTransportManager", "BT Device Bonded...");

                        addDevice(context, btDevice);
                    }
                }
            }
        }
    };

    private BluetoothAdapter adapter = null;
    private Context context = null;

    /**
     * The receiver is registered on the application context rather than the passed-in context.
     */
    public BtTransportManager(Context context) throws Exception {
        this.context = context;
        this.transports = new TrackedList<BtTransport>();

        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.w("AcmeBtTransportManager", "Bluetooth is not available on this device");
        } else {
            IntentFilter filter = new IntentFilter();

            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.setPriority(500);

            Context ctx = context.getApplicationContext();
            ctx.registerReceiver(bondReceiver, filter);
        }
    }

    public TrackedList<BtTransport> getTransports() {
        return this.transports;
    }

    /**
     * Runs in three passes: first it collects the bonded addresses and the devices not yet
     * tracked, then it removes tracked transports whose address is no longer bonded, and last it
     * adds the new ones. Example: tracked A, B and bonded B, C removes A and adds C. Removals are
     * collected before being applied, so the list is not modified while it is being iterated.
     */
    public void syncBondedDevices() {
        if (adapter == null) {
            return;
        }
        ArrayList<BluetoothDevice> add = new ArrayList<BluetoothDevice>();
        ArrayList<String> knownMacs = new ArrayList<String>();

        for (BluetoothDevice device : adapter.getBondedDevices()) {
            device.getUuids();
            Log.d("AcmeBtTransportManager", String.format("Device Found (enumerating): %s", device.getName()));

            String s = device.getAddress();
            knownMacs.add(s);

            if (findByAddress(s) == null) {
                Log.d("AcmeBtTransportManager", String.format("Adding:\nDevice: %s\nS/N: %s", device.getName(), s));
                add.add(device);
            }
        }

        ArrayList<BtTransport> remove = new ArrayList<>();
        for (BtTransport transport : this.transports.getItems()) {
            if (!knownMacs.contains(transport.getName())) {
                remove.add(transport);
            }
        }

        for (BtTransport transport : remove) {
            this.transports.remove(transport);
            this.transports.getRemovedObservable().notifyListeners(transport);
        }

        // addDevice checks the address again, so a device that a broadcast added in the meantime
        // is not duplicated.
        for (BluetoothDevice device : add) {
            addDevice(this.context, device);
        }
    }
}
