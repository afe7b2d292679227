/*
 * Drives the log-out entry of the inventory screen's navigation drawer under Robolectric. The test
 * seeds a logged-in session in PreferenceHelper, opens the drawer, clicks the last menu row and
 * confirms the dialog. It then checks that the session values are cleared, that LoginActivity is
 * the next started screen and that the inventory activity is finishing.
 */
package com.tormevan.wedge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.LoginActivity;
import com.tormevan.wedge.R;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.network.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

    /** Log out from the drawer, confirmed: the session is cleared and the login screen replaces the inventory. */
    @Test
    public void logOutFromDrawerEndsSessionAndOpensLogin() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // All three session values are set first, so each later assertion shows that the log-out
        // cleared the value rather than that it was never stored.
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        prefs.setPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, true);
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "token-1");
        InventoryActivity activity = Robolectric.setupActivity(InventoryActivity.class);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
        // Log out is taken to be the last adapter row, so a menu of 8 entries gives index 7.
        // Scrolling there and idling binds a view holder for that row.
        int logOut = menu.getAdapter().getItemCount() - 1;
        menu.scrollToPosition(logOut);
        shadowOf(Looper.getMainLooper()).idle();

        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why the scroll and the looper idle come before this click.
        menu.findViewHolderForAdapterPosition(logOut).itemView.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the main looper and the handler reached through TestAccounts are idled, so work
        // posted by the confirm click has run before the preferences are read.
        TestAccounts.idleGoogleApiHandler();

        assertFalse(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
        assertFalse(prefs.getPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, false));
        assertEquals("", prefs.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""));
        assertEquals(LoginActivity.class.getName(), TestAccounts.nextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
