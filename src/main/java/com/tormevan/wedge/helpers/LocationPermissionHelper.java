/*
 * Drives location fetching for an activity. It checks Google Play services and runtime permission,
 * shows a rationale dialog or requests the permissions, then checks location settings and starts
 * fused-provider updates that keep the newest fix in currentLocation for getCurrentLocation. The
 * owning activity must forward its onActivityResult, onRequestPermissionsResult and
 * rationale-dialog callbacks here, because permission grants and settings resolution come back
 * through them and restart setLocationServiceDetails. Two flags, whether updates were requested
 * and whether the settings prompt may still be shown, are carried across recreation by
 * saveLocationState and the constructor's Bundle.
 */
package com.tormevan.wedge.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.PERMISSION_CONSTANTS;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.pojo.PermissionObj;
import com.tormevan.wedge.utils.PermissionUtils;
import com.tormevan.wedge.utils.Utility;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LocationPermissionHelper - Helper Class For Location Runtime Permission
 */
public class LocationPermissionHelper {

    private static final String TAG = LocationPermissionHelper.class.getSimpleName();
    /**
     * Bundle keys are prefixed with the class name so they stay distinct from other entries the
     * activity saves in the same Bundle.
     */
    private static final String LOCATION_UPDATE_STATE_TAG = TAG + "location_update_state_tag";
    private static final String LOCATION_SETTING_STATE_TAG = TAG + "location_setting_state_tag";

    private Activity mActivity;
    private ActivityListener activityListener;
    private PermissionObj locationPermissionObj;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private LocationSettingsRequest locationSettingsRequest;
    private Location currentLocation;
    /**
     * Set true only right after requestLocationUpdates is issued. It is cleared by a cancelled
     * settings dialog, a non-OK Play services result, the settings-unavailable failure, or
     * completion of stopLocationUpdates, which skips its work while this is false.
     */
    private boolean mRequestingLocationUpdates;
    /**
     * Gates the settings resolution dialog; it becomes false once the user cancels that dialog, so
     * startLocationUpdates stops prompting, and the saved state keeps that choice after
     * recreation.
     */
    private boolean is_location_setting = true;


    /**
     * The callback is created here, once, so every later requestLocationUpdates and
     * removeLocationUpdates call uses the same instance; the fused client matches removals by
     * callback identity.
     */
    public LocationPermissionHelper(Activity activity, Bundle savedInstanceState, ActivityListener activityListener) {
        this.mActivity = activity;
        this.activityListener = activityListener;
        this.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
        this.settingsClient = LocationServices.getSettingsClient(activity);
        if (savedInstanceState != null) {
            mRequestingLocationUpdates = savedInstanceState.getBoolean(LOCATION_UPDATE_STATE_TAG, false);
            // A missing key defaults to true, matching the field's initial value, so a fresh
            // Bundle still allows the settings prompt.
            is_location_setting = savedInstanceState.getBoolean(LOCATION_SETTING_STATE_TAG, true);
        }
        createLocationCallback();
    }

