/*
 * Wraps a compiled SQLiteStatement, passing each call straight to it; the OrNull binds bind SQL
 * NULL for null, and bindNumberOrNull binds longValue, so 2.7 binds 2.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for DBFlow 4's DatabaseStatement: a compiled android SQLiteStatement.
 */
public class DatabaseStatement
{
    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement)
    {
        this.statement = statement;
    }

    public void bindLong(int index, long value)
    {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value)
    {
        if (value == null)
        {
            statement.bindNull(index);
        }
        else
        {
            statement.bindString(index, value);
        }
    }

    public void bindNumberOrNull(int index, Number value)
    {
        if (value == null)
        {
            statement.bindNull(index);
        }
        else
        {
            statement.bindLong(index, value.longValue());
        }
    }

    public void bindFloatOrNull(int index, Float value)
    {
        if (value == null)
        {
            statement.bindNull(index);
        }
        else
        {
            statement.bindDouble(index, value);
        }
    }

    /**
     * @return the row id of the inserted row, or -1 when none was inserted.
     */
    public long executeInsert()
    {
        return statement.executeInsert();
    }

    /**
     * @return the number of rows changed.
     */
    public long executeUpdateDelete()
    {
        return statement.executeUpdateDelete();
    }

    public void close()
    {
        statement.close();
    }
}
