package com.raizlabs.android.dbflow.sql.queriable;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for DBFlow 4's AsyncQuery: runs a query on one background thread shared by all
 * queries, in the order they were started, and hands the result to its callbacks on the main
 * thread.
 */
public class AsyncQuery<T>
{
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final Where<T> query;
    private QueryTransaction.QueryResultCallback<T> resultCallback;
    private QueryTransaction.QueryResultListCallback<T> listResultCallback;

    public AsyncQuery(Where<T> query)
    {
        this.query = query;
    }

    public AsyncQuery<T> queryResultCallback(QueryTransaction.QueryResultCallback<T> callback)
    {
        resultCallback = callback;
        return this;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback)
    {
        listResultCallback = callback;
        return this;
    }

    /**
     * Starts the query. A query without callbacks (DELETE, UPDATE) is executed.
     */
    public void execute()
    {
        QUEUE.execute(() -> {
            QueryTransaction<T> transaction = new QueryTransaction<>();
            Handler main = new Handler(Looper.getMainLooper());
            if (resultCallback == null && listResultCallback == null)
            {
                query.execute();
            }
            if (resultCallback != null)
            {
                CursorResult<T> result = new CursorResult<>(query.getTable(), query.query());
                main.post(() -> resultCallback.onQueryResult(transaction, result));
            }
            if (listResultCallback != null)
            {
                List<T> list = query.queryList();
                main.post(() -> listResultCallback.onListQueryResult(transaction, list));
            }
        });
    }
}
