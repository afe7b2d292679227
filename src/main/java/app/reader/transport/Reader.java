/*
 * Groups one reader's USB and Bluetooth transports, picks which one is active, and drives connects
 * and disconnects across them. Observers on each transport's ObservableState react to state
 * changes: a connected USB link takes the active slot, and Bluetooth only changes it while no USB
 * transport is held. A pending connectVia preference is cleared once the chosen transport connects
 * or disconnects. Changes of the active transport go out on the transport listener queue and a new
 * model profile on the reader listener queue. A TransportKey of transport names, convertible to
 * and from a string, lets separate Reader objects be matched and merged.
 */
package app.reader.transport;

import android.util.Log;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.LocaleDefaults;
import app.model.ModelProfile;
import app.format.element.VersionRecord;
import app.util.CommandFilter;
import app.util.MessageQueue;

public class Reader {
    private ModelProfile source = null;
    private String customName = null;
    private Transport btTransport, usbTransport;
    private Transport activeTransport;

    /**
     * Runs on every Bluetooth state change and reads btTransport's current state rather than the
     * notified value. While a USB transport is held, this observer never touches the active slot.
     * CONNECTED and DISCONNECTED end a pending Bluetooth preference by breaking out to the reset
     * below; every other path returns first.
     */
    private Observer btObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            switch (btTransport.getStatus().getState()) {
                case CONNECTING:
                    if (usbTransport == null) {
                        setActiveTransport(btTransport);
                    }
                    return;
                case CONNECTED:
                    // Set on a link coming up over either transport and cleared at the start of
                    // each connectVia, so wasConnected tells whether a link came up since the last
                    // request.
                    hasConnected = true;
                    if (preferredType == TransportType.BLUETOOTH) { break; }
                    return;
                case DISCONNECTED:
                    if (usbTransport == null) {
                        setActiveTransport(null);
                    }
                    if (preferredType == TransportType.BLUETOOTH) { break; }
                    return;
                default:
                    return;
            }
            // Reached only through a break, that is, when the type chosen by connectVia has
            // finished connecting or has disconnected.
            preferredType = TransportType.NOT_SPECIFIED;
        }
    };

    /**
     * A connected USB link always becomes active. On disconnect the slot falls back to Bluetooth
     * only if that link is already CONNECTED, and is otherwise cleared. A pending USB preference
     * ends in both cases.
     */
    private Observer usbObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            switch (usbTransport.getStatus().getState()) {
                case CONNECTED:
                    setActiveTransport(usbTransport);
                    hasConnected = true;
                    if (preferredType == TransportType.USB) { break; }
                    return;
                case DISCONNECTED:
                    setActiveTransport(btTransport != null && btTransport.getStatus().getState() == ConnectionState.CONNECTED ? btTransport : null);
                    if (preferredType == TransportType.USB) { break; }
                    return;
                default:
                    return;
            }
            preferredType = TransportType.NOT_SPECIFIED;
        }
    };

    /**
     * Type requested by the last successful connectVia. It stays set until the observer for that
     * type sees CONNECTED or DISCONNECTED, and hasPreferredType reports whether the request is
     * still open.
     */
    private TransportType preferredType = TransportType.NOT_SPECIFIED;
    /**
     * Notified by setActiveTransport with the previously active transport, or null, as the
     * argument; listeners fetch the new one through getActiveTransport.
     */
    private MessageQueue<Transport> transportListeners = new MessageQueue<>();
    /**
     * Notified with this reader when setSource installs a different profile.
     */
    private MessageQueue<Reader> readerListeners = new MessageQueue<>();
    /**
     * In manual mode, adding USB or calling connectVia does not first disconnect the active
     * transport.
     */
    private boolean manualMode = false;
    private boolean hasConnected = false;
    /**
     * Created on first use by getKey, which addTransport calls before recording a transport's
     * name.
     */
    private TransportKey key;

    /**
     * Type of the last non-null active transport. Clearing the active transport leaves it
     * unchanged; removeTransport resets it when a transport of this type is removed.
     */
    private TransportType activeType;

    /**
     * Falls through in priority order: the profile's device name, then the custom name, then the
     * labels of the active, Bluetooth and USB transports, ending at a fixed fallback text.
     */
    public String getDisplayName() {
        if ((source != null) && (source.getDeviceInfo() != null)) {
            return source.getDeviceInfo().getName();
        }

        if (customName != null) {
            return customName;
        }

        if (activeTransport != null) {
            return activeTransport.getLabel();
        }
        if (btTransport != null) {
            return btTransport.getLabel();
        }
        if (usbTransport != null) {
            return usbTransport.getLabel();
        }

        return "Generic Reader";
    }

    public TransportType getActiveType(){
        return activeType;
    }

    /**
     * Copies the profile's device name into customName as a side effect. The name therefore stays
     * in customName after the profile changes, and getDisplayName can still use it.
     */
    public String getStoredName() {
        if ((source != null) && (source.getDeviceInfo() != null)) {
            customName = source.getDeviceInfo().getName();
        }
        return customName;
    }

    private void setActiveType(TransportType type) {
        activeType = type;
    }

    /**
     * Only USB and Bluetooth slots exist, so BLE, any other type and null all give false.
     */
    public boolean hasTransport(TransportType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case USB:
                return usbTransport != null;
            case BLUETOOTH:
                return btTransport != null;
            default:
                return false;
        }
    }

    /**
     * Comparison is by identity, so setting the current transport again sends no notification.
     * activeType changes only for a non-null transport, and listeners receive the old transport,
     * not the new one.
     */
    private void setActiveTransport(Transport transport) {
        if (transport != activeTransport) {
            Transport old = activeTransport;
            activeTransport = transport;
            if(transport!=null){
                setActiveType(transport.getType());
            }
            getTransportListeners().markChanged();
            getTransportListeners().notifyListeners(old);
        }else if(transport!=null){
            Log.d("Reader", String.format(Locale.US, "Setting the same transport twice: %s", transport.getName()));
        }
    }

    public boolean isActiveConnected() {
        return (activeTransport != null)
            &&
            (activeTransport.getStatus().getState() == ConnectionState.CONNECTED);
    }

    public boolean hasPreferredType() {
        return preferredType != TransportType.NOT_SPECIFIED;
    }


    /**
     * Turning manual mode off disconnects a Bluetooth transport that is neither active nor already
     * DISCONNECTED, so in automatic mode only the active link stays open. Turning it on changes no
     * connection.
     */
    public void setManualMode(boolean state) {
        manualMode = state;
        if (!manualMode) {
            if ((activeTransport != btTransport)
                &&
                (btTransport != null)
                &&
                (btTransport.getStatus().getState() != ConnectionState.DISCONNECTED)
            ) {
                btTransport.disconnect();
            }
        }
    }

    /**
     * The profile's Bluetooth address fills the key only when no Bluetooth name is recorded yet.
     * Reader listeners are notified afterwards; passing the same profile again does nothing.
     */
    public void setSource(ModelProfile profile) {
        if (source != profile) {
            source = profile;
            if (key.btName == null) {
                VersionRecord info = getSource().getDeviceInfo();
                String btName = info != null ? info.getBluetoothAddress() : null;
                if (btName != null) {
                    key.btName = btName;
                }
            }
            readerListeners.markChanged();
            readerListeners.notifyListeners(this);
        }
    }

    public MessageQueue<Transport> getTransportListeners() {
        return transportListeners;
    }

    public boolean wasConnected() {
        return hasConnected;
    }

    TransportKey getKey() {
        if (key == null) {
            key = new TransportKey();
        }
        return key;
    }

    void setCustomName(String label) {
        customName = label;
    }

    /**
     * Attaches a transport to the slot for its type and records its name in the key, so later
     * transports can be matched to this reader. Returns false for null, for an occupied slot and
     * for any type other than USB or Bluetooth.
     */
    boolean addTransport(Transport transport) {
        if (transport == null) {
            return false;
        }
        switch (transport.getType()) {
            case USB:
                if (usbTransport != null) {
                    Log.e("Reader", String.format(Locale.US, "Adding second USB transport: %s", transport.getName()));
                    return false;
                }
                getKey().usbName = transport.getName();
                transport.getStatus().addObserver(usbObserver);
                // usbTransport is assigned before the disconnect below. If the Bluetooth observer
                // runs on that disconnect, it finds a USB transport held and leaves the active
                // slot alone.
                usbTransport = transport;
                // In automatic mode any active link that is not DISCONNECTED is dropped, so USB
                // can take over.
                if (
                    (!manualMode)
                    &&
                    (activeTransport != null)
                    &&
                    (activeTransport.getStatus().getState() != ConnectionState.DISCONNECTED)
                ) {
                    Log.d("Reader",
                            String.format(Locale.US, "Disconnecting transport (%s): %s",
                                    activeTransport.getType().name(), activeTransport.getName()));
                    activeTransport.disconnect();
                }
                // the USB transport becomes active only when already connected
                setActiveTransport(transport.getStatus().getState() == ConnectionState.CONNECTED ? transport : null);
                return true;

            case BLUETOOTH:
                if (btTransport != null) {
                    Log.e("Reader", String.format(Locale.US, "Adding second BT transport: %s", transport.getName()));
                    return false;
                }
                getKey().btName = transport.getName();
                // The field is set before the observer is attached because the Bluetooth observer
                // dereferences btTransport.
                btTransport = transport;
                transport.getStatus().addObserver(btObserver);
                // Bluetooth takes the slot only when nothing is active and it is CONNECTING or
                // CONNECTED, so an active USB link is never replaced here.
                if (
                    (getActiveTransport() == null)
                    &&
                    (
                        (transport.getStatus().getState() == ConnectionState.CONNECTING)
                        ||
                        (transport.getStatus().getState() == ConnectionState.CONNECTED)
                    )
                ) {
                    setActiveTransport(transport);
                }
                return true;
            default:
                Log.e("Reader", String.format(Locale.US, "Adding unknown transport: %s", transport.getName()));
                return false;
        }
    }

    /**
     * Stored names decide when both readers have one; otherwise any shared transport name in the
     * keys makes them the same reader. For example, names "A" and "B" give false even when the
     * keys share a USB name. Both getStoredName calls may copy profile names into customName.
     */
    boolean isSameReader(Reader other) {
        if (this == other) {
            return true;
        }
        String otherName = other.getStoredName();
        String myName = getStoredName();
        if ((myName != null) && (otherName != null)) {
            return myName.equals(otherName);
        }
        return key.overlaps(other.key);
    }

    public boolean isManualMode() {
        return manualMode;
    }

    boolean hasAnyTransport() {
        return btTransport != null || usbTransport != null;
    }

    /**
     * Detaches a held transport and its observer. Returns false when the transport is null, is not
     * the one held for its type, or is of another type.
     */
    boolean removeTransport(Transport transport) {
        if (transport == null) {
            return false;
        }
        if(getActiveType()==transport.getType()){
            setActiveType(null);
        }
        switch (transport.getType()) {
            case USB:
                if (usbTransport == transport) {
                    usbTransport.getStatus().deleteObserver(usbObserver);
                    usbTransport = null;
                } else {
                    Log.e("Reader", String.format(Locale.US, "Trying to remove unknown USB transport: %s", transport.getName()));
                    return false;
                }
                // When the active USB link goes, a CONNECTED Bluetooth transport takes over;
                // otherwise nothing is active.
                if (activeTransport == transport) {
                    if (btTransport != null) {
                        setActiveTransport(
                            btTransport.getStatus().getState() == ConnectionState.CONNECTED
                                ?
                                btTransport
                                :
                                null
                        );
                    } else {
                        setActiveTransport(null);
                    }
                    return true;
                }
                return true;
            case BLUETOOTH:
                if (btTransport == transport) {
                    btTransport.getStatus().deleteObserver(btObserver);
                    btTransport = null;
                } else {
                    Log.e("Reader", String.format(Locale.US, "Trying to remove unknown BT transport: %s", transport.getName()));
                    return false;
                }
                // Removing the active Bluetooth transport leaves nothing active, whether or not a
                // USB transport is held.
                if (activeTransport == transport) {
                    setActiveTransport(null);
                    return true;
                }
                return true;
            default:
                Log.e("Reader", String.format(Locale.US, "removing unknown transport: %s", transport.getName()));
                return false;
        }
    }

    /**
     * Compares the transport's name with the key entry for its type; until a key exists, nothing
     * matches.
     */
    boolean matchesTransport(Transport transport) {
        if (key == null) {
            return false;
        }
        switch (transport.getType()) {
            case USB:
                return (key.usbName != null) && key.usbName.equals(transport.getName());
            case BLUETOOTH:
                return (key.btName != null) && key.btName.equals(transport.getName());
            case BLE:
                return (key.bleName != null) && key.bleName.equals(transport.getName());
            default:
                return false;
        }
    }

    /**
     * Chooses USB whenever one is held, otherwise Bluetooth, and returns false when neither is
     * held. The method is synchronized on this reader, while connectVia, which it calls, is not.
     */
    public synchronized boolean connectSmart() {
        Log.d("Reader", String.format(Locale.US, "Smart Connect: %s", getDisplayName()));
        TransportType type = usbTransport != null
                ?
                TransportType.USB
                :
                btTransport != null
                        ?
                        TransportType.BLUETOOTH :
                        null;
        if (type == null) {
            Log.e("Reader", String.format(Locale.US, "No transports available when connecting: %s", getDisplayName()));
            return false;
        }
        return connectVia(type);
    }

    /**
     * Starts a connection over the given type and returns whether that transport's connect
     * accepted it. In automatic mode a live active transport is disconnected first, even when it
     * is the one about to be connected. On success the type becomes the pending preference that
     * the observers clear. A null type, or a type with no held transport, returns false, and a
     * warning is logged only for a non-null type.
     */
    public boolean connectVia(TransportType type) {
        hasConnected = false;
        boolean success = false;
        if (hasTransport(type)) {
            if (
                (!manualMode)
                &&
                (activeTransport != null)
                &&
                (activeTransport.getStatus().getState() != ConnectionState.DISCONNECTED)
            ) {
                Log.d("Reader",
                        String.format(Locale.US, "Disconnecting (%s): %s",
                                activeTransport.getType().name(), getDisplayName()));
                activeTransport.disconnect();
            }

            // hasTransport has already limited type to USB or BLUETOOTH, so these two cases cover
            // every path here.
            switch (type) {
                case USB:
                    Log.d("Reader", String.format(Locale.US, "USB transport connection status: %s",
                                usbTransport.getStatus().getState().name()));
                    success = usbTransport.connect();
                    if (!success) {
                        Log.e("Reader",
                                String.format(Locale.US, "Reader already connecting/connected over USB: %s", getDisplayName()));
                    }
                    break;
                case BLUETOOTH:
                    Log.d("Reader", String.format(Locale.US, "BT transport connection status: %s",
                                btTransport.getStatus().getState().name()));
                    success = btTransport.connect();
                    if (!success) {
                        Log.e("Reader",
                                String.format(Locale.US, "Reader already connecting/connected over BT: %s", getDisplayName()));
                    }
                    break;
            }
        } else {
            if (type != null) {
                Log.w("Reader", String.format(Locale.US, "Transport not available when connecting: %s over %s",
                                getDisplayName(), type.name()));
            }
        }
        if (success) {
            preferredType = type;
        }
        return success;
    }

    /**
     * Matches by name against the transport held for the same type, so a different object for the
     * same device counts as identical. BLE, other types and null give false.
     */
    boolean isSameTransport(Transport transport) {
        boolean identical = false;
        if (transport != null) {
            switch (transport.getType()) {
                case USB:
                    identical = usbTransport != null && usbTransport.getName().equals(transport.getName());
                    break;
                case BLUETOOTH:
                    identical = btTransport != null && btTransport.getName().equals(transport.getName());
                    break;
            }
        }
        return identical;
    }

    public MessageQueue<Reader> getReaderListeners() {
        return readerListeners;
    }

    /**
     * Asks each transport that is not DISCONNECTED to disconnect. The active slot is not changed
     * here; only the observers change it, if the transports report new states.
     */
    public void disconnect() {
        if ((btTransport != null) && (btTransport.getStatus().getState() != ConnectionState.DISCONNECTED))
            btTransport.disconnect();
        if ((usbTransport != null) && (usbTransport.getStatus().getState() != ConnectionState.DISCONNECTED))
            usbTransport.disconnect();
    }

    public Transport getActiveTransport() {
        return activeTransport;
    }

    /**
     * Identifies a reader by its transport names plus an index, and converts to and from a single
     * string.
     */
    static class TransportKey {
        public int index;
        public String btName;
        public String usbName;
        public String bleName;

        TransportKey() {
            index = 0;
            btName = null;
            usbName = null;
            bleName = null;
        }

        TransportKey(String source) {
            parse(source);
        }

        /**
         * Null names print as the text null. For example, index 3, btName "AA" and the rest null
         * give "<3>_<AA>_<null>_<null>".
         */
        String toKeyString() {
            return
                String.format(
                    LocaleDefaults.usLocale,
                    "<%d>_<%s>_<%s>_<%s>",
                    index,
                    btName,
                    usbName,
                    bleName
                );
        }

        /**
         * Fills only fields still unset here, with index 0 counted as unset; values already
         * present always win.
         */
        void mergeFrom(TransportKey src) {
            if (index == 0) {
                index = src.index;
            }

            if (btName == null) {
                btName = src.btName;
            }
            if (usbName == null) {
                usbName = src.usbName;
            }
            if (bleName == null) {
                bleName = src.bleName;
            }
        }

        /**
         * Input that CommandFilter.isEmpty accepts leaves the key untouched. Otherwise all fields
         * are reset and refilled from the last match of the pattern. No part may contain '<', '_'
         * or '>', and the text null maps back to a null name. An index that fails to parse keeps
         * the value it had. For example, "<3>_<AA>_<null>_<null>" gives index 3, btName "AA" and
         * null USB and BLE names.
         */
        void parse(String source) {
            if (CommandFilter.isEmpty(source)) {
                return;
            }
            index = 0;
            btName = null;
            usbName = null;
            bleName = null;

            Pattern pattern = Pattern.compile("<([^<_>]*)>_<([^<_>]*)>_<([^<_>]*)>_<([^<_>]*)>");
            Matcher matcher = pattern.matcher(source);
            while (matcher.find()) {
                try {
                    index = Integer.parseInt(matcher.group(1));
                } catch (Exception ignore) {
                }
                btName = "null".equals(matcher.group(2)) ? null : matcher.group(2);
                usbName = "null".equals(matcher.group(3)) ? null : matcher.group(3);
                bleName = "null".equals(matcher.group(4)) ? null : matcher.group(4);
            }
        }

        /**
         * Same name test as Reader.matchesTransport, applied to this key, with null giving false.
         */
        boolean matchesTransport(Transport transport) {
            if (transport == null) {
                return false;
            }
            switch (transport.getType()) {
                case USB:
                    return usbName != null && usbName.equals(transport.getName());
                case BLUETOOTH:
                    return btName != null && btName.equals(transport.getName());
                case BLE:
                    return bleName != null && bleName.equals(transport.getName());
                default:
                    return false;
            }
        }

        /**
         * True when at least one transport type carries the same non-null name in both keys; the
         * index is not compared.
         */
        boolean overlaps(TransportKey other) {
            boolean overlap = false;

            String name = other.usbName;
            overlap = (usbName != null) && (name != null) && usbName.equals(name);

            name = other.btName;
            overlap = overlap || ((btName != null) && (name != null) && btName.equals(name));

            name = other.bleName;
            overlap = overlap || ((bleName != null) && (name != null) && bleName.equals(name));

            return overlap;
        }
    }
    /**
     * Joins the Bluetooth description, then the USB one, with a newline between them. Returns an
     * empty string when no transport is held.
     */
    public String getDescriptionText() {
        String description = "";
        if (btTransport != null) {
            description += btTransport.getDescription();
        }
        if (usbTransport != null) {
            description += (description.length() != 0 ? "\n" : "") + usbTransport.getDescription();
        }
        return description;
    }
    public ModelProfile getSource() {
        return source;
    }

    /**
     * If the connected reader has an active transport that is USB, or the stored reader's active
     * transport is not USB, the stored reader's transports move into the connected reader.
     * Otherwise the connected reader's transports move into the stored one. The stored reader is
     * returned in both cases.
     */
    static Reader mergeReaders(Reader storedMatch, Reader connected) {
        if (
            (connected.activeTransport != null)
            &&
            (
                (connected.activeTransport.getType() == TransportType.USB)
                ||
                (storedMatch.activeTransport.getType() != TransportType.USB)
            )
        ) {
            connected.mergeFrom(storedMatch);
            return storedMatch;
        }
        storedMatch.mergeFrom(connected);
        return storedMatch;
    }

    // moves the transports of src over to this reader
    private void mergeFrom(Reader src) {
        // A slot already filled here keeps its own transport, and addTransport returns false for a
        // null source slot.
        Transport usbSource = src.usbTransport;
        if (usbTransport == null) {
            addTransport(usbSource);
        } else {
            Log.w("Reader", String.format(Locale.US, "Merge: already have USB transport"));
        }
        Transport btSource = src.btTransport;
        if (btTransport == null) {
            addTransport(btSource);
        } else {
            Log.d("Reader", String.format(Locale.US, "Merge: already have BT transport"));
        }

        // src is cleared of both transports whether or not this reader took them over;
        // removeTransport returns false for a null one.
        src.removeTransport(usbSource);
        src.removeTransport(btSource);
    }
}
