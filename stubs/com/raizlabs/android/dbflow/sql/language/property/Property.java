package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow 4's Property: one column of a table, used to build conditions.
 */
public class Property<T> implements IProperty
{
    protected final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName)
    {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery()
    {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /**
     * @return the condition (or SET item) column = value.
     */
    public Operator<T> eq(T value)
    {
        return new Operator<>(getQuery(), value);
    }

    /**
     * Same as eq.
     */
    public Operator<T> is(T value)
    {
        return eq(value);
    }
}