    /**
     * Update location requests settings
     **/
    private void buildLocationSettingsRequest() {
        // Built only once and reused. It reads locationRequest, so createLocationRequest must run
        // first, which setLocationServiceDetails guarantees.
        if (locationSettingsRequest == null) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            locationSettingsRequest = builder.build();
        }
    }

    /**
     * Update current location
     */
    private void createLocationCallback() {
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult != null) {
                        // getLastLocation returns the newest fix of the delivered batch; it
                        // replaces whatever was stored before.
                        currentLocation = locationResult.getLastLocation();
                    }
                }
            };
        }
    }

    /**
     * Creating location request object & initialize some values
     */
    private void createLocationRequest() {
        if (locationRequest == null) {
            locationRequest = LocationRequest.create();
            // Asks for an update about every 10 s (10000 ms) but accepts them as often as every 5
            // s (5000 ms) when other apps trigger fixes.
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);
            // 100 = high accuracy priority
            locationRequest.setPriority(100);
        }
    }

    /**
     * Request for Location runtime permission
     */
    private void requestPermissionForLocation() {
        if (locationPermissionObj != null) {
            // The stored permission list is copied into an array because requestPermissions takes
            // String[].
            String[] permissionArray = new String[locationPermissionObj.getPermissionList().size()];
            String[] permissions = locationPermissionObj.getPermissionList().toArray(permissionArray);
            // 6002 = location permission request code
            ActivityCompat.requestPermissions(mActivity, permissions, PERMISSION_CONSTANTS.REQUEST_LOCATION_PERMISSION_CODE);
        }
    }

    /**
     * Setting Location service details for Location updates
     */
    private void setLocationServiceDetails() {
        // Order matters: the settings request wraps locationRequest, and startLocationUpdates
        // passes the settings request to checkLocationSettings, so each step needs the one before
        // it.
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
    }

    /**
     * Start Location Receiving
     */
    private void startLocationUpdates() {
        // The settings check is asynchronous; both listeners are registered with the activity so
        // the Tasks API scopes them to its lifecycle.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(mActivity, new com.google.android.gms.tasks.OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Either coarse or fine permission is enough to start here, unlike
                // onRequestPermissionsResult, which requires both.
                if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The last known fix fills currentLocation before the first callback arrives;
                    // a null result leaves the previous value in place.
                    fusedLocationProviderClient.getLastLocation().addOnSuccessListener(mActivity, new com.google.android.gms.tasks.OnSuccessListener<android.location.Location>() {
                        @Override
                        public void onSuccess(android.location.Location location) {
                            if (location != null) {
                                currentLocation = location;
                            }
                        }
                    });
                    // Looper.myLooper() is the looper of the thread running this success listener,
                    // so location callbacks are delivered on that same thread.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                    // Marked true when the request is issued, not when the first fix arrives.
                    mRequestingLocationUpdates = true;
                }
            }
        });
        task.addOnFailureListener(mActivity, new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int statusCode = ((com.google.android.gms.common.api.ApiException) e).getStatusCode();
                switch (statusCode) {
                    // resolution required
                    case 6:
                        try {
                            // Once the user has cancelled the resolution dialog, a later settings
                            // failure is silently ignored.
                            if (is_location_setting) {
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                // 6001 = location setting request code
                                resolvable.startResolutionForResult(mActivity, PERMISSION_CONSTANTS.REQUEST_LOCATION_SETTING_CODE);
                            }
                        } catch (IntentSender.SendIntentException exception2) {
                            exception2.printStackTrace();
                        }
                        break;
                    // settings change unavailable
                    case 8502:
                        // Updates cannot be enabled from here, so the user is informed and the
                        // requested flag is cleared.
                        Utility.showInfoDialog(mActivity, -1, R.string.location_setting_err_msg, 1);
                        mRequestingLocationUpdates = false;
                        break;
                    // Any other status code is ignored and updates stay unrequested.
                    default:
                }
            }
        });
    }

    /**
     * Check for Location permission & services availability
     *
     * @return `true` granted -> `false` user denied
     */
    public boolean checkPermissionForLocation(String permissionMessage) {
        com.google.android.gms.common.GoogleApiAvailability googleApiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        // Anything other than success means location cannot be fetched yet, so the method returns
        // false after showing a dialog.
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
        if (resultCode != 0) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // 6003 = play services request code
                googleApiAvailability.getErrorDialog(mActivity, resultCode, PERMISSION_CONSTANTS.REQUEST_GOOGLE_API_RESOLVE_CODE).show();
            } else {
                Utility.showInfoDialog(mActivity, -1, R.string.play_service_un_avail, 1);
            }
            return false;
        } else {
            // Kept in a field so handleRationaleAction and requestPermissionForLocation can later
            // read its permission list.
            locationPermissionObj = PermissionUtils.checkPermissionForLocation(mActivity);
            if (locationPermissionObj.isGrantedState()) {
                // Granting starts the settings check and updates at once; true means permission is
                // held, not that a location is already available.
                setLocationServiceDetails();
                return true;
            } else {
                ArrayList<String> rationale_permissions = locationPermissionObj.getRationaleList();
                // A non-empty rationale list shows an explanation dialog first; the permission
                // request waits until handleRationaleAction receives RATIONALE_LOCATION_OK_ACTION.
                if (rationale_permissions.size() > 0) {
                    String[] permissionArray = new String[rationale_permissions.size()];
                    String[] permissions = rationale_permissions.toArray(permissionArray);
                    StringBuilder permission_var = new StringBuilder();
                    for (String permission : permissions) {
                        permission_var.append(permission).append(",");
                    }
                    if (permission_var.length() > 1) {
                        // The trailing comma is cut off before the message is appended, so a
                        // rationale list [A, B] becomes "A,B, " trimmed to "A,B" plus " " plus the
                        // message.
                        String permissionStr = permission_var.substring(0, permission_var.length() - 1) + " " + permissionMessage;
                        // 6005 = location rationale dialog request code
                        PermissionUtils.showRationaleDialog(mActivity, permissionStr, activityListener, PERMISSION_CONSTANTS.RATIONALE_LOCATION_OK_ACTION);
                    }
                } else {
                    // With nothing to explain, the system permission dialog is shown directly and
                    // its answer arrives in onRequestPermissionsResult.
                    requestPermissionForLocation();
                }
                // Every non-granted path returns false; location work only starts later from the
                // permission or dialog callbacks.
                return false;
            }
        }
    }

    /**
     * @return `current location` Null -> Location is not yet completely Fetched
     */
    public Location getCurrentLocation() {
        // Null until either the last-known lookup or the first update callback supplies a fix.
        return currentLocation;
    }

    /**
     * Handle DialogInterface's Rationale positive button click action
     *
     * @param actionId action id param to check which action clicked
     * @param items    objects to pass for executing click action
     * @return `true` accepted action -> `false` unaccepted action
     */
    public boolean handleRationaleAction(int actionId, Object items) {
        // Acts only for the location rationale action and only after checkPermissionForLocation
        // has stored a permission result; items is not used.
        if (actionId == PERMISSION_CONSTANTS.RATIONALE_LOCATION_OK_ACTION && locationPermissionObj != null) {
            requestPermissionForLocation();
            return true;
        }
        return false;
    }

    /**
     * Startup Activity's called its this instance onActivityResult method
     *
     * @param requestCode request code from onActivityResult
     * @param resultCode  result code from onActivityResult
     * @param data        intent data from onActivityResult
     * @return `true` request code was used in this instance -> `false` unused
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSION_CONSTANTS.REQUEST_LOCATION_SETTING_CODE) {
            if (data != null) {
                String stat = data.getStringExtra("ss");
                Utility.logMessage(1, TAG, stat);
            }
            // Cancelling turns off the settings prompt for this and any restored instance.
            if (resultCode == android.app.Activity.RESULT_CANCELED) {
                mRequestingLocationUpdates = false;
                is_location_setting = false;
            } else if (resultCode == android.app.Activity.RESULT_OK) {
                // The request objects already exist, so this re-runs only the settings check and
                // the update start.
                setLocationServiceDetails();
            }
            // Returns true for both of this helper's request codes so the activity can tell the
            // result was consumed here.
            return true;
        } else if (requestCode == PERMISSION_CONSTANTS.REQUEST_GOOGLE_API_RESOLVE_CODE) {
            // A non-OK Play services result clears the flag; an OK result does not restart
            // anything by itself.
            if (resultCode != android.app.Activity.RESULT_OK) {
                mRequestingLocationUpdates = false;
            }
            return true;
        }
        return false;
    }

    /**
     * Startup Activity's called its this instance onRequestPermissionResult method
     *
     * @param requestCode  request code from onRequestPermissionResult
     * @param permArr      permission array from onRequestPermissionResult
     * @param grantResults grant results int array from onRequestPermissionResult
     */
    public void onRequestPermissionsResult(int requestCode, String[] permArr, int[] grantResults) {
        if (requestCode == PERMISSION_CONSTANTS.REQUEST_LOCATION_PERMISSION_CODE) {
            // Both entries start as granted, so a permission missing from permArr counts as
            // granted; each returned result then overwrites its entry, matched by index.
            HashMap<String, Integer> permValMap = new HashMap<String, Integer>();
            permValMap.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            permValMap.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
            int i_var = 0;
            for (String permVal : permArr) {
                permValMap.put(permVal, grantResults[i_var]);
                i_var++;
            }
            // Both coarse and fine must be granted; for example, coarse granted and fine denied
            // shows the error dialog and starts nothing.
            if (permValMap.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    permValMap.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                setLocationServiceDetails();
            } else {
                Utility.showInfoDialog(mActivity, -1, R.string.location_permission_error_msg, 1);
            }
        }
    }

    /**
     * Save Location Detail state tag
     *
     * @param savedInstanceState use to save state of instance of location fetch state
     */
    public void saveLocationState(Bundle savedInstanceState) {
        // Read back by the constructor when the activity is recreated with this Bundle.
        savedInstanceState.putBoolean(LOCATION_UPDATE_STATE_TAG, mRequestingLocationUpdates);
        savedInstanceState.putBoolean(LOCATION_SETTING_STATE_TAG, is_location_setting);
    }

    /**
     * Stop location receiving
     */
    public void stopLocationUpdates() {
        // Skips removal when no request was made, or when a previous stop has already completed.
        if (!mRequestingLocationUpdates) {
            return;
        }
        fusedLocationProviderClient.removeLocationUpdates(locationCallback).addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The flag is cleared whether the removal task succeeded or failed.
                mRequestingLocationUpdates = false;
            }
        });
    }


}
