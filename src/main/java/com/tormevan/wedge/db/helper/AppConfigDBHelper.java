package com.tormevan.wedge.db.helper;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tormevan.wedge.db.model.AppConfig;
import com.tormevan.wedge.db.model.AppConfig_Table;

/**
 * This class is responsible for all the DB activitied for
 * table {@link com.tormevan.wedge.db.model.AppConfig}
 */
public class AppConfigDBHelper
{
    /**
     * Get the App config data based on app config key
     *
     * @param AK - app config key
     * @return AppConfig model
     */
    public static AppConfig getAppConfigData(String AK)
    {
        // Returns null when no row has this key.
        return SQLite.select()
                .from(AppConfig.class)
                .where(AppConfig_Table.AK.is(AK))
                .querySingle();
    }

    /**
     * This one is action on, delete the row of app config table
     * AppConfig based on the app config key "AK"
     *
     * @param AK - app config key
     */
    public static void deleteAppConfigData(String AK)
    {
        // Runs asynchronously, so the row may still be present right after this returns.
        SQLite.delete(AppConfig.class).where(AppConfig_Table.AK.eq(AK)).async().execute();
    }

    /**
     * Store the "AppConfig" table items.
     * It is between 'key/value' pair.
     *
     * @param AK - It is the app key.
     * @param AV - It is the app value.
     */
    public static void saveAppConfigData(String AK, String AV)
    {
        AppConfig appConfig = new AppConfig();
        appConfig.setAK(AK);
        appConfig.setAV(AV);
        // DBFlow save() updates a row with the same primary key if one exists, otherwise it
        // inserts.
        appConfig.save();
    }

    /**
     * This is the one of the DB action, where it will update the
     * app value for respect of their app key.
     *
     * @param AK - It is the app config key.
     * @param AV - It is the app config value.
     */
    public static void updateAV(String AK, String AV)
    {
        // Only changes existing rows. When the key is absent, nothing is inserted.
        SQLite.update(AppConfig.class)
                .set(AppConfig_Table.AV.is(AV))
                .where(AppConfig_Table.AK.is(AK))
                .execute();
    }

    /**
     * This is used to check whether App key configuration is exist or not.
     *
     * @param AK - App key configuration.
     * @return boolean - whether value is exist or not
     */
    public static boolean isAKExist(String AK)
    {
        // Loads the full row only to test whether it is there.
        return SQLite.select().from(AppConfig.class)
                .where(AppConfig_Table.AK.is(AK))
                .querySingle() != null;
    }
}
