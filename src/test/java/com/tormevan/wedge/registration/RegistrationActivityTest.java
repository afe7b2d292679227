/*
 * Checks the sign-up form against the test server. signUp fills every field with fixed values plus
 * the given address, ticks the terms box and clicks sign up. Each test then looks for either the
 * code screen or an error dialog. setUp starts the server and builds a fresh, resumed activity for
 * each test; the activity field is shared by signUp and the assertions.
 */
package com.tormevan.wedge.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.registration.model.RegisterRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class RegistrationActivityTest {

    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.setupActivity(RegistrationActivity.class);
    }

    /** A filled form registers on the server and opens the code screen with the e-mail and the user's details. */
    @Test
    public void signUpOpensCodeScreenWithUserDetails() {
        signUp("reg.new@example.com");
        // The lambda stores the intent it saw in the one-element array, so the assertions use
        // exactly the intent that ended the wait.
        Intent[] next = new Intent[1];
        TestAccounts.idleUntil(() -> (next[0] = TestAccounts.nextScreen(activity)) != null);

        assertEquals(AccessVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("reg.new@example.com", next[0].getStringExtra("EMAIL"));
        // The whole form arrives as a RegisterRequest parcelable, and its first name and company
        // must equal what signUp typed.
        RegisterRequest details = next[0].getParcelableExtra("USER_DETAILS");
        assertEquals("Reg", details.getFirstName());
        assertEquals("Example", details.getCompanyName());
        // A non-null code shows the server created an access code for the new address as part of
        // the registration.
        assertNotNull(TestServer.accessCode("reg.new@example.com"));
        // The form closes itself once it has moved on to the code screen.
        assertTrue(activity.isFinishing());
    }

    /** An e-mail the server already holds with a password is refused with the app's own message. */
    @Test
    public void existingUserShowsAppMessage() throws Exception {
        // Creates the account with a password first, so the same address counts as already taken
        // when signUp sends it.
        TestAccounts.withPassword("reg.taken@example.com", "Secret-1");

        signUp("reg.taken@example.com");
        TestAccounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.email_already_exists), message.getText().toString());
        // The refusal must start no screen, leaving the user on the form.
        assertNull(TestAccounts.nextScreen(activity));
    }

    /**
     * Every field is filled and the terms box ticked, so the e-mail address is the only input that
     * differs between tests.
     */
    private void signUp(String email) {
        ((EditText) activity.findViewById(R.id.firstNameEdittext)).setText("Reg");
        ((EditText) activity.findViewById(R.id.lastNameEdittext)).setText("Tester");
        ((EditText) activity.findViewById(R.id.emailIdEdittext)).setText(email);
        ((EditText) activity.findViewById(R.id.mobileEdittext)).setText("5550100");
        ((EditText) activity.findViewById(R.id.et_company_name)).setText("Example");
        ((CheckBox) activity.findViewById(R.id.termsCheckbox)).setChecked(true);
        activity.findViewById(R.id.signupButton).performClick();
    }
}
