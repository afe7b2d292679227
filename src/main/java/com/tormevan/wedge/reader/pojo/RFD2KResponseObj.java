/*
 * Generic result wrapper for a Zebra RFID API3 call that holds a typed response and the two
 * exception kinds that API throws, all null until set. Nothing stops more than one from being set,
 * so a null response alone does not show which failure, if any, occurred.
 */
package com.tormevan.wedge.reader.pojo;

import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

public class RFD2KResponseObj<T> {
    private T response_obj;
    private InvalidUsageException invalidUsageException;
    private OperationFailureException operationFailureException;

    public InvalidUsageException getInvalidUsageException() {
        return invalidUsageException;
    }

    public OperationFailureException getOperationFailureException() {
        return operationFailureException;
    }

    public T getResponse_obj() {
        return response_obj;
    }

    public void setInvalidUsageException(InvalidUsageException invalidUsageException) {
        this.invalidUsageException = invalidUsageException;
    }

    public void setOperationFailureException(OperationFailureException operationFailureException) {
        this.operationFailureException = operationFailureException;
    }

    /**
     * Accepts null like the other setters, so a null response cannot be told apart from one that
     * was never set.
     */
    public void setResponse_obj(T response_obj) {
        this.response_obj = response_obj;
    }
}
