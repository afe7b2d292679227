package com.tormevan.wedge.db.model;

import d.h.a.a.h.b_2;

public class AppConfig extends b_2 {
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
