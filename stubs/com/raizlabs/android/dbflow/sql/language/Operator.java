package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow 4's Operator: column = value, the value bound as a parameter.
 */
public class Operator<T> implements SQLOperator
{
    private final String column;
    private final Object value;

    public Operator(String column, Object value)
    {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args)
    {
        query.append(column).append("=?");
        args.add(value);
    }
}
