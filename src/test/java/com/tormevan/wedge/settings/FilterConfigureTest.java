/*
 * Saves filter settings through the filter screen and, for two of them, proves their effect by
 * feeding tags to the scan screen and reading which ones reach the database. Settings are stored
 * as Gson JSON under FILTER_CONFIG_OBJ_VALUE and either read back as FilterConfigureObj or checked
 * by reopening the screen. storedAfterScan creates and saves an inventory transaction and opens
 * InventoryScanActivity on it. It then pushes the tags through the content fragment and returns
 * the stored scan rows. setUp resets preferences and routes RxJava computation work to the
 * trampoline scheduler, and tearDown restores the schedulers.
 */
package com.tormevan.wedge.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.constants.APP_CONFIGURE_CONSTANTS;
import com.tormevan.wedge.db.helper.InvTransDBHelper;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryScanActivity;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.pojo.CAENTagObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class FilterConfigureTest {

    /**
     * Used both as a tag fed to the scanner and as the expected stored EPC. One other tag differs
     * from it only in the last hex digit.
     */
    private static final String SGTIN = "3074257BF7194E4000001A85"; // sgtin:0614141.812345.6789

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).resetPreferenceValues();
        // Each computation scheduler asked for becomes trampoline, which runs work on the calling
        // thread. Tags are therefore filtered and stored before the database is read, not on a
        // background thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Undoes the scheduler handler so later tests get RxJava's normal schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * A GS1 SGTIN filter with company prefix 0614141 and RSSI -30 to -70 is saved from the filter
     * screen; on the scan screen only the SGTIN tag inside the range is stored, decoded.
     */
    @Test
    public void savedGs1AndRssiFilterDecidesWhichTagsAreStored() {
        FilterConfigureActivity screen = Robolectric.setupActivity(FilterConfigureActivity.class);
        // The EPC memory bank is turned on first, and GS1 decoding is then chosen within it.
        screen.findViewById(R.id.cb_epc).performClick();
        screen.findViewById(R.id.rb_gs1_epc).performClick();
        // Key-identifier position 1 is SGTIN and prefix-length position 2 is 7 Digits, as the
        // saved object asserts below.
        pick(screen.findViewById(R.id.actv_epc_decode_gs1_key_identifiers), 1);
        pick(screen.findViewById(R.id.actv_company_prefix_length), 2);
        ((EditText) screen.findViewById(R.id.et_company_prefix)).setText("0614141");
        ((RangeSeekBar) screen.findViewById(R.id.rangeSeekBar)).setProgress(30, 70);
        screen.findViewById(R.id.btn_save_filter).performClick();
        assertTrue(screen.isFinishing());

        String json = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
                .getPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE, "");
        FilterConfigureObj saved = new Gson().fromJson(json, FilterConfigureObj.class);
        assertTrue(saved.isEPCMemoryBankEnabled() && saved.isDecodeEPCGS1Enabled());
        assertEquals("SGTIN", saved.getEpcMemoryDecodeKeyIdentifier());
        assertEquals("7 Digits", saved.getCompanyPrefixLength());
        assertEquals("0614141", saved.getCompanyPrefix());
        assertEquals("-30 to -70", saved.getRssiFiltering());

        // Only one of three tags may pass. The SGTIN tag has rssiTenths -500 (-50), inside -30 to
        // -70, and is stored. The copy ending A86 has -800 (-80), outside the range, and is
        // dropped. The E280 tag is at -50, inside the range, so only the GS1 SGTIN filter can
        // reject it.
        ArrayList<InventoryTransScanModel> stored = storedAfterScan(tag(SGTIN, -500),
                tag("3074257BF7194E4000001A86", -800), tag("E2801160600002054F7B3C01", -500));
        assertEquals(1, stored.size());
        assertEquals(SGTIN, stored.get(0).getEpc_value());
        // The stored row carries the decoded company prefix and GTIN as well as the raw EPC, so
        // decoding ran on the stored tag.
        assertEquals("0614141", stored.get(0).getCompany_prefix());
        assertEquals("80614141123458", stored.get(0).getGtin());
    }

    /**
     * Custom modes picked on the screen stay picked: an EPC "With Prefix" pattern and USER field
     * labels are saved as custom filters and shown again when the screen reopens.
     */
    @Test
    public void customEpcPatternAndUserLabelsAreSavedAndShownAgain() {
        FilterConfigureActivity screen = Robolectric.setupActivity(FilterConfigureActivity.class);
        screen.findViewById(R.id.cb_epc).performClick();
        screen.findViewById(R.id.rb_custom_epc).performClick();
        // Tag-pattern position 1 is the With Prefix type, saved as PATTERN_PREFIX_TYPE.
        pick(screen.findViewById(R.id.actv_tag_pattern), 1);
        ((EditText) screen.findViewById(R.id.tagPatternEditView)).setText("3074");
        // USER memory is enabled separately and set to custom, so both banks' custom choices are
        // saved together.
        screen.findViewById(R.id.cb_user).performClick();
        screen.findViewById(R.id.rb_custom_user).performClick();
        ((EditText) screen.findViewById(R.id.et_separator)).setText(";");
        screen.findViewById(R.id.btn_save_filter).performClick();

        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        FilterConfigureObj saved = new Gson().fromJson(prefs.getPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE, ""), FilterConfigureObj.class);
        assertTrue(saved.isDecodeEPCCustomEnabled());
        assertEquals(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_PREFIX_TYPE, saved.getPattern_type());
        assertEquals("3074", saved.getEpcTagPatternValue());
        assertTrue(saved.isDecodeUserCustomEnabled());
        assertEquals(";", saved.getUserMemoryFieldSeparator());

        // A fresh screen has only the saved preferences to go by, so matching radio buttons and
        // texts show the settings are loaded back.
        FilterConfigureActivity reopened = Robolectric.setupActivity(FilterConfigureActivity.class);
        assertTrue(((RadioButton) reopened.findViewById(R.id.rb_custom_epc)).isChecked());
        assertEquals("3074", ((EditText) reopened.findViewById(R.id.tagPatternEditView)).getText().toString());
        assertTrue(((RadioButton) reopened.findViewById(R.id.rb_custom_user)).isChecked());
        assertEquals(";", ((EditText) reopened.findViewById(R.id.et_separator)).getText().toString());
    }

    /** An EPC "With Offset" pattern is matched that many 16-bit words into the EPC. */
    @Test
    public void epcOffsetPatternIsMatchedAtTheSavedOffset() {
        FilterConfigureActivity screen = Robolectric.setupActivity(FilterConfigureActivity.class);
        screen.findViewById(R.id.cb_epc).performClick();
        screen.findViewById(R.id.rb_custom_epc).performClick();
        // Position 4 selects With Offset, which uses both the offset and the pattern field.
        pick(screen.findViewById(R.id.actv_tag_pattern), 4);
        ((EditText) screen.findViewById(R.id.tagOffsetEditView)).setText("1");
        ((EditText) screen.findViewById(R.id.tagPatternEditView)).setText("257B");
        screen.findViewById(R.id.btn_save_filter).performClick();

        // With offset 1, one 16-bit word is four hex digits. SGTIN's fifth to eighth hex digits
        // are 257B, so it matches and is stored. The second tag starts with 257B, at offset 0, so
        // it does not match at offset 1 and is dropped.
        ArrayList<InventoryTransScanModel> stored = storedAfterScan(tag(SGTIN, -500),
                tag("257B0000000000000000AAAA", -500));
        assertEquals(1, stored.size());
        assertEquals(SGTIN, stored.get(0).getEpc_value());
    }

    /** An RSSI range saved as "0 to 0" is shown again when the screen reopens. */
    @Test
    public void rssiRangeEndingAtZeroIsShownAgain() {
        FilterConfigureActivity screen = Robolectric.setupActivity(FilterConfigureActivity.class);
        ((RangeSeekBar) screen.findViewById(R.id.rangeSeekBar)).setProgress(0, 0);
        screen.findViewById(R.id.btn_save_filter).performClick();

        FilterConfigureActivity reopened = Robolectric.setupActivity(FilterConfigureActivity.class);
        assertEquals("0 to 0", ((EditText) reopened.findViewById(R.id.et_rssi_limit)).getText().toString());
    }

    /** Opens the scan screen on a new inventory, lets the reader report the tags, returns what is stored. */
    private static ArrayList<InventoryTransScanModel> storedAfterScan(TagResponseData<?>... tags) {
        InventoryTransactionModel transaction = new InventoryTransactionModel();
        transaction.setTransaction_name("Dock");
        transaction.setTransaction_time(new Date());
        // Saved first so the transaction has the id that both the scan screen and the final query
        // use.
        transaction.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryScanActivity.class)
                .putExtra("Inventory_Transaction_Id", transaction.getTransaction_id());
        InventoryScanActivity scan = Robolectric.buildActivity(InventoryScanActivity.class, intent).setup().get();
        // The content fragment must implement FragmentListener; any other fragment there makes
        // this cast throw ClassCastException.
        FragmentListener fragment = (FragmentListener) scan.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // Sent once before any tag is fed in.
        fragment.fragmentAction(8001, true);
        for (TagResponseData<?> tag : tags) {
            fragment.fragmentAction(8002, tag);
        }
        // Runs the tasks posted to the main looper so storing finishes before the rows are read.
        ShadowLooper.idleMainLooper();
        return InvTransDBHelper.getInvScanList(transaction.getTransaction_id());
    }

    private static void pick(AutoCompleteTextView view, int position) {
        view.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    /**
     * The RSSI is cast to short, so values beyond the short range would wrap. The -500 and -800
     * used here fit.
     */
    private static TagResponseData<CAENTagObj> tag(String epc, int rssiTenths) {
        TagResponseData<CAENTagObj> tag = new TagResponseData<>();
        tag.setEpc_value(epc);
        tag.setResponse_reader_type(SCANNER_TYPES.CAEN);
        tag.setResponse_obj(new CAENTagObj(epc, null, (short) rssiTenths, new Date()));
        return tag;
    }
}
