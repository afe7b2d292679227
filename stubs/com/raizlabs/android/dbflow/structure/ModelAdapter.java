package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Stand-in for DBFlow 4's ModelAdapter: what a generated *_Table (or, with only the first three
 * members, a *_QueryTable) tells about its model: SQL, binders and cursor loading. The defaults
 * below are those of an adapter that does not override them.
 */
public abstract class ModelAdapter<T>
{
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition)
    {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    /**
     * Saves the model with the adapter's ModelSaver on its database.
     */
    public synchronized boolean save(T model)
    {
        if (modelSaver == null)
        {
            modelSaver = createSingleModelSaver();
        }
        return modelSaver.save(model, this, databaseDefinition.getWritableDatabase());
    }

    public ModelSaver<T> createSingleModelSaver()
    {
        return new ModelSaver<>();
    }

    /**
     * @return the quoted table name; null for a query model, which has no table.
     */
    public String getTableName()
    {
        return null;
    }

    /**
     * @return the CREATE TABLE statement; null for a query model.
     */
    public String getCreationQuery()
    {
        return null;
    }

    /**
     * @return the INSERT statement with every column, bound by bindToStatement.
     */
    public String getCompiledStatementQuery()
    {
        return null;
    }

    /**
     * @return the INSERT statement bound by bindToInsertStatement; the compiled one unless the
     * table has an auto-increment id.
     */
    public String getInsertStatementQuery()
    {
        return getCompiledStatementQuery();
    }

    public String getUpdateStatementQuery()
    {
        return null;
    }

    public String getDeleteStatementQuery()
    {
        return null;
    }

    public void bindToInsertStatement(DatabaseStatement statement, T model, int start)
    {
    }

    public void bindToStatement(DatabaseStatement statement, T model)
    {
        bindToInsertStatement(statement, model, 0);
    }

    public void bindToUpdateStatement(DatabaseStatement statement, T model)
    {
    }

    public void bindToDeleteStatement(DatabaseStatement statement, T model)
    {
    }

    public void bindToInsertValues(ContentValues values, T model)
    {
    }

    public void bindToContentValues(ContentValues values, T model)
    {
        bindToInsertValues(values, model);
    }

    public boolean exists(T model, DatabaseWrapper wrapper)
    {
        return false;
    }

    public OperatorGroup getPrimaryConditionClause(T model)
    {
        return OperatorGroup.clause();
    }

    public IProperty[] getAllColumnProperties()
    {
        return new IProperty[0];
    }

    public Property getProperty(String columnName)
    {
        throw new IllegalArgumentException("No column " + columnName);
    }

    public ConflictAction getInsertOnConflictAction()
    {
        return null;
    }

    public ConflictAction getUpdateOnConflictAction()
    {
        return null;
    }

    /**
     * @return the model's auto-increment id; null when the table has none.
     */
    public Number getAutoIncrementingId(T model)
    {
        return null;
    }

    public String getAutoIncrementingColumnName()
    {
        return null;
    }

    /**
     * Stores the row id of an insert on the model; nothing when the table has no auto-increment id.
     */
    public void updateAutoIncrement(T model, Number id)
    {
    }
}
