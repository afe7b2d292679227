/*
 * Holds one ChipModel row: an integer key plus five text fields (manufacturer, tmnHex, tmnBinary,
 * modelName, productUrl). The table adapter copies these to and from columns with the same names.
 * Every field starts null, so an unsaved model has no key and no values.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChipModel extends BaseModel {

    private String manufacturer;

    /**
     * Null until saved. The table adapter sets it from the database-assigned key after an insert,
     * and it is the only field used to find the row again.
     */
    private Integer Id;

    private String tmnHex;

    private String tmnBinary;

    private String modelName;

    private String productUrl;



    public Integer getId() {
        return Id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getTmnBinary() {
        return tmnBinary;
    }

    public String getTmnHex() {
        return tmnHex;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setTmnBinary(String tmnBinary) {
        this.tmnBinary = tmnBinary;
    }

    public void setTmnHex(String tmnHex) {
        this.tmnHex = tmnHex;
    }
}
