package com.zebra.rfid.api3;

/**
 * Stand-in for RegionInfo of Zebra RFID API3 (not served): one region a reader supports.
 */
public class RegionInfo {
    private final String regionCode;
    private final boolean hoppingConfigurable;
    private final String[] supportedChannels;

    RegionInfo(String regionCode, boolean hoppingConfigurable, String[] supportedChannels) {
        this.regionCode = regionCode;
        this.hoppingConfigurable = hoppingConfigurable;
        this.supportedChannels = supportedChannels;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public boolean isHoppingConfigurable() {
        return hoppingConfigurable;
    }

    public String[] getSupportedChannels() {
        return supportedChannels;
    }
}
