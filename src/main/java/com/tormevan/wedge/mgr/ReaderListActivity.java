/*
 * Hosts the ReadersListFragment and serves as its gateway to the activity. Through activityAction
 * the fragment can ask for the shared ReaderHelper or the current location, open
 * RegulatorySettingsActivity, or close the screen. A LocationPermissionHelper is created in
 * onCreate. It asks for location permission with a rationale, receives the permission results, and
 * has its location updates stopped in onPause. Back presses always go to the fragment.
 */
package com.tormevan.wedge.mgr;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.mgr.reader.ReadersListFragment;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.utils.Utility;

public class ReaderListActivity extends BaseActivity {

    /**
     * Action code the fragment sends to open the regulatory settings screen.
     */
    public static final int NAVIGATE_TO_REGULATORY = 201;

    private static final String CONTENT_TAG = "reader_content_tag";

    private LocationPermissionHelper locationPermissionHelper;

    @Override
    public Object activityAction(int actionType, Object actionData) {
        if (actionType == ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE) {
            return readerHelper;
        } else if (actionType == ReaderListActivity.NAVIGATE_TO_REGULATORY) {
            Intent intent = new Intent(this, RegulatorySettingsActivity.class);
            Utility.navigateAction(intent, this, false, true);
        } else if (actionType == SETTING_CONSTANTS.BACK_ACTION) {
            finish();
        } else if(actionType == ACTIVITY_ACTION_CONSTANTS.GET_LOCATION) {
            return locationPermissionHelper.getCurrentLocation();
        }

        if(locationPermissionHelper.handleRationaleAction(actionType, actionData)) {
            return true;
        } else {
            return super.activityAction(actionType, actionData);
        }
    }

    @Override
    public void onBackPressed() {

        // Back is left entirely to the fragment; with no fragment reference, back does nothing.
        if (fragmentListener != null) {
            fragmentListener.fragmentAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        currentContext = this;

        initializeBackButton(true);

        readerHelper = ReaderHelper.getInstance(this);
        setTitleContent(getString(R.string.setting_reader_item));

        locationPermissionHelper = new LocationPermissionHelper(this, savedInstanceState, this);
        locationPermissionHelper.checkPermissionForLocation(getString(R.string.location_permission_rationale_msg));

        // On recreation the restored fragment is found by tag rather than a new one being added.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            ReadersListFragment contentFragment = ReadersListFragment.newInstance();
            fragmentListener = contentFragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_layout, contentFragment, CONTENT_TAG);
            transaction.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentListener = (FragmentListener) fragmentManager.findFragmentByTag(CONTENT_TAG);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(locationPermissionHelper != null) {
            locationPermissionHelper.stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper learns the outcome of the permission request it started in
        // onCreate.
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
