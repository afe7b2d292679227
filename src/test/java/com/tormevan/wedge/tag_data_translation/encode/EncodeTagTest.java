/*
 * Builds the EncodeTag screen under Robolectric and checks the report it writes to its R.id.tv
 * view, then checks GS1DecodeHelper on a serial that holds an escaped percent.
 */
package com.tormevan.wedge.tag_data_translation.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.db.helper.DBFlowSetup;
import com.tormevan.wedge.tagdatatranslation.decode.GS1DecodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncodeTagTest {

    /** The encode/decode walk-through ends in its report, not in an error message. */
    @Test
    public void walkThroughEndsInReport() {
        DBFlowSetup.init();
        // setup() takes the activity through create, start and resume, so the report is already in
        // the view when it is read.
        EncodeTag screen = Robolectric.buildActivity(EncodeTag.class).setup().get();

        String report = ((TextView) screen.findViewById(R.id.tv)).getText().toString();

        // Each assert passes the whole report as its message, so a failure shows what the screen
        // actually wrote.
        assertTrue(report, report.startsWith("Encode EPC Memory Result - 30"));
        assertTrue(report, report.contains("Decode EPC Memory Result TAG URI - urn:epc:tag:sgtin-96:1.0370000.000000.2"));
        assertTrue(report, report.contains("Encode User Memory Result - "));
    }

    /** An escaped percent in a tag serial is decoded once: "%2526" gives "%26", not "&". */
    @Test
    public void escapedPercentInSerialIsDecodedOnce() {
        // Since %25 stands for "%", decoding once turns "%2526" into "%26"; decoding a second time
        // would give "&".
        assertEquals("A%26B", GS1DecodeHelper.getValidatedSerialNumber("A%2526B"));
    }
}
