/*
 * Maps one plan entry from JSON with Gson: the "Limitation" key fills limitation_no as a long, and
 * "PropertyName" fills property_name. A key missing from the JSON leaves its field at 0 or null.
 */
package com.tormevan.wedge.pojo;

import com.google.gson.annotations.SerializedName;

public class PlanObj {
    @SerializedName("Limitation")
    private long limitation_no;
    @SerializedName("PropertyName")
    private String property_name;

    public long getLimitation_no() {
        return limitation_no;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setLimitation_no(long limitation_no) {
        this.limitation_no = limitation_no;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }
}
