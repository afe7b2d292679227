/*
 * Holds one link profile's values, fixed at construction and returned unchanged by each getter.
 */
package com.zebra.rfid.api3;

/**
 * Stand-in for RFModeTableEntry of Zebra RFID API3 (not served): one link profile of a reader.
 */
public class RFModeTableEntry {
    private final long modeIdentifier;
    private final int bdrValue;
    private final String modulation;
    private final int pieValue;
    private final int minTariValue;
    private final int maxTariValue;
    private final int stepTariValue;

    RFModeTableEntry(long modeIdentifier, int bdrValue, String modulation, int pieValue, int minTariValue, int maxTariValue, int stepTariValue) {
        this.modeIdentifier = modeIdentifier;
        this.bdrValue = bdrValue;
        this.modulation = modulation;
        this.pieValue = pieValue;
        this.minTariValue = minTariValue;
        this.maxTariValue = maxTariValue;
        this.stepTariValue = stepTariValue;
    }

    public long getModeIdentifer() {
        return modeIdentifier;
    }

    public int getBdrValue() {
        return bdrValue;
    }

    public String getModulation() {
        return modulation;
    }

    public int getPieValue() {
        return pieValue;
    }

    public int getMinTariValue() {
        return minTariValue;
    }

    public int getMaxTariValue() {
        return maxTariValue;
    }

    public int getStepTariValue() {
        return stepTariValue;
    }
}
