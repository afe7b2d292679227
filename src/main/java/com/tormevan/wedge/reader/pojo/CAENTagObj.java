/*
 * Mutable record of one tag read: id, memory bank contents as text, signal strength as a short and
 * a timestamp. The constructor sets all four, and setters can replace each one.
 */
package com.tormevan.wedge.reader.pojo;

import java.util.Date;

public class CAENTagObj {
    private String tag_id;
    private String memory_bank_data;
    private short rssi;
    /**
     * Stored by reference without copying, so later changes to the caller's Date object show up
     * here.
     */
    private Date date;

    public CAENTagObj(String tag_id, String memory_bank_data, short rssi, Date date) {
        this.tag_id = tag_id;
        this.memory_bank_data = memory_bank_data;
        this.rssi = rssi;
        this.date = date;
    }
    public Date getDate() {
        return date;
    }

    public String getMemory_bank_data() {
        return memory_bank_data;
    }

    public short getRssi() {
        return rssi;
    }

    public String getTag_id() {
        return tag_id;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public void setMemory_bank_data(String memory_bank_data) {
        this.memory_bank_data = memory_bank_data;
    }

    public void setRssi(short rssi) {
        this.rssi = rssi;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
}
