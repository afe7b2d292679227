package com.tormevan.wedge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tormevan.wedge.LoginActivity;
import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.DATE_FORMATS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small shared helpers: text checks, error logging, label/value text, rounded backgrounds, device
 * name, UTC date strings and reader constants.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Gen2 default access (and kill) password: 32 bits as 8 hex digits.
     */
    public static final String DEFAULT_ACCESS_PASSWORD = "00000000";

    /**
     * CAEN UCODE I2C tags: serials above this one carry the new firmware.
     */
    public static final long LAST_SERIAL_OLD_FW = 0L;

    /**
     * CAEN UCODE I2C tags with new firmware: user-bank word address of the control register.
     */
    public static final short ControlRegisterNewFWAddress = 162;

    /**
     * True for text with at least one non-blank character.
     */
    public static boolean isNotNullOrEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNullOrEmpty(String value) {
        return !isNotNullOrEmpty(value);
    }

    /**
     * Logs a caught exception with its stack trace; the caller carries on.
     */
    public static void commonException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * Shows "key value" with the key in black and the value in orange.
     */
    public static void setMultiColorToTextView(TextView textView, String key, String value) {
        textView.setText(Html.fromHtml("<font color=#000000>" + key + "</font> <font color=#fa6500>" + value + "</font>"));
    }

    /**
     * Gives the view a rounded background filled with one color resource and outlined with another.
     */
    public static void setRoundedBackgroundColors(Context context, View view, int fillColorRes, int strokeColorRes) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        drawable.setColor(ContextCompat.getColor(context, fillColorRes));
        drawable.setStroke(Math.max(1, Math.round(density)), ContextCompat.getColor(context, strokeColorRes));
        view.setBackground(drawable);
    }

    /**
     * Manufacturer and model, for example "Zebra TC20".
     */
    public static String getMobileDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The current time in UTC as the server's date-time text, for example
     * "2021-03-04T15:06:07.123".
     */
    public static String getUTCdatetimeAsString() {
        return utcFormat(DATE_FORMATS.DATE_FORMAT_1, Locale.US).format(new Date());
    }

    /**
     * Rewrites a UTC date-time text from one pattern into another, still in UTC. Returns "" when
     * the text is empty or does not match inPattern.
     */
    public static String getUTCDateTimeAsString(String dateTime, String inPattern, String outPattern) {
        if (isNullOrEmpty(dateTime)) {
            return "";
        }
        try {
            return utcFormat(outPattern, Locale.getDefault()).format(utcFormat(inPattern, Locale.getDefault()).parse(dateTime));
        } catch (Exception e) {
            commonException(e);
            return "";
        }
    }

    private static SimpleDateFormat utcFormat(String pattern, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Tells the user the session has ended; OK disconnects the reader, clears the session and
     * opens the log-in screen in a new task.
     */
    public static void logoutAlertDialog(final Activity activity, final ReaderHelper readerHelper, final PreferenceHelper preferenceHelper) {
        DialogUtils.showAlertDialog(activity, new DialogResourceStringRefObj(activity.getString(R.string.token_expired),
                activity.getString(R.string.ok_label), null), new DialogActionListener() {
            @Override
            public void dialogAction(int action_type) {
                if (readerHelper != null && readerHelper.getConnectedHelper() != null)
                    readerHelper.disConnectHelper();
                preferenceHelper.logoutAction();
                Utility.navigateAction(new Intent(activity, LoginActivity.class), activity, true, true);
            }
        }, false);
    }
}
