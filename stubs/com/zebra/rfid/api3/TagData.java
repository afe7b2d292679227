package com.zebra.rfid.api3;

/**
 * Stand-in for TagData of Zebra RFID API3 (not served): one tag report of a reader, made from a
 * tag line of the device setting.
 */
public class TagData {
    public final LocationInfo LocationInfo;
    private final String tagID;
    private final short peakRSSI;
    private final ACCESS_OPERATION_CODE opCode;
    private final ACCESS_OPERATION_STATUS opStatus;
    private final String memoryBankData;

    TagData(String tagID, int peakRSSI, ACCESS_OPERATION_CODE opCode, ACCESS_OPERATION_STATUS opStatus, String memoryBankData, LocationInfo locationInfo) {
        this.tagID = tagID;
        this.peakRSSI = (short) peakRSSI;
        this.opCode = opCode;
        this.opStatus = opStatus;
        this.memoryBankData = memoryBankData;
        this.LocationInfo = locationInfo;
    }

    /** How near a located tag is, 0 (far) to 100 (at the antenna). */
    public static class LocationInfo {
        private final short relativeDistance;

        LocationInfo(short relativeDistance) {
            this.relativeDistance = relativeDistance;
        }

        public short getRelativeDistance() {
            return relativeDistance;
        }
    }

    /** The access operation this report answers, or null for a plain inventory read. */
    public ACCESS_OPERATION_CODE getOpCode() {
        return opCode;
    }

    public ACCESS_OPERATION_STATUS getOpStatus() {
        return opStatus;
    }

    public boolean isContainsLocationInfo() {
        return LocationInfo != null;
    }

    public String getTagID() {
        return tagID;
    }

    public String getMemoryBankData() {
        return memoryBankData;
    }

    public short getPeakRSSI() {
        return peakRSSI;
    }

    /** Each report stands for one sighting of the tag. */
    public int getTagSeenCount() {
        return 1;
    }
}
