/*
 * Checks that a log queued after logout still reaches the server under the right user. The test
 * clears the session and stores an account's token in LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN. It
 * then queues a ModuleId 2 log through startActionUpdateLogs, runs the queued service by hand and
 * waits for the server's log line.
 */
package com.tormevan.wedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class UploadServiceTest {

    /**
     * The log-out log (ModuleId 2) goes out after the session is cleared: the service sends it
     * with the token kept for it, so the server files it under the user, and the kept token is
     * dropped.
     */
    @Test
    public void logoutLogReachesServerUnderTheUser() throws Exception {
        TestServer.start();
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.logoutAction();
        // Set after logoutAction so the clearing cannot remove it; this kept token is then the
        // only credential left in preferences.
        prefs.setPreferenceValue(PreferenceHelper.LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN, TestAccounts.withPassword("log.out@example.com", "Secret-1"));
        // A plain started activity serves only as the Context used to queue the service.
        Activity activity = Robolectric.setupActivity(Activity.class);

        UploadService.startActionUpdateLogs(activity, "2", "{\"UserName\":\"log.out@example.com\"}", "1", "", "", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Queuing only records the start request, so the service is built with that intent and
        // startCommand runs it.
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        // Unlike the verification log, the sender part is the account's address, which proves the
        // kept token was used.
        String line = "log 2 from log.out@example.com: {\"UserName\":\"log.out@example.com\"}";
        TestAccounts.idleUntil(() -> TestServer.logged(line));

        assertTrue(TestServer.logged(line));
        // After sending, the kept token must be gone, so it cannot be reused for a later log.
        assertEquals("", prefs.getPreferenceValue(PreferenceHelper.LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN, ""));
    }
}
