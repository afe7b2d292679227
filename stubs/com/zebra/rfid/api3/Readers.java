package com.zebra.rfid.api3;

import android.content.Context;

import devices.DeviceSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Readers of Zebra RFID API3 (not served): the Zebra readers that the device setting
 * (system property wedge.devices) lists. A reader whose ADDRESS is SERIAL is the handheld's own
 * reader, reached through the RFID service (SERVICE_SERIAL), which answers only when the setting
 * lists one; the others are reached over Bluetooth. A reader keeps its state, such as its
 * connection and settings, for the whole run.
 */
public class Readers {
    private static final Map<String, RFIDReader> READERS = new HashMap<>();
    private final boolean service;
    private boolean disposed;

    public Readers(Context context, ENUM_TRANSPORT transport) {
        service = transport == ENUM_TRANSPORT.SERVICE_SERIAL;
    }

    /** Told when readers come or go; the setting's readers stay put while the program runs. */
    public interface RFIDReaderEventHandler {
        void RFIDReaderAppeared(ReaderDevice readerDevice);

        void RFIDReaderDisappeared(ReaderDevice readerDevice);
    }

    public static void attach(RFIDReaderEventHandler handler) {
    }

    public void Dispose() {
        disposed = true;
    }

    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() throws InvalidUsageException {
        if (disposed) {
            throw new InvalidUsageException("Readers disposed");
        }
        ArrayList<ReaderDevice> devices = new ArrayList<>();
        synchronized (READERS) {
            for (DeviceSetting.Reader reader : DeviceSetting.readers("ZEBRA")) {
                if (reader.address.equalsIgnoreCase("SERIAL") != service) {
                    continue;
                }
                String key = reader.address.toUpperCase();
                if (!READERS.containsKey(key)) {
                    READERS.put(key, new RFIDReader(reader));
                }
                devices.add(new ReaderDevice(reader.name, reader.address, READERS.get(key)));
            }
        }
        if (service && devices.isEmpty()) {
            throw new InvalidUsageException("RFID service not available");
        }
        return devices;
    }
}
