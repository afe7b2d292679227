/*
 * Request body carrying a plan id and a device id; both ints are 0 until set.
 */
package com.tormevan.wedge.network.pojo;

public class UpdatePlaneRequestModel {
    private int PlanId;
    private int DeviceId;


    public int getDeviceId() {
        return DeviceId;
    }

    public int getPlanId() {
        return PlanId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public void setPlanId(int planId) {
        PlanId = planId;
    }

}
