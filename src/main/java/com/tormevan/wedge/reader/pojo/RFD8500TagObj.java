/*
 * Mutable record of one tag event. It holds the tag id, PC value, memory bank and its data, lock
 * and G2V2 results, and raw access operation strings. It also holds radio details (antenna,
 * channel, RSSI, phase and seen count) and first and last seen times in a nested SeenTime. All
 * fields start null or zero and are set one by one through setters, with no checks between them.
 */
package com.tormevan.wedge.reader.pojo;

import com.tormevan.wedge.constants.MEMORY_BANK_ENUM;

public class RFD8500TagObj {

    /**
     * Static nested class, so it can be created without an enclosing tag record; the outer
     * seenTime field stays null until a SeenTime is attached with setSeenTime.
     */
    public static class SeenTime {
        /**
         * Times are raw longs with no unit or clock fixed here, and nothing checks that the first
         * time is not after the last.
         */
        private long first_seen_time;
        private long last_seen_time;

        public long getFirst_seen_time() {
            return first_seen_time;
        }

        public long getLast_seen_time() {
            return last_seen_time;
        }

        public void setFirst_seen_time(long first_seen_time) {
            this.first_seen_time = first_seen_time;
        }

        public void setLast_seen_time(long last_seen_time) {
            this.last_seen_time = last_seen_time;
        }
    }

    private String tag_id;
    /**
     * These string fields keep values as text exactly as handed in; no parsing or decoding happens
     * in this class.
     */
    private String perm_lock_data;
    private String memory_bank_data;
    /**
     * Set separately from memory_bank_data, so nothing links the bank to the data stored beside
     * it.
     */
    private MEMORY_BANK_ENUM memory_bank_enum;
    private String g2v2_response_value;
    private String access_operation_raw_value;
    private String access_operation_status_raw_value;
    private String g2v2_operation_status_raw_value;
    private int pc_value;
    /**
     * These radio fields are shorts ranging from -32768 to 32767; a value cast down from an int
     * past that range wraps, so a seen count of 40000 reads back as -25536.
     */
    private short channel_idx;
    private short antenna_id;
    private short rssi_value;
    private short phase_value;
    private short tag_seen_count;
    /**
     * Kept apart from memory_bank_data, with no check that the data length matches this word
     * count.
     */
    private int number_of_words;
    private SeenTime seenTime;

    public String getAccess_operation_raw_value() {
        return access_operation_raw_value;
    }

    public String getAccess_operation_status_raw_value() {
        return access_operation_status_raw_value;
    }

    public short getAntenna_id() {
        return antenna_id;
    }

    public short getChannel_idx() {
        return channel_idx;
    }

    public String getG2v2_operation_status_raw_value() {
        return g2v2_operation_status_raw_value;
    }

    public String getG2v2_response_value() {
        return g2v2_response_value;
    }

    public String getMemory_bank_data() {
        return memory_bank_data;
    }

    public MEMORY_BANK_ENUM getMemory_bank_enum() {
        return memory_bank_enum;
    }

    public int getNumber_of_words() {
        return number_of_words;
    }

    public int getPc_value() {
        return pc_value;
    }

    public String getPerm_lock_data() {
        return perm_lock_data;
    }

    public short getPhase_value() {
        return phase_value;
    }

    public short getRssi_value() {
        return rssi_value;
    }

    /**
     * Returns the held SeenTime itself rather than a copy, so setters called on it change this
     * record's times.
     */
    public SeenTime getSeenTime() {
        return seenTime;
    }

    public String getTag_id() {
        return tag_id;
    }

    public short getTag_seen_count() {
        return tag_seen_count;
    }

    public void setAccess_operation_raw_value(String access_operation_raw_value) {
        this.access_operation_raw_value = access_operation_raw_value;
    }

    public void setAccess_operation_status_raw_value(String access_operation_status_raw_value) {
        this.access_operation_status_raw_value = access_operation_status_raw_value;
    }

    public void setAntenna_id(short antenna_id) {
        this.antenna_id = antenna_id;
    }

    public void setChannel_idx(short channel_idx) {
        this.channel_idx = channel_idx;
    }

    public void setG2v2_operation_status_raw_value(String g2v2_operation_status_raw_value) {
        this.g2v2_operation_status_raw_value = g2v2_operation_status_raw_value;
    }

    public void setG2v2_response_value(String g2v2_response_value) {
        this.g2v2_response_value = g2v2_response_value;
    }

    public void setMemory_bank_data(String memory_bank_data) {
        this.memory_bank_data = memory_bank_data;
    }

    public void setMemory_bank_enum(MEMORY_BANK_ENUM memory_bank_enum) {
        this.memory_bank_enum = memory_bank_enum;
    }

    public void setNumber_of_words(int number_of_words) {
        this.number_of_words = number_of_words;
    }

    public void setPc_value(int pc_value) {
        this.pc_value = pc_value;
    }

    public void setPerm_lock_data(String perm_lock_data) {
        this.perm_lock_data = perm_lock_data;
    }

    public void setPhase_value(short phase_value) {
        this.phase_value = phase_value;
    }

    public void setRssi_value(short rssi_value) {
        this.rssi_value = rssi_value;
    }

    /**
     * Stores the given reference, so one SeenTime shared between two tag records updates both.
     */
    public void setSeenTime(SeenTime seenTime) {
        this.seenTime = seenTime;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_seen_count(short tag_seen_count) {
        this.tag_seen_count = tag_seen_count;
    }
}
