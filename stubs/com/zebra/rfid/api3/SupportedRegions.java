package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SupportedRegions of Zebra RFID API3 (not served): the regions a reader supports.
 */
public class SupportedRegions {
    private final List<RegionInfo> regions = new ArrayList<>();

    public int length() {
        return regions.size();
    }

    public RegionInfo getRegionInfo(int index) {
        return regions.get(index);
    }
}
