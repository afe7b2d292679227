/*
 * Registers a DBFlow model adapter for each table and query class of WedgeDatabase with the holder
 * when the definition is built, and answers DBFlow's questions about the database from constants
 * on WedgeDatabase. DBFlow uses the associated class to find this definition, and the name and
 * version to open the SQLite file and decide whether migrations must run. Nothing here holds state
 * beyond what addModelAdapter records in the base class and the holder.
 */
package com.tormevan.wedge.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.tormevan.wedge.db.model.AppConfig_Table;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel_Table;
import com.tormevan.wedge.db.model.ChipMakeOrManufacturer_Table;
import com.tormevan.wedge.db.model.ChipModel_Table;
import com.tormevan.wedge.db.model.ConnectedDevicesModel_Table;
import com.tormevan.wedge.db.model.ExportEndPointHeaderModel_Table;
import com.tormevan.wedge.db.model.ExportEndPointModel_Table;
import com.tormevan.wedge.db.model.InventoryTransScanModel_Table;
import com.tormevan.wedge.db.model.InventoryTransactionModel_Table;
import com.tormevan.wedge.db.model.UserRole_Table;
import com.tormevan.wedge.db.model.UserSubscriptionModel_Table;
import com.tormevan.wedge.db.model.User_Table;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel_QueryTable;
import com.tormevan.wedge.db.query.QueryInventoryTransactionModel_QueryTable;

/**
 * The definition of WedgeDatabase that DBFlow's annotation processor would generate, written by
 * hand: its twelve table adapters and two query adapters.
 */
public final class WedgeDatabaseWedgeDatabase_Database extends DatabaseDefinition
{
    /**
     * Every adapter is built against this definition and registered with the given holder; the
     * three table adapters and both query adapters that also take the holder in their constructor
     * get it before registration.
     */
    public WedgeDatabaseWedgeDatabase_Database(DatabaseHolder holder)
    {
        addModelAdapter(new AppConfig_Table(this), holder);
        addModelAdapter(new AutoReconnectReaderDetailsModel_Table(this), holder);
        addModelAdapter(new ChipMakeOrManufacturer_Table(this), holder);
        addModelAdapter(new ChipModel_Table(this), holder);
        addModelAdapter(new ConnectedDevicesModel_Table(this), holder);
        addModelAdapter(new ExportEndPointHeaderModel_Table(this), holder);
        addModelAdapter(new ExportEndPointModel_Table(this), holder);
        addModelAdapter(new InventoryTransScanModel_Table(holder, this), holder);
        addModelAdapter(new InventoryTransactionModel_Table(holder, this), holder);
        addModelAdapter(new User_Table(this), holder);
        addModelAdapter(new UserRole_Table(this), holder);
        addModelAdapter(new UserSubscriptionModel_Table(holder, this), holder);
        addModelAdapter(new QueryInventoryTransScanModel_QueryTable(holder, this), holder);
        addModelAdapter(new QueryInventoryTransactionModel_QueryTable(holder, this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile()
    {
        // DBFlow looks the definition up by this class, so it must be the class that carries the
        // database annotation.
        return WedgeDatabase.class;
    }

    @Override
    public String getDatabaseName()
    {
        // The name of the SQLite file DBFlow opens for this database.
        return WedgeDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion()
    {
        // Raising this value above the version of an installed database makes DBFlow run the
        // database's migrations on the next open.
        return WedgeDatabase.VERSION;
    }
}
