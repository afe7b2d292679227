/*
 * Generic wrapper with the same shape as RFD2KResponseObj: a typed update payload plus the two
 * Zebra RFID API3 exception kinds, all null until set. Nothing enforces that only one of the three
 * is filled.
 */
package com.tormevan.wedge.reader.pojo;

import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

public class RFD2KUpdateObj<T> {
    private T update_obj;
    private InvalidUsageException invalidUsageException;
    private OperationFailureException operationFailureException;

    public InvalidUsageException getInvalidUsageException() {
        return invalidUsageException;
    }

    public OperationFailureException getOperationFailureException() {
        return operationFailureException;
    }

    public T getUpdate_obj() {
        return update_obj;
    }

    public void setInvalidUsageException(InvalidUsageException invalidUsageException) {
        this.invalidUsageException = invalidUsageException;
    }

    public void setOperationFailureException(OperationFailureException operationFailureException) {
        this.operationFailureException = operationFailureException;
    }

    /**
     * Accepts null, so a null update cannot be told apart from one that was never assigned.
     */
    public void setUpdate_obj(T update_obj) {
        this.update_obj = update_obj;
    }
}
