/*
 * Exercises the export paths of InventoryScanActivity: text file, PDF, share intent, and HTTP post
 * in JSON or XML. Each test seeds one transaction with two scans and sets the export type and
 * options in PreferenceHelper. exportNow then builds the scan screen for that transaction and
 * calls activityAction with 6008. The test inspects what results: the file under the app's
 * external files folder, the shown dialog, the chooser intent, or the request a local HttpServer
 * receives. RxJava's io scheduler is swapped for trampoline so export work runs on the calling
 * thread.
 */
package com.tormevan.wedge.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class InventoryExportTest {

    /**
     * Both are set again in setUp. The empty-transaction test repoints transactionId before
     * exporting.
     */
    private PreferenceHelper prefs;
    private long transactionId;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Trampoline runs io-scheduled work inline on the subscribing thread, so export output
        // exists once exportNow has idled the looper. tearDown undoes this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Resetting first keeps export settings written by an earlier test from carrying over into
        // this one.
        prefs.resetPreferenceValues();
        // All three field flags are on, which gives the three columns EPC, RSSI and Read Count in
        // the text header and the keys EPC, RSSI and ReadCount in the JSON post.
        prefs.setPreferenceValue(PreferenceHelper.EXPORT_FIELD_OBJ_VALUE, "{\"epc_state\":true,\"rssi_state\":true,\"read_count_state\":true}");
        InventoryTransactionModel transaction = new InventoryTransactionModel();
        transaction.setTransaction_name("Dock");
        transaction.setTransaction_time(new Date());
        transaction.setNotes("Bay 4");
        transaction.save();
        transactionId = transaction.getTransaction_id();
        // The text, CSV and JSON assertions expect the scans back in this saving order.
        saveScan("3074257BF7194E4000001A85", -52, 3);
        saveScan("E2801160600002054F7B3C01", -61, 1);
    }

    @After
    public void tearDown() {
        // Without this reset, the trampoline handler would stay installed for later tests in the
        // same JVM.
        RxJavaPlugins.reset();
    }

    private void saveScan(String epc, int rssi, int reads) {
        InventoryTransScanModel scan = new InventoryTransScanModel();
        scan.setInv_trans_ref_id(transactionId);
        scan.setEpc_value(epc);
        scan.setRssi_value(rssi);
        scan.setRead_count(reads);
        scan.setRead_time(new Date());
        scan.save();
    }

    private InventoryScanActivity exportNow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryScanActivity.class)
                .putExtra("Inventory_Transaction_Id", transactionId);
        InventoryScanActivity activity = Robolectric.buildActivity(InventoryScanActivity.class, intent).setup().get();
        // Idling the main looper after the action runs the work posted to it, such as dialogs and
        // the chooser start, before the caller asserts.
        activity.activityAction(6008, true);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Fails unless the folder holds exactly one entry. listFiles returns null for a folder that
     * does not exist, which also makes this helper fail.
     */
    private static File onlyFile(File folder) {
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    /** Text export: file named prefix_name_date.txt, preamble and header, rows joined by the separator. */
    @Test
    public void textExportWritesPrefixedFileWithHeaderAndSeparator() throws Exception {
        prefs.setPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 1);
        prefs.setPreferenceValue(PreferenceHelper.TXT_FILE_PREFIX, "INV");
        prefs.setPreferenceValue(PreferenceHelper.TXT_FILE_SEPARATOR, "|");
        InventoryScanActivity activity = exportNow();

        // Text export is expected in a "text" subfolder of the first external files directory.
        File file = onlyFile(new File(activity.getExternalFilesDirs(null)[0], "text"));
        // The pattern is prefix, transaction name, then groups of two, two, four, two, two and two
        // digits built from the export time, and the .txt extension.
        assertTrue(file.getName(), file.getName().matches("INV_Dock_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.txt"));
        // Indexes 0 to 6 hold the preamble, of which only index 0 (ending with the name) and index
        // 4 (ending with the notes) are checked. Index 7 is the header and indexes 8 and 9 are the
        // two scans, 10 lines in all.
        String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
        assertTrue(lines[0], lines[0].endsWith("|Dock"));
        assertTrue(lines[4], lines[4].endsWith("|Bay 4"));
        assertEquals("EPC|RSSI|Read Count", lines[7]);
        assertEquals("3074257BF7194E4000001A85|-52|3", lines[8]);
        assertEquals("E2801160600002054F7B3C01|-61|1", lines[9]);
        assertEquals(10, lines.length);
    }

    /** PDF export: a PDF document named with the PDF prefix, straight in the files folder. */
    @Test
    public void pdfExportWritesPrefixedPdf() throws Exception {
        prefs.setPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 3);
        prefs.setPreferenceValue(PreferenceHelper.PDF_FILE_PREFIX, "RPT");
        InventoryScanActivity activity = exportNow();

        // File::isFile keeps subfolders such as "text" and "intent" out of the count, since the
        // PDF is expected at the folder root.
        File[] files = activity.getExternalFilesDirs(null)[0].listFiles(File::isFile);
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("RPT_Dock_[\\d_]+\\.pdf"));
        byte[] pdf = Files.readAllBytes(files[0].toPath());
        // Only the first five bytes are checked; read as ASCII, they must be the standard PDF
        // header signature.
        assertEquals("%PDF-", new String(pdf, 0, 5, StandardCharsets.US_ASCII));
    }

    /** PDF export without the header preamble still writes the PDF. */
    @Test
    public void pdfExportWithoutHeaderWritesPdf() throws Exception {
        prefs.setPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 3);
        // With the preamble turned off, only the start of the file is checked, to show that a PDF
        // is still produced.
        prefs.setPreferenceValue(PreferenceHelper.FILE_INCLUDE_HEADER, false);
        InventoryScanActivity activity = exportNow();

        File[] files = activity.getExternalFilesDirs(null)[0].listFiles(File::isFile);
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
    }

    /** PDF export of a transaction without scans writes nothing and shows the export error. */
    @Test
    public void pdfExportWithoutScansShowsExportError() throws Exception {
        prefs.setPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 3);
        InventoryTransactionModel empty = new InventoryTransactionModel();
        empty.setTransaction_name("Empty");
        empty.setTransaction_time(new Date());
        empty.save();
        // Repointing transactionId before exportNow makes the screen open the transaction with no
        // scans. The two scans from setUp stay under the other id.
        transactionId = empty.getTransaction_id();
        InventoryScanActivity activity = exportNow();

        // The latest dialog's message view must carry the export error string.
        assertEquals(activity.getString(R.string.error_export_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Intent export: a quoted CSV without preamble in the "intent" folder, shared as text/csv. */
    @Test
    public void intentExportSharesCsvFile() throws Exception {
        prefs.setPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 5);
        prefs.setPreferenceValue(PreferenceHelper.FILE_INCLUDE_HEADER, false);
        // Registers an activity for a text/csv ACTION_SEND so a share target resolves when the
        // export shares its file.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/csv");
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "mail.app";
        share.activityInfo.name = "mail.app.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, share);
        InventoryScanActivity activity = exportNow();

        File file = onlyFile(new File(activity.getExternalFilesDirs(null)[0], "intent"));
        // Each field is wrapped in double quotes and joined by commas, and each row ends with a
        // newline. With FILE_INCLUDE_HEADER false, neither a preamble nor a column header line
        // precedes the rows.
        assertEquals("\"3074257BF7194E4000001A85\",\"-52\",\"3\"\n\"E2801160600002054F7B3C01\",\"-61\",\"1\"\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Intent chooser = TestAccounts.nextScreen(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/csv", shared.getType());
        // The shared stream URI is only checked to end with the written file's name.
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + file.getName()));
    }

    /** Exports as HTTP post in the given format to a loopback URL; returns method, type and body. */
    private String[] postExport(int format) throws Exception {
        // Index 0 gets the method and content type joined by a space, and index 1 the request
        // body. The handler fills them on the server thread, and the latch makes them visible to
        // the test thread.
        String[] request = new String[2];
        CountDownLatch posted = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wedge/export", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                request[1] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            request[0] = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type");
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            posted.countDown();
        });
        server.start();
        try {
            prefs.setPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 6);
            prefs.setPreferenceValue(PreferenceHelper.HTTP_POST_FORMAT, format);
            prefs.setPreferenceValue(PreferenceHelper.HTTP_POST_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/wedge/export");
            exportNow();
            // Waits up to 10 seconds for the post; a timeout fails the test, and the finally block
            // stops the server either way.
            assertTrue(posted.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        return request;
    }

    /** HTTP post in JSON: the selected fields of every scan go to the configured URL. */
    @Test
    public void httpExportPostsJsonToConfiguredUrl() throws Exception {
        // Format 1 is the JSON post, whose body is an array with one object per scan.
        String[] request = postExport(1);
        assertTrue(request[0], request[0].startsWith("POST application/json"));
        JSONArray rows = new JSONArray(request[1]);
        assertEquals(2, rows.length());
        JSONObject first = rows.getJSONObject(0);
        assertEquals("3074257BF7194E4000001A85", first.getString("EPC"));
        // RSSI and read count arrive as string values, so they are read with getString.
        assertEquals("-52", first.getString("RSSI"));
        assertEquals("3", first.getString("ReadCount"));
        assertEquals("E2801160600002054F7B3C01", rows.getJSONObject(1).getString("EPC"));
    }

    /** HTTP post in XML: an ArrayOfWedgeData document, sent as text/xml as the service declares. */
    @Test
    public void httpExportPostsXmlAsText() throws Exception {
        // Format 0 is the XML post; the test checks the content type, the root element and a few
        // field elements.
        String[] request = postExport(0);
        assertTrue(request[0], request[0].startsWith("POST text/xml"));
        String xml = request[1];
        assertTrue(xml, xml.startsWith("<ArrayOfWedgeData xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""));
        assertTrue(xml, xml.contains("<EPC>3074257BF7194E4000001A85</EPC>"));
        assertTrue(xml, xml.contains("<RSSI>-61</RSSI>"));
        assertTrue(xml, xml.trim().endsWith("</ArrayOfWedgeData>"));
    }
}
