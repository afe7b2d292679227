package app.reader.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.format.element.AlRecord;
import app.format.element.BlRecord;
import app.format.element.IvRecord;
import app.model.AsciiCommander;
import app.option.AlertDuration;
import app.option.BuzzerTone;
import app.option.Option;
import device.protocol.LoggingResponder;
import device.protocol.Transponder;
import device.protocol.TransponderListener;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The TSL command library as TSLScannerHelper joins it: the reader found by ReaderManager, the
 * link opened by its Bluetooth transport, and commands sent through AsciiCommander to the reader
 * stand-in.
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
            out.write("reader TSL 1128-Reader 00:11:22:33:44:55 1128-000123\n"
                    + "tag 300833B2DDD9014000000001 -45 E2801160 -\n"
                    + "tag 300833B2DDD9014000000002 -52\n");
        }
        System.setProperty("wedge.devices", setting.getPath());
        Application context = RuntimeEnvironment.getApplication();
        AsciiCommander.createSharedInstance(context);
        commander = AsciiCommander.sharedInstance();
        commander.clearResponders();
        commander.addResponder(new LoggingResponder());
        commander.addSynchronousResponder();
    }

    /** Connects the reader the way the helper does and waits for its version information. */
    private Reader connect(Reader reader) throws InterruptedException {
        assertTrue(reader.connectSmart());
        commander.setReader(reader);
        for (int i = 0; i < 100 && commander.getDeviceProperties().getDeviceInfo() == null; i++) {
            Thread.sleep(50);
        }
        return reader;
    }

    /** A reader bonded over Bluetooth outside ReaderManager. */
    private Reader bondedReader() throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        Reader reader = new Reader();
        reader.addTransport(new BtTransport(adapter, device, RuntimeEnvironment.getApplication()));
        return connect(reader);
    }

    @Test
    public void connectsToTheReaderOfTheSetting() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("1128-Reader");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        ReaderManager.init(RuntimeEnvironment.getApplication());
        ReaderManager.getInstance().shutdown();

        List<Reader> readers = ReaderManager.getInstance().getReaderList().getReaders();
        assertEquals(1, readers.size());
        connect(readers.get(0));

        assertTrue(commander.isConnected());
        assertEquals("1128-000123", commander.getDeviceProperties().getDeviceInfo().getName());
        assertEquals("1128-Reader", readers.get(0).getDisplayName());
        readers.get(0).disconnect();
    }

    @Test
    public void inventoryTagsReachTheListener() throws Exception {
        Reader reader = bondedReader();
        final List<String> epcs = new ArrayList<>();
        IvRecord inventory = IvRecord.create();
        inventory.setListener(new TransponderListener() {
            @Override
            public void transponderReceived(Transponder transponder, boolean moreDataExists) {
                epcs.add(transponder.getText());
            }
        });

        commander.send(inventory);

        assertTrue(inventory.isSuccess());
        assertEquals(Arrays.asList("300833B2DDD9014000000001", "300833B2DDD9014000000002"), epcs);
        reader.disconnect();
    }

    @Test
    public void alertSettingIsSentAndReadBack() throws Exception {
        Reader reader = bondedReader();
        AlRecord alert = AlRecord.create();
        alert.setSelectOption(Option.ON);
        alert.setTrackMode(BuzzerTone.HIGH);
        alert.setDirectionMode(AlertDuration.LONG);
        alert.setLeftTarget(Option.ON);
        alert.setVerticalTarget(Option.OFF);
        commander.send(alert);
        assertTrue(alert.isSuccess());

        AlRecord query = AlRecord.create();
        query.setSessionOption(Option.ON);
        query.setActionOption(Option.ON);
        commander.send(query);

        assertTrue(query.isSuccess());
        assertEquals(BuzzerTone.HIGH, query.getTrackMode());
        assertEquals(AlertDuration.LONG, query.getDirectionMode());
        assertEquals(Option.ON, query.getLeftTarget());
        assertEquals(Option.OFF, query.getVerticalTarget());
        reader.disconnect();
    }

    @Test
    public void commandLineIsParsedAndWrittenBackUnchanged() {
        String alertOptions = "-bon-voff-dlon-thigh-x-p";
        AlRecord alert = new AlRecord();
        assertTrue(alert.applyTokens(alertOptions));
        assertEquals(alertOptions, alert.getText().replaceFirst("^\\.al LCMD \\d{6}", ""));

        String inventoryOptions = "-kdon-qoall-qn4-ieon-fsoff-n-o25-sbepc-so32-sd3008";
        IvRecord inventory = new IvRecord();
        assertTrue(inventory.applyTokens(inventoryOptions));
        assertEquals(inventoryOptions, inventory.getText().replaceFirst("^\\.iv LCMD \\d{6}", ""));
    }

    @Test
    public void malformedResponseIsReportedAsError() throws Exception {
        Reader reader = bondedReader();
        BlRecord battery = BlRecord.create();
        commander.addResponder(battery);

        app.util.MessageQueue<ArrayList<String>> lines = reader.getActiveTransport().getDeviceList();
        lines.setChanged();
        lines.notifyListeners(new ArrayList<>(Arrays.asList("CS: .bl LCMD 000001", "BP: full")));

        assertTrue(battery.isDone());
        assertFalse(battery.isSuccess());
        assertTrue(battery.getResultCode().startsWith("Malformed response"));
        reader.disconnect();
    }
}
