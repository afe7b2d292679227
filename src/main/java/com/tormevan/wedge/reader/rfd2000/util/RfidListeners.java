package com.tormevan.wedge.reader.rfd2000.util;

/**
 * Receives the outcome of a reader operation started through RFIDController.
 */
public interface RfidListeners {
    /**
     * The operation finished; object holds its result, such as the TagData of a read.
     */
    void onSuccess(Object object);

    /**
     * The reader threw an InvalidUsageException or OperationFailureException.
     */
    void onFailure(Exception exception);

    /**
     * The operation could not start; message says why.
     */
    void onFailure(String message);
}
