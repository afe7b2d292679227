package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 4's CursorResult: the rows of a finished query, loaded into models on
 * demand.
 */
public class CursorResult<T>
{
    private final Class<T> table;
    private final FlowCursor cursor;

    public CursorResult(Class<T> table, FlowCursor cursor)
    {
        this.table = table;
        this.cursor = cursor;
    }

    /**
     * Loads every row into a new model of the given class through its adapter, then closes the
     * cursor.
     */
    public <Q> List<Q> toCustomListClose(Class<Q> modelClass)
    {
        ModelAdapter<Q> adapter = FlowManager.getInstanceAdapter(modelClass);
        ArrayList<Q> list = new ArrayList<>();
        try
        {
            while (cursor.moveToNext())
            {
                Q model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        finally
        {
            cursor.close();
        }
        return list;
    }
}
