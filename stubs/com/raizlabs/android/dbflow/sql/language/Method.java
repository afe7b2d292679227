package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow 4's Method: an SQL function over columns, used as a selected column.
 */
public class Method implements IProperty
{
    private final String query;

    private Method(String name, IProperty... properties)
    {
        StringBuilder builder = new StringBuilder(name).append('(');
        for (int i = 0; i < properties.length; i++)
        {
            builder.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        query = builder.append(properties.length == 0 ? "*)" : ")").toString();
    }

    /**
     * @return COUNT of the given columns, or COUNT(*) without any.
     */
    public static Method count(IProperty... properties)
    {
        return new Method("COUNT", properties);
    }

    @Override
    public String getQuery()
    {
        return query;
    }
}
