package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DBFlow 4's DatabaseDefinition: one database, its model adapters, and the
 * OpenHelper that its DatabaseConfig makes.
 */
public abstract class DatabaseDefinition
{
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private DatabaseConfig databaseConfig;
    private OpenHelper openHelper;

    /**
     * Registers an adapter of this database with the holder.
     */
    protected void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder)
    {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
    }

    /**
     * @return the class annotated with @Database.
     */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /**
     * @return the name from the DatabaseConfig, else the database name, with ".db".
     */
    public String getDatabaseFileName()
    {
        return (databaseConfig != null && databaseConfig.databaseName != null
                ? databaseConfig.databaseName : getDatabaseName()) + ".db";
    }

    public List<ModelAdapter<?>> getModelAdapters()
    {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table)
    {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    void applyDatabaseConfig(DatabaseConfig databaseConfig)
    {
        this.databaseConfig = databaseConfig;
        openHelper = null;
    }

    /**
     * @return the open database, opened through the configured OpenHelper on first use.
     */
    public synchronized DatabaseWrapper getWritableDatabase()
    {
        if (openHelper == null)
        {
            openHelper = databaseConfig.openHelperCreator.createHelper(this, null);
        }
        return openHelper.getDatabase();
    }
}
