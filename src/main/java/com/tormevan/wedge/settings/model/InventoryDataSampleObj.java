/*
 * Wraps a list of ExportSampleObj under the JSON key InventoryData for Gson. The list starts null,
 * so an unset list is left out of default output.
 */
package com.tormevan.wedge.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryDataSampleObj {

    @SerializedName("InventoryData")
    @Expose
    private List<ExportSampleObj> inventoryData = null;

    public List<ExportSampleObj> getInventoryData() {
        return inventoryData;
    }

    public void setInventoryData(List<ExportSampleObj> inventoryData) {
        this.inventoryData = inventoryData;
    }

}
