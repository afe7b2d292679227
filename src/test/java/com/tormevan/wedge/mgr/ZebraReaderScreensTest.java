/*
 * Drives the reader screens end to end under Robolectric: each test builds real activities against
 * a device-settings text file and a local test server. setUp starts the server, writes one reader
 * line and one tag line to a temporary file, and points DeviceSetting.PROPERTY at it. It also
 * resets the ReaderHelper singleton, the static connection flags and the login preferences, so
 * each test starts disconnected and logged out with user id 7. Tests that need a session call
 * logIn, tests that need a live reader call connect, and screens are then driven through their
 * views. Connection, database and server work finish later, so checks go through await, which
 * polls while advancing the main looper, and dialogs are found by their visible text.
 */
package com.tormevan.wedge.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.SplashActivity;
import com.tormevan.wedge.common.LocateTagActivity;
import com.tormevan.wedge.db.helper.ConnectedDevicesDBHelper;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel;
import com.tormevan.wedge.db.model.ConnectedDevicesModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.inventory.fragment.InventoryFragment;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.rfd2000.util.RFIDController;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.zebra.rfid.api3.BEEPER_VOLUME;

import devices.DeviceSetting;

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

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The Zebra reader jobs through the screens the user reaches (manage reader, reader list,
 * auto-reconnect on the inventory screen, region, antenna, battery, beeper, locate tag), on the
 * Zebra stand-in and, where a screen calls it, the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class ZebraReaderScreensTest {
    /**
     * Written into the tag line of the settings file and passed to the locate screen as the tag to
     * search for.
     */
    private static final String EPC = "3034257BF7194E4000000001";
    /**
     * Address of the single reader line; the tests expect this address, not the serial, to be
     * stored under READER_SERIAL_NUMBER_REFERENCE.
     */
    private static final String ADDRESS = "0A:0B:0C:0D:0E:12";
    /**
     * Serial of the same reader, the key under which the connected-device record and the
     * auto-reconnect row are checked.
     */
    private static final String SERIAL = "ZS100";

    /**
     * Gives each test its own directory for settings files, removed after the test so no file
     * carries over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private PreferenceHelper prefs;
    /**
     * Kept so tearDown disconnects the same instance the test connected.
     */
    private ReaderHelper readerHelper;

    @Before
    public void setUp() throws Exception {
        // Started first so any server call made while screens are built has a server to reach.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        File setting = folder.newFile("devices.txt");
        // One reader line (provider, model, address, serial) and one tag line with level -40;
        // tapReader and connect both rely on this giving exactly one listed reader.
        Files.write(setting.toPath(), Arrays.asList("reader ZEBRA RFD8500-1 " + ADDRESS + " " + SERIAL, "tag " + EPC + " -40"));
        System.setProperty(DeviceSetting.PROPERTY, setting.getPath());
        // Makes the default adapter report Bluetooth as enabled to code that checks it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A fresh ReaderHelper for this application, and no reconnection left over from another test.
        ReaderHelper.readerHelper = null;
        // Built after the static field is nulled, so getInstance makes a new helper bound to this
        // test's application.
        readerHelper = ReaderHelper.getInstance(app);
        SplashActivity.isReaderConnectionRequested = false;
        InventoryFragment.connectedObj = null;
        prefs = PreferenceHelper.getInstance(app);
        // Clears any session stored earlier, so only logIn or explicit preference writes create
        // one.
        prefs.logoutAction();
        // User id 7 matches the auto-reconnect row that inventoryScreenReconnectsLastReader writes
        // by hand.
        prefs.setPreferenceValue(PreferenceHelper.USER_ID, 7L);
    }

    @After
    public void tearDown() {
        // The helper is static, so a reader left connected would otherwise carry into the next
        // test.
        readerHelper.disConnectHelper();
        // Cleared because the file it names is deleted along with the temporary folder.
        System.clearProperty(DeviceSetting.PROPERTY);
    }

    /** Job 11: the Zebra row selects the Zebra family and opens its settings; the switch stores the reconnect mode. */
    @Test
    public void manageReaderSelectsZebraAndStoresAutoReconnectSwitch() throws Exception {
        // setup() runs create, start and resume, but the list rows may still be bound after it
        // returns.
        ManageReaderActivity activity = Robolectric.buildActivity(ManageReaderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.settingRecyclerView);
        // Waits until at least the first row exists before clicking it.
        await(() -> list.getChildCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        // The click goes to the row's inner layout; the assertion below shows the first row stands
        // for RFD8500.
        list.getChildAt(0).findViewById(R.id.manageReaderItemLay).performClick();
        assertEquals(SCANNER_TYPES.RFD8500, readerHelper.getSelected_reader_type());
        assertEquals(SettingsActivity.class.getName(), TestAccounts.nextScreen(activity).getComponent().getClassName());

        SwitchCompat readerSwitch = activity.findViewById(R.id.readerSwitch);
        // Changing the checked state runs the switch's listener, which writes the single
        // auto-reconnect row; the mode is kept as the string "true" or "false".
        readerSwitch.setChecked(true);
        assertEquals("true", autoReconnect().getMode());
        // Turned off again on the same visit, the stored mode follows the switch.
        readerSwitch.setChecked(false);
        assertEquals("false", autoReconnect().getMode());
    }

    /** Job 12: tapping the listed reader connects it, logs it to the server (ModuleId 5) and stores the server's reader list. */
    @Test
    public void readerListConnectsReaderAndStoresServerRecord() throws Exception {
        // A session is needed because this connect is also logged to the server.
        logIn();
        readerHelper.setSelected_reader_type(SCANNER_TYPES.RFD8500);
        ReaderListActivity activity = Robolectric.buildActivity(ReaderListActivity.class).setup().get();
        // Waits for the one listed reader and taps it, which starts the connection.
        tapReader(activity);

        // The connected dialog is the first visible sign that both the connection and the server
        // call have finished.
        await(() -> shownDialog(activity.getString(R.string.device_connected)) != null);
        // The server's list stays stored once the database work queued meanwhile has run.
        final boolean[] queueDone = new boolean[1];
        // This async query joins the database queue behind the writes already waiting, so its
        // callback firing means those writes have run before the record is read below.
        SQLite.select().from(ConnectedDevicesModel.class).async().queryListResultCallback((transaction, rows) -> queueDone[0] = true).execute();
        await(() -> queueDone[0]);
        // Looked up by serial; provider and model must match the fields of the setting line.
        ConnectedDevicesModel record = ConnectedDevicesDBHelper.getConnectedDevices(SERIAL);
        assertEquals("ZEBRA", record.getProvider());
        assertEquals("RFD8500-1", record.getModelNo());
        // The selected type was RFD8500, yet the connected device reports RFD2K; the test expects
        // both values.
        assertEquals(SCANNER_TYPES.RFD2K, readerHelper.getCurrentDeviceType());
        AutoReconnectReaderDetailsModel reconnect = autoReconnect();
        assertEquals(SERIAL, reconnect.getSerialNumber());
        assertEquals("RFD8500", reconnect.getSelectedDeviceName());
        // Despite the key's name, the stored value is the reader's address.
        assertEquals(ADDRESS, prefs.getPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE, ""));
    }

    /** G2: a first connect without network, of a reader the local server list doesn't hold, is dropped. */
    @Test
    public void offlineFirstConnectOfUnknownReaderIsDisconnected() throws Exception {
        logIn();
        // With no active network, the connection cannot be checked against the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        readerHelper.setSelected_reader_type(SCANNER_TYPES.RFD8500);
        ReaderListActivity activity = Robolectric.buildActivity(ReaderListActivity.class).setup().get();
        tapReader(activity);

        // Once the error dialog is up, both the live connection and any stored record must be
        // gone.
        await(() -> shownDialog(activity.getString(R.string.new_device_connected_error)) != null);
        assertNull(readerHelper.getConnectedHelper());
        assertNull(ConnectedDevicesDBHelper.getConnectedDevices(SERIAL));
    }

    /** G2: when the server refuses the session (no token it can renew), confirming the dialog drops the reader. */
    @Test
    public void serverRefusalDisconnectsReader() throws Exception {
        // Logged in with tokens the server never issued, so the server refuses them and no renewal
        // can succeed.
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "not-issued");
        prefs.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, "not-issued");
        readerHelper.setSelected_reader_type(SCANNER_TYPES.RFD8500);
        ReaderListActivity activity = Robolectric.buildActivity(ReaderListActivity.class).setup().get();
        tapReader(activity);

        await(() -> shownDialog(activity.getString(R.string.token_expired)) != null);
        // The reader stays connected while the dialog is up; only confirming it disconnects.
        assertNotNull(readerHelper.getConnectedHelper());
        // clickPositive also idles the looper, so the disconnect and logout run before the checks
        // that follow.
        clickPositive(shownDialog(activity.getString(R.string.token_expired)));
        assertNull(readerHelper.getConnectedHelper());
        assertNull(ConnectedDevicesDBHelper.getConnectedDevices(SERIAL));
        // Confirming the dialog logs the user out as well.
        assertFalse(prefs.getPreferenceValue(PreferenceHelper.IS_LOGIN, false));
    }

    /** Job 13: with auto-reconnect on, the inventory screen's first resume reconnects the last reader. */
    @Test
    public void inventoryScreenReconnectsLastReader() throws Exception {
        logIn();
        // Built by hand as a previous visit would leave it: mode "true", device RFD8500, index 0,
        // user 7 as set in setUp, and the reader's serial.
        AutoReconnectReaderDetailsModel last = new AutoReconnectReaderDetailsModel();
        last.setUserId(7L);
        last.setMode("true");
        last.setSelectedDeviceName("RFD8500");
        last.setIndexPos(0);
        last.setSerialNumber(SERIAL);
        last.save();
        // The reader's address, under the same key the reader list fills after a connect.
        prefs.setPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE, ADDRESS);

        // No tap happens here: setup() reaches onResume, and the reconnect must start from there
        // alone.
        InventoryActivity activity = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        await(() -> shownDialog(activity.getString(R.string.device_connected)) != null);
        assertEquals(SCANNER_TYPES.RFD2K, readerHelper.getCurrentDeviceType());
        assertTrue(prefs.getPreferenceValue(PreferenceHelper.IS_READER_CONNECTED, false));
        // Static field filled on reconnect; setUp clears it, so a non-null value comes from this
        // test.
        assertNotNull(InventoryFragment.connectedObj);
    }

    /**
     * Job 14: with region lines, a reader with no region set answers so on connecting and the reader
     * list opens the region screen; the chosen region and channel are saved, and the reopened screen
     * shows them and, left unchanged, sends nothing.
     */
    @Test
    public void regionScreenSavesChosenRegionAndShowsItAgain() throws Exception {
        // Replaces setUp's file with a different reader and two region lines, the second listing
        // three values.
        File setting = folder.newFile("regions.txt");
        Files.write(setting.toPath(), Arrays.asList("reader ZEBRA RFD8500-2 0A:0B:0C:0D:0E:13 ZS101",
                "region USA no 915250", "region EU yes 865700,866300,866900"));
        // Takes effect because the reader list is only built after this point.
        System.setProperty(DeviceSetting.PROPERTY, setting.getPath());
        readerHelper.setSelected_reader_type(SCANNER_TYPES.RFD8500);
        ReaderListActivity list = Robolectric.buildActivity(ReaderListActivity.class).setup().get();
        // No logIn here; the connected reader answers with no region set, so the list starts the
        // region screen instead of showing a connected dialog.
        tapReader(list);
        // The screen is started asynchronously, so wait for a started intent before reading it.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(RegulatorySettingsActivity.class.getName(), TestAccounts.nextScreen(list).getComponent().getClassName());

        RegulatorySettingsActivity activity = Robolectric.buildActivity(RegulatorySettingsActivity.class).setup().get();
        Spinner regions = activity.findViewById(R.id.currentRegionSpinner);
        // One spinner entry per region line.
        assertEquals(2, regions.getAdapter().getCount());
        regions.setSelection(1);
        // Position 1 is the second region line; idling lets the selection listener rebuild the
        // channel boxes before the second box is ticked.
        idle();
        ((CheckBox) ((ViewGroup) activity.findViewById(R.id.regChannelCheckBoxes)).getChildAt(1)).setChecked(true);
        // Leaving with a changed region writes it to the reader and shows the success dialog.
        activity.onBackPressed();
        await(() -> shownDialog(activity.getString(R.string.region_change_success)) != null);

        // A new instance must read the saved region and channel back from the reader.
        RegulatorySettingsActivity reopened = Robolectric.buildActivity(RegulatorySettingsActivity.class).setup().get();
        assertEquals("EU", ((TextView) reopened.findViewById(R.id.currentRegionTextView)).getText().toString());
        ViewGroup channels = reopened.findViewById(R.id.regChannelCheckBoxes);
        assertFalse(((CheckBox) channels.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) channels.getChildAt(1)).isChecked());
        // Snapshot of reader property 1059; an equal value after leaving unchanged shows no update
        // was sent.
        Object before = readerHelper.getConnectedHelper().getReaderProperties(1059, null);
        reopened.onBackPressed();
        idle();
        assertTrue(reopened.isFinishing());
        assertEquals(before, readerHelper.getConnectedHelper().getReaderProperties(1059, null));
    }

    /** Recreated (as on a rotation), the region screen still closes on back. */
    @Test
    public void regionScreenClosesOnBackAfterRecreation() throws Exception {
        connect();
        // recreate() destroys and rebuilds the activity as a configuration change does; get()
        // afterwards returns the new instance.
        ActivityController<RegulatorySettingsActivity> controller = Robolectric.buildActivity(RegulatorySettingsActivity.class).setup();
        controller.recreate();
        RegulatorySettingsActivity activity = controller.get();
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Job 15: the antenna screen shows the reader's power; a lower level is written to the reader on leaving. */
    @Test
    public void antennaScreenSetsReaderPower() throws Exception {
        // connect returns only after the reader's set-up event, so the screen reads the reader's
        // real values.
        connect();
        AntennaSettingsActivity activity = Robolectric.buildActivity(AntennaSettingsActivity.class).setup().get();
        TextView level = activity.findViewById(R.id.powerLevelTextView);
        // 30 is the level the connected reader reports before any change.
        assertEquals("30 " + activity.getString(R.string.power_level_unit_label), level.getText().toString());

        ((android.widget.SeekBar) activity.findViewById(R.id.powerSeekBar)).setProgress(14);
        // Leaving after the seek bar was moved to 14 writes the new level; the test expects
        // transmit power index 150 on antenna 1.
        activity.onBackPressed();
        await(() -> shownDialog(activity.getString(R.string.antenna_change_success)) != null);
        assertEquals(150, RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
    }

    /** Leaving the antenna screen with the level unchanged closes it without sending an update. */
    @Test
    public void antennaScreenLeftUnchangedSendsNothing() throws Exception {
        connect();
        AntennaSettingsActivity activity = Robolectric.buildActivity(AntennaSettingsActivity.class).setup().get();
        // With the level unchanged, back finishes the screen at once, so there is no dialog to
        // wait for.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // An update would have shown the progress overlay, inflating its stub.
        assertNotNull(activity.findViewById(R.id.progressStub));
    }

    /** Job 16: the battery row opens for the connected reader; the screen shows the full battery the reader reports. */
    @Test
    public void batteryScreenShowsWhatReaderReports() throws Exception {
        connect();
        // Set again after connect and before the settings list is built.
        readerHelper.setSelected_reader_type(SCANNER_TYPES.RFD8500);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.settingRecyclerView);
        // More than two rows must be bound so the third row exists.
        await(() -> rows.getChildCount() > 2);
        // The third row is the one that leads to the battery screen.
        rows.getChildAt(2).findViewById(R.id.settingItemLay).performClick();
        assertEquals(BatterySettingsActivity.class.getName(), TestAccounts.nextScreen(settings).getComponent().getClassName());

        BatterySettingsActivity activity = Robolectric.buildActivity(BatterySettingsActivity.class).setup().get();
        // Lets the battery work posted while the screen starts run before the texts are read.
        idle();
        assertEquals("100%", ((TextView) activity.findViewById(R.id.batteryLevelTextView)).getText().toString());
        assertEquals(activity.getString(R.string.battery_discharging_message),
                ((TextView) activity.findViewById(R.id.batteryStatusTextView)).getText().toString());
    }

    /** Job 17: the beeper screen shows the reader's volume; a new choice is set on the reader on leaving. */
    @Test
    public void beeperScreenSetsReaderVolume() throws Exception {
        connect();
        // Setting the reader to high first makes the screen open at position 0.
        RFIDController.mConnectedReader.Config.setBeeperVolume(BEEPER_VOLUME.HIGH_BEEP);
        BeeperSettingsActivity activity = Robolectric.buildActivity(BeeperSettingsActivity.class).setup().get();
        Spinner volume = activity.findViewById(R.id.volumeSpinner);
        assertEquals(0, volume.getSelectedItemPosition());

        // Position 2 maps to LOW_BEEP, as the last assertion checks; idling runs the selection
        // listener.
        volume.setSelection(2);
        idle();
        activity.onBackPressed();
        // Leaving sends the volume before the screen finishes, so wait for finishing rather than
        // checking at once.
        await(activity::isFinishing);
        assertEquals(BEEPER_VOLUME.LOW_BEEP, RFIDController.mConnectedReader.Config.getBeeperVolume());
    }

    /** Job 24: start on the locate screen moves the gauge to the tag's nearness; stop returns it to 0. */
    @Test
    public void locateTagShowsNearnessOnGauge() throws Exception {
        connect();
        // The extras carry the tag to find and search type 1.
        android.content.Intent intent = new android.content.Intent(app, LocateTagActivity.class)
                .putExtra("locate_tag_value", EPC).putExtra("locate_tag_type", 1);
        LocateTagActivity activity = Robolectric.buildActivity(LocateTagActivity.class, intent).setup().get();
        View action = activity.findViewById(R.id.locateTagActionLay);
        TextView label = activity.findViewById(R.id.locateTagActionLabelTextView);
        View gauge = activity.findViewById(R.id.pointerSpeedometer);

        // The first click starts the search and switches the label to stop.
        action.performClick();
        assertEquals(activity.getString(R.string.stop_label), label.getText().toString());
        // The stand-in puts a tag read at -40 dBm at nearness 60.
        await(() -> speed(gauge) == 60f);

        // The second click stops the search and switches the label back.
        action.performClick();
        assertEquals(activity.getString(R.string.start_label), label.getText().toString());
        // The gauge drops only after the stop takes effect, so the value is polled; exact float
        // comparison works because exact values 60 and 0 are expected.
        await(() -> speed(gauge) == 0f);
    }

    /** Registers a fresh user on the server stand-in and keeps its tokens, as a log-in does. */
    private void logIn() throws Exception {
        ApiService api = ApiService.getInstance(prefs);
        // A random address each run, so the server never sees an email it has already registered.
        String email = "rdr-" + UUID.randomUUID() + "@example.com";
        RegisterRequest request = new RegisterRequest();
        request.setEmailId(email);
        request.setFirstName("Rita");
        request.setLastName("Reader");
        request.setMobile("5550100");
        request.setProductKey("YOUR_PRODUCT_KEY");
        request.setCompanyName("Example");
        // Runs synchronously through execute(); the register response itself is not checked.
        api.getGeneralWedgeService().userRegister(request).execute();
        AccessVerify verify = new AccessVerify();
        verify.setProductKey("YOUR_PRODUCT_KEY");
        verify.setEmailId(email);
        // The test server hands back the access code it issued for this email.
        verify.setAccessCode(TestServer.accessCode(email));
        Response<ResponseBody> verified = api.getGeneralWedgeService().verifyAccessCode(verify).execute();
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        // Both tokens are read from the verify response's headers.
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, verified.headers().get("AccessToken"));
        prefs.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, verified.headers().get("RefreshToken"));
    }

    /** Connects the setting's reader as the reader list does, and waits for the reader's set-up to finish. */
    private void connect() throws Exception {
        readerHelper.setSelected_reader_type(SCANNER_TYPES.RFD8500);
        // One-element array because the lambda can only capture effectively final locals; the
        // listener sets it and await reads it.
        final boolean[] configured = new boolean[1];
        // Index 0 is the only reader the settings file lists.
        readerHelper.setConnectedHelper(readerHelper.getDeviceList().get(0), new ReaderConnectionListener() {
            // Left empty, so a failed connect shows only as await's assertion failing after its
            // polling limit.
            @Override
            public void errorListener(Object data) {
            }

            @Override
            public void successListener(Object data) {
                // Added once the connect succeeds; the flag turns true on an event of type 1001,
                // and the OR keeps it true after later events.
                readerHelper.getConnectedHelper().addReaderListener((type, value) -> {
                    configured[0] |= type == 1001;
                    return null;
                });
            }
        });
        await(() -> configured[0]);
    }

    private void tapReader(ReaderListActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.readerRecyclerView);
        // Exactly one row is expected because the settings file lists one reader; a second reader
        // line would make this wait fail.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
    }

    private static AutoReconnectReaderDetailsModel autoReconnect() {
        // querySingle returns the first row or null; the tests expect at most one row to exist.
        return SQLite.select().from(AutoReconnectReaderDetailsModel.class).querySingle();
    }

    private static float speed(View gauge) throws Exception {
        // getDeclaredMethod searches only the class it is called on, so the lookup goes one level
        // up to the gauge's superclass and fails if that hierarchy changes; setAccessible allows
        // the call even when the method is not public.
        Method getSpeed = gauge.getClass().getSuperclass().getDeclaredMethod("getSpeed");
        getSpeed.setAccessible(true);
        // The cast assumes getSpeed returns a float.
        return (float) getSpeed.invoke(gauge);
    }

    /** The shown dialog with a view reading the text, or null. */
    private static Dialog shownDialog(String text) {
        // The list can hold dialogs that are no longer showing, so each is checked with isShowing;
        // the first showing dialog with the text wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Whole-text comparison: a view whose text only contains the string does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the view tree, stopping at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void clickPositive(Dialog dialog) {
        // Handles both the platform and the AppCompat dialog; any other Dialog type makes the cast
        // fail.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the work the click posted, so callers can check its effects right away.
        idle();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds, each sleeping 10 ms for background threads and advancing the main
        // looper by 50 ms: about 10 s of real time and 50 s of looper time before giving up.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more after the loop, so a timeout fails as an assertion instead of passing
        // silently.
        assertTrue(done.call());
    }
}
