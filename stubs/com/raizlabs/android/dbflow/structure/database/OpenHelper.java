package com.raizlabs.android.dbflow.structure.database;

/**
 * Stand-in for DBFlow 4's OpenHelper: opens a database definition's file.
 */
public interface OpenHelper
{
    /**
     * @return the open database, created with all its tables on first use.
     */
    DatabaseWrapper getDatabase();
}
