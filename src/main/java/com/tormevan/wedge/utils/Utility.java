/*
 * Static helpers shared across the app's screens: input and string checks, UTC date parsing and
 * formatting, network and storage state, keyboard control, navigation between activities, alert
 * dialogs and styling for a speedometer widget. The class holds no instances, and its only mutable
 * state is two cached pixel sizes. The swipe item size is derived from the cached action bar size,
 * so the first context that asks fixes both values for the life of the process. Each
 * showInfoDialog overload builds its own dialog and delegates button setup to setBuilderAction, so
 * every dialog shown here gets at least one button that only dismisses it.
 */
package com.tormevan.wedge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.tormevan.wedge.R;
import com.tormevan.wedge.common.LocateTagActivity;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.pojo.ExportFieldObj;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Utility {

    /**
     * Allows letters, digits, dot and underscore before the '@', one domain label of letters,
     * digits and hyphens, then exactly one dot and an alphanumeric suffix of at least two
     * characters. A domain with two dots after the '@' therefore does not fit the whole pattern.
     */
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9._]{1,256}@[a-zA-Z0-9-]{1,64}\\.[a-zA-Z0-9]{2,}"
    );

    // Utility memory variable
    private static int action_bar_size = 0;
    /**
     * Both sizes use 0 to mean "not yet computed", so a lookup that really yields 0 is repeated on
     * every call.
     */
    private static int swipe_item_size = 0;

    // Check ExportFieldObj at least one field selected or not
    public static boolean checkExportFieldObjSelection(ExportFieldObj exportFieldObj) {
        // A null object counts as nothing selected; otherwise any one of the six flags set is
        // enough to return true.
        return exportFieldObj != null && (exportFieldObj.isEpc_state()
                || exportFieldObj.isLocation_state()
                || exportFieldObj.isRead_count_state()
                || exportFieldObj.isMemory_bank_state()
                || exportFieldObj.isRead_time_state()
                || exportFieldObj.isRssi_state());
    }

    /**
     * Returns false for a null context, when the connectivity service is unavailable, when there
     * is no active network, or when the active network exists but is not yet connected.
     */
    public static boolean checkNetworkConnection(Context context) {
        boolean boolNetworkAvailable = false;
        if (context != null) {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            boolNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();
        }
        return boolNetworkAvailable;
    }

    // Check string is not null and not empty and also have proper length
    public static boolean checkNonEmptyStringWithLength(String strToCheck) {
        // Whitespace-only input counts as empty because the check runs on the trimmed value, so "
        // " gives false while " a " gives true.
        return (strToCheck != null && strToCheck.trim().length() > 0);
    }

    /**
     * A negative position closes every open item, and any position of zero or more closes just
     * that row; a null manager makes this a no-op.
     */
    public static void closeOpenSwipeItems(SwipeItemMangerInterface swipeItemMangerInterface, int position) {
        if (swipeItemMangerInterface != null) {
            if (position < 0)
                // Close all opened swipe item
                swipeItemMangerInterface.closeAllItems();
            else
                // Close only given position opened swipe item
                swipeItemMangerInterface.closeItem(position);
        }
    }

    // Get clean up string value
    public static String emptyString(Object strToCheck) {
        // Never returns null: a null argument gives "", and any other object goes through
        // toString() before leading and trailing whitespace is removed.
        String str = "";
        if (strToCheck != null) {
            str = (strToCheck instanceof String) ? (String) strToCheck : strToCheck.toString();
            str = str.trim();
        }
        return str;
    }

    public static int getActionBarSize(Context context) {
        // The first caller's theme decides the cached value for all later callers, whatever
        // context they pass.
        if (action_bar_size == 0) {
            int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};

            TypedArray a = context.obtainStyledAttributes(textSizeAttr);
            // getDimension returns pixels, and the cast drops the fraction, so 56.7 px is stored
            // as 56; a theme without the attribute yields 0 and the lookup repeats next time.
            action_bar_size = (int) a.getDimension(0, 0);
            a.recycle();
        }
        return action_bar_size;
    }

    public static Date getCurrentUTCDate() {
        return getCurrentUTCDate(true);
    }

    /**
     * Forwards with no day offset, so the result is the current UTC minute, or UTC midnight today
     * when isKeepTime is false.
     */
    private static Date getCurrentUTCDate(boolean isKeepTime) {
        return getCurrentUTCDateWithDays(0, isKeepTime);
    }

    /**
     * Seconds and milliseconds are always zeroed; only a positive daysCount moves the date, so 0
     * or a negative count leaves today in place.
     */
    private static Date getCurrentUTCDateWithDays(int daysCount, boolean isKeepTime) {
        Calendar dateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCal.set(Calendar.SECOND, 0);
        dateCal.set(Calendar.MILLISECOND, 0);

        // Dropping the time sets the calendar to 00:00 UTC of the current day.
        if (!isKeepTime) {
            dateCal.set(Calendar.MINUTE, 0);
            dateCal.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (daysCount > 0) {
            dateCal.add(Calendar.DATE, daysCount);
        }
        // The calendar is formatted to text and parsed back, both in UTC with the same pattern, so
        // the returned Date is the truncated instant; a parse failure would return null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return getDateFromString(dateFormat.format(dateCal.getTime()), "yyyy-MM-dd HH:mm:ss", true);
    }

    /**
     * Parses with the given pattern, or with "yyyy-MM-dd HH:mm:ss" when the pattern is null or
     * blank, in UTC when isUTC is set and the device time zone otherwise. Returns null for blank
     * input or any parse failure, so callers must check the result.
     */
    public static Date getDateFromString(String dateFormatStr, String formatPattern, boolean isUTC) {
        String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
        if (checkNonEmptyStringWithLength(formatPattern))
            dateTimePattern = formatPattern;

        // The pattern is applied with the device's default locale, so month and day names in a
        // pattern must match that locale's text.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimePattern, java.util.Locale.getDefault());
        if (isUTC) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        Date dateToRet = null;
        if (checkNonEmptyStringWithLength(dateFormatStr)) {
            try {
                dateToRet = dateFormat.parse(dateFormatStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateToRet;
    }

    /**
     * Mirror of getDateFromString: same default pattern and time zone rule, but a null date or a
     * formatting failure gives "" rather than null.
     */
    public static String getDateString(Date dateToConvert, String formatPattern, boolean isUTC) {
        String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
        if (checkNonEmptyStringWithLength(formatPattern))
            dateTimePattern = formatPattern;

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimePattern, java.util.Locale.getDefault());
        if (isUTC) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        String dateToRet = "";
        if (dateToConvert != null) {
            try {
                dateToRet = dateFormat.format(dateToConvert);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateToRet;
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException. The array is
     * ordered width first, then height, in pixels from the default display.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        return new int[]{widthPixels, heightPixels};
    }

    public static int getSwipeItemSize(Context context) {
        if (swipe_item_size == 0) {
            // Seventy percent of the action bar height, truncated: a 168 px bar gives 117.6,
            // stored as 117.
            swipe_item_size = (int) (getActionBarSize(context) * 0.70);
        }
        return swipe_item_size;
    }

    // Get user readable string for pre define error code by server
    public static String getUserReadableMessageForError(Context context, String errCode) {
        // Any code not in the list below, including an empty string, falls back to this generic
        // message; errCode itself must not be null since equalsIgnoreCase is called on it.
        int errRes = R.string.empty_response_err;
        // Comparison ignores case, so "productnotactive" maps the same as "PRODUCTNOTACTIVE".
        if (errCode.equalsIgnoreCase("PRODUCTNOTACTIVE")) {
            errRes = R.string.product_inactive_error;
        } else if (errCode.equalsIgnoreCase("SUBSCRIPTIONEXPIRED")) {
            errRes = R.string.subscription_error;
        } else if (errCode.equalsIgnoreCase("USERIDNOTEXISTS")) {
            errRes = R.string.invalid_user;
        } else if (errCode.equalsIgnoreCase("USERNOTEXISTS")) {
            errRes = R.string.invalid_login_details;
        }else if (errCode.equalsIgnoreCase("PRODUCTNOTEXISTS")) {
            errRes = R.string.product_not_exists;
        } else if (errCode.equalsIgnoreCase("PRODUCTNOTSUBSCRIBED")) {
            errRes = R.string.product_not_subscribed;
        }

        return context.getString(errRes);
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden for the whole window without
     * knowing which view has focus; any missing piece makes the call a no-op.
     */
    public static void hideKeyboard(Activity _activity) {
        if (_activity != null && _activity.getWindow() != null
                && _activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(_activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Unlike the one-argument version, only the view is null-checked, so _activity must be
     * non-null whenever viewTemp is.
     */
    public static void hideKeyboard(Activity _activity, View viewTemp) {
        if (viewTemp != null) {
            InputMethodManager inputManager = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(viewTemp.getWindowToken(), 0);
        }
    }

    /**
     * Returns true when external storage is mounted either writable or read-only, meaning it can
     * at least be read; any other state, such as removed or unmounted, gives false.
     */
    public static boolean isExternalStorageReadOnly() {
        boolean returnValue = false;
        String extStorageState = Environment.getExternalStorageState();
        if (extStorageState != null && (Environment.MEDIA_MOUNTED.equals(extStorageState) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState))) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Only the fully mounted state counts; read-only media gives false.
     */
    public static boolean isExternalStorageWritable() {
        boolean returnValue = false;
        String extStorageState = Environment.getExternalStorageState();
        if (extStorageState != null && Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            returnValue = true;
        }
        return returnValue;
    }

    public static boolean isValidURL(String urlToCheck) {
        // Case-insensitive; the whole string must be http or https, then "://", a run without
        // spaces or dots, a dot, and a remainder without spaces or newlines. A host with no dot,
        // or any embedded space, fails.
        Pattern p = Pattern.compile("(?i)(http|https)(:\\/\\/)([^ .]+)(\\.)([^ \n]+)");
        if (urlToCheck == null) {
            return false;
        }
        return p.matcher(urlToCheck).matches();
    }

    // log message info, type 1 as debug and 2 as error
    public static void logMessage(int msgType, String tag, String msg) {
        // Passes a null exception, so only the message is logged.
        logMessage(msgType, tag, msg, null);
    }

    // log message info, type 1 as debug and 2 as error
    public static void logMessage(int msgType, String tag, String msg, Exception ex) {
        // Any msgType other than 1 or 2 is dropped silently without logging.
        if (msgType == 1) {
            Log.d(tag, msg, ex);
        } else if (msgType == 2) {
            Log.e(tag, msg, ex);
        }
    }

    // Navigate to any activity with optional clearing of the task
    public static void navigateAction(Intent intent, Activity activiy, boolean isClearTop, boolean isFinishCurrent) {
        // A null intent does nothing; otherwise activiy must be non-null since it starts the
        // intent.
        if (intent != null) {
            // Add flags to clear the existing task and start new
            if (isClearTop) {
                // NEW_TASK together with CLEAR_TASK makes the started activity the root of a fresh
                // task, so the back stack is emptied and back leaves the app from there.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Start activity
            activiy.startActivity(intent);

            // Finish current activity if required
            if (isFinishCurrent)
                activiy.finish();
        }
    }

    // navigate action
    public static void navigateAction(Intent intent, Activity activity, boolean isClearTop, boolean isFinishCurrent
            , PreferenceHelper preferenceHelper, int itemPos) {
        // The selected position is stored before navigating, so the next screen can read the saved
        // position when it starts.
        if (preferenceHelper != null) {
            preferenceHelper.setPreferenceValue(PreferenceHelper.NAVIGATION_SELECTED_POSITION, itemPos);
        }
        navigateAction(intent, activity, isClearTop, isFinishCurrent);
    }

    // navigate to inventory home page
    public static void navigateToInventoryHomePage(Activity activity) {
        // Clears the task and finishes the caller, so the inventory screen becomes the only screen
        // on the back stack.
        navigateAction(new Intent(activity, InventoryActivity.class), activity, true, true);
    }

    // navigate to locate tag
    public static void navigateToLocateTag(Activity activity, String tagValue, int tagType, int requestCode) {
        // The target reads the tag through the "locate_tag_value" and "locate_tag_type" extras and
        // returns its result to onActivityResult with requestCode; any exception here is printed
        // and swallowed.
        try {
            Intent intent = new Intent(activity, LocateTagActivity.class);
            intent.putExtra("locate_tag_value", tagValue);
            intent.putExtra("locate_tag_type", tagType);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens for a null view; otherwise the toggle runs 200 ms later on the view's queue,
     * using whatever window token the view has by then.
     */
    public static void openKeyboard(final Activity activity, final View main_view) {
        if (main_view != null) {
            main_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // This toggles rather than forcing a show, so if the keyboard is already
                    // visible the call can hide it.
                    inputMgr.toggleSoftInputFromWindow(main_view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }
            }, 200);
        }
    }

    /**
     * Opens the fixed privacy policy address in a Custom Tab, with the toolbar tinted in the app's
     * primary color and the default share item added.
     */
    public static void openPrivacyPolicy(Activity activity) {

        androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
        int backgroundColor = ContextCompat.getColor(activity, R.color.colorPrimary);

        // Setting toolbar color
        builder.setToolbarColor(backgroundColor);
        builder.addDefaultShareMenuItem();

        //Building custom tabs
        androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();
        //setting the URL to launch
        customTabsIntent.launchUrl(activity, Uri.parse("https://company.example/privacy/"));
    }

    /**
     * A positive indicateOnlyOKBtnFlag overrides both other flags and gives a single OK button.
     * Otherwise firstBtnTypeFlag 1 labels the positive button Yes, any other value OK; a second
     * button appears only when secondBtnTypeFlag is above 0, labelled No for 1 and Cancel for 2 or
     * more. Example: flags 1, 1, 0 give Yes and No; 0, 2, 0 give OK and Cancel; 0, 0, 0 give OK
     * alone.
     */
    private static void setBuilderAction(AlertDialog.Builder builder, int firstBtnTypeFlag, int secondBtnTypeFlag, int indicateOnlyOKBtnFlag) {
        if (indicateOnlyOKBtnFlag > 0) {
            builder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Every button just dismisses the dialog, so callers learn nothing about which
                    // one was pressed.
                    dialog.dismiss();
                }
            });
        } else {
            boolean isNeedFirstTextYES = firstBtnTypeFlag == 1;
            boolean isNeedSecondText = secondBtnTypeFlag > 0;
            boolean isNeedSecondTextYES = secondBtnTypeFlag == 1;

            builder.setPositiveButton(isNeedFirstTextYES ? R.string.yes_label : R.string.ok_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            if (isNeedSecondText) {
                builder.setNegativeButton(isNeedSecondTextYES ? R.string.no_label : R.string.cancel_label, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    // Apply multi color for beginning string
    public static void setMultiColorToTextView(TextView textView, String sourceStr) {
        // sourceStr goes into the HTML unescaped, so any markup characters in it are interpreted.
        // The text is shown in the first color and followed by a space and an asterisk in the
        // second.
        textView.setText(Html.fromHtml("<font color=#212121>" + sourceStr + "</font> <font color=#ea4335> *</font>"));
    }

    // Apply property to speed meter
    public static void setSpeedMeterProperty(Context context, PointerSpeedometer speedometer) {
        // Null speedometer or context makes this a no-op; the low and medium thresholds come from
        // integer resources, not fixed values.
        if (speedometer != null && context != null) {
            speedometer.setTickNumber(21);
            speedometer.setUnit("");
            speedometer.setLowSpeedPercent(context.getResources().getInteger(R.integer.low_speed_percent));
            speedometer.setMediumSpeedPercent(context.getResources().getInteger(R.integer.medium_speed_percent));
            speedometer.setBackgroundCircleColor(ContextCompat.getColor(context, R.color.black));
            speedometer.setSpeedometerColor(ContextCompat.getColor(context, R.color.speed_center_color));
            speedometer.setCenterCircleColor(ContextCompat.getColor(context, R.color.speed_center_color));
            speedometer.setSpeedTextColor(ContextCompat.getColor(context, R.color.white));
            speedometer.setUnitTextColor(ContextCompat.getColor(context, R.color.white));
            speedometer.setSpeedTextPosition(com.github.anastr.speedviewlib.Gauge.Position.BOTTOM_CENTER);
            speedometer.setSpeedTextSize(context.getResources().getDimensionPixelSize(R.dimen.speed_unit_size));
        }
    }

    // Show information dialog with single text
    // Flag value 0 = not needed, 1 needed
    public static AlertDialog showInfoDialog(Activity _activity, int resIdTitle, int resIdMessage, int indicateOnlyOKBtnFlag) {
        AlertDialog builderDialog = null;
        if (_activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

            // -1 is the sentinel for "no title"; any other value must be a real string resource
            // id.
            if (resIdTitle != -1)
                builder.setTitle(resIdTitle);

            if (resIdMessage != -1)
                builder.setMessage(resIdMessage);

            // Passing 0 for both button types means a zero indicateOnlyOKBtnFlag still yields a
            // single OK button.
            setBuilderAction(builder, 0, 0, indicateOnlyOKBtnFlag);

            builderDialog = builder.create();
            builderDialog.show();
        }
        // Returns null when the activity is null; otherwise the dialog is already showing.
        return builderDialog;
    }

    // Show information dialog with given 2 message text
    // Flag value 0 = not needed, 1 needed
    public static AlertDialog showInfoDialog(Activity _activity,
                                     int titleResId,
                                     int messageResId,
                                     int firstBtnTypeFlag,
                                     int secondBtnTypeFlag,
                                     int indicateOnlyOKBtnFlag) {
        AlertDialog builderDialog = null;
        if (_activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

            if (titleResId != -1) {
                builder.setTitle(titleResId);
            }

            if (messageResId != -1) {
                builder.setMessage(messageResId);
            }

            // Button layout follows the three flags exactly as setBuilderAction resolves them.
            setBuilderAction(builder, firstBtnTypeFlag, secondBtnTypeFlag, indicateOnlyOKBtnFlag);

            builderDialog = builder.create();
            builderDialog.show();
        }
        return builderDialog;
    }

    // Show information dialog with given 2 message text
    // Flag value 0 = not needed, 1 needed
    public static AlertDialog showInfoDialog(Activity _activity,
                                     int resIdTitle,
                                     String title,
                                     int indicateOnlyOKBtnFlag) {
        AlertDialog builderDialog = null;
        if (_activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            // The app name is set first as the default title, and a later setTitle with resIdTitle
            // replaces it when one is given.
            builder.setTitle(R.string.app_name);
            // Despite its parameter name, title becomes the dialog's message body.
            builder.setMessage(title);

            if (resIdTitle != -1)
                builder.setTitle(resIdTitle);

            setBuilderAction(builder, 0, 0, indicateOnlyOKBtnFlag);
            builderDialog = builder.create();
            // Not cancelable, so back and outside touches are ignored and only the button closes
            // it.
            builderDialog.setCancelable(false);
            builderDialog.show();
        }
        return builderDialog;
    }

    // Show information dialog with given 2 string message text
    // Flag value 0 = not needed, 1 needed
    public static AlertDialog showInfoDialog(Activity _activity,
                                     String title,
                                     String message,
                                     int indicateOnlyOKBtnFlag) {
        AlertDialog builderDialog = null;
        if (_activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

            // Blank or null strings are skipped rather than shown as an empty title or message.
            if (checkNonEmptyStringWithLength(title))
                builder.setTitle(title);

            if (checkNonEmptyStringWithLength(message))
                builder.setMessage(message);

            setBuilderAction(builder, 0, 0, indicateOnlyOKBtnFlag);
            builderDialog = builder.create();
            builderDialog.show();
        }
        return builderDialog;
    }

    // Show information dialog with given 2 string message text
    // Flag value 0 = not needed, 1 needed
    public static AlertDialog showInfoDialog(Activity _activity,
                                     String title,
                                     String message,
                                     int firstBtnTypeFlag,
                                     int secondBtnTypeFlag,
                                     int indicateOnlyOKBtnFlag) {
        AlertDialog builderDialog = null;
        if (_activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

            if (checkNonEmptyStringWithLength(title))
                builder.setTitle(title);

            if (checkNonEmptyStringWithLength(message))
                builder.setMessage(message);

            setBuilderAction(builder, firstBtnTypeFlag, secondBtnTypeFlag, indicateOnlyOKBtnFlag);

            builderDialog = builder.create();
            builderDialog.show();
        }
        return builderDialog;
    }

    // Show information dialog with single text
    // Flag value 0 = not needed, 1 needed
    public static AlertDialog showInfoDialog(Context _context,
                                     int resIdTitle,
                                     String message,
                                     int indicateOnlyOKBtnFlag) {
        AlertDialog builderDialog = null;
        if (_context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);

            builder.setTitle(R.string.app_name);
            builder.setMessage(message);

            if (resIdTitle != -1)
                builder.setTitle(resIdTitle);

            setBuilderAction(builder, 0, 0, indicateOnlyOKBtnFlag);
            builderDialog = builder.create();
            // Like the resource-title overload above, this dialog cannot be cancelled by back or
            // outside touches.
            builderDialog.setCancelable(false);
            builderDialog.show();
        }
        return builderDialog;
    }

    // tag position
    public static int tagPosition(String tagPosStr) {
        // Returns -1 both for null and for text that is not a base-10 integer, so "12" gives 12
        // while "12a" or "" gives -1; an input of "-1" is indistinguishable from a failure.
        int tagPosition = -1;
        if (tagPosStr != null) {
            try {
                tagPosition = Integer.parseInt(tagPosStr, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tagPosition;
    }

    // Check given input string is contain number
    public static boolean testContainNumber(String enteredPassword) {
        // Stops at the first digit found; an empty string returns false and null throws.
        // Character.isDigit also accepts non-ASCII digit characters.
        boolean containNumber = false;
        for (char s : enteredPassword.toCharArray()) {
            if (Character.isDigit(s)) {
                containNumber = true;
                break;
            }
        }
        return containNumber;
    }

    // Check given input string is contain upper case
    public static boolean testContainUpperCase(String enteredPassword) {
        // Same scan as testContainNumber, stopping at the first character Character.isUpperCase
        // accepts, including non-Latin capitals; empty input gives false.
        boolean containUpperCase = false;
        for (char s : enteredPassword.toCharArray()) {
            if (Character.isUpperCase(s)) {
                containUpperCase = true;
                break;
            }
        }
        return containUpperCase;
    }
}
