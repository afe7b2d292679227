package app.reader.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.format.element.AlRecord;
import app.format.element.BlRecord;
import app.format.element.IvRecord;
import app.model.AsciiCommander;
import device.protocol.LoggingResponder;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the TSL command library that the reader jobs (TSLHelperTest) rest on: command lines
 * parsed into their records and written back, and responses a record cannot read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowTslBluetoothDevice.class)
public class TslReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AsciiCommander commander;

    @Before
    public void setUp() throws Exception {
        File setting = folder.newFile("devices.txt");
        try (FileWriter out = new FileWriter(setting)) {
            // The reader line's address must equal the one bondedReader and the listing test ask
            // for, because ShadowTslBluetoothDevice finds the TSL reader by device address and
            // attaches nothing to the socket otherwise.
            out.write("reader TSL 1128-Reader 00:11:22:33:44:55 1128-000123\n"
                    + "tag 300833B2DDD9014000000001 -45 E2801160 -\n"
                    + "tag 300833B2DDD9014000000002 -52\n");
        }
        // Set before any connection, since the shadow reads the device settings when the socket is
        // created.
        System.setProperty("wedge.devices", setting.getPath());
        Application context = RuntimeEnvironment.getApplication();
        AsciiCommander.createSharedInstance(context);
        commander = AsciiCommander.sharedInstance();
        // The shared instance is reused, so its responder list is cleared before the logging and
        // synchronous responders are added again.
        commander.clearResponders();
        commander.addResponder(new LoggingResponder());
        commander.addSynchronousResponder();
    }

    /** A reader bonded over Bluetooth, connected the way the helper connects it. */
    private Reader bondedReader() throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        Reader reader = new Reader();
        reader.addTransport(new BtTransport(adapter, device, RuntimeEnvironment.getApplication()));
        assertTrue(reader.connectSmart());
        commander.setReader(reader);
        // Waits for the device info at most 100 times 50 ms, about five seconds; on timeout it
        // returns the reader without failing.
        for (int i = 0; i < 100 && commander.getDeviceProperties().getDeviceInfo() == null; i++) {
            Thread.sleep(50);
        }
        return reader;
    }

    @Test
    public void commandLineIsParsedAndWrittenBackUnchanged() {
        String alertOptions = "-bon-voff-dlon-thigh-x-p";
        AlRecord alert = new AlRecord();
        assertTrue(alert.applyTokens(alertOptions));
        // The regex drops the command prefix and its six-digit number, so ".al LCMD
        // 000042-bon-voff…" leaves "-bon-voff…" for comparison with the input options.
        assertEquals(alertOptions, alert.getText().replaceFirst("^\\.al LCMD \\d{6}", ""));

        String inventoryOptions = "-kdon-qoall-qn4-ieon-fsoff-n-o25-sbepc-so32-sd3008";
        IvRecord inventory = new IvRecord();
        assertTrue(inventory.applyTokens(inventoryOptions));
        assertEquals(inventoryOptions, inventory.getText().replaceFirst("^\\.iv LCMD \\d{6}", ""));
    }

    /** A bonded reader whose name holds a percent sign is still listed. */
    @Test
    public void bondedReaderNamedWithPercentIsListed() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The percent sign checks that listing does not treat the device name as a format string.
        shadowOf(device).setName("1128 Dock 100%");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        BtTransportManager manager = new BtTransportManager(RuntimeEnvironment.getApplication());

        manager.syncBondedDevices();

        assertEquals(1, manager.getTransports().getItems().size());
    }

    @Test
    public void malformedResponseIsReportedAsError() throws Exception {
        Reader reader = bondedReader();
        BlRecord battery = BlRecord.create();
        commander.addResponder(battery);

        app.util.MessageQueue<ArrayList<String>> lines = reader.getActiveTransport().getDeviceList();
        lines.setChanged();
        lines.notifyListeners(new ArrayList<>(Arrays.asList("CS: .bl LCMD 000001", "BP: full")));

        // A response the record cannot read must still finish the command, with success false and
        // a "Malformed response" result code.
        assertTrue(battery.isDone());
        assertFalse(battery.isSuccess());
        assertTrue(battery.getResultCode().startsWith("Malformed response"));
        reader.disconnect();
    }
}
