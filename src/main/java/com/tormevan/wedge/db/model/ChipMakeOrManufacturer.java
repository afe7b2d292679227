/*
 * Holds one ChipMakeOrManufacturer row: the mdid, manufacturer and manufacturerUrl text fields and
 * an integer key. Its table adapter reads and writes the row through these accessors.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChipMakeOrManufacturer extends BaseModel {

    private String mdid;

    private String manufacturer;

    private String manufacturerUrl;

    /**
     * Stays null until the row is saved. The table adapter then writes back the database-assigned
     * key through setId.
     */
    private Integer Id;


    public Integer getId() {
        return Id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getManufacturerUrl() {
        return manufacturerUrl;
    }

    public String getMdid() {
        return mdid;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerUrl(String manufacturerUrl) {
        this.manufacturerUrl = manufacturerUrl;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }
}
