package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Stand-in for DBFlow 4's FlowManager: loads the app's GeneratedDatabaseHolder, applies the
 * database configurations and finds the database and adapter of a model class.
 */
public class FlowManager
{
    private static FlowConfig config;
    private static DatabaseHolder holder;

    /**
     * Starts DBFlow; a second call starts it afresh with the new configuration.
     */
    public static void init(FlowConfig flowConfig)
    {
        config = flowConfig;
        try
        {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("GeneratedDatabaseHolder is missing", e);
        }
        for (DatabaseConfig databaseConfig : flowConfig.databaseConfigs)
        {
            getDatabase(databaseConfig.databaseClass).applyDatabaseConfig(databaseConfig);
        }
    }

    public static Context getContext()
    {
        return config.context;
    }

    /**
     * @param databaseClass the class annotated with @Database.
     */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass)
    {
        DatabaseDefinition database = holder.getDatabase(databaseClass);
        if (database == null)
        {
            throw new IllegalArgumentException("No database for " + databaseClass);
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table)
    {
        DatabaseDefinition database = holder.getDatabaseForTable(table);
        if (database == null)
        {
            throw new IllegalArgumentException("No database holds " + table);
        }
        return database;
    }

    /**
     * @return the registered adapter of a table or query model class.
     */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass)
    {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }
}
