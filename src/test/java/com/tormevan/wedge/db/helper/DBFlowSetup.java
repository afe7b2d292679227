package com.tormevan.wedge.db.helper;

import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tormevan.wedge.db.SQLCipherHelperImplementation;
import com.tormevan.wedge.db.WedgeDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * WedgeApplication's DBFlow set-up (WedgeApplication itself is not in the build yet), and a wait
 * for the result of an async query.
 */
public final class DBFlowSetup
{
    public static void init()
    {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(DatabaseConfig.builder(WedgeDatabase.class)
                        .openHelper(SQLCipherHelperImplementation::new)
                        .databaseName(WedgeDatabase.NAME)
                        .build())
                .build());
    }

    /** Runs the main looper until the callback has filled result (at most 5 s). */
    static <T> T await(AtomicReference<T> result) throws InterruptedException
    {
        for (int i = 0; i < 500 && result.get() == null; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }
}
