/*
 * Robolectric tests of InventoryScanActivity against the reader described in a device file and the
 * test server. setUp writes that file with one reader and two tags, points DeviceSetting.PROPERTY
 * at it, enables Bluetooth, logs a fresh user in on the server and connects ReaderHelper to the
 * listed reader. The tests cover scanning with a reader the server knows, the scan cap of an
 * unlicensed reader and refusal of a reader the server does not know. They also cover renaming and
 * notes, deleting and clearing tags, cancelling the inventory, and the tag-details pager. Server
 * calls and reader events finish off the test thread, so the helpers poll the main looper until a
 * condition holds.
 */
package com.tormevan.wedge.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.common.NotesActivity;
import com.tormevan.wedge.db.helper.ConnectedDevicesDBHelper;
import com.tormevan.wedge.db.helper.InvTransDBHelper;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.fragment.InventoryScanFragment;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.network.pojo.UpdateReaderScanCountRequestModel;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.registration.model.UpdateLogModel;

import devices.DeviceSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The inventory scan screen with a Zebra reader (device stand-in) known to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class InventoryScanActivityTest {
    /**
     * Serial of the reader written to the device file; registerReader may hand it to the server.
     */
    private static final String SERIAL = "S-INV-1";
    /**
     * The two EPCs the device file lists as tags in the field, with signal values -40 and -65.
     */
    private static final String EPC1 = "3034257BF7194E4000000001";
    private static final String EPC2 = "3034257BF7194E4000000002";

    /**
     * Holds the device file for one test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiService apiService;
    private ReaderHelper readerHelper;
    /**
     * Id of the last reader in the server's connected list; registerReader sets it and sends it
     * with a scan-count update.
     */
    private long deviceId;
    /**
     * Kept so tearDown can take the opened screen through pause, stop and destroy.
     */
    private ActivityController<InventoryScanActivity> screen;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        File setting = folder.newFile("devices.txt");
        try (FileWriter out = new FileWriter(setting)) {
            // One reader line with three fields followed by the serial, then one tag line per EPC
            // with its signal value.
            out.write("reader ZEBRA RFD8500-1 00:11:22:33:44:55 " + SERIAL + "\ntag " + EPC1 + " -40\ntag " + EPC2 + " -65\n");
        }
        // Set before the reader list is read below, and cleared in tearDown.
        System.setProperty(DeviceSetting.PROPERTY, setting.getPath());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        apiService = ApiService.getInstance(prefs);
        // The nanoTime part gives every run its own e-mail, so registration never meets a user
        // left by an earlier test.
        logIn(prefs, "inv" + System.nanoTime() + "@example.com");

        readerHelper = ReaderHelper.getInstance(app);
        readerHelper.setSelected_reader_type(SCANNER_TYPES.RFD8500);
        final List<Object> result = new ArrayList<>();
        // Both listener methods add to the same list, so the wait ends on either outcome. The
        // assertion then requires the first reported status to be a success.
        readerHelper.setConnectedHelper(readerHelper.getDeviceList().get(0), new ReaderConnectionListener() {
            @Override
            public void errorListener(Object data) {
                result.add(data);
            }

            @Override
            public void successListener(Object data) {
                result.add(data);
            }
        });
        await(() -> !result.isEmpty());
        assertTrue(((ConnectionStatus) result.get(0)).isStatus());
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Leaving the screen, as the user does, empties its static tag list.
            screen.pause().stop().destroy();
        }
        // The reader is disconnected even when no screen was opened.
        readerHelper.disConnectHelper();
        // Clearing the property keeps this test's device file from being picked up by a later one.
        System.clearProperty(DeviceSetting.PROPERTY);
    }

    /** Scan with a reader the server knows: every tag in the field is stored for the inventory and listed. */
    @Test
    public void scanStoresTagsOfInventory() throws Exception {
        // A scan count of 0 skips the count update, leaving the reader far below the cap.
        registerReader(SERIAL, 0);
        long id = newInventory();
        // Passing true makes open wait until the max scan count label is visible, so the reader's
        // server record has loaded before scanning.
        InventoryScanActivity activity = open(id, true);

        activity.findViewById(R.id.btn_scan).performClick();
        // Tags are stored asynchronously, so the test polls until both are in the database.
        await(() -> InvTransDBHelper.getInvScanList(id).size() == 2);

        List<String> epcs = new ArrayList<>();
        for (InventoryTransScanModel tag : InvTransDBHelper.getInvScanList(id)) {
            epcs.add(tag.getEpc_value());
        }
        assertTrue(epcs.contains(EPC1) && epcs.contains(EPC2));
    }

    /** G1: an unlicensed reader one tag below the cap stores one of the two tags, reports the cap, then refuses a new scan. */
    @Test
    public void unlicensedReaderStopsAtScanCap() throws Exception {
        // Starting at 499, one tag brings the server count to 500, which the test later waits for,
        // so only one of the two tags in the field is stored.
        registerReader(SERIAL, 499);
        long id = newInventory();
        InventoryScanActivity activity = open(id, true);

        activity.findViewById(R.id.btn_scan).performClick();
        await(() -> InvTransDBHelper.getInvScanList(id).size() == 1);
        // Advances the looper clock by 3 seconds so tasks posted with a delay up to that span run.
        idleFor(3);
        activity.findViewById(R.id.btn_scan).performClick();
        idleFor(3);
        // Waits until the server reports 500 and the button shows the scan label again before
        // trying once more.
        await(() -> serverScanCount() == 500 && activity.getString(R.string.scan_label).equals(buttonText(activity)));

        // With the cap reached, another press must show the purchase dialog and store no tag, so
        // the count stays at 1.
        activity.findViewById(R.id.btn_scan).performClick();
        idle();
        assertTrue(shown(activity, R.string.purchase_reader));
        assertEquals(1, InvTransDBHelper.getInvScanList(id).size());
    }

    /** G1: a reader the server does not know (it knows another) is refused as not connected and takes no tags. */
    @Test
    public void readerUnknownToServerIsRefused() throws Exception {
        // The server learns a different serial, so the connected reader's serial is unknown to it.
        registerReader("S-OTHER", 0);
        long id = newInventory();
        // Passing false makes open only idle, since no server record for this reader is waited on.
        InventoryScanActivity activity = open(id, false);
        // Waits until the serial given to the server shows up in the local connected-devices table
        // before scan is pressed.
        await(() -> ConnectedDevicesDBHelper.getConnectedDevices("S-OTHER") != null);

        activity.findViewById(R.id.btn_scan).performClick();
        idleFor(1);
        assertTrue(shown(activity, R.string.reader_not_connected_label));
        assertEquals(0, InvTransDBHelper.getInvScanList(id).size());
    }

    /** Rename through the name sheet and notes through the notes screen's result are stored on the inventory. */
    @Test
    public void renameAndNotesAreStored() throws Exception {
        long id = newInventory();
        InventoryScanActivity activity = open(id, false);

        activity.findViewById(R.id.iv_edit_inv_name).performClick();
        idle();
        // The name sheet is found by its fragment tag "InventoryScan".
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InventoryScan");
        ((EditText) sheet.getDialog().findViewById(R.id.et_inventory_name)).setText("Dock 4");
        sheet.getDialog().findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals("Dock 4", InvTransDBHelper.getInvTransModel(id).getTransaction_name());

        activity.findViewById(R.id.transNotesValueTextView).performClick();
        Intent notes = TestAccounts.nextScreen(activity);
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        // Delivers a RESULT_OK result for the captured notes intent with a notes_values extra. The
        // test then expects that value stored as the transaction's notes.
        shadowOf(activity).receiveResult(notes, Activity.RESULT_OK, new Intent().putExtra("notes_values", "Pallet 7"));
        idle();
        assertEquals("Pallet 7", InvTransDBHelper.getInvTransModel(id).getNotes());
    }

    /** Swipe delete removes one tag; "clear" in the cancel menu, confirmed, removes the rest. */
    @Test
    public void deleteTagThenClearItems() throws Exception {
        long id = newInventory();
        storeTag(id, EPC1);
        storeTag(id, EPC2);
        InventoryScanActivity activity = open(id, false);

        View row = row(activity, 0);
        // The deleted EPC is read from the row rather than assumed, so the checks hold whatever
        // order the list shows.
        String deleted = ((TextView) row.findViewById(R.id.epcValueTextView)).getText().toString();
        row.findViewById(R.id.deleteScanInvTextView).performClick();
        idle();
        assertEquals(1, InvTransDBHelper.getInvScanList(id).size());
        assertTrue(InvTransDBHelper.getInvScanItem(id, deleted) == null);

        // Item one of the cancel menu clears the remaining tags; the deletion runs asynchronously,
        // hence the polling wait.
        chooseCancelMenu(activity, R.id.one);
        await(() -> InvTransDBHelper.getInvScanList(id).isEmpty());
    }

    /** "Cancel" in the cancel menu, confirmed, deletes the inventory and returns to the inventory list. */
    @Test
    public void cancelDeletesInventory() throws Exception {
        long id = newInventory();
        storeTag(id, EPC1);
        InventoryScanActivity activity = open(id, false);

        // Item two deletes the transaction. Its tags must go with it, and InventoryActivity must
        // be started next.
        chooseCancelMenu(activity, R.id.two);
        await(() -> InvTransDBHelper.getInvTransModel(id) == null);
        assertTrue(InvTransDBHelper.getInvScanList(id).isEmpty());
        assertEquals(InventoryActivity.class.getName(), TestAccounts.nextScreen(activity).getComponent().getClassName());
    }

    /** A row's details arrow opens the details pager at that tag. */
    @Test
    public void tagDetailsShowTappedTag() throws Exception {
        long id = newInventory();
        storeTag(id, EPC1);
        storeTag(id, EPC2);
        InventoryScanActivity activity = open(id, false);

        // Row 1 is the second tag, so the details screen must open at pager index 1 and show page
        // 2 of 2.
        View row = row(activity, 1);
        String epc = ((TextView) row.findViewById(R.id.epcValueTextView)).getText().toString();
        row.findViewById(R.id.itemArrowTextView).performClick();
        idle();
        Intent details = TestAccounts.nextScreen(activity);
        // Robolectric does not launch a started activity by itself, so the captured intent is used
        // to build the details screen.
        InventoryScanTagDetailsActivity screen = Robolectric.buildActivity(InventoryScanTagDetailsActivity.class, details).setup().get();
        idle();

        assertEquals(screen.getString(R.string.page_count, 2, 2), ((TextView) screen.findViewById(R.id.tv_page_count)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // The details screen is checked against the fragment's static scanItemList, indexed by the
        // pager's current page.
        assertEquals(epc, InventoryScanFragment.scanItemList.get(pager.getCurrentItem()).getEpc_value());
        List<String> shownEpcs = new ArrayList<>();
        // ViewPager keeps only nearby pages as children, so the tapped EPC is searched among them
        // rather than at a fixed child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shownEpcs.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_epc)).getText().toString());
        }
        assertTrue(shownEpcs.contains(epc));
    }

    /**
     * Scrolls the row into view and idles so a view holder is bound for that position before it is
     * fetched.
     */
    private static View row(InventoryScanActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.invTransScanRecyclerView);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an item of the scan screen's cancel menu and confirms its dialog. */
    private static void chooseCancelMenu(InventoryScanActivity activity, int item) throws InterruptedException {
        activity.findViewById(R.id.btn_cancel).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the chosen item instead of clicking inside
        // the shown popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Saves a tag row straight to the database without the reader, with a read count of 1.
     */
    private static void storeTag(long id, String epc) {
        InventoryTransScanModel tag = new InventoryTransScanModel();
        tag.setInv_trans_ref_id(id);
        tag.setEpc_value(epc);
        tag.setRead_count(1);
        tag.setRead_time(new Date());
        tag.save();
    }

    /**
     * Searches every dialog shown so far, not just the latest, and matches the message view text
     * exactly.
     */
    private static boolean shown(Activity activity, int message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && text.getText().toString().equals(activity.getString(message))) {
                return true;
            }
        }
        return false;
    }

    private static String buttonText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.btn_scan)).getText().toString();
    }

    /**
     * Asks the server synchronously for the connected readers and returns ScanCount of the first
     * entry in Content. Any failure becomes an AssertionError, which also ends an await that polls
     * this.
     */
    private long serverScanCount() {
        try {
            JSONArray readers = new JSONObject(apiService.getGeneralWedgeService().getConnectedReaders().execute().body().string())
                    .getJSONArray("Content");
            return readers.getJSONObject(0).getLong("ScanCount");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the scan screen; for a reader the server knows, waits until its record (the scan count) is shown. */
    private InventoryScanActivity open(long id, boolean known) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryScanActivity.class);
        intent.putExtra("Inventory_Transaction_Id", id);
        // setup() takes the activity through create, start and resume; the controller is kept in
        // screen for tearDown.
        screen = Robolectric.buildActivity(InventoryScanActivity.class, intent).setup();
        InventoryScanActivity activity = screen.get();
        View label = activity.findViewById(R.id.maxScanCountTextView);
        if (known) {
            await(() -> label.getVisibility() == View.VISIBLE);
        } else {
            idle();
        }
        return activity;
    }

    /**
     * Saves a transaction with only a time and no name, and returns its generated id.
     */
    private static long newInventory() {
        InventoryTransactionModel model = new InventoryTransactionModel();
        model.setTransaction_time(new Date());
        model.save();
        return model.getTransaction_id();
    }

    /** Registers, verifies and logs the user in as ForgotPasswordActivity leaves it. */
    private void logIn(PreferenceHelper prefs, String email) throws Exception {
        RegisterRequest request = new RegisterRequest();
        request.setEmailId(email);
        request.setFirstName("Inv");
        request.setLastName("Tester");
        request.setProductKey("YOUR_PRODUCT_KEY");
        // The register response body is closed unread; only the verify step below yields what the
        // session needs.
        apiService.getGeneralWedgeService().userRegister(request).execute().body().close();
        AccessVerify verify = new AccessVerify();
        verify.setProductKey("YOUR_PRODUCT_KEY");
        verify.setEmailId(email);
        // TestServer.accessCode supplies the code the server issued for this e-mail.
        verify.setAccessCode(TestServer.accessCode(email));
        // The token comes from the AccessToken response header and is stored with IS_LOGIN true to
        // form a logged-in session.
        String token = apiService.getGeneralWedgeService().verifyAccessCode(verify).execute().headers().get("AccessToken");
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, token);
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
    }

    /** The reader-connected log that makes the server know the reader, then its scan count so far. */
    private void registerReader(String serial, long scanCount) throws Exception {
        UpdateLogModel log = new UpdateLogModel();
        log.setModuleId("5");
        log.setProductKey("YOUR_PRODUCT_KEY");
        // The serial travels as JSON under the key SerialNo inside the logged data.
        log.setLoggedData(new JSONObject().put("SerialNo", serial).toString());
        apiService.getGeneralWedgeService().updateLogs(log).execute().body().close();
        JSONArray readers = new JSONObject(apiService.getGeneralWedgeService().getConnectedReaders().execute().body().string())
                .getJSONArray("Content");
        // The newly registered reader is taken to be the last entry in Content, and its Id is used
        // for the scan-count update.
        deviceId = readers.getJSONObject(readers.length() - 1).getLong("Id");
        // A count of 0 skips the update, leaving the reader's server count where registration left
        // it.
        if (scanCount > 0) {
            UpdateReaderScanCountRequestModel count = new UpdateReaderScanCountRequestModel();
            count.setDeviceId(deviceId);
            count.setScanCount(scanCount);
            apiService.getGeneralWedgeService().updateReaderScanCount(count).execute().body().close();
        }
    }

    /**
     * Twenty rounds of a 10 ms sleep and a looper idle, about 200 ms, give background threads time
     * to post their results to the main looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Advances the looper's clock and runs the tasks due within the span, without waiting in real
     * time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 seconds, idling the main looper each
     * round. If the condition still fails, the final assertion fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
