/*
 * Stores one user through UserDBHelper.addNewUser after initialising DBFlow. It then checks that
 * getPasswordByEmail returns the stored password for that e-mail and an empty string for an e-mail
 * that was never added.
 */
package com.tormevan.wedge.db.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDBHelperTest {

    /** A registered user is found again by the e-mail used as login id. */
    @Test
    public void userIsFoundByEmail() {
        DBFlowSetup.init();
        UserDBHelper.addNewUser("ann@example.com", "secret", "Ann", "Lee", 0, "555", 1, 0, "Acme");

        assertEquals("secret", UserDBHelper.getPasswordByEmail("ann@example.com"));
        assertEquals("", UserDBHelper.getPasswordByEmail("bob@example.com"));
    }
}
