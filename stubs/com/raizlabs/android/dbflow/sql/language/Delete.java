package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Stand-in for DBFlow 4's Delete: DELETE FROM a table.
 */
public class Delete
{
    /**
     * Deletes the rows of the table that match all conditions (every row without any), at once.
     */
    public static <T> void table(Class<T> table, SQLOperator... conditions)
    {
        new Delete().from(table).where(conditions).execute();
    }

    public <T> From<T> from(Class<T> table)
    {
        return new From<>(table, "DELETE FROM " + FlowManager.getInstanceAdapter(table).getTableName(), null);
    }
}
