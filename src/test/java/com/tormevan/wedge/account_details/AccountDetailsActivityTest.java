/*
 * setUp creates a server user with a password and one connected reader, then stores the login and
 * token in preferences along with a local user row. It grants location permissions, opens the
 * account screen and waits for the reader list to bind a row. Tests check the shown data, then
 * open the reader's details and buy through the billing shadow. Afterwards getConnectedReaders
 * confirms the server still reports IsLicensed false.
 */
package com.tormevan.wedge.account_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowBillingClientBuilder;
import com.tormevan.wedge.ShadowGoogleApiAvailability;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowBillingClientBuilder.class}, qualifiers = "h800dp")
public class AccountDetailsActivityTest {

    private PreferenceHelper prefs;
    private AccountDetailsActivity activity;
    private RecyclerView readers;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // nanoTime makes each setUp register a new account on the server.
        String email = "account" + System.nanoTime() + "@example.com";
        String token = TestAccounts.withPassword(email, "Secret-1");
        // The model given here is what the reader row shows as its name.
        TestAccounts.connectReader(token, "SN-ACC-1", "RFD8500");
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, token);
        UserDBHelper.addNewUser(email, "x", "Ann", "Tester", 1, "5550100", 1, 0, "Example");
        // Together with ShadowGoogleApiAvailability, this lets the screen's location check pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.setupActivity(AccountDetailsActivity.class);
        readers = activity.findViewById(R.id.rv_rfid_device);
        // The reader list fills only after the server's response is handled, so setUp waits until
        // a row is bound.
        TestAccounts.idleUntil(() -> readers.getChildCount() > 0);
    }

    /** The screen shows the stored user and the reader the server holds for the user, unlicensed. */
    @Test
    public void showsUserAndServerReaders() {
        assertEquals("Ann Tester", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Example", ((TextView) activity.findViewById(R.id.tv_company)).getText().toString());
        View row = readers.getChildAt(0);
        assertEquals("RFD8500", ((TextView) row.findViewById(R.id.tv_reader_name)).getText().toString());
        // A reader without a licence shows reader_not_purchased.
        assertEquals(activity.getString(R.string.reader_not_purchased), ((TextView) row.findViewById(R.id.tv_license)).getText().toString());
    }

    /**
     * The unlicensed reader offers the licence at the server's price; buying it, Google Play's
     * billing stand-in answers unpaid: the app's own message shows and the reader stays unlicensed.
     */
    @Test
    public void buyingUnpaidShowsBillingMessageAndNotLicensed() throws Exception {
        ReadersDetailsActivity details = openReader();
        Button buy = details.findViewById(R.id.btn_buy_reader);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The price the server holds for the reader, 49.0, is formatted into device_price.
        assertEquals(details.getString(R.string.device_price, "49.0"), buy.getText().toString());

        buy.performClick();
        // The billing answer is posted to the main looper, so the test waits for the dialog it
        // leads to.
        TestAccounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(details.getString(R.string.billing_unavailable), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Neither a success dialog nor a finished activity follows the unpaid answer.
        assertNull(details.getSupportFragmentManager().findFragmentByTag("dialog_success"));
        assertFalse(details.isFinishing());
        assertFalse(serverReader().getBoolean("IsLicensed"));
    }

    /** A purchase the billing stand-in is set to answer is refused by the server's reference check: the refusal shows, and no licence follows. */
    @Test
    public void refusedPurchaseReferenceIsShownAndNotLicensed() throws Exception {
        ReadersDetailsActivity details = openReader();

        // The next purchase flow answers OK with this purchase, once, instead of
        // BILLING_UNAVAILABLE.
        ShadowBillingClientBuilder.answerNextPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"wedge_single_license\",\"purchaseToken\":\"token-1\",\"purchaseState\":1}", "signature"));
        details.findViewById(R.id.btn_buy_reader).performClick();
        TestAccounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        // The dialog shows the server's refusal text as returned.
        assertEquals("INVALIDREFERENCE", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(details.getSupportFragmentManager().findFragmentByTag("dialog_success"));
        assertFalse(serverReader().getBoolean("IsLicensed"));
    }

    private ReadersDetailsActivity openReader() {
        // Tapping the row's top area makes the account screen start the details screen, whose
        // intent nextScreen returns.
        readers.getChildAt(0).findViewById(R.id.cl_top).performClick();
        ReadersDetailsActivity details = Robolectric.buildActivity(ReadersDetailsActivity.class,
                TestAccounts.nextScreen(activity)).setup().get();
        // skuList fills only when the posted SKU details answer is handled, so the buy button is
        // not used before then.
        TestAccounts.idleUntil(() -> !details.skuList.isEmpty());
        return details;
    }

    private JSONObject serverReader() throws Exception {
        String body = ApiService.getInstance(prefs).getGeneralWedgeService().getConnectedReaders().execute().body().string();
        // The first entry of Content is the only reader connected in setUp.
        return new JSONObject(body).getJSONArray("Content").getJSONObject(0);
    }
}
