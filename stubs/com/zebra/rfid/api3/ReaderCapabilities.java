package com.zebra.rfid.api3;

import devices.DeviceSetting;

/**
 * Stand-in for ReaderCapabilities of Zebra RFID API3 (not served): what a reader can do. The
 * serial number and model come from the reader's line of the device setting, the regions from its
 * region lines; the setting names no link profiles, so that list is empty.
 */
public class ReaderCapabilities {
    /** Full power in tenths of dBm: the app sets transmit power index 30 * 10 for its 30 dBm. */
    static final int MAX_POWER = 300;
    public final SupportedRegions SupportedRegions = new SupportedRegions();
    public final RFModes RFModes = new RFModes();
    private final DeviceSetting.Reader reader;

    ReaderCapabilities(DeviceSetting.Reader reader) {
        this.reader = reader;
    }

    /** The RF mode tables of the reader's air protocols. */
    public static class RFModes {
        private final RFModeTable table = new RFModeTable();

        public RFModeTable getRFModeTableInfo(int index) {
            return table;
        }
    }

    /** Transmit power of each power index, in tenths of dBm: index i is i / 10 dBm. */
    public int[] getTransmitPowerLevelValues() {
        int[] levels = new int[MAX_POWER + 1];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = i;
        }
        return levels;
    }

    public String getSerialNumber() {
        return reader.serial;
    }

    public String getModelName() {
        return reader.name;
    }

    /** Not given by the setting. */
    public String getFirwareVersion() {
        return null;
    }

    /** Not given by the setting. */
    public String getAirProtocolVersion() {
        return null;
    }
}
