package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow 4's AutoIncrementModelSaver: a model without an id is inserted without it,
 * so SQLite assigns one; a model with an id is inserted with it (the compiled statement).
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T>
{
    @Override
    protected long insert(T model, ModelAdapter<T> adapter, DatabaseWrapper wrapper)
    {
        Number id = adapter.getAutoIncrementingId(model);
        if (id == null || id.longValue() <= 0)
        {
            return super.insert(model, adapter, wrapper);
        }
        DatabaseStatement statement = wrapper.compileStatement(adapter.getCompiledStatementQuery());
        try
        {
            adapter.bindToStatement(statement, model);
            return inserted(statement.executeInsert(), model, adapter);
        }
        finally
        {
            statement.close();
        }
    }
}
