package com.tormevan.wedge.reader.tsl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;

import app.model.AsciiCommander;
import app.reader.transport.ShadowTslBluetoothDevice;
import devices.DeviceSetting;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The TSL reader jobs through TSLHelper as ReaderHelper joins it (reader list, connect, inventory,
 * antenna screen), against the TSL reader stand-in of the device setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTslBluetoothDevice.class)
public class TSLHelperTest {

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
        File setting = folder.newFile("devices.txt");
        try (FileWriter out = new FileWriter(setting)) {
            out.write("reader TSL 1128-Reader 00:11:22:33:44:55 1128-000123\n"
                    + "tag 300833B2DDD9014000000001 -45\ntag 300833B2DDD9014000000002 -52\n");
        }
        System.setProperty(DeviceSetting.PROPERTY, setting.getPath());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("1128-Reader");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter(AsciiCommander.STATE_CHANGED_NOTIFICATION));

        readerHelper = ReaderHelper.getInstance(RuntimeEnvironment.getApplication());
        // The RFD2K helper reports no Zebra RFID service, which brings in the TSL helper.
        readerHelper.updateReaderHelper(1058, false);
    }

    @After
    public void tearDown() {
        readerHelper.disConnectHelper();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        System.clearProperty(DeviceSetting.PROPERTY);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lists the readers as ReadersListFragment does and connects the one of the setting. */
    private TSLDeviceObj connect() throws InterruptedException {
        readerHelper.setSelected_reader_type(SCANNER_TYPES.TSL);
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
}
