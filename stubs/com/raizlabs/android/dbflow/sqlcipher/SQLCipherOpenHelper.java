package com.raizlabs.android.dbflow.sqlcipher;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

/**
 * Stand-in for DBFlow 4's SQLCipherOpenHelper (dbflow-sqlcipher). SQLCipher's native library
 * cannot load here, so this opens the database as PLAIN, UNENCRYPTED android SQLite:
 * getCipherSecret() is never used. On first open it creates every table from its adapter's
 * creation query.
 */
public abstract class SQLCipherOpenHelper extends SQLiteOpenHelper implements OpenHelper
{
    private final DatabaseDefinition databaseDefinition;
    private DatabaseWrapper database;

    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener)
    {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    /**
     * @return the key SQLCipher would encrypt the file with.
     */
    protected abstract String getCipherSecret();

    @Override
    public synchronized DatabaseWrapper getDatabase()
    {
        if (database == null)
        {
            database = new DatabaseWrapper(getWritableDatabase());
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (ModelAdapter<?> adapter : databaseDefinition.getModelAdapters())
        {
            if (adapter.getCreationQuery() != null)
            {
                db.execSQL(adapter.getCreationQuery());
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
