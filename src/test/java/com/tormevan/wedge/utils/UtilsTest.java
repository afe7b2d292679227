package com.tormevan.wedge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    /** An inventory name, separator or token of blanks counts as none. */
    @Test
    public void blankTextIsEmpty() {
        assertFalse(Utils.isNotNullOrEmpty(null));
        assertFalse(Utils.isNotNullOrEmpty(""));
        assertFalse(Utils.isNotNullOrEmpty("   "));
        assertTrue(Utils.isNullOrEmpty(" \t"));
        assertTrue(Utils.isNotNullOrEmpty(" Dock 4 "));
    }

    /** A reader's last-used time from the server is shown in the short form, whatever the device zone. */
    @Test
    public void serverDateTimeIsRewrittenInUtc() {
        TimeZone saved = TimeZone.getDefault();
        Locale savedLocale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Locale.setDefault(Locale.US);
            assertEquals("03/04/2021 3:06 PM",
                    Utils.getUTCDateTimeAsString("2021-03-04T15:06:07.0", "yyyy-MM-dd'T'HH:mm:ss.S", "MM/dd/yyyy h:mm a"));
            assertEquals("", Utils.getUTCDateTimeAsString("yesterday", "yyyy-MM-dd'T'HH:mm:ss.S", "MM/dd/yyyy h:mm a"));
            assertEquals("", Utils.getUTCDateTimeAsString(null, "yyyy-MM-dd'T'HH:mm:ss.S", "MM/dd/yyyy h:mm a"));
        } finally {
            TimeZone.setDefault(saved);
            Locale.setDefault(savedLocale);
        }
    }

    /** Log entries carry their creation time as UTC server text. */
    @Test
    public void logTimeIsNowInUtc() throws Exception {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        long before = System.currentTimeMillis();
        long logged = server.parse(Utils.getUTCdatetimeAsString()).getTime();
        assertTrue(logged >= before && logged <= System.currentTimeMillis());
    }

    /** Log times for the server keep ASCII digits on a device set to Arabic. */
    @Test
    public void logTimeHasAsciiDigitsInAnyLocale() {
        Locale savedLocale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.forLanguageTag("ar-EG"));
            String logged = Utils.getUTCdatetimeAsString();
            assertTrue(logged, logged.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3}"));
        } finally {
            Locale.setDefault(savedLocale);
        }
    }
}
