package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow 4's SQLite: where the query builder starts.
 */
public class SQLite
{
    /**
     * SELECT the given columns, or all columns without any.
     */
    public static Select select(IProperty... properties)
    {
        return new Select(properties);
    }

    /**
     * SELECT COUNT of the given columns, or COUNT(*) without any.
     */
    public static Select selectCountOf(IProperty... properties)
    {
        return new Select(Method.count(properties));
    }

    public static Delete delete()
    {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table)
    {
        return new Delete().from(table);
    }

    public static <T> Update<T> update(Class<T> table)
    {
        return new Update<>(table);
    }
}
