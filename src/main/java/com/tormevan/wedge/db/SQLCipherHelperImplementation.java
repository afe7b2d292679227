/*
 * Opens the app database through DBFlow's SQLCipher helper. The constructor passes the database
 * definition and listener straight to the superclass, and getCipherSecret supplies the key.
 */
package com.tormevan.wedge.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;

@SuppressWarnings("WeakerAccess")
public class SQLCipherHelperImplementation extends SQLCipherOpenHelper
{
    private static final String CIPHER_SECRET = "cmCmQJR1C8TvB7psOZrx";

    public SQLCipherHelperImplementation(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener)
    {
        super(databaseDefinition, listener);
    }

    /**
     * @return The secret key to use for this SQLCipher database.
     */
    @Override
    protected String getCipherSecret()
    {
        // The same constant is returned on every call, so a database written with this key can
        // only be reopened while the value stays unchanged.
        return CIPHER_SECRET;
    }
}
