package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.CursorResult;

import java.util.List;

/**
 * Stand-in for DBFlow 4's QueryTransaction: a query run off the main thread (see AsyncQuery),
 * with the callbacks that receive its result on the main thread.
 */
public class QueryTransaction<T>
{
    /**
     * Receives the rows of the query, to be loaded with CursorResult.
     */
    public interface QueryResultCallback<T>
    {
        void onQueryResult(QueryTransaction<T> transaction, CursorResult<T> tResult);
    }

    /**
     * Receives the rows of the query as models of the queried table.
     */
    public interface QueryResultListCallback<T>
    {
        void onListQueryResult(QueryTransaction transaction, List<T> tResult);
    }
}
