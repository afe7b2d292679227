package com.zebra.rfid.api3;

import devices.DeviceSetting;

/**
 * Stand-in for RFIDReader of Zebra RFID API3 (not served): one reader of the device setting. It
 * connects while the setting lists it, and keeps its settings for the whole run. While the setting
 * names regions and none is set on the reader, it connects but answers that its region is not
 * configured.
 */
public class RFIDReader {
    public final Config Config;
    public final Actions Actions;
    public final Events Events = new Events();
    public final ReaderCapabilities ReaderCapabilities;
    private final DeviceSetting.Reader reader;
    private final VersionInfo versionInfo = new VersionInfo();
    private volatile boolean connected;

    RFIDReader(DeviceSetting.Reader reader) {
        this.reader = reader;
        ReaderCapabilities = new ReaderCapabilities(reader);
        Config = new Config(this);
        Actions = new Actions(this);
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() throws InvalidUsageException, OperationFailureException {
        if (DeviceSetting.reader("ZEBRA", reader.address) == null) {
            throw new OperationFailureException(RFIDResults.RFID_READER_NOT_AVAILABLE, "Reader " + reader.name + " is not available");
        }
        connected = true;
        if (ReaderCapabilities.SupportedRegions.length() > 0 && Config.getRegulatoryConfig().getRegion() == null) {
            throw new OperationFailureException(RFIDResults.RFID_READER_REGION_NOT_CONFIGURED, "Region is not configured");
        }
    }

    public void disconnect() throws InvalidUsageException, OperationFailureException {
        checkConnected();
        connected = false;
    }

    public String getHostName() {
        return reader.name;
    }

    /** Brings the reader's state up to date after a connection; the stand-in's is always current. */
    public void PostConnectReaderUpdate() throws InvalidUsageException, OperationFailureException {
        checkConnected();
    }

    public VersionInfo versionInfo() throws InvalidUsageException, OperationFailureException {
        checkConnected();
        return versionInfo;
    }

    void checkConnected() throws InvalidUsageException {
        if (!connected) {
            throw new InvalidUsageException("No active connection with reader " + reader.name);
        }
    }
}
