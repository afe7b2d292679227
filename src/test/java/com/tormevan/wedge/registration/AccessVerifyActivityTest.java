/*
 * Drives the six-box access-code screen under Robolectric against the test server. Each test
 * registers an address through TestAccounts, opens the screen with that address in the EMAIL
 * extra, and then fills, edits or clicks. It then checks the next screen, the dialog text, the
 * stored session or the server's own state. The helpers share the CODE_FIELDS order, so digit i of
 * a code always lands in the i-th box. setUp calls TestServer.start, clears the shared
 * PreferenceHelper session and grants both location permissions before every test, so no token
 * from an earlier test is present when a screen is built.
 */
package com.tormevan.wedge.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowGoogleApiAvailability;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.services.UploadService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class})
public class AccessVerifyActivityTest {

    // Box ids in entry order. confirm writes the i-th character of a code into the i-th id, and
    // the delete test fills them with 1 to 6 in the same order, so reordering this array changes
    // what every test types.
    private static final int[] CODE_FIELDS = {R.id.code1Edit, R.id.code2Edit, R.id.code3Edit, R.id.code4Edit, R.id.code5Edit, R.id.code6Edit};
    private PreferenceHelper prefs;

    // Runs before each test. logoutAction clears any token an earlier test stored in the shared
    // preferences. Fine and coarse location are granted to the application before the activity is
    // built.
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.logoutAction();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The mailed code gives the session tokens, logs the verification and opens the password screen. */
    @Test
    public void rightCodeStoresTokenAndOpensPasswordScreen() throws Exception {
        TestAccounts.register("code.ok@example.com");
        AccessVerifyActivity activity = open("code.ok@example.com");

        // The code is read from the server for the same address it was registered under, so the
        // boxes hold exactly the code that was issued for this account.
        confirm(activity, TestServer.accessCode("code.ok@example.com"));
        // A one-element array lets the lambda hand its result out, because a lambda may only
        // capture effectively final locals. The condition both stores the next intent and tests
        // it, so next[0] is the very intent that ended the wait.
        Intent[] next = new Intent[1];
        TestAccounts.idleUntil(() -> (next[0] = TestAccounts.nextScreen(activity)) != null);

        assertEquals(ForgotPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("ACCESS", next[0].getStringExtra("FROM_ACCESS_OR_LOGIN"));
        assertEquals("code.ok@example.com", next[0].getStringExtra("EMAIL"));
        // The stored token is checked by using it. userDetails is run synchronously with it and
        // must return this account's e-mail, which fails if the token is empty or belongs to
        // another user.
        String token = prefs.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "");
        JSONObject details = new JSONObject(ApiService.getInstance(prefs).getGeneralWedgeService().userDetails(token).execute().body().string());
        assertEquals("code.ok@example.com", details.getJSONObject("Content").getString("Email"));
        // The verification log goes out before there is a session; the server keeps it under no user.
        Intent log = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first started service must carry ModuleId 19; any other start queued ahead of it
        // fails here.
        assertEquals("19", log.getStringExtra("ModuleId"));
        // getNextStartedService only records the start request, and the service does not run by
        // itself. It is built with that intent and given startCommand with flags 0 and start id 1
        // so it actually sends the log.
        Robolectric.buildService(UploadService.class, log).create().startCommand(0, 1);
        // The expected text stops right after the AccessCode key, so the match leaves the code's
        // value out and depends on logged accepting a leading part of the line. The empty
        // CompanyName is what this sign-up path sends.
        String line = "log 19 from -: {\"EmailId\":\"code.ok@example.com\",\"CompanyName\":\"\",\"AccessCode\"";
        TestAccounts.idleUntil(() -> TestServer.logged(line));
        assertTrue(TestServer.logged(line));
    }

    /** A wrong code is refused with the app's message, the boxes are emptied and nothing opens. */
    @Test
    public void wrongCodeIsRefusedAndCleared() throws Exception {
        TestAccounts.register("code.wrong@example.com");
        AccessVerifyActivity activity = open("code.wrong@example.com");

        // Chooses a six-digit code certain to differ from the real one: if the server's code is
        // 123456 the test sends 654321, otherwise it sends 123456.
        confirm(activity, "123456".equals(TestServer.accessCode("code.wrong@example.com")) ? "654321" : "123456");
        TestAccounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        // The dialog must show the app's own string resource, not a message passed through from
        // the server.
        assertEquals(activity.getString(R.string.warning_invalid_access_code), message());
        // Only the last box is checked. It held the last digit typed, so an empty text there shows
        // the boxes were reset.
        assertEquals("", ((EditText) activity.findViewById(R.id.code6Edit)).getText().toString());
        // A null from nextScreen is taken as proof that the refusal started no activity.
        assertNull(TestAccounts.nextScreen(activity));
    }

    /** After the 30 s wait the resend button asks the server for a new code and says it was sent. */
    @Test
    public void resendAfterTimerSendsNewCode() throws Exception {
        TestAccounts.register("code.resend@example.com");
        // Read before the screen opens, so the comparison after the resend shows the server now
        // holds a different code.
        String first = TestServer.accessCode("code.resend@example.com");
        AccessVerifyActivity activity = open("code.resend@example.com");
        TextView resend = activity.findViewById(R.id.resendText);
        // Advances the main looper's clock by 31 seconds, one past the 30-second wait, so the
        // countdown finishes without real waiting and the resend text becomes clickable.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(resend.isClickable());

        resend.performClick();
        TestAccounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(activity.getString(R.string.access_code_sent), message());
        assertNotEquals(first, TestServer.accessCode("code.resend@example.com"));
    }

    /** Delete in a box empties that box and moves back; the digit in the box before it stays. */
    @Test
    public void deleteEmptiesOnlyTheCurrentBox() {
        AccessVerifyActivity activity = open("code.delete@example.com");
        // Boxes get 1 to 6 in order, so the third box holds 3 and the second holds 2 before the
        // delete.
        for (int i = 0; i < CODE_FIELDS.length; i++) {
            ((EditText) activity.findViewById(CODE_FIELDS[i])).setText(String.valueOf(i + 1));
        }
        // Focus decides which box the delete key acts on; here it is the box holding 3.
        activity.findViewById(R.id.code3Edit).requestFocus();

        // Both the down and the up event are sent, as a real key press would be, so the screen
        // reacts whichever of the two it handles.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        assertEquals("", ((EditText) activity.findViewById(R.id.code3Edit)).getText().toString());
        // The second box keeping 2 proves the delete did not also clear the box the focus moved
        // back to.
        assertEquals("2", ((EditText) activity.findViewById(R.id.code2Edit)).getText().toString());
    }

    // setup creates, starts and resumes the activity, so its views and listeners exist when the
    // test touches them.
    private static AccessVerifyActivity open(String email) {
        return Robolectric.buildActivity(AccessVerifyActivity.class, new Intent().putExtra("EMAIL", email)).setup().get();
    }

    // Needs a code of at least six characters. A shorter one makes substring throw
    // StringIndexOutOfBoundsException before the confirm click.
    private static void confirm(AccessVerifyActivity activity, String code) {
        for (int i = 0; i < CODE_FIELDS.length; i++) {
            ((EditText) activity.findViewById(CODE_FIELDS[i])).setText(code.substring(i, i + 1));
        }
        activity.findViewById(R.id.confirmTextButton).performClick();
    }

    // Reads the message view of the most recent dialog. It throws NullPointerException if no
    // dialog has been shown, which is why callers wait for one first.
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
