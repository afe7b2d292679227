/*
 * Builds Reader objects from USB and Bluetooth transports and keeps a persistent identifier for
 * each device in SharedPreferences. The private constructor subscribes to the added and removed
 * observables of both transport managers. An added transport joins an existing Reader, found by
 * stored name or by matching transport, or else a new Reader that has its saved settings restored
 * and listeners attached. A removed transport is disconnected and detached, and a Reader left with
 * no transports is dropped from the ReaderList. persistReader and loadSavedReaders keep the static
 * readers map, which keyFor searches, in step with the preferences.
 */
package app.reader.transport;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.util.CommandFilter;
import app.util.MessageQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A class to provide support for managing the discovery of Readers using USB and Bluetooth transports.
 * {@link Reader} objects are created automatically as their transports appear and are removed
 * when they have no transports left.
 * <p>Call {@link #init(Context)} to make the default instance of the ReaderManager available for use.</p>
 * <p>The {@link #getInstance} method is used to retrieve the default ReaderManager instance.</p>
 * <p>Information about the discovered Readers are available through the {@link #getReaderList} instance.</p>
 */
public class ReaderManager {
    private static ReaderManager instance;
    private Context context;
    private UsbTransportManager usbManager;
    private BtTransportManager btManager;
    /**
     * Static map from preference key to saved TransportKey; filled by loadSavedReaders and
     * persistReader and searched by keyFor.
     */
    private static Map<String, Reader.TransportKey> readers = new HashMap<>();
    private ReaderList readerList;
    private boolean verbose = true;
    /**
     * Passed to setManualMode on every new Reader.
     */
    private boolean enabled = false;
    private static SharedPreferences prefs;

    /**
     * Retrieve the single instance of the ReaderManager object.
     * <p>An instance can be created by calling the {@link #init(Context)} method.</p>
     * @return the ReaderManager instance that is available for use.
     */
    public static ReaderManager getInstance() {
        return instance;
    }

    /**
     * Create the instance of the ReaderManager class.
     * <p><b>Note:</b> Only a single instance of this class is permitted.</p>
     * @param context the active Activity or context that will be used to access the USB and Bluetooth systems
     */
    private ReaderManager(Context context) {
        this.readerList = new ReaderList();
        this.enabled = false;
        this.verbose = true;
        this.context = context;

        // USB and Bluetooth are set up in separate try blocks, so a failure in one still leaves
        // the other working; a failed manager stays null, which shutdown checks for.
        try {
            usbManager = new UsbTransportManager(context);

            usbManager.getTransports().getAddedObservable().addListener(new MessageQueue.Listener() {
                public void onChanged(MessageQueue<? extends UsbAscTransport> queue, UsbAscTransport element) {
                    boolean isKnownReader = true;

                    // A known device rejoins its existing Reader instead of creating a duplicate,
                    // because findReader accepts either a matching stored name or a matching
                    // transport.
                    Reader reader = findReader(element);
                    if (reader == null) {
                        // Create the new Reader
                        reader = new Reader();
                        reader.setManualMode(ReaderManager.this.isEnabled());
                        // keyFor returns null when no saved key matches this transport.
                        reader.setCustomName(ReaderManager.this.keyFor(element));

                        // Settings and listeners are put in place before addTransport runs.
                        restoreSettings(reader);
                        ReaderManager.this.watchDeviceProperties(reader);
                        watchLastTransport(reader);
                        isKnownReader = false;
                    }

                    try {
                        reader.addTransport(element);

                        // Saving happens before the ReaderList is notified, so observers of a
                        // Reader with a stored name see its key already persisted.
                        ReaderManager.this.persistReader(reader);
                        // connectSmart() is called inside this verbose check, so auto-connecting a
                        // USB reader happens only while isVerbose() is true.
                        if(isVerbose()) {
                            Log.d("ReaderManager", String.format(Locale.US, "Auto-connecting Reader", reader.getDisplayName()));
                            Log.d("ReaderManager", String.format(Locale.US, "Connect did start: %s", reader.connectSmart()));
                        }

                        // A Reader that already existed raises an update, not a second add.
                        if (isKnownReader) {
                            ReaderManager.this.readerList.updateReader(reader);
                        }
                        else {
                            Log.d("ReaderManager", String.format(Locale.US, "Notify added Reader to (%d) observers", ReaderManager.this.readerList.getAddedObservable().countListeners()));
                            ReaderManager.this.readerList.addReader(reader);
                        }
                    }
                    catch(Exception ex) {
                        Log.e("ReaderManager", String.format(Locale.US, "Adding USB transport failed: %s", ex.getMessage()));
                    }
                }

                @Override
                public void update(MessageQueue queue, Object object) {
                    this.onChanged(queue, (UsbAscTransport)object);
                }
            });

            usbManager.getTransports().getRemovedObservable().addListener(new MessageQueue.Listener() {
                public void onChanged(MessageQueue<? extends UsbAscTransport> queue, UsbAscTransport element) {

                    Reader reader = findReaderForTransport(element);
                    if (reader != null) {
                        // The transport is disconnected before it is detached, so its connection
                        // does not outlive its link to the Reader.
                        if (element.getStatus().getState() != ConnectionState.DISCONNECTED) {
                            element.disconnect();
                        }

                        reader.removeTransport(element);
                        // The Reader stays in the list while any transport remains and is removed
                        // only when the last one goes.
                        if (reader.hasAnyTransport()) {
                            ReaderManager.this.readerList.updateReader(reader);
                        } else {
                            ReaderManager.this.readerList.removeReader(reader);
                        }
                    } else {
                        Log.e("ReaderManager", String.format(Locale.US, "USB transport for an unknown Reader was removed: %s", element.getName()));
                    }
                }

                @Override
                public void update(MessageQueue queue, Object object) {
                    this.onChanged(queue, (UsbAscTransport)object);
                }
            });
        }
        catch (Exception ex) {
            Log.e("ReaderManager", String.format(Locale.US, "Constructor failed: %s", ex.getMessage()));
        }

        try {
            btManager = new BtTransportManager(context);

            btManager.getTransports().getAddedObservable().addListener(new MessageQueue.Listener() {
                // Follows the same flow as the USB listener, except that no auto-connect is
                // attempted.
                public void onChanged(MessageQueue<? extends BtTransport> queue, BtTransport element) {
                    boolean isKnownReader = true;

                    Reader reader = findReader(element);
                    if (reader == null) {
                        // Create the new Reader
                        reader = new Reader();
                        reader.setManualMode(ReaderManager.this.isEnabled());
                        reader.setCustomName(keyFor(element));

                        restoreSettings(reader);
                        watchDeviceProperties(reader);
                        watchLastTransport(reader);
                        isKnownReader = false;
                    }

                    try {
                        reader.addTransport(element);

                        persistReader(reader);
                        if (isKnownReader) {
                            ReaderManager.this.readerList.updateReader(reader);
                        }
                        else {
                            Log.d("ReaderManager", String.format(Locale.US, "Notify added Reader to (%d) observers", ReaderManager.this.readerList.getAddedObservable().countListeners()));
                            ReaderManager.this.readerList.addReader(reader);
                        }
                    }
                    catch(Exception ex) {
                        Log.e("ReaderManager", String.format(Locale.US, "Adding BT transport failed: %s", ex.getMessage()));
                    }
                }

                @Override
                public void update(MessageQueue queue, Object object) {
                    this.onChanged(queue, (BtTransport)object);
                }
            });

            // Removal works as in the USB listener: disconnect, detach, and drop the Reader once
            // it has no transports.
            btManager.getTransports().getRemovedObservable().addListener(new MessageQueue.Listener() {
                public void onChanged(MessageQueue<? extends BtTransport> queue, BtTransport element) {

                    Reader reader = findReaderForTransport(element);
                    if (reader != null) {
                        if (element.getStatus().getState() != ConnectionState.DISCONNECTED) {
                            element.disconnect();
                        }

                        reader.removeTransport(element);
                        if (reader.hasAnyTransport()) {
                            ReaderManager.this.readerList.updateReader(reader);
                        } else {
                            ReaderManager.this.readerList.removeReader(reader);
                        }
                    } else {
                        Log.e("ReaderManager", String.format(Locale.US, "BT transport for an unknown Reader was removed: %s", element.getName()));
                    }
                }

                @Override
                public void update(MessageQueue queue, Object object) {
                    this.onChanged(queue, (BtTransport)object);
                }
            });
        }
        catch (Exception ex) {
            Log.e("ReaderManager", String.format(Locale.US, "Constructor failed: %s", ex.getMessage()));
        }
    }

    /**
     * Returns the first match in list order, or null. When keyFor gives null, only
     * matchesTransport can match, because equals is called on the stored name and never on the
     * null key.
     */
    private Reader findReader(Transport transport) {
        Reader reader = null;
        String keyName = keyFor(transport);

        for (Reader it : readerList.getReaders()) {
            String s = it.getStoredName();
            if ((s != null && s.equals(keyName)) || it.matchesTransport(transport)) {
                reader = it;
                break;
            }
        }
        return reader;
    }

    /**
     * Only logs the type of the Reader's active transport each time its transport listeners fire;
     * nothing else reads this listener.
     */
    private void watchLastTransport(final Reader reader)
    {
        reader.getTransportListeners().addListener(new MessageQueue.Listener()
        {
            public void onChanged(MessageQueue<? extends Transport> q, Transport element)
            {
                Transport lastTransport = reader.getActiveTransport();
                if (lastTransport != null)
                {
                    Log.d("ReaderManager", "Last Transport modified: " + lastTransport.getType().name());
                }
            }

            @Override
            public void update(MessageQueue queue, Object o)
            {
                this.onChanged(queue, (Transport) o);
            }
        });
    }

    /**
     * Matches only through isSameTransport, without the stored-name path findReader also uses, so
     * a removal affects only a Reader that holds this transport.
     */
    private Reader findReaderForTransport(Transport element) {
        for (Reader it : readerList.getReaders()) {
            if (it.isSameTransport(element)) {
                return it;
            }
        }
        return null;
    }

    /**
     * Initialise the global default ReaderManager instance.
     * <p><b>Note:</b>Only a single instance of this class is permitted.</p>
     * <p><b>Note:</b>The default ReaderManager instance should be retrieved using {@link #getInstance()}</p>
     * @param context the active Activity or context that will be used to access the USB and Bluetooth systems
     */
    public static void init(Context context) {
        // Calls after the first are ignored, including their context. prefs is assigned only after
        // the constructor returns, so nothing the constructor runs directly may read it.
        if (instance == null) {
            instance = new ReaderManager(context);
            prefs = context.getSharedPreferences("com.uk.tsl.ascii2.sdk.tsl2ids", Context.MODE_PRIVATE);
            context.getSharedPreferences("com.uk.tsl.ascii2.sdk.last_transports", Context.MODE_PRIVATE);
        }
    }

    /**
     * Readers without a stored name are not saved. Index 0 means unassigned: the counter, which
     * defaults to 1, supplies the index and is then advanced, so the first Reader gets 1 and the
     * counter becomes 2. commit() writes synchronously, and the in-memory map is updated, so
     * keyFor finds the key without a reload.
     */
    private void persistReader(Reader reader) {
        String key = reader.getStoredName();
        if (key != null) {
            SharedPreferences.Editor editor = prefs.edit();

            if (reader.getKey().index == 0) {
                int nextId = prefs.getInt("com.uk.tsl.ascii2.sdk.nextid", 1);
                reader.getKey().index = nextId;
                editor.putInt("com.uk.tsl.ascii2.sdk.nextid", nextId + 1);
            }

            editor.putString(key, reader.getKey().toKeyString());
            editor.commit();

            readers.put(key, reader.getKey());
        }
    }

    /**
     * Skips the given Reader by reference and returns the first other Reader that isSameReader
     * reports as the same device.
     */
    private Reader findDuplicateReader(Reader reader) {
        for (Reader it : readerList.getReaders()) {
            if (it != reader && it.isSameReader(reader)) {
                return it;
            }
        }
        return null;
    }

    /**
     * When a Reader with a stored name changes its properties, it is merged with any other Reader
     * for the same device and the duplicate is removed from the list; otherwise its saved settings
     * are restored. Either way its key is persisted afterwards.
     */
    private void watchDeviceProperties(final Reader reader)
    {
        final MessageQueue.Listener deviceListener = new MessageQueue.Listener() {

            public void onChanged(MessageQueue<? extends Reader> queue, Reader element) {
                Log.d("ReaderManager", String.format(Locale.US, "DeviceProperties changed for : %s", element.getDisplayName()));

                if (element.getStoredName() != null) {
                    Reader duplicate = findDuplicateReader(element);
                    if (duplicate != null) {
                        Log.d("ReaderManager", String.format(Locale.US, "Same as known Reader: %s, %s", duplicate.getDisplayName(), duplicate.getDescriptionText()));
                        Reader.mergeReaders(element, duplicate);
                        readerList.removeReader(element != element ? element : duplicate);
                    } else {
                        Log.d("ReaderManager", String.format(Locale.US, "New Reader: %s", element.getDisplayName()));
                        restoreSettings(element);
                    }
                    persistReader(element);
                }
            }

            @Override
            public void update(MessageQueue queue, Object o)
            {
                this.onChanged(queue, (Reader) o);
            }
        };
        reader.getReaderListeners().addListener(deviceListener);
    }

    /**
     * Returns the first saved key whose TransportKey matches the transport, or null. HashMap
     * iteration order makes "first" arbitrary when several keys match.
     */
    String keyFor(Transport transport) {
        for (String key : readers.keySet()) {
            if (readers.get(key).matchesTransport(transport)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Keeps entries whose index is at least nextId - 128: with nextId 200, indexes 72 and up are
     * kept and 71 and below are deleted. Every value other than the counter is cast to String, so
     * the file must hold only string entries besides it.
     */
    void loadSavedReaders() {
        readers.clear();
        int nextId = prefs.getInt("com.uk.tsl.ascii2.sdk.nextid", 1);
        Map<String, ?> all = prefs.getAll();
        ArrayList<String> deprecated = new ArrayList<>();

        // Keep only identifiers within the last 128 allocated; older entries are removed
        for (String key : all.keySet()) {
            if (!"com.uk.tsl.ascii2.sdk.nextid".equals(key)) {
                String object = (String) all.get(key);
                Reader.TransportKey transportKey = new Reader.TransportKey(object);
                if (transportKey.index >= nextId - 128) {
                    readers.put(key, transportKey);
                } else {
                    deprecated.add(key);
                }
            }
        }

        if (deprecated.size() > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : deprecated) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    /**
     * Returns true whenever the Reader has a non-empty stored name, even if nothing was saved
     * under it. Saved data is merged into the Reader's existing key rather than replacing it.
     */
    boolean restoreSettings(Reader reader) {
        if (reader != null && !CommandFilter.isNullOrEmpty(reader.getStoredName())) {
            String savedData = prefs.getString(reader.getStoredName(), null);
            if (savedData != null) {
                Reader.TransportKey transportKey = new Reader.TransportKey(savedData);
                reader.getKey().mergeFrom(transportKey);
            }
            return true;
        }
        return false;
    }

    /**
     * Determine if the manager is enabled.
     * @return {@code true} if the manager is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Retrieve the list of discovered Readers being managed to allow an application to monitor
     * device discovery and loss.
     * @return the list of discovered Readers.
     */
    public ReaderList getReaderList() {
        return readerList;
    }

    /**
     * Reload the saved Reader identifiers and rescan the USB and bonded Bluetooth devices.
     */
    public void shutdown() {
        // Saved keys are loaded before the rescans so keyFor can name the transports they add.
        // A manager that could not be created is skipped.
        loadSavedReaders();
        if (usbManager != null) usbManager.scanDevices();
        // Besides adding new bonded devices, this also removes transports whose devices are no
        // longer bonded.
        if (btManager != null) btManager.syncBondedDevices();
    }

    public boolean isVerbose() {
        return verbose;
    }
}
