/*
 * Reports the outcome of a scan: a status flag, a message and a separate error message, a total
 * count, a result of type V and a tag type.
 */
package com.tormevan.wedge.pojo;

public class InventoryScanResultObj<V> {
    /**
     * status starts false and total_count 0; neither is derived from resultObj, so the count can
     * differ from the result unless the caller keeps them in step.
     */
    private boolean status;
    private String message;
    private int total_count;
    private String error_message;                   // Error if any
    private V resultObj;
    private int tag_type;

    public String getError_message() {
        return error_message;
    }

    public String getMessage() {
        return message;
    }

    public V getResultObj() {
        return resultObj;
    }

    public int getTag_type() {
        return tag_type;
    }

    public int getTotal_count() {
        return total_count;
    }

    public boolean isStatus() {
        return status;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultObj(V resultObj) {
        this.resultObj = resultObj;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
