/*
 * Describes one region a reader supports: its code and name, whether hopping can be configured,
 * and its supported and enabled channel lists. Equality uses the region code alone, which lets
 * SupportedRegions skip a second entry for a code it already holds.
 */
package com.tormevan.wedge.reader.pojo;

import java.util.HashMap;

public class RegionDetailsObj {

    /**
     * Maps upper-case source keys to the names of this class's fields, for example Name to
     * region_name and HoppingConfigurable to is_hopping_configurable.
     */
    private static final HashMap<String, String> field_mapping = new HashMap<>();
    static{
        field_mapping.put("RegionCode", "region_code");
        field_mapping.put("Name", "region_name");
        field_mapping.put("HoppingConfigurable", "is_hopping_configurable");
        field_mapping.put("SupportedChannels", "supported_channels");
    }

    private String region_code;
    private String region_name;
    private boolean is_hopping_configurable;
    private String[] supported_channels;
    private String[] enabled_channels;

    /**
     * Only region_code is compared, so two objects with the same code but different names or
     * channels are equal; this object's region_code must be set before comparing, since it is
     * dereferenced.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RegionDetailsObj that = (RegionDetailsObj) o;

        return region_code.equals(that.region_code);

    }

    public String[] getEnabled_channels() {
        return enabled_channels;
    }

    public String getRegion_code() {
        return region_code;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String[] getSupported_channels() {
        return supported_channels;
    }

    public boolean is_hopping_configurable() {
        return is_hopping_configurable;
    }

    public void setEnabled_channels(String[] enabled_channels) {
        this.enabled_channels = enabled_channels;
    }

    public void setIs_hopping_configurable(boolean is_hopping_configurable) {
        this.is_hopping_configurable = is_hopping_configurable;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setSupported_channels(String[] supported_channels) {
        this.supported_channels = supported_channels;
    }
}
