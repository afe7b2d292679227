package com.tormevan.wedge.reader.tsl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.db.helper.ConnectedDevicesDBHelper;
import com.tormevan.wedge.db.helper.InvTransDBHelper;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel_Table;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryScanActivity;
import com.tormevan.wedge.mgr.ReaderListActivity;
import com.tormevan.wedge.mgr.TSLAntennaSettingsActivity;
import com.tormevan.wedge.mgr.reader.ReadersListFragment;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.reader.rfd2000.RFD2KHelper;

import app.model.AsciiCommander;
import app.reader.transport.ReaderManager;
import app.reader.transport.ShadowTslBluetoothDevice;
import devices.DeviceSetting;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The TSL reader jobs through TSLHelper as ReaderHelper joins it (reader list, connect, inventory,
 * antenna screen), and through the screens, against the TSL reader stand-in of the device setting.
 * Bluetooth is off when the reader helpers are made, as at the app's start, and on before the
 * reader list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTslBluetoothDevice.class, ShadowRetrofitPlatform.class})
public class TSLHelperTest {
    private static final String READER = "reader TSL 1128-Reader 00:11:22:33:44:55 1128-000123";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReaderHelper readerHelper;
    private final Map<Integer, Object> events = new ConcurrentHashMap<>();
    private final List<String> epcs = new CopyOnWriteArrayList<>();

