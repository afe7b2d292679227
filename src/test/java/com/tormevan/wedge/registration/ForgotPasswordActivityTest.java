/*
 * Exercises the password screen in the three modes chosen by the FROM_ACCESS_OR_LOGIN extra.
 * ACCESS sets a first password after code verification, PROFILE changes a known password, and
 * LOGIN asks for a new code for a forgotten one. Each test prepares an account and, where needed,
 * tokens in the shared PreferenceHelper. It then fills the fields and clicks the single send
 * button. Before asserting, it waits for one side effect: the login flag, a reader row or the next
 * screen. setUp matches the code-screen tests: it starts the server, clears the session and grants
 * location permissions.
 */
package com.tormevan.wedge.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowGoogleApiAvailability;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.db.helper.ConnectedDevicesDBHelper;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.helpers.CryptLib;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.registration.model.AccessVerify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class})
public class ForgotPasswordActivityTest {

    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.logoutAction();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * After the code, a new password is set on the server and the user signed in: the user row,
     * the session and the user's readers are stored, and the success sheet's Done opens the inventory.
     */
    @Test
    public void createPasswordStoresUserSessionAndReaders() throws Exception {
        // verified returns an access token for an account already past the code step. A reader is
        // then tied to that token on the server, so the sign-in has one to download.
        String token = TestAccounts.verified("pass.new@example.com");
        TestAccounts.connectReader(token, "SN-PASS-1", "RFD8500");
        // Stored before the activity is built, so the token is in place whenever the screen reads
        // it.
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, token);
        ForgotPasswordActivity activity = open("ACCESS", "pass.new@example.com");

        ((EditText) activity.findViewById(R.id.passEdittext)).setText("Secret-1");
        ((EditText) activity.findViewById(R.id.confirmpassEdittext)).setText("Secret-1");
        activity.findViewById(R.id.sendAccessButton).performClick();
        // Only the reader row is waited on. The later assertions rely on the user row and
        // preferences already being written once that row exists.
        TestAccounts.idleUntil(() -> ConnectedDevicesDBHelper.getConnectedDevices("SN-PASS-1") != null);

        // get(0) expects at least one user row; an empty table throws IndexOutOfBoundsException
        // here.
        User user = UserDBHelper.getUserDetails().get(0);
        assertEquals("pass.new@example.com", user.getLoginId());
        // Ann is never typed on this screen, so it can only have come from the account details
        // fetched after the password was set.
        assertEquals("Ann", user.getFirst_name());
        // The expected value is rebuilt with the same key and IV. The check therefore relies on
        // encrypt giving the same output for the same inputs, and both the user row and the
        // preference must hold that encrypted form.
        String encrypted = new CryptLib().encrypt("Secret-1", "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV");
        assertEquals(encrypted, user.getPassword());
        assertEquals(encrypted, prefs.getPreferenceValue(PreferenceHelper.PASSWORD, ""));
        assertTrue(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
        // The default 0L makes a missing user id fail, as well as one stored as zero.
        assertNotEquals(0L, prefs.getPreferenceValue(PreferenceHelper.USER_ID, 0L));
        assertNotNull(ConnectedDevicesDBHelper.getConnectedDevices("SN-PASS-1"));

        // Done is looked up inside the success sheet and must be shown on screen before it is
        // clicked.
        View done = activity.findViewById(R.id.bSheetSuccess).findViewById(R.id.passwordDoneButton);
        assertTrue(done.isShown());
        done.performClick();
        assertEquals(InventoryActivity.class.getName(), TestAccounts.nextScreen(activity).getComponent().getClassName());
    }

