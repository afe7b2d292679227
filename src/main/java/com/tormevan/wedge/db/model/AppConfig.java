/*
 * DBFlow model holding an integer Id and two string values, AK and AV, which AppConfig_Table reads
 * and writes.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AppConfig extends BaseModel {
    private Integer Id;
    private String AK;
    private String AV;

    public String getAK() {
        return AK;
    }

    public String getAV() {
        return AV;
    }

    public Integer getId() {
        return Id;
    }

    public void setAK(String AK) {
        this.AK = AK;
    }

    public void setAV(String AV) {
        this.AV = AV;
    }

    public void setId(Integer id) {
        Id = id;
    }
}
