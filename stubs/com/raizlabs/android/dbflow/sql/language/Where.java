package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 4's Where: a whole SELECT, DELETE or UPDATE with its and-ed conditions,
 * order, limit and offset; it runs the query on the table's database.
 */
public class Where<T>
{
    private final Class<T> table;
    private final String head;
    private final List<Object> headArgs;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private OrderBy orderBy;
    private int limit = -1;
    private int offset = -1;

    Where(Class<T> table, String head, List<Object> headArgs)
    {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
    }

    Where<T> where(SQLOperator... conditions)
    {
        for (SQLOperator condition : conditions)
        {
            and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition)
    {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy)
    {
        this.orderBy = orderBy;
        return this;
    }

    public Where<T> limit(int limit)
    {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset)
    {
        this.offset = offset;
        return this;
    }

    public Class<T> getTable()
    {
        return table;
    }

    /**
     * Writes the SQL with ? placeholders and puts the values to bind into args.
     */
    private String getQuery(List<Object> args)
    {
        StringBuilder query = new StringBuilder(head);
        if (headArgs != null)
        {
            args.addAll(headArgs);
        }
        if (!conditions.isEmpty())
        {
            conditions.appendConditionToQuery(query.append(" WHERE "), args);
        }
        if (orderBy != null)
        {
            query.append(" ORDER BY ").append(orderBy.getQuery());
        }
        if (limit >= 0 || offset >= 0)
        {
            query.append(" LIMIT ?");
            args.add(limit);
        }
        if (offset >= 0)
        {
            query.append(" OFFSET ?");
            args.add(offset);
        }
        return query.toString();
    }

    private DatabaseWrapper getDatabase()
    {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    /**
     * Runs the query and returns its rows.
     */
    public FlowCursor query()
    {
        List<Object> args = new ArrayList<>();
        return getDatabase().rawQuery(getQuery(args), args.toArray());
    }

    public List<T> queryList()
    {
        return new CursorResult<>(table, query()).toCustomListClose(table);
    }

    /**
     * @return the first row, or null when there is none.
     */
    public T querySingle()
    {
        return queryCustomSingle(table);
    }

    /**
     * @return the first row loaded into the given query model, or null when there is none.
     */
    public <Q> Q queryCustomSingle(Class<Q> queryModel)
    {
        limit(1);
        List<Q> list = new CursorResult<>(table, query()).toCustomListClose(queryModel);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return the number in the first column of the first row, as with SELECT COUNT(..).
     */
    public long count()
    {
        return count(getDatabase());
    }

    private long count(DatabaseWrapper database)
    {
        List<Object> args = new ArrayList<>();
        FlowCursor cursor = database.rawQuery(getQuery(args), args.toArray());
        try
        {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
        finally
        {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper database)
    {
        return count(database) > 0;
    }

    /**
     * Runs a DELETE or UPDATE.
     */
    public void execute()
    {
        List<Object> args = new ArrayList<>();
        getDatabase().execSQL(getQuery(args), args.toArray());
    }

    public AsyncQuery<T> async()
    {
        return new AsyncQuery<>(this);
    }
}
