/*
 * Checks the Zebra reader helper against a temporary device setting file: each test writes readers
 * and tags to it, points the DeviceSetting property at it, and drives the helper from
 * RFD2KHelper.getInstance through listing, connecting, inventory, power and broadcast jobs. One
 * reader listener, added in setUp, sorts callbacks: action 1007 tag responses go to epcs, and any
 * other action's data goes into actions under its number, a later one replacing an earlier one.
 * Asynchronous results are polled with await, which idles the main looper between sleeps. tearDown
 * disconnects and clears the property so the next test reads only its own file.
 */
package com.tormevan.wedge.reader.rfd2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.pojo.RFD2KDeviceObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.OperationFailureException;

import devices.DeviceSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The Zebra reader jobs through RFD2KHelper, called as ReaderHelper calls it, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RFD2KHelperTest {
    /**
     * The two EPCs differ only in their last digit; the setting gives them RSSI -40 and -65.
     */
    private static final String EPC1 = "3034257BF7194E4000000001";
    private static final String EPC2 = "3034257BF7194E4000000002";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File setting;
    private RFD2KHelper helper;
    /**
     * Thread-safe collections, so the test thread can read what listener callbacks add while await
     * polls.
     */
    private final List<String> epcs = new CopyOnWriteArrayList<>();
    private final Map<Integer, Object> actions = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws IOException {
        // The rule deletes the folder, and this file with it, after each test.
        setting = folder.newFile("devices.txt");
        // Two reader lines and two tag lines; the third token of a reader line is the name the
        // device reports, as the first test checks.
        write("reader ZEBRA RFD8500-1 00:11:22:33:44:55 S1\nreader TSL 1128-1 AA:BB:CC:DD:EE:FF S2\n"
                + "tag " + EPC1 + " -40\ntag " + EPC2 + " -65\n");
        System.setProperty(DeviceSetting.PROPERTY, setting.getPath());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        helper = RFD2KHelper.getInstance(RuntimeEnvironment.getApplication(), (type, data) -> null);
        helper.addReaderListener((type, data) -> {
            // Tag reads are collected apart from other actions, so a power or status result never
            // lands in epcs.
            if (type == 1007) {
                epcs.add(((TagResponseData) data).getEpc_value());
            } else {
                actions.put(type, data);
            }
            return null;
        });
    }

    @After
    public void tearDown() {
        helper.disconnectDevice();
        System.clearProperty(DeviceSetting.PROPERTY);
    }

    /** The setting's Zebra reader is listed (the TSL one is not) and connects. */
    @Test
    public void discoversAndConnectsReaderFromSetting() throws Exception {
        List<BaseDeviceObj> devices = helper.getDeviceList();
        // Only one of the two reader lines is listed: the TSL reader is left out of this helper's
        // list.
        assertEquals(1, devices.size());
        RFD2KDeviceObj device = (RFD2KDeviceObj) devices.get(0);
        assertEquals("RFD8500-1", device.getReaderDevice().getName());

        assertTrue(connect(device).isStatus());
        assertSame(device, helper.getConnectedDevice());
    }

    /** An inventory hands every tag in the field to the reader listener. */
    @Test
    public void inventoryTagsReachListener() throws Exception {
        connect(helper.getDeviceList().get(0));

        helper.performAction(1028, null);
        // The wait passes only when exactly two EPCs are present at a poll, so each tag is
        // expected to be reported once here.
        await(() -> epcs.size() == 2);
        assertTrue(epcs.contains(EPC1) && epcs.contains(EPC2));
        helper.performAction(1029, null);
    }

    /** Connecting sets full power; a power set afterwards is read back from the reader. */
    @Test
    public void antennaPowerIsSetAndReadBack() throws Exception {
        connect(helper.getDeviceList().get(0));
        // Property 1015 gives the antenna RF config; right after connect its power index is 300.
        Antennas.AntennaRfConfig config = (Antennas.AntennaRfConfig) helper.getReaderProperties(1015, null);
        assertEquals(300, config.getTransmitPowerIndex());

        // The returned object is edited and sent with action 1017; the outcome arrives later as
        // action 1027 in actions.
        config.setTransmitPowerIndex(150);
        helper.updateAction(1017, config);
        await(() -> actions.containsKey(1027));
        assertEquals("SUCCESS", actions.get(1027));
        Antennas.AntennaRfConfig readBack = (Antennas.AntennaRfConfig) helper.getReaderProperties(1015, null);
        // A distinct object shows the second read comes from the reader, so 150 is not just the
        // edited copy being returned.
        assertNotSame(config, readBack);
        assertEquals(150, readBack.getTransmitPowerIndex());
    }

    /** A reader the setting no longer lists fails to connect with the reader's error. */
    @Test
    public void connectingToUnlistedReaderFails() throws Exception {
        BaseDeviceObj device = helper.getDeviceList().get(0);
        // Rewrites the setting after listing with no reader lines, so the listed device is gone
        // from the file when connect runs.
        write("tag " + EPC1 + " -40\n");

        ConnectionStatus status = connect(device);
        assertFalse(status.isStatus());
        assertEquals(ConnectionStatus.RESOLUTION_STATUS.UNKNOWN_ERROR, status.getResolution_status());
        assertTrue(status.getError_obj() instanceof OperationFailureException);
        assertNull(helper.getConnectedDevice());
    }

    /** A barcode broadcast from the scanner wedge before any reader is connected is ignored. */
    @Test
    public void scanBroadcastBeforeConnectIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        helper.onActivityResumed(app);
        app.sendBroadcast(new Intent("com.zebra.ssw").putExtra("com.symbol.datawedge.data_string", EPC1));
        // Idling delivers the broadcast before onActivityPaused; with no connected reader nothing
        // may reach actions.
        shadowOf(Looper.getMainLooper()).idle();
        helper.onActivityPaused(app);
        assertTrue(actions.isEmpty());
    }

    /**
     * Both callbacks add to one list, so whichever fires first decides the result; its data is
     * read as a ConnectionStatus in either case.
     */
    private ConnectionStatus connect(BaseDeviceObj device) throws InterruptedException {
        final List<Object> result = new ArrayList<>();
        helper.connectDevice(device, new ReaderConnectionListener() {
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
        return (ConnectionStatus) result.get(0);
    }

    private void write(String text) throws IOException {
        try (FileWriter out = new FileWriter(setting)) {
            out.write(text);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a main looper idle, about five seconds, before
        // the final check fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
