/*
 * Holds one int MappedId, reachable directly as a public field or through accessors.
 */
package com.tormevan.wedge.account_details.model;

public class RemoveAddOnsRequestModel {
    public int MappedId;

    public int getMappedId() {
        return MappedId;
    }

    public void setMappedId(int mappedId) {
        MappedId = mappedId;
    }
}
