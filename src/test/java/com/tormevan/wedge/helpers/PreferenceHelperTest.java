/*
 * Checks PreferenceHelper.logoutAction on the application's preference helper. After four session
 * and user values are set, the log-in flags must read false and the access token must read as
 * empty. The stored e-mail must survive.
 */
package com.tormevan.wedge.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    /** Log-out ends the session but keeps the user's e-mail for the next log-in. */
    @Test
    public void logoutClearsSessionKeepsUser() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        prefs.setPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, true);
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "token");
        prefs.setPreferenceValue(PreferenceHelper.USER_EMAIL, "user@example.com");

        prefs.logoutAction();

        // The defaults passed to each read are what an absent key returns, so false and an empty
        // string pass whether logoutAction removed the key or overwrote it.
        assertFalse(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
        assertFalse(prefs.getPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, false));
        assertEquals("", prefs.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""));
        assertEquals("user@example.com", prefs.getPreferenceValue(PreferenceHelper.USER_EMAIL, ""));
    }
}
