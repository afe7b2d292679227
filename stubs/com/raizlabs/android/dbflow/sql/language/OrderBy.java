package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow 4's OrderBy: one ORDER BY column, descending unless ascending() is called.
 */
public class OrderBy
{
    private final IProperty property;
    private boolean isAscending;

    private OrderBy(IProperty property)
    {
        this.property = property;
    }

    public static OrderBy fromProperty(IProperty property)
    {
        return new OrderBy(property);
    }

    public OrderBy ascending()
    {
        isAscending = true;
        return this;
    }

    public String getQuery()
    {
        return property.getQuery() + (isAscending ? " ASC" : " DESC");
    }
}
