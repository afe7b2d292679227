package com.tormevan.wedge.reader.cs108.listeners;

/**
 * This listener relay actions of CS108 Library to attached control.
 * <br> If you want to use any CS108 Library callback in your app logic, this is the best interface to use.
 * <br> To use, implement the innerHelperAction function of this interface in the control that needs the CS108 Library callback.
 */
public interface CSInnerHelperListener {
    /**
     * Codes passed as the event argument of innerHelperAction; each value is distinct, from 1 to
     * 16, so implementations can switch on them.
     */
    int UPDATE_EVENT = 1;
    int NOTIFY_EVENT = 2;
    int DATA_EVENT = 3;
    int ERROR_EVENT = 4;
    int STATUS_EVENT = 5;
    /**
     * Sensor-profile reads and writes each report five numbered steps and share one error code.
     */
    int SENSOR_PROFILE_READ_RESULT_STEP_1 = 6;
    int SENSOR_PROFILE_READ_RESULT_STEP_2 = 7;
    int SENSOR_PROFILE_READ_RESULT_STEP_3 = 8;
    int SENSOR_PROFILE_READ_RESULT_STEP_4 = 9;
    int SENSOR_PROFILE_READ_RESULT_STEP_5 = 10;
    int SENSOR_PROFILE_WRITE_RESULT_STEP_1 = 11;
    int SENSOR_PROFILE_WRITE_RESULT_STEP_2 = 12;
    int SENSOR_PROFILE_WRITE_RESULT_STEP_3 = 13;
    int SENSOR_PROFILE_WRITE_RESULT_STEP_4 = 14;
    int SENSOR_PROFILE_WRITE_RESULT_STEP_5 = 15;
    int SENSOR_PROFILE_READ_WRITE_ERROR = 16;

    Object innerHelperAction(int event, Object innerHelperMessage);
}
