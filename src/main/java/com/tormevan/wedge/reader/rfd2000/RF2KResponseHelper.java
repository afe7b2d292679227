/*
 * Converts a battery event from the Zebra RFID API into the program's own BatteryDetailObj.
 */
package com.tormevan.wedge.reader.rfd2000;

import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.zebra.rfid.api3.Events;

class RF2KResponseHelper {
    public static BatteryDetailObj parseBatteryData(Events.BatteryData e) {
        BatteryDetailObj batteryDetailObj = new BatteryDetailObj();

        // For a null event the caller still gets a new, empty BatteryDetailObj rather than null.
        if (e != null) {
            batteryDetailObj.setCharging_status(e.getCharging());
            batteryDetailObj.setEvent_cause(e.getCause());
            batteryDetailObj.setLevel(e.getLevel());
        }

        return batteryDetailObj;
    }
}
