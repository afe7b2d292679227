package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

/**
 * Stand-in for DBFlow 4's DatabaseConfig: how one database is opened (its OpenHelper and file
 * name).
 */
public class DatabaseConfig
{
    /**
     * Makes the OpenHelper of a database.
     */
    public interface OpenHelperCreator
    {
        OpenHelper createHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener helperListener);
    }

    /**
     * Collects the settings of one database.
     */
    public static class Builder
    {
        private final Class<?> databaseClass;
        private OpenHelperCreator openHelperCreator;
        private String databaseName;

        /**
         * This constructor is package-private, so code outside the package must use builder();
         * DBFlow's Builder constructor is public.
         */
        Builder(Class<?> databaseClass)
        {
            this.databaseClass = databaseClass;
        }

        public Builder openHelper(OpenHelperCreator openHelperCreator)
        {
            this.openHelperCreator = openHelperCreator;
            return this;
        }

        public Builder databaseName(String databaseName)
        {
            this.databaseName = databaseName;
            return this;
        }

        public DatabaseConfig build()
        {
            return new DatabaseConfig(this);
        }
    }

    final Class<?> databaseClass;
    final OpenHelperCreator openHelperCreator;
    final String databaseName;

    private DatabaseConfig(Builder builder)
    {
        databaseClass = builder.databaseClass;
        openHelperCreator = builder.openHelperCreator;
        databaseName = builder.databaseName;
    }

    public static Builder builder(Class<?> databaseClass)
    {
        return new Builder(databaseClass);
    }
}