    /** With an expired access token the password is still set: the token is refreshed and the request sent again with it. */
    @Test
    public void createPasswordWithExpiredTokenRefreshesAndSignsIn() throws Exception {
        TestAccounts.register("pass.expired@example.com");
        // Builds the same request the code screen sends and runs it synchronously only to take its
        // RefreshToken header. This puts a real refresh token into preferences.
        AccessVerify verify = new AccessVerify();
        verify.setProductKey("YOUR_PRODUCT_KEY");
        verify.setEmailId("pass.expired@example.com");
        verify.setAccessCode(TestServer.accessCode("pass.expired@example.com"));
        prefs.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, ApiService.getInstance(prefs).getGeneralWedgeService()
                .verifyAccessCode(verify).execute().headers().get("RefreshToken"));
        // The access token is replaced with a value verifyAccessCode never issued. The screen's
        // first request therefore carries an unusable token, and the password can only be set
        // after the refresh.
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "expired");
        ForgotPasswordActivity activity = open("ACCESS", "pass.expired@example.com");

        ((EditText) activity.findViewById(R.id.passEdittext)).setText("Secret-1");
        ((EditText) activity.findViewById(R.id.confirmpassEdittext)).setText("Secret-1");
        activity.findViewById(R.id.sendAccessButton).performClick();
        // The login flag defaults to false, so the wait ends only once sign-in has stored it as
        // true.
        TestAccounts.idleUntil(() -> prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));

        assertTrue(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
        assertEquals("pass.expired@example.com", UserDBHelper.getUserDetails().get(0).getLoginId());
    }

    /** Change password from the profile: the server takes the new password and the user is signed in with it. */
    @Test
    public void changePasswordFromProfileSetsNewPassword() throws Exception {
        // withPassword returns a token for an account that already has Secret-1, which is then
        // typed as the current password.
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, TestAccounts.withPassword("pass.change@example.com", "Secret-1"));
        ForgotPasswordActivity activity = open("PROFILE", "pass.change@example.com");

        ((EditText) activity.findViewById(R.id.ed_current_password)).setText("Secret-1");
        ((EditText) activity.findViewById(R.id.passEdittext)).setText("Secret-2");
        ((EditText) activity.findViewById(R.id.confirmpassEdittext)).setText("Secret-2");
        activity.findViewById(R.id.sendAccessButton).performClick();
        TestAccounts.idleUntil(() -> prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));

        // The stored encrypted password must now match Secret-2, not Secret-1, showing the change
        // took effect.
        assertEquals(new CryptLib().encrypt("Secret-2", "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV"),
                prefs.getPreferenceValue(PreferenceHelper.PASSWORD, ""));
    }

    /** Forgot password: the e-mail gets a new code from the server and the code screen opens for it. */
    @Test
    public void forgotPasswordSendsCodeAndOpensCodeScreen() throws Exception {
        // The returned token is not used; only an account with a password is needed for the
        // forgotten-password request.
        TestAccounts.withPassword("pass.lost@example.com", "Secret-1");
        // Taken before the request so that a changed code afterwards shows the server issued a new
        // one.
        String before = TestServer.accessCode("pass.lost@example.com");
        // No address is passed in LOGIN mode. putExtra accepts a null String, and the address is
        // typed into the field instead.
        ForgotPasswordActivity activity = open("LOGIN", null);

        ((EditText) activity.findViewById(R.id.emailIdEdittext)).setText("pass.lost@example.com");
        activity.findViewById(R.id.sendAccessButton).performClick();
        Intent[] next = new Intent[1];
        TestAccounts.idleUntil(() -> (next[0] = TestAccounts.nextScreen(activity)) != null);

        assertEquals(AccessVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("pass.lost@example.com", next[0].getStringExtra("EMAIL"));
        assertNotEquals(before, TestServer.accessCode("pass.lost@example.com"));
    }

    // Both extras are always put on the intent, with email possibly null, and setup brings the
    // activity to the resumed state.
    private static ForgotPasswordActivity open(String mode, String email) {
        Intent intent = new Intent().putExtra("FROM_ACCESS_OR_LOGIN", mode).putExtra("EMAIL", email);
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }
}
