package com.tormevan.wedge.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.tormevan.wedge.db.helper.EndPointDBHelper;
import com.tormevan.wedge.db.model.ExportEndPointModel;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.db.model.UserSubscriptionModel;

/**
 * Static helpers for whole-table database actions.
 */
public class DBHelper
{
    /**
     * Delete all un-used DB data
     */
    public static void logoutAction()
    {
        //"it will delete all the old 'InventoryTransactionModel' items
        SQLite.delete(InventoryTransactionModel.class).async().execute();
        // Setting the sequence back to 0 makes the next AUTOINCREMENT id start at 1.
        resetPrimaryKeyCount(InventoryTransactionModel.class.getSimpleName());
        
        //"it will delete all the old 'InventoryTransScanModel' items
        SQLite.delete(InventoryTransScanModel.class).async().execute();
        resetPrimaryKeyCount(InventoryTransScanModel.class.getSimpleName());

        //"it will delete all the old 'ExportEndPointModel' items
        EndPointDBHelper.removeEndPointModel();

        //"it will reset the primary key count of 'ExportEndPointModel'
        resetPrimaryKeyCount(ExportEndPointModel.class.getSimpleName());

        //"it will delete all the old 'UserSubscriptionModel' items
        SQLite.delete(UserSubscriptionModel.class).async().execute();
        resetPrimaryKeyCount(UserSubscriptionModel.class.getSimpleName());
    }

    /**
     * Sets the AUTOINCREMENT counter of the named table to 0. A table with no sqlite_sequence row
     * is left unchanged. A null name becomes the text "null".
     */
    public static void resetPrimaryKeyCount(String tableName)
    {
        DatabaseWrapper writableDatabase = FlowManager
                .getDatabase(WedgeDatabase.class)
                .getWritableDatabase();

        // single quotes are doubled so the name stays inside the SQL string literal
        writableDatabase.execSQL("UPDATE sqlite_sequence SET seq=0 where name=" + "'" + String.valueOf(tableName).replace("'", "''") + "'");
    }

    /**
     * Deletes all rows of the "User" table.
     */
    public static void resetUserDetails()
    {
        // Runs synchronously, unlike the async deletes in logoutAction, so the rows are gone when
        // this returns.
        SQLite.delete(User.class).execute();
    }
}
