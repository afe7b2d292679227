/*
 * Reader variants, each holding a name and a number from 0 to 2 in final fields read through the
 * two getters. No lookup from number or name back to a constant is defined here.
 */
package com.tormevan.wedge.constants;

public enum READER_SUPPORT_TYPE {
    GENERAL("General",0),
    ALR_H450("ALR_H450",1),
    RFD2K("RFD2K",2);

    private final String type_name;
    private final int type_value;
    READER_SUPPORT_TYPE(String deviceName, int type_value){
        this.type_name = deviceName;
        this.type_value = type_value;
    }

    public String getDeviceName(){
        return type_name;
    }

    public int getDeviceType() {
        return type_value;
    }


}
