/*
 * Uploads one device log entry per request. startActionUpdateLogs packs the caller's values into
 * an Intent and starts the service. onHandleIntent then runs on the IntentService worker thread,
 * builds an UpdateLogModel from those extras plus device, OS and app details, and enqueues it
 * through ApiService. The static preferenceHelper links these two steps and is also read by the
 * failure callback, so intents are dropped if it was never set in this process. When a temporary
 * token is stored in preferences, it is sent with one request and then cleared.
 */
package com.tormevan.wedge.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.registration.model.UpdateLogModel;
import com.tormevan.wedge.utils.PermissionUtils;
import com.tormevan.wedge.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService extends IntentService {
    private static final String ACTION_UPDATE_LOGS = "com.tormevan.wedge.services.action.UpdateLogs";

    private static final String EXTRA_MODULE_ID = "ModuleId";
    private static final String EXTRA_LOGGED_DATA = "LoggedData";
    private static final String EXTRA_CREATED_BY = "CreatedBy";
    private static final String EXTRA_LATITUDE = "Latitude";
    private static final String EXTRA_LONGITUDE = "Longitude";
    private static final String EXTRA_FORCE_LOGOUT_TIME = "ForceLogout";

    private static PreferenceHelper preferenceHelper;
    private ApiService apiService;
    private Call<ResponseBody> apiCall;
    /**
     * One handler is shared by every upload. On success it reads the body in full and drops it,
     * which also closes the body. On failure it may show a toast.
     */
    private final Callback<ResponseBody> updateLogsResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            ResponseBody responseBody = response.body();

            try {
                if (responseBody != null) {
                    responseBody.string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();

            // The flag defaults to false when it was never stored, so the toast appears unless the
            // preference was explicitly set to true.
            if (preferenceHelper != null && !preferenceHelper.
                    getPreferenceValue("is_entered_offline_restriction", false)) {
                // Takes its context from FlowManager rather than from the service, whose
                // onHandleIntent may already have returned by the time this callback runs.
                Toast.makeText(FlowManager.getContext(), R.string.no_internet_unable_to_communicate
                        , Toast.LENGTH_LONG).show();
            }
        }
    };
    public UploadService() {
        super("UpdateLogsService");
    }


    /**
     * Returns "" for null or empty input and returns the line unchanged if it already starts
     * upper-case. Otherwise it upper-cases only the first character, so "wedge tab" becomes "Wedge
     * tab".
     */
    private String capitalize(final String line) {
        if (line == null || line.length() == 0) {
            return "";
        }
        char first = line.charAt(0);
        if (Character.isUpperCase(first)) {
            return line;
        } else {
            return Character.toUpperCase(first) + line.substring(1);
        }
    }

    /**
     * Starts this service to upload a log entry with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionUpdateLogs(Context context, String moduleId, String logedData,
                                             String createdBy, String latitude, String longitude
    , String forcelLogoutTime) {
        // context must be an Activity because of this cast. The helper is stored statically before
        // the service starts so that onHandleIntent and the failure callback can read it.
        // forcelLogoutTime must not be null, since onHandleIntent calls equals on it; pass "" when
        // there was no forced logout.
        PermissionUtils.checkPermissionForLocation((Activity) context);
        preferenceHelper = PreferenceHelper.getInstance(context);
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_UPDATE_LOGS);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.putExtra(EXTRA_LOGGED_DATA, logedData);
        intent.putExtra(EXTRA_CREATED_BY, createdBy);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_FORCE_LOGOUT_TIME, forcelLogoutTime);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without the helper there is no ApiService and no token to read, so the intent is
        // silently ignored.
        if (intent != null && preferenceHelper != null) {
            apiService = ApiService.getInstance(preferenceHelper);
            final String action = intent.getAction();

            if (ACTION_UPDATE_LOGS.equals(action)) {
                UpdateLogModel updateLogModel = new UpdateLogModel();

                updateLogModel.setModuleId(intent.getStringExtra(EXTRA_MODULE_ID));
                updateLogModel.setProductKey("PRODUCT_KEY_PLACEHOLDER");
                updateLogModel.setLoggedData(intent.getStringExtra(EXTRA_LOGGED_DATA));
                updateLogModel.setCreatedBy(intent.getStringExtra(EXTRA_CREATED_BY));
                updateLogModel.setCreatedDate(Utils.getUTCdatetimeAsString());
                updateLogModel.setIPAddress("");
                updateLogModel.setLatitude(
                        intent.getStringExtra(UploadService.EXTRA_LATITUDE));
                updateLogModel.setLongitude(intent.getStringExtra(UploadService.EXTRA_LONGITUDE));
                updateLogModel.setTimeZone("UTC");
                // On API 23 and later the BASE_OS string is sent; on older devices the SDK level
                // is sent as text, e.g. "22" on API 22.
                updateLogModel.setMobileVersion(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        Build.VERSION.BASE_OS : String.valueOf(Build.VERSION.SDK_INT));

                String androidId = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                updateLogModel.setMACAddress(androidId); // Device ID
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("DeviceName", Utils.getMobileDeviceName());
                    jsonObject.put("Manufacturer", Build.MANUFACTURER);
                    jsonObject.put("Model", Build.MODEL);
                    // An empty string means there was no forced logout, so LoggedDate and Notes
                    // are sent as "". The Properties JSON keeps the same five keys in both cases.
                    if (!intent.getStringExtra(EXTRA_FORCE_LOGOUT_TIME).equals("")) {
                        jsonObject.put("LoggedDate", intent.getStringExtra(EXTRA_FORCE_LOGOUT_TIME));
                        jsonObject.put("Notes", "Force logged out"); //Add logged out details
                    } else {
                        jsonObject.put("LoggedDate", "");
                        jsonObject.put("Notes", "");
                    }
                } catch (org.json.JSONException e) {
                    // After a JSONException the partly filled object is still serialized below and
                    // sent.
                    Utils.commonException(e);
                }
                updateLogModel.setProperties(jsonObject.toString());
                updateLogModel.setPlatForm("2");
                updateLogModel.setAppVersion(APP_CONSTANTS.APP_VERSION_NAME);
                // An empty or absent token selects the updateLogs overload that takes no token.
                if (preferenceHelper.getPreferenceValue(PreferenceHelper.
                        LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN, "").equals("")) {
                    apiCall = apiService.getGeneralWedgeService().updateLogs(updateLogModel);
                } else {
                    // Use the temporary token once, then clear it
                    apiCall = apiService.getGeneralWedgeService().
                            updateLogs(preferenceHelper.getPreferenceValue(PreferenceHelper.
                                    LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN, ""), updateLogModel);
                    // Cleared right after the call is built and before it runs, so the next upload
                    // takes the tokenless branch even if this one fails.
                    preferenceHelper.setPreferenceValue(
                            PreferenceHelper.LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN
                            , "");
                }
                // Returns at once; the outcome reaches updateLogsResponseHandler later, and
                // apiCall is overwritten by the next intent.
                apiCall.enqueue(updateLogsResponseHandler);
            }
        }
    }

}
