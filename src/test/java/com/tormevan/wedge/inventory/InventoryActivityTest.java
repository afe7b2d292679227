/*
 * Robolectric tests of InventoryActivity, the list of pending inventory transactions. The first
 * test saves a transaction and starts the activity, then checks the count label and the first row.
 * It clicks the add icon and checks that a second transaction was stored and that its id went to
 * InventoryScanActivity. The second test stores an expired trial for the logged-in user id, finds
 * the trial-expired dialog among those shown at start and confirms it. It then expects the session
 * flag to be cleared and LoginActivity to start next.
 */
package com.tormevan.wedge.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.LoginActivity;
import com.tormevan.wedge.R;
import com.tormevan.wedge.db.helper.InvTransDBHelper;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.model.UserSubscriptionModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InventoryActivityTest {

    /** A pending inventory is listed with the count; "+" stores a new inventory and opens its scan screen. */
    @Test
    public void listsPendingAndStartsNewInventory() {
        InventoryTransactionModel pending = new InventoryTransactionModel();
        pending.setTransaction_name("Dock 1");
        pending.setTransaction_time(new Date());
        pending.save();

        InventoryActivity activity = Robolectric.setupActivity(InventoryActivity.class);
        // The list is filled asynchronously, so the main looper clock is advanced by one second,
        // running the work scheduled in that span before the views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The label is compared with the string resource formatted for a count of 1, so the check
        // follows the resource text instead of hard-coding it.
        assertEquals(activity.getString(R.string.pending_inventory_label, 1),
                ((TextView) activity.findViewById(R.id.invTransCountTextView)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.pendingInventoryListRecyclerView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.name_label, "Dock 1"),
                ((TextView) row.findViewById(R.id.transactionNameTextView)).getText().toString());

        activity.findViewById(R.id.iv_add_inv).performClick();
        Intent scan = TestAccounts.nextScreen(activity);
        assertEquals(InventoryScanActivity.class.getName(), scan.getComponent().getClassName());
        long id = scan.getLongExtra("Inventory_Transaction_Id", 0);
        // The new id must differ from the seeded transaction and resolve to a stored model.
        // Together with the seeded one, the pending count becomes 2.
        assertTrue(id != pending.getTransaction_id() && InvTransDBHelper.getInvTransModel(id) != null);
        assertEquals(2, InvTransDBHelper.getPendingInvTransCount());
    }

    /** A stored trial that has ended stops the inventory screen with its dialog; OK logs out. */
    @Test
    public void expiredTrialShowsDialogAndLogsOutOnOk() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // The trial below is saved under the same user id 42 that is put in the preferences, tying
        // the subscription to the logged-in user.
        prefs.setPreferenceValue(PreferenceHelper.USER_ID, 42L);
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        long now = System.currentTimeMillis();
        UserSubscriptionModel trial = new UserSubscriptionModel();
        trial.setUser_id(42L);
        trial.setTrial_state(1);
        // A start 40 days ago and an end 10 days ago put the trial end in the past, which is the
        // case expected to raise the expired dialog.
        trial.setSt_date(new Date(now - TimeUnit.DAYS.toMillis(40)));
        trial.setTrial_end_date(new Date(now - TimeUnit.DAYS.toMillis(10)));
        trial.save();

        InventoryActivity activity = Robolectric.setupActivity(InventoryActivity.class);
        AlertDialog expired = null;
        // Several dialogs can be shown at start, so each one is matched on its message text; if
        // more than one matches, the last one wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().equals(activity.getString(R.string.trial_dialog_expired))) {
                expired = (AlertDialog) dialog;
            }
        }
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestAccounts.idleGoogleApiHandler();

        assertFalse(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
        assertEquals(LoginActivity.class.getName(), TestAccounts.nextScreen(activity).getComponent().getClassName());
    }
}
