/*
 * Drives the export settings screen and reads back what its save writes to the shared
 * PreferenceHelper. Each test resets all preference values and builds a fresh screen. It sets
 * fields by clicks, typed text or list picks, then clicks save and checks whether the screen
 * finishes and which keys were stored. The pick helper calls a list's item listener directly
 * instead of opening its drop-down.
 */
package com.tormevan.wedge.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.tormevan.wedge.R;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.pojo.ExportFieldObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportConfigurationTest {

    @Before
    public void setUp() {
        // Reset before every test, so a value saved by one test cannot make another pass.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).resetPreferenceValues();
    }

    /** CSV chosen with prefix "INV" and the EPC and RSSI fields is what the save stores. */
    @Test
    public void csvTypePrefixAndFieldsAreSaved() {
        ExportConfigurationActivity screen = Robolectric.setupActivity(ExportConfigurationActivity.class);
        screen.findViewById(R.id.exportCSVRadioButton).performClick();
        ((EditText) screen.findViewById(R.id.etExportTypePrefixValue)).setText("INV");
        // The field-list layout is clicked first; the EPC and RSSI rows are then each clicked
        // once, and both must end up on.
        screen.findViewById(R.id.exportFieldConfigLay).performClick();
        screen.findViewById(R.id.epcFieldExportLay).performClick();
        screen.findViewById(R.id.rssiFieldExportLay).performClick();
        screen.findViewById(R.id.saveTextView).performClick();
        // Finishing is how the screen shows the save was accepted.
        assertTrue(screen.isFinishing());

        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // The -1 default makes a missing type fail; choosing CSV stores 2.
        assertEquals(2, prefs.getPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, -1));
        assertEquals("INV", prefs.getPreferenceValue(PreferenceHelper.CSV_FILE_PREFIX, ""));
        // Folder and header were never touched in this test, so these are the values save writes
        // when they are left as they are.
        assertEquals("Internal Storage", prefs.getPreferenceValue(PreferenceHelper.DEFAULT_FOLDER_PATH, ""));
        assertTrue(prefs.getPreferenceValue(PreferenceHelper.FILE_INCLUDE_HEADER, false));
        // The field choices are stored as one JSON string and parsed back with Gson. Exactly EPC
        // and RSSI must be on, and read count, location and GTIN off.
        ExportFieldObj fields = new Gson().fromJson(prefs.getPreferenceValue(PreferenceHelper.EXPORT_FIELD_OBJ_VALUE, ""), ExportFieldObj.class);
        assertTrue(fields.isEpc_state() && fields.isRssi_state());
        assertFalse(fields.isRead_count_state() || fields.isLocation_state() || fields.isGtin());
    }

    /** "HTTP Post" picked from the type list shows the URL field and stores its type, the typed URL and the JSON format. */
    @Test
    public void httpPostUrlAndFormatAreSaved() {
        ExportConfigurationActivity screen = Robolectric.setupActivity(ExportConfigurationActivity.class);
        // Position 3 of the type list is stored as 6, so a list position and the stored type value
        // are not the same number.
        pick(screen.findViewById(R.id.actv_export_type), 3);
        // The URL field is checked as shown before typing, since it appears only for this type.
        assertTrue(screen.findViewById(R.id.et_url).isShown());
        ((EditText) screen.findViewById(R.id.et_url)).setText("http://127.0.0.1:8080/wedge/export");
        // Format position 1 is stored as 1 under HTTP_POST_FORMAT.
        pick(screen.findViewById(R.id.ac_http_format), 1);
        screen.findViewById(R.id.saveTextView).performClick();
        assertTrue(screen.isFinishing());

        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(6, prefs.getPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, -1));
        assertEquals(1, prefs.getPreferenceValue(PreferenceHelper.HTTP_POST_FORMAT, -1));
        assertEquals("http://127.0.0.1:8080/wedge/export", prefs.getPreferenceValue(PreferenceHelper.HTTP_POST_URL, ""));
    }

    /** A prefix with a space is refused: the screen stays open and nothing of it is stored. */
    @Test
    public void prefixWithSpaceIsRefused() {
        ExportConfigurationActivity screen = Robolectric.setupActivity(ExportConfigurationActivity.class);
        ((EditText) screen.findViewById(R.id.etExportTypePrefixValue)).setText("my scan");
        screen.findViewById(R.id.saveTextView).performClick();
        // The space makes save refuse the prefix, so the screen stays open.
        assertFalse(screen.isFinishing());
        // No type is picked in this test, and the check reads TXT_FILE_PREFIX, which must still be
        // empty.
        assertEquals("", PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
                .getPreferenceValue(PreferenceHelper.TXT_FILE_PREFIX, ""));
    }

    /**
     * Passes null for the parent and the view, with the id equal to the position. It works only
     * while the listener uses just the position or the id.
     */
    private static void pick(AutoCompleteTextView view, int position) {
        view.getOnItemClickListener().onItemClick(null, null, position, position);
    }
}
