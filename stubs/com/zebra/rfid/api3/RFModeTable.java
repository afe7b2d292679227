package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RFModeTable of Zebra RFID API3 (not served): the link profiles (RF modes) a reader offers.
 */
public class RFModeTable {
    private final List<RFModeTableEntry> entries = new ArrayList<>();

    public int length() {
        return entries.size();
    }

    public RFModeTableEntry getRFModeTableEntryInfo(int index) {
        return entries.get(index);
    }
}
