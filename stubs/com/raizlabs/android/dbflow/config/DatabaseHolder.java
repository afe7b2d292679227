package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow 4's DatabaseHolder: the type converters and database definitions of the
 * app, which its GeneratedDatabaseHolder registers.
 */
public abstract class DatabaseHolder
{
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    /**
     * @return the converter registered for a model value class, or null.
     */
    public TypeConverter getTypeConverterForClass(Class<?> clazz)
    {
        return typeConverters.get(clazz);
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass)
    {
        return databases.get(databaseClass);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table)
    {
        return databaseForTable.get(table);
    }

    void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition)
    {
        databases.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
        databaseForTable.put(table, databaseDefinition);
    }
}
