/*
 * Holds one transaction row from a query: an id, a name, a Date and notes, filled through the
 * setters by its adapter's loadFromCursor. Equality depends on the id and time only.
 */
package com.tormevan.wedge.db.query;

import java.util.Date;
import java.util.Objects;

public class QueryInventoryTransactionModel {

    private long transaction_id;
    private String transaction_name;
    private Date transaction_time;
    private String notes;


    public QueryInventoryTransactionModel() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof QueryInventoryTransactionModel) {

            QueryInventoryTransactionModel another = (QueryInventoryTransactionModel) obj;

            // Two models are equal when their ids and times match, whatever their names and notes;
            // for example, id 5 at the same time with different notes compares equal.
            // Objects.equals also treats two null times as equal. hashCode hashes the same two
            // fields, so equal models always get equal hash codes.
            if (Objects.equals(transaction_id, another.transaction_id) &&
                    Objects.equals(transaction_time, another.transaction_time)) {

                return true;
            }
            return false;


        }
        return false;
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

    @Override
    public int hashCode() {
        return Objects.hash(transaction_id, transaction_time);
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
