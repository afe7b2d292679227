/*
 * Launches the splash screen, advances the clock past its delay and reads which screen it opened.
 * With no stored login it opens registration. With a stored user and both login flags set it opens
 * inventory.
 */
package com.tormevan.wedge;

import static org.junit.Assert.assertEquals;

import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.registration.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The launcher's screen reached after the splash delay. */
    private static String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of virtual time lets the splash's delayed navigation fire before the started
        // intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return TestAccounts.nextScreen(splash).getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensRegistration() {
        assertEquals(RegistrationActivity.class.getName(), nextScreen());
    }

    @Test
    public void keptLoginOpensInventory() {
        // The local user row and both flags are set, so the splash takes the kept-login path.
        UserDBHelper.addNewUser("user@example.com", "secret", "A", "B", 1, "1", 1, 0, "C");
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        prefs.setPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, true);

        assertEquals(InventoryActivity.class.getName(), nextScreen());
    }
}
