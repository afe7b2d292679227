package com.tormevan.wedge.reader.cs108;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.R;
import com.tormevan.wedge.common.LocateTagActivity;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;

import devices.DeviceSetting;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The CS108 reader path through CSHelper, as ReaderHelper drives it, against the CS108 stand-in:
 * its readers and tags come from the device setting file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CsReaderTest {

    private static final String TAG_1 = "300833B2DDD9014000000001";
    private static final String TAG_2 = "E2801160600002084D5F1C3A";
    private static final String TID_2 = "E2801160200060ABCDEF0123";

    private File setting;
    private CSHelper helper;
    private ReaderHelper readerHelper;
    private final List<Object[]> actions = new ArrayList<>();
    private ArrayList<BaseDeviceObj> found;

    @Before
    public void setUp() throws Exception {
        setting = File.createTempFile("devices", ".txt");
        Files.write(setting.toPath(), Arrays.asList(
                "reader CSL CS108Reader 11:22:33:44:55:66 SN108",
                "tag " + TAG_1 + " -52",
                "tag " + TAG_2 + " -61 " + TID_2 + " -"));
        System.setProperty(DeviceSetting.PROPERTY, setting.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Field instance = CSHelper.class.getDeclaredField("rfdHelper");
        instance.setAccessible(true);
        instance.set(null, null);
        helper = CSHelper.getInstance(RuntimeEnvironment.getApplication(), (type, data) -> null);
        // A fresh ReaderHelper: no Zebra RFID service brings in the TSL helper, then a screen's call
        // brings in this CS108 helper.
        ReaderHelper.readerHelper = null;
        readerHelper = ReaderHelper.getInstance(RuntimeEnvironment.getApplication());
        readerHelper.updateReaderHelper(1058, false);
        ReaderHelper.getInstance(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() {
        helper.disconnectDevice();
        System.clearProperty(DeviceSetting.PROPERTY);
        setting.delete();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** Scans, connects the reader found as the reader list does, and registers for its actions. */
    private void connect() throws Exception {
        helper.getDeviceList(list -> found = list);
        waitFor(() -> found != null && !found.isEmpty());
        readerHelper.setConnectedHelper(found.get(0), new ReaderConnectionListener() {
            @Override
            public void errorListener(Object data) {
            }

            @Override
            public void successListener(Object data) {
            }
        });
        waitFor(() -> helper.getConnectedDevice() != null);
        helper.addReaderListener((action, data) -> actions.add(new Object[]{action, data}));
    }

    /** A scan finds the setting's reader, which connects and reports its name and serial. */
    @Test
    public void scanAndConnect() throws Exception {
        connect();

        assertEquals("11:22:33:44:55:66", ((CSLDeviceObj) found.get(0)).getReaderDevice().getAddress());
        assertTrue(helper.getConnectedDevice().is_connected());
        assertEquals("CS108Reader", helper.getConnectedReaderName());
        assertEquals("SN108", helper.getSerialNumber());
    }

    /** An inventory delivers the field's tags, with their TID words, to the app's listener. */
    @Test
    public void inventoryTagsReachListener() throws Exception {
        connect();
        FilterConfigureObj filter = new FilterConfigureObj();
        filter.setTIDMemoryBankEnabled(true);
        List<ReaderDevice> tags = new ArrayList<>();

        helper.performAction(1028, new ReaderInputObj(filter));
        waitFor(() -> {
            for (Object[] action : actions) {
                ReaderDevice tag = (ReaderDevice) ((TagResponseData<?>) action[1]).getResponse_obj();
                if ((int) action[0] == 1007 && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
            return tags.size() >= 2;
        });
        helper.performAction(1029, null);

        assertEquals(TAG_1, tags.get(0).getAddress());
        assertEquals(TAG_2, tags.get(1).getAddress());
        assertEquals(TID_2, tags.get(1).getTidData());
    }

    /** The locate screen's gauge stands higher for a nearer tag (higher RSSI) than for a farther one. */
    @Test
    public void locateGaugeFollowsTagRssi() throws Exception {
        connect();

        assertTrue(locate(TAG_1) > locate(TAG_2));
    }

    /** Locates the tag on its screen and returns the highest the gauge stands over its readings' next second. */
    private float locate(String epc) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocateTagActivity.class)
                .putExtra("locate_tag_value", epc).putExtra("locate_tag_type", 1);
        ActivityController<LocateTagActivity> screen = Robolectric.buildActivity(LocateTagActivity.class, intent).setup();
        View gauge = screen.get().findViewById(R.id.pointerSpeedometer);
        screen.get().findViewById(R.id.locateTagActionLay).performClick();
        waitFor(() -> speed(gauge) > 0);
        float most = 0;
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            most = Math.max(most, speed(gauge));
        }
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        return most;
    }

    private static float speed(View gauge) throws Exception {
        Method getSpeed = gauge.getClass().getSuperclass().getDeclaredMethod("getSpeed");
        getSpeed.setAccessible(true);
        return (float) getSpeed.invoke(gauge);
    }

    /** Power set on the reader is read back from it. */
    @Test
    public void powerSetAndReadBack() throws Exception {
        connect();

        assertEquals("SUCCESS", helper.updateAction(1405, 21));

        assertArrayEquals(new int[]{1, 33, 21}, (int[]) helper.getReaderProperties(1406, null));
    }

    /** Reading a tag the setting does not list is reported as a failure, with no data. */
    @Test
    public void readOfUnlistedTagFails() throws Exception {
        connect();

        helper.performAction(10569, "E2000000000000000000BEEF");
        waitFor(() -> !actions.isEmpty());

        for (Object[] action : actions) {
            assertEquals(10569, action[0]);
            assertEquals(null, action[1]);
        }
    }
}
