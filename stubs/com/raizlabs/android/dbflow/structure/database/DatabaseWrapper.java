package com.raizlabs.android.dbflow.structure.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for DBFlow 4's DatabaseWrapper: an open android.database.sqlite database.
 */
public class DatabaseWrapper
{
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database)
    {
        this.database = database;
    }

    public void execSQL(String query)
    {
        database.execSQL(query);
    }

    /**
     * Runs a statement with its ? placeholders bound to args.
     */
    public void execSQL(String query, Object[] args)
    {
        database.execSQL(query, args);
    }

    public DatabaseStatement compileStatement(String query)
    {
        return new DatabaseStatement(database.compileStatement(query));
    }

    /**
     * Runs a query with its ? placeholders bound to args, each by its own type.
     */
    public FlowCursor rawQuery(String query, Object[] args)
    {
        return new FlowCursor(database.rawQueryWithFactory((db, driver, table, program) -> {
            for (int i = 0; i < args.length; i++)
            {
                DatabaseUtils.bindObjectToProgram(program, i + 1, args[i]);
            }
            return new SQLiteCursor(driver, table, program);
        }, query, null, null));
    }
}
