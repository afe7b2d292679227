package com.tormevan.wedge.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Contains the list of key in which the data will be stored to access later
 * {@link #getInstance(Context)} method is used to get the singleton instance of the class
 */
public class PreferenceHelper {
    // preference name
    private static final String APP_PREF_NAME = PreferenceHelper.class.getSimpleName()
            + "_preferences";

    // preference base value
    private static final String PREF_BASE_NAME = APP_PREF_NAME + "_base_name";
    /**
     * Every key is the base name plus a suffix with no separator; for example, IS_LOGIN is
     * "PreferenceHelper_preferences_base_nameis_logged_in". The file name and all keys come from
     * the class name, so renaming the class leaves stored values unreachable.
     */
    public static final String IS_LOGIN = PREF_BASE_NAME + "is_logged_in";

    //App Level
    public static final String ACCESS_TOKEN = PREF_BASE_NAME + "access_token";
    public static final String REFRESH_TOKEN = PREF_BASE_NAME + "refresh_token";
    public static final String NAVIGATION_SELECTED_POSITION = PREF_BASE_NAME + "navigation_selected_position";
    public static final String USER_EMAIL = PREF_BASE_NAME + "email_value";
    public static final String USER_ID = PREF_BASE_NAME + "user_id";

    public static final String COMPANY_ID = PREF_BASE_NAME + "company_id";

    public static final String USER_KEEP_LOGGEDIN = PREF_BASE_NAME + "KeepLoggedIn";
    //Improper Logout
    public static final String LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN = PREF_BASE_NAME + "LogoutAccessToken";
    public static final String LOGOUT_NOT_PROPER_BY_USER = PREF_BASE_NAME + "LogoutProper";
    public static final String LOGOUT_IMPROPER_USER = PREF_BASE_NAME + "LogoutImproperUser";
    public static final String LOGOUT_IMPROPER_USERID = PREF_BASE_NAME + "LogoutImproperUserId";
    public static final String LOGOUT_IMPROPER_TIME = PREF_BASE_NAME + "LogoutImproperTime";
    public static final String LOGOUT_IMPROPER_DATA = PREF_BASE_NAME + "LogoutImproperData";
    public static final String LOGOUT_IMPROPER_LATITUDE = PREF_BASE_NAME + "LogoutImproperLat";
    public static final String LOGOUT_IMPROPER_LONGITUDE = PREF_BASE_NAME + "LogoutImproperLong";

    /**
     * Store reader Preference key
     */
    public static final String READER_VOLUME = PREF_BASE_NAME + "reader_volume";
    public static final String BEEPER_PREFERENCE = PREF_BASE_NAME + "beeper_preference";
    public static final String BEEPER_VOLUME_PREFERENCE = PREF_BASE_NAME + "beeper_volume";
    public static final String FILTER_CONFIG_OBJ_VALUE = PREF_BASE_NAME + "filter_config_obj_value";
    public static final String EXPORT_FIELD_OBJ_VALUE = PREF_BASE_NAME + "export_field_obj_value";
    public static final String EXPORT_TYPE_VALUE = PREF_BASE_NAME + "export_type_value";
    public static final String TXT_FILE_SEPARATOR = PREF_BASE_NAME + "txt_file_seperator";
    public static final String TXT_FILE_PREFIX = PREF_BASE_NAME + "txt_file_prefix";
    public static final String CSV_FILE_PREFIX = PREF_BASE_NAME + "csv_file_prefix";
    public static final String PDF_FILE_PREFIX = PREF_BASE_NAME + "pdf_file_prefix";
    public static final String FILE_INCLUDE_HEADER = PREF_BASE_NAME + "file_include_header";
    public static final String DEFAULT_FOLDER_PATH = PREF_BASE_NAME + "default_file_path";
    public static final String CONNECTED_DEVICE_ID = PREF_BASE_NAME + "connected_device_id";
    public static final String READER_NAME = PREF_BASE_NAME + "reader_name";
    public static final String READER_SERIAL_NUMBER_REFERENCE = PREF_BASE_NAME + "reader_serial_number_reference";
    public static final String IS_READER_CONNECTED = PREF_BASE_NAME + "is_reader_connected";
    public static final String USERNAME = PREF_BASE_NAME + "username";
    public static final String PASSWORD = PREF_BASE_NAME + "password";

    public static final String CSL_BEEPER_PREFERENCE = PREF_BASE_NAME + "csl_beeper_preference";
    public static final String IS_TOUCH_ID_ENABLED = PREF_BASE_NAME + "is_touch_id_enabled";

    public static final String HTTP_POST_URL = PREF_BASE_NAME + "http_post_url";
    public static final String HTTP_POST_FORMAT = PREF_BASE_NAME + "http_post_format";

    /**
     * Declaring Singleton reference for the class
     */
    private static volatile PreferenceHelper preferenceHelper;

    private SharedPreferences sharedPreferences;

    /**
     * Constructor of the class
     *
     * @param context context of the current running activity to
     *                get the Storage Service
     */
    private PreferenceHelper(Context context) {
        // Blocks a second instance made through reflection; normal creation goes through
        // getInstance.
        if (preferenceHelper != null) {
            throw new RuntimeException(
                    "Use getInstance()");
        }
        sharedPreferences = context.getSharedPreferences(APP_PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * The method is used to get singleton instance of the current class
     *
     * @param context context of the current running activity to
     *                get the Storage Service
     * @return singleton instance of the current class
     */
    public static PreferenceHelper getInstance(Context context) {
        // The volatile field keeps this unlocked first check from seeing a half-built instance.
        if (preferenceHelper == null) { // Double lock for thread safety.
            synchronized (PreferenceHelper.class) {
                if (preferenceHelper == null) {
                    // The application context is kept, so the singleton holds no activity. Only
                    // the first caller's context is used.
                    preferenceHelper = new PreferenceHelper(context.getApplicationContext());
                }
            }
        }
        return preferenceHelper;
    }

    /**
     * Get preference editor reference using shared preferences
     */
    private SharedPreferences.Editor getPreferencesEditor() {
        // Returns a fresh editor per call, so each setter and remover commits on its own.
        return sharedPreferences.edit();
    }

    /**
     * Checks whether the preference contains given key or not
     *
     * @param preference_key Name of the key to find in preference
     *                       if key found -> return `true` not found -> return `false`
     * @return boolean value whether the given key is present or not in preference
     */
    public boolean containsPreferenceKey(String preference_key) {
        return sharedPreferences.contains(preference_key);
    }

    public float getPreferenceValue(String preference_key, float default_float) {
        return sharedPreferences.getFloat(preference_key, default_float);
    }

    /**
     * Overloads are chosen by the default's type: a literal 0 reads an int. The getter must match
     * the type stored by the setter, or SharedPreferences throws ClassCastException.
     */
    public int getPreferenceValue(String preference_key, int default_integer) {
        return sharedPreferences.getInt(preference_key, default_integer);
    }

    public long getPreferenceValue(String preference_key, long default_long) {
        return sharedPreferences.getLong(preference_key, default_long);
    }

    public String getPreferenceValue(String preference_key, String default_string) {
        return sharedPreferences.getString(preference_key, default_string);
    }

    public boolean getPreferenceValue(String preference_key, boolean default_boolean) {
        return sharedPreferences.getBoolean(preference_key, default_boolean);
    }

    /**
     * Clears session keys only; user email, id, company and reader settings remain.
     */
    public void logoutAction() {
        removePreferenceValue(IS_LOGIN);
        removePreferenceValue(ACCESS_TOKEN);
        removePreferenceValue(REFRESH_TOKEN);
        removePreferenceValue(NAVIGATION_SELECTED_POSITION);
        removePreferenceValue(USER_KEEP_LOGGEDIN);
    }

    public void removePreferenceValue(String preference_key) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        // Several removals mean several separate writes, not one atomic change.
        getPreferencesEditor().remove(preference_key).commit();
    }

    /**
     * Remove all values from preference
     */
    public void resetPreferenceValues() {
        // Wipes every key in the file, including reader and export settings, not only session
        // data.
        getPreferencesEditor().clear().commit();
    }

    /**
     * Remove token value of user from preference
     **/
    public void resetTokenDetails() {
        removePreferenceValue(REFRESH_TOKEN);
        removePreferenceValue(ACCESS_TOKEN);
    }

    /**
     * Reset user details
     */
    public void resetUserData() {
        removePreferenceValue(USER_EMAIL);
        removePreferenceValue(USER_ID);
    }

    public void setPreferenceValue(String preference_key, float preference_value) {
        getPreferencesEditor().putFloat(preference_key, preference_value).commit();
    }

    public void setPreferenceValue(String preference_key, int preference_value) {
        getPreferencesEditor().putInt(preference_key, preference_value).commit();
    }

    public void setPreferenceValue(String preference_key, long preference_value) {
        getPreferencesEditor().putLong(preference_key, preference_value).commit();
    }

    public void setPreferenceValue(String preference_key, String preference_value) {
        getPreferencesEditor().putString(preference_key, preference_value).commit();
    }

    public void setPreferenceValue(String preference_key, boolean preference_value) {
        getPreferencesEditor().putBoolean(preference_key, preference_value).commit();
    }

}
