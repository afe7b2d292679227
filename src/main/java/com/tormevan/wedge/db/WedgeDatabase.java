package com.tormevan.wedge.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * NAME is the name DBFlow opens. Changing it points to a different, empty database.
 */
@Database(version = WedgeDatabase.VERSION, name = WedgeDatabase.NAME)
public class WedgeDatabase
{
    public static final int VERSION = 1; // If we have to modify any DB, Increment the Version
    public static final String NAME = "WedgeDatabase";
}
