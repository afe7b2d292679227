package com.tormevan.wedge.db.helper;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tormevan.wedge.db.model.ConnectedDevicesModel;
import com.tormevan.wedge.db.model.ConnectedDevicesModel_Table;

public class ConnectedDevicesDBHelper
{
    public static void deleteConnectedDevices()
    {
        // Done before returning, so the list saved next is the only one stored.
        SQLite.delete(ConnectedDevicesModel.class).execute();
    }
    
    public static ConnectedDevicesModel getConnectedDevices(String serialNo)
    {
        // Returns null when no device has this serial number.
        return SQLite.select().from(ConnectedDevicesModel.class)
                .where(ConnectedDevicesModel_Table.SerialNo.is(serialNo))
                .querySingle();
    }

    public static void updateConnectedDevices(String serialNo, long scanCount)
    {
        // Only updates an existing row. An unknown serial is not inserted.
        SQLite.update(ConnectedDevicesModel.class)
                .set(ConnectedDevicesModel_Table.ScanCount.is(scanCount))
                .where(ConnectedDevicesModel_Table.SerialNo.is(serialNo))
                .execute();
    }
}
