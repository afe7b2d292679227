package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Stand-in for DBFlow 4's FlowCursor: reads a column by name, with a default when the column is
 * not in the result or holds NULL.
 */
public class FlowCursor extends CursorWrapper
{
    public FlowCursor(Cursor cursor)
    {
        super(cursor);
    }

    /**
     * @return the index of the column when it is present and not NULL, else -1.
     */
    private int present(String columnName)
    {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public String getStringOrDefault(String columnName)
    {
        int index = present(columnName);
        return index != -1 ? getString(index) : null;
    }

    public long getLongOrDefault(String columnName)
    {
        int index = present(columnName);
        return index != -1 ? getLong(index) : 0;
    }

    public int getIntOrDefault(String columnName)
    {
        int index = present(columnName);
        return index != -1 ? getInt(index) : 0;
    }

    public Integer getIntOrDefault(String columnName, Integer defValue)
    {
        int index = present(columnName);
        return index != -1 ? Integer.valueOf(getInt(index)) : defValue;
    }

    public float getFloatOrDefault(String columnName)
    {
        int index = present(columnName);
        return index != -1 ? getFloat(index) : 0;
    }

    /**
     * @return true when the column holds 1.
     */
    public boolean getBoolean(int columnIndex)
    {
        return getInt(columnIndex) == 1;
    }
}
