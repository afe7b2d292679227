package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;

import java.util.List;

/**
 * Stand-in for DBFlow 4's From: a SELECT or DELETE on one table, before its WHERE clause.
 */
public class From<T>
{
    private final Class<T> table;
    private final String query;
    /**
     * Holds values for ? placeholders; DBFlow 4 writes query values into the SQL text as literals
     * instead.
     */
    private final List<Object> args;

    From(Class<T> table, String query, List<Object> args)
    {
        this.table = table;
        this.query = query;
        this.args = args;
    }

    public Where<T> where(SQLOperator... conditions)
    {
        return new Where<>(table, query, args).where(conditions);
    }

    public Where<T> limit(int limit)
    {
        return where().limit(limit);
    }

    public T querySingle()
    {
        return where().querySingle();
    }

    public List<T> queryList()
    {
        return where().queryList();
    }

    public long count()
    {
        return where().count();
    }

    public void execute()
    {
        where().execute();
    }

    public AsyncQuery<T> async()
    {
        return where().async();
    }
}
