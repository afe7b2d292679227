/*
 * Drives the login screen against TestServer, which setUp starts before each test after running
 * the app's logout. Success and wrong-password tests first create a user through the API:
 * register, verify with the server's access code, then set PASSWORD. logIn types the credentials
 * and clicks, and idle pumps the main looper until a result shows. Outcomes are read from the
 * intent the activity started, the latest dialog, the preferences and the subscription table.
 */
package com.tormevan.wedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevan.wedge.db.helper.SubscriptionDBHelper;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.db.model.UserSubscriptionModel;
import com.tormevan.wedge.helpers.CryptLib;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.network.GeneralWedgeService;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.registration.model.UpdatePassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class LoginActivityTest {

    private static final String PASSWORD = "Secret-1";
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        // Every test needs the server, including those whose checks never reach it.
        TestServer.start();
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Runs the app's logout before each test; the IS_LOGIN assertions depend on the state it
        // leaves.
        prefs.logoutAction();
    }

    /**
     * The right password, in the minute of sign-up, stores the session and the user's trial, and
     * opens the inventory screen with no trial dialog.
     */
    @Test
    public void loginStoresSessionAndOpensInventory() throws Exception {
        // The sign-up and the login must fall in the same minute, so the test waits for an early
        // second before registering.
        waitForEarlyInMinute();
        String email = registerWithPassword("login.ok");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        logIn(activity, email, PASSWORD, true);
        Intent next = null;
        // Polls up to 500 rounds of a 10 ms sleep plus a looper idle, about 5 s. The response
        // arrives on another thread and is handled only once posted to the main looper.
        for (int i = 0; i < 500 && next == null; i++) {
            next = TestAccounts.nextScreen(activity);
            idle();
        }

        assertEquals(InventoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
        assertTrue(prefs.getPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, false));
        // The subscription row is keyed by the USER_ID that login stored; 0 is only the read
        // default.
        UserSubscriptionModel trial = SubscriptionDBHelper.getSubscriptionDetail(prefs.getPreferenceValue(PreferenceHelper.USER_ID, 0L));
        // trial_state 1 with a future end date is the active trial the login stored.
        assertEquals(1, trial.getTrial_state());
        assertTrue(trial.getTrial_end_date().after(new Date()));
        Robolectric.buildActivity(InventoryActivity.class, next).setup();
        // Runs the inventory screen's pending Google API work, so any trial dialog it would raise
        // has had its chance to show.
        TestAccounts.idleGoogleApiHandler();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** A wrong password is refused as invalid login details, and no session starts. */
    @Test
    public void wrongPasswordShowsInvalidLoginDetails() throws Exception {
        String email = registerWithPassword("login.wrong");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        logIn(activity, email, "Wrong-1", false);
        // Same bound of about 5 s, waiting for the refusal dialog.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }

        assertEquals(activity.getString(R.string.invalid_login_details), message(ShadowDialog.getLatestDialog()));
        assertFalse(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
        // A null intent means the activity started no screen.
        assertNull(TestAccounts.nextScreen(activity));
    }

    /** An empty password is refused on the screen: the progress overlay never came up for a call. */
    @Test
    public void emptyFieldIsRefusedBeforeAnyCall() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        // No idling follows, so the warning dialog must appear during the click itself.
        logIn(activity, "nobody@example.com", "", false);

        // The expected text is warning_password formatted with the password label.
        assertEquals(activity.getString(R.string.warning_password, activity.getString(R.string.password)),
                message(ShadowDialog.getLatestDialog()));
        // The test takes the stub's id still resolving as proof that the progress overlay was
        // never inflated.
        assertNotNull(activity.findViewById(R.id.progressStub));
    }

    /** Offline, the password stored for the user logs in only while the offline count is under its limit. */
    @Test
    public void offlineLoginStopsAtItsLimit() throws Exception {
        String email = "offline@example.com";
        // The offline path checks the typed password against this locally stored,
        // CryptLib-encrypted one.
        UserDBHelper.addNewUser(email, new CryptLib().encrypt(PASSWORD, "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV"),
                "Off", "Line", 1, "5550100", 1, 0, "Example");
        // USER_ID 9 matches the subscription row saved below.
        prefs.setPreferenceValue(PreferenceHelper.USER_ID, 9L);
        UserSubscriptionModel trial = new UserSubscriptionModel();
        trial.setUser_id(9L);
        trial.setTrial_state(1);
        trial.save();
        // With the count at 4, the first offline login below succeeds and the second is refused.
        prefs.setPreferenceValue("offline_login_restriction_limit_count", 4);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection and takes the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LoginActivity last = Robolectric.setupActivity(LoginActivity.class);
        logIn(last, email, PASSWORD, false);
        // No idling is needed here; the offline login navigates during the click.
        assertEquals(InventoryActivity.class.getName(), TestAccounts.nextScreen(last).getComponent().getClassName());
        assertTrue(prefs.getPreferenceValue("is_entered_offline_restriction", false));

        LoginActivity refused = Robolectric.setupActivity(LoginActivity.class);
        logIn(refused, email, PASSWORD, false);
        assertNull(TestAccounts.nextScreen(refused));
        assertEquals(refused.getString(R.string.offline_login_limit_reached), message(ShadowDialog.getLatestDialog()));
    }

    /**
     * Only fills the fields, sets the checkbox and clicks; callers wait for any asynchronous
     * result themselves.
     */
    private static void logIn(LoginActivity activity, String email, String password, boolean keepLoggedIn) {
        ((EditText) activity.findViewById(R.id.emailIdEdittext)).setText(email);
        ((EditText) activity.findViewById(R.id.passEdittext)).setText(password);
        ((CheckBox) activity.findViewById(R.id.keepLoggedInCheckbox)).setChecked(keepLoggedIn);
        activity.findViewById(R.id.loginButton).performClick();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the platform's id for an AlertDialog's message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        try {
            // The sleep gives the HTTP thread time to post its callback, and idle then runs it. An
            // interrupt is re-flagged rather than swallowed.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (at most about 11 s) until the clock is at seconds 1 to 49 of a minute: a sign-up then
     * falls after the minute's start, with ten seconds left to log in within that minute.
     */
    private static void waitForEarlyInMinute() throws InterruptedException {
        // Polls every 100 ms while the second of the minute is 0 or at least 50, for at most 120
        // rounds. At second 55 it waits about 6 s, until second 1 of the next minute. At second 0
        // it waits about 1 s.
        for (int i = 0; i < 120 && (System.currentTimeMillis() / 1000 % 60 < 1 || System.currentTimeMillis() / 1000 % 60 >= 50); i++) {
            Thread.sleep(100);
        }
    }

    /** A user registered and verified on the server, with PASSWORD set (the sign-up jobs). */
    private String registerWithPassword(String name) throws Exception {
        String email = name + "@example.com";
        // These calls run synchronously via execute, bypassing any screen.
        GeneralWedgeService service = ApiService.getInstance(prefs).getGeneralWedgeService();
        RegisterRequest request = new RegisterRequest();
        request.setEmailId(email);
        request.setFirstName(name);
        request.setLastName("Tester");
        request.setMobile("5550100");
        request.setProductKey("YOUR_PRODUCT_KEY");
        request.setCompanyName("Example");
        service.userRegister(request).execute();
        AccessVerify verify = new AccessVerify();
        verify.setProductKey("YOUR_PRODUCT_KEY");
        verify.setEmailId(email);
        // The server hands out the code it issued for this email.
        verify.setAccessCode(TestServer.accessCode(email));
        // The verify response's AccessToken header authorizes the password update that follows.
        String token = service.verifyAccessCode(verify).execute().headers().get("AccessToken");
        UpdatePassword update = new UpdatePassword();
        update.setProductKey("YOUR_PRODUCT_KEY");
        update.setEmail(email);
        update.setPassword(PASSWORD);
        update.setUserId(0L);
        service.updatePassword(token, update).execute();
        return email;
    }
}
