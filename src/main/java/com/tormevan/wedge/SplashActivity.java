/*
 * After a two-second delay, picks the next screen from the stored user records and login
 * preferences. With no stored user it opens registration. With a user who is logged in and chose
 * to stay logged in, it opens the inventory screen; otherwise it opens login. On the inventory
 * path it also queues an activity-log upload a second later, carrying the first user's login id
 * and the current location. onCreate sets up the location helper and starts App Center, and
 * onPause cancels any pending navigation so onResume can post it again.
 */
package com.tormevan.wedge;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.registration.RegistrationActivity;
import com.tormevan.wedge.services.UploadService;
import com.tormevan.wedge.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    private LocationPermissionHelper locationPermissionHelper;
    ArrayList<User> userList = new ArrayList<>();
    /**
     * Runs on the main thread through splashHandler. It resets the stored navigation position to 1
     * before choosing a target, whichever screen it ends up opening.
     */
    private final Runnable splashRunnable = new Runnable() {
        public void run() {
            Class targetActivity;
            // Login is the default, so a stored user with either preference flag false still lands
            // on the login screen.
            targetActivity = LoginActivity.class;
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(SplashActivity.this);
            preferenceHelper.setPreferenceValue(PreferenceHelper.NAVIGATION_SELECTED_POSITION,1);
            userList = (ArrayList<User>) UserDBHelper.getUserDetails();
            // An empty user table goes straight to the else branch and opens registration.
            if (userList.size() > 0 ) {
                // Skip the login screen when the user is logged in and chose to stay logged in
                if (preferenceHelper.getPreferenceValue(PreferenceHelper.IS_LOGIN, false)
                    && preferenceHelper.getPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, false)) {
                    targetActivity = InventoryActivity.class;
                    preferenceHelper.setPreferenceValue(PreferenceHelper.LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN,"");
                    // Report the user's activity to the backend
                    Location location = locationPermissionHelper.getCurrentLocation();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Only the first stored user's login id goes into the payload. If the put
                        // fails, the trace is printed and an empty JSON object is sent.
                        jsonObject.put("UserName", userList.get(0).getLoginId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The upload is posted 1000 ms later, after navigation has already been
                    // started below. The location and JSON captured here are the values read at
                    // this moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UploadService.startActionUpdateLogs(SplashActivity.this,"1",jsonObject.toString(),String.valueOf(user_id)
                                    ,location != null ? String.valueOf(location.getLatitude()) : "" ,location != null ? String.valueOf(location.getLongitude()) : "" ,"");
                        }
                    }, 1000);
                }
            }
            else{
                targetActivity = RegistrationActivity.class;
            }
            Intent intent = new Intent(SplashActivity.this, targetActivity);
            Utility.navigateAction(intent, SplashActivity.this, true, true);
        }
    };
    /**
     * A Handler built without a looper binds to the constructing thread's looper, here the main
     * thread. So splashRunnable runs on the UI thread.
     */
    private Handler splashHandler = new Handler();
    protected PreferenceHelper preferenceHelper;
    public static boolean isReaderConnectionRequested;
    public static boolean isConnectRequestInitiated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        locationPermissionHelper = new LocationPermissionHelper(this, savedInstanceState, this);
        // The isConfigured check skips App Center start-up when the splash screen is created again
        // in the same process, so Analytics and Crashes are not started twice.
        if(!AppCenter.isConfigured())
        AppCenter.start(getApplication(), "<APPCENTER_APP_SECRET>",
               Analytics.class, Crashes.class);
    }



    @Override
    protected void onPause() {
        if (locationPermissionHelper != null)
            locationPermissionHelper.stopLocationUpdates();
        super.onPause();
        // Removing the callback cancels navigation if the screen is left within two seconds.
        // onResume posts it again, so the full 2000 ms delay restarts on return.
        if (splashHandler != null) splashHandler.removeCallbacks(splashRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (splashHandler != null)
            splashHandler.postDelayed(splashRunnable, 2000L);

    }
}
