/*
 * DBFlow model holding a reader's index position, mode, selected device name, serial number and
 * the owning user id. It has no logic beyond getting and setting these fields, and saving and
 * loading come from BaseModel.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Auto reconnect reader details model.
 */
public class AutoReconnectReaderDetailsModel extends BaseModel {

    public int getIndexPos() {
        return indexPos;
    }

    public String getMode() {
        return mode;
    }

    public String getSelectedDeviceName() {
        return selectedDeviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Primitive fields start at 0 until set, so an unset index or user id reads as 0 rather than
     * null.
     */
    private int indexPos;

    private String mode;

    private String selectedDeviceName;

    private String serialNumber;

    private long userId;

    public void setIndexPos(int indexPos) {
        this.indexPos = indexPos;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSelectedDeviceName(String selectedDeviceName) {
        this.selectedDeviceName = selectedDeviceName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
