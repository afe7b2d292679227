package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 4's FlowConfig: the context and the database configurations given to
 * FlowManager.init.
 */
public class FlowConfig
{
    /**
     * Collects the context and the database configurations.
     */
    public static class Builder
    {
        private final Context context;
        private final List<DatabaseConfig> databaseConfigs = new ArrayList<>();

        public Builder(Context context)
        {
            // This stub falls back to the given context when it has no application context. DBFlow
            // itself keeps only the application context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig)
        {
            databaseConfigs.add(databaseConfig);
            return this;
        }

        public FlowConfig build()
        {
            return new FlowConfig(context, databaseConfigs);
        }
    }

    final Context context;
    final List<DatabaseConfig> databaseConfigs;

    private FlowConfig(Context context, List<DatabaseConfig> databaseConfigs)
    {
        this.context = context;
        this.databaseConfigs = databaseConfigs;
    }
}
