package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow 4's Select: the selected columns of a query.
 */
public class Select
{
    private final IProperty[] properties;

    Select(IProperty... properties)
    {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table)
    {
        StringBuilder query = new StringBuilder("SELECT ");
        for (int i = 0; i < properties.length; i++)
        {
            query.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        query.append(properties.length == 0 ? "* FROM " : " FROM ");
        return new From<>(table, query.append(FlowManager.getInstanceAdapter(table).getTableName()).toString(), null);
    }
}
