/*
 * Carries one scan input of any type T together with a transaction reference id, a
 * latitude/longitude pair and an int tag type, all set through plain setters.
 */
package com.tormevan.wedge.pojo;

public class InventoryScanObj<T> {
    private long transaction_ref_id;
    /**
     * Both coordinates start at 0.0, so a scan whose position was never set cannot be told from
     * one at 0, 0 by these fields alone.
     */
    private double lat,lng;
    private T inputObj;
    private int tag_type;

    public T getInputObj() {
        return inputObj;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getTag_type() {
        return tag_type;
    }

    public long getTransaction_ref_id() {
        return transaction_ref_id;
    }

    public void setInputObj(T inputObj) {
        this.inputObj = inputObj;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }

    public void setTransaction_ref_id(long transaction_ref_id) {
        this.transaction_ref_id = transaction_ref_id;
    }
}
