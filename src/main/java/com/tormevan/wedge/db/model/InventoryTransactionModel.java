/*
 * Holds one inventory transaction as a DBFlow BaseModel: an id, a name, a transaction time,
 * free-text notes and a modified time. Each is reached through a plain getter and setter with no
 * checks, so any value, including null, is stored as given.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class InventoryTransactionModel extends BaseModel {

    /**
     * Defaults to 0 until set, since no constructor or setter here assigns it otherwise.
     */
    private long transaction_id;
    private String transaction_name;
    /**
     * Both Date fields are stored and returned by reference, so changing a returned Date changes
     * this model's value too.
     */
    private Date transaction_time;
    private String notes;
    private Date modified_time;


    public Date getModified_time() {
        return modified_time;
    }

    public String getNotes() {
        return notes;
    }

    public long getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_name() {
        return transaction_name;
    }

    public Date getTransaction_time() {
        return transaction_time;
    }

    public void setModified_time(Date modified_time) {
        this.modified_time = modified_time;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTransaction_id(long transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setTransaction_name(String transaction_name) {
        this.transaction_name = transaction_name;
    }

    public void setTransaction_time(Date transaction_time) {
        this.transaction_time = transaction_time;
    }
}
