package com.zebra.rfid.api3;

/**
 * Stand-in for RegulatoryConfig of Zebra RFID API3 (not served): the region and channels a reader works in.
 */
public class RegulatoryConfig {
    private String region;
    private String[] enabledChannels;
    private boolean hoppingOn;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String[] getEnabledchannels() {
        return enabledChannels;
    }

    public void setEnabledChannels(String[] enabledChannels) {
        this.enabledChannels = enabledChannels;
    }

    public void setIsHoppingOn(boolean hoppingOn) {
        this.hoppingOn = hoppingOn;
    }
}
