package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow 4's Update: UPDATE a table.
 */
public class Update<T>
{
    private final Class<T> table;

    Update(Class<T> table)
    {
        this.table = table;
    }

    /**
     * @param values column = value items of the SET clause.
     */
    public Set<T> set(SQLOperator... values)
    {
        return new Set<>(table, values);
    }
}
