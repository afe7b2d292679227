/*
 * Holds a role's id and name; Id is a boxed Integer, so it stays null until set or loaded, and
 * UserRole_Table allows for that.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserRole extends BaseModel {

    private  Integer Id;

    private String RoleName;

    public Integer getId() {
        return Id;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }
}
