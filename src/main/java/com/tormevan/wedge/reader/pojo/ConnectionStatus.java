/*
 * Result of a connection attempt: a success flag, an exception, a code naming what must be
 * resolved, and untyped connection data. All fields start false or null, and nothing ties the flag
 * to the other fields.
 */
package com.tormevan.wedge.reader.pojo;

public class ConnectionStatus {
    /**
     * Reason codes for a failed connection: password needed, region needed, or neither known.
     */
    public enum RESOLUTION_STATUS{
        RFID_PASSWORD,
        RFID_REGION,
        UNKNOWN_ERROR
    }
    private boolean status;
    private Exception error_obj;
    private RESOLUTION_STATUS resolution_status;
    private Object connectionData;

    public Object getConnectionData() {
        return connectionData;
    }

    public Exception getError_obj() {
        return error_obj;
    }

    public RESOLUTION_STATUS getResolution_status() {
        return resolution_status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setConnectionData(Object connectionData) {
        this.connectionData = connectionData;
    }

    public void setError_obj(Exception error_obj) {
        this.error_obj = error_obj;
    }

    public void setResolution_status(RESOLUTION_STATUS resolution_status) {
        this.resolution_status = resolution_status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
