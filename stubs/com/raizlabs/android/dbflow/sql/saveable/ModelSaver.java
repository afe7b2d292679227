package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow 4's ModelSaver: saves a model with its adapter's statements and binders.
 */
public class ModelSaver<T>
{
    /**
     * Updates the row when the adapter says it exists and the update changes a row, else inserts.
     */
    public boolean save(T model, ModelAdapter<T> adapter, DatabaseWrapper wrapper)
    {
        return adapter.exists(model, wrapper) && update(model, adapter, wrapper)
                || insert(model, adapter, wrapper) > -1;
    }

    private boolean update(T model, ModelAdapter<T> adapter, DatabaseWrapper wrapper)
    {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getUpdateStatementQuery());
        try
        {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Inserts with the adapter's insert statement and stores the new row id on the model.
     *
     * @return the row id, or -1 when the insert was ignored.
     */
    protected long insert(T model, ModelAdapter<T> adapter, DatabaseWrapper wrapper)
    {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getInsertStatementQuery());
        try
        {
            adapter.bindToInsertStatement(statement, model, 0);
            return inserted(statement.executeInsert(), model, adapter);
        }
        finally
        {
            statement.close();
        }
    }

    protected long inserted(long id, T model, ModelAdapter<T> adapter)
    {
        if (id > -1)
        {
            adapter.updateAutoIncrement(model, id);
        }
        return id;
    }
}