    /** Forwards the commander's state broadcasts as BaseActivity does. */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            readerHelper.handleBroadcastIntentReceiver(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        File setting = folder.newFile("devices.txt");
        try (FileWriter out = new FileWriter(setting)) {
            out.write(READER + "\n"
                    + "tag 300833B2DDD9014000000001 -45\ntag 300833B2DDD9014000000002 -52\n");
        }
        System.setProperty(DeviceSetting.PROPERTY, setting.getPath());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("1128-Reader");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));

        // The application's reader helpers, made anew as at its start, while Bluetooth is off.
        for (Field instance : new Field[]{RFD2KHelper.class.getDeclaredField("rfd2KHelper"), TSLHelper.class.getDeclaredField("rfdHelper"),
                ReaderManager.class.getDeclaredField("instance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ReaderHelper.readerHelper = null;
        Application app = RuntimeEnvironment.getApplication();
        readerHelper = ReaderHelper.getInstance(app);
        // Without the Zebra RFID service the app asks for Bluetooth, which the user then turns on.
        await(() -> {
            Intent request = shadowOf(app).peekNextStartedActivity();
            return request != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(request.getAction());
        });
        shadowOf(adapter).setEnabled(true);
        readerHelper.setSelected_reader_type(SCANNER_TYPES.TSL);
        await(() -> !readerHelper.getDeviceList().isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        // The commands the TSL helper has queued are sent before the disconnect, as a user's would
        // be: a disconnect during a send would wait on the commander that the send holds.
        Field helper = TSLHelper.class.getDeclaredField("rfdHelper"), thread = TSLHelper.class.getDeclaredField("handlerThread");
        helper.setAccessible(true);
        thread.setAccessible(true);
        HandlerThread commands = helper.get(null) == null ? null : (HandlerThread) thread.get(helper.get(null));
        if (commands != null) {
            shadowOf(commands.getLooper()).idle();
        }
        readerHelper.disConnectHelper();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        System.clearProperty(DeviceSetting.PROPERTY);
    }

    /** Waits for done, with the main looper's clock advanced a screen frame each round. */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lists the readers as ReadersListFragment does and connects the one of the setting. */
    private TSLDeviceObj connect() throws InterruptedException {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter(AsciiCommander.STATE_CHANGED_NOTIFICATION));
        ArrayList<BaseDeviceObj> readers = readerHelper.getDeviceList();
        assertEquals(1, readers.size());
        final List<Object> outcome = new CopyOnWriteArrayList<>();
        readerHelper.setConnectedHelper(readers.get(0), new ReaderConnectionListener() {
            @Override
            public void errorListener(Object data) {
                outcome.add("error " + data);
            }

            @Override
            public void successListener(Object data) {
                outcome.add("connected");
            }
        });
        readerHelper.getConnectedHelper().addReaderListener((action, data) -> {
            if (action == 1007) {
                epcs.add(((TagResponseData) data).getEpc_value());
            } else {
                events.put(action, data);
            }
            return null;
        });
        await(() -> events.containsKey(1001));
        assertEquals(Collections.singletonList("connected"), outcome);
        assertEquals("SUCCESS", events.get(1001));
        return (TSLDeviceObj) readers.get(0);
    }

    /** The listed reader connects and shows the serial its version information gives. */
    @Test
    public void connectsToTheListedReader() throws Exception {
        TSLDeviceObj reader = connect();

        assertTrue(readerHelper.getReaderState(new ArrayList<>(Collections.singletonList(SCANNER_TYPES.TSL))));
        assertEquals("1128-000123", reader.getReaderHWSerialNumber());
    }

    /** An inventory started and stopped as ActivityReaderHelper does it hands each tag to the listener. */
    @Test
    public void inventoryTagsReachTheListener() throws Exception {
        connect();

        readerHelper.getConnectedHelper().performAction(1028, new ReaderInputObj(null));
        await(() -> epcs.size() >= 2);
        readerHelper.getConnectedHelper().performAction(1029, null);

        assertEquals(new HashSet<>(Arrays.asList("300833B2DDD9014000000001", "300833B2DDD9014000000002")),
                new HashSet<>(epcs));
    }

    /** Antenna power saved from TSLAntennaSettingsActivity is read back from the reader. */
    @Test
    public void antennaPowerIsSentAndReadBack() throws Exception {
        connect();
        int[] levels = (int[]) readerHelper.getConnectedHelper().getReaderProperties(1206, null);

        readerHelper.getConnectedHelper().updateAction(1205, 20);

        await(() -> events.containsKey(1027));
        assertEquals("SUCCESS", events.get(1027));
        assertArrayEquals(new int[]{levels[0], levels[1], 20},
                (int[]) readerHelper.getConnectedHelper().getReaderProperties(1206, null));
    }

    /** The reader list shows the TSL reader; tapped, it connects and the server's answer is shown. */
    @Test
    public void readerListConnectsReader() throws Exception {
        ReaderListActivity activity = connectOnReaderList();

        TextView row = ((RecyclerView) activity.findViewById(R.id.readerRecyclerView)).getChildAt(0).findViewById(R.id.readerCheckedView);
        assertTrue(row.getText().toString().startsWith("1128-Reader\n"));
        assertTrue(readerHelper.getReaderState(new ArrayList<>(Collections.singletonList(SCANNER_TYPES.TSL))));
    }

    /** A connect on the reader list replaces the signed-in user's auto-reconnect row, not another user's. */
    @Test
    public void readerListKeepsOtherUsersReconnectRow() throws Exception {
        // The signed-in user has no stored id (0); user 7 signed in on this device before.
        for (long user : new long[]{0L, 7L}) {
            AutoReconnectReaderDetailsModel row = new AutoReconnectReaderDetailsModel();
            row.setUserId(user);
            row.setMode("false");
            row.setSelectedDeviceName("TSL");
            row.save();
        }

        connectOnReaderList();

        assertEquals("TSL", SQLite.select().from(AutoReconnectReaderDetailsModel.class)
                .where(AutoReconnectReaderDetailsModel_Table.userId.eq(7L)).querySingle().getSelectedDeviceName());
    }

    /**
     * A scan on the scan screen with the reader connected from the reader list stores the setting's
     * tags and lists each once. With six tags their results reach the list in more than one batch.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void scanStoresTagsOfSetting() throws Exception {
        List<String> setting = new ArrayList<>(Collections.singletonList(READER));
        List<String> tags = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            tags.add("300833B2DDD901400000000" + i);
            setting.add("tag " + tags.get(i - 1) + " -45");
        }
        Files.write(Paths.get(System.getProperty(DeviceSetting.PROPERTY)), setting);
        connectOnReaderList();
        InventoryTransactionModel inventory = new InventoryTransactionModel();
        inventory.setTransaction_time(new Date());
        inventory.save();
        long id = inventory.getTransaction_id();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryScanActivity.class).putExtra("Inventory_Transaction_Id", id);
        InventoryScanActivity activity = Robolectric.buildActivity(InventoryScanActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.maxScanCountTextView).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_scan).performClick();
        await(() -> InvTransDBHelper.getInvScanList(id).size() == 6);
        // Stopped, the scan's count is uploaded for the reader as it was registered.
        activity.findViewById(R.id.btn_scan).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ConnectedDevicesDBHelper.getConnectedDevices(ReadersListFragment.serialNumber).getScanCount() == 6);
        RecyclerView list = activity.findViewById(R.id.invTransScanRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.epcValueTextView)).getText().toString());
        }
        Collections.sort(rows);
        assertEquals(tags, rows);
    }

    /** The antenna screen, opened first after the connect, shows the reader's own power. */
    @Test
    public void antennaScreenShowsReaderPower() throws Exception {
        connectOnReaderList();
        TSLAntennaSettingsActivity activity = Robolectric.buildActivity(TSLAntennaSettingsActivity.class).setup().get();

        assertEquals("29 " + activity.getString(R.string.power_level_unit_label),
                ((TextView) activity.findViewById(R.id.powerLevelTextView)).getText().toString());
    }

    /** Logs a user in, opens the reader list and taps the TSL reader, until the connection is confirmed. */
    private ReaderListActivity connectOnReaderList() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.resetPreferenceValues();
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, TestAccounts.verified("tsl" + System.nanoTime() + "@example.com"));
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        ReaderListActivity activity = Robolectric.buildActivity(ReaderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.readerRecyclerView);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        await(() -> shown(activity.getString(R.string.device_connected)));
        return activity;
    }

    private static boolean shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
