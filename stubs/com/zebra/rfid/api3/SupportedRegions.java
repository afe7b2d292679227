package com.zebra.rfid.api3;

import devices.DeviceSetting;

/**
 * Stand-in for SupportedRegions of Zebra RFID API3 (not served): the regions a reader supports,
 * the region lines of the device setting.
 */
public class SupportedRegions {
    public int length() {
        return DeviceSetting.regions().size();
    }

    public RegionInfo getRegionInfo(int index) {
        DeviceSetting.Region region = DeviceSetting.regions().get(index);
        return new RegionInfo(region.code, region.hopping, region.channels);
    }
}
