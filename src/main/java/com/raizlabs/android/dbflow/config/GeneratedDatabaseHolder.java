package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.tormevan.wedge.db.WedgeDatabaseWedgeDatabase_Database;

import java.util.Date;

/**
 * What DBFlow's annotation processor would generate for this app, written by hand since nothing
 * generates it here: the Date converter and the WedgeDatabase definition. FlowManager.init loads
 * this class by its name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder
{
    public GeneratedDatabaseHolder()
    {
        // Registered before the definition, whose adapters look the converter up.
        typeConverters.put(Date.class, new DateConverter());
        new WedgeDatabaseWedgeDatabase_Database(this);
    }
}
