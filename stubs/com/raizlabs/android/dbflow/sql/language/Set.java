package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 4's Set: the SET clause of an UPDATE.
 */
public class Set<T>
{
    private final Class<T> table;
    private final String query;
    /**
     * Holds SET values as ? parameters; DBFlow 4 writes them into the UPDATE text instead.
     */
    private final List<Object> args = new ArrayList<>();

    Set(Class<T> table, SQLOperator... values)
    {
        this.table = table;
        StringBuilder builder = new StringBuilder("UPDATE ")
                .append(FlowManager.getInstanceAdapter(table).getTableName()).append(" SET ");
        for (int i = 0; i < values.length; i++)
        {
            builder.append(i > 0 ? "," : "");
            values[i].appendConditionToQuery(builder, args);
        }
        query = builder.toString();
    }

    public Where<T> where(SQLOperator... conditions)
    {
        return new Where<>(table, query, args).where(conditions);
    }
}
