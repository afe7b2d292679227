/*
 * Groups a granted flag with a list of permission strings and a list of rationale strings, all
 * given to the constructor and replaceable by setters. The lists are stored and returned as the
 * same references, with no copy, so a caller that changes the list it passed in sees that change
 * through the getters.
 */
package com.tormevan.wedge.pojo;

import java.util.ArrayList;

public class PermissionObj {
    private boolean grantedState;
    private ArrayList<String> permissionList;
    private ArrayList<String> rationaleList;

    public PermissionObj(boolean grantedState, ArrayList<String> permissionList, ArrayList<String> rationaleList) {
        this.grantedState = grantedState;
        this.permissionList = permissionList;
        this.rationaleList = rationaleList;
    }

    public ArrayList<String> getPermissionList() {
        return permissionList;
    }

    public ArrayList<String> getRationaleList() {
        return rationaleList;
    }

    public boolean isGrantedState() {
        return grantedState;
    }

    public void setGrantedState(boolean grantedState) {
        this.grantedState = grantedState;
    }

    public void setPermissionList(ArrayList<String> permissionList) {
        this.permissionList = permissionList;
    }

    public void setRationaleList(ArrayList<String> rationaleList) {
        this.rationaleList = rationaleList;
    }
}
