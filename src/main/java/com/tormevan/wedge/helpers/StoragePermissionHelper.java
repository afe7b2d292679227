package com.tormevan.wedge.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.PERMISSION_CONSTANTS;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.pojo.PermissionObj;
import com.tormevan.wedge.utils.PermissionUtils;
import com.tormevan.wedge.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * StoragePermissionHelper - Helper Class For Storage Runtime Permission
 */
public class StoragePermissionHelper {

    private Activity mActivity;
    private ActivityListener activityListener;
    private PermissionObj storagePermissionObj;

    public StoragePermissionHelper(Activity activity, ActivityListener activityListener) {
        this.mActivity = activity;
        this.activityListener = activityListener;
    }

    /**
     * Request for Storage runtime permission
     */
    private void requestPermissionForStorage() {
        // Does nothing until checkPermissionForStorage has filled storagePermissionObj.
        if (storagePermissionObj != null) {
            String[] permissionArray = new String[storagePermissionObj.getPermissionList().size()];
            String[] permissions = storagePermissionObj.getPermissionList().toArray(permissionArray);
            // 6004 = storage permission request code
            ActivityCompat.requestPermissions(mActivity, permissions, PERMISSION_CONSTANTS.REQUEST_STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * Updates permission status
     *
     * @param actionId whether the storage permission is granted
     */
    private void updatePermissionStatus(boolean actionId) {
        // Grant and denial are both reported through activityAction, true for granted and false
        // for denied. With no listener, nothing is reported.
        if (activityListener != null) {
            // 6008 = storage permission action id
            activityListener.activityAction(PERMISSION_CONSTANTS.STORAGE_PERMISSION_STATE, actionId);
        }
    }

    /**
     * Check for Storage permission
     */
    public void checkPermissionForStorage(String permissionMessage) {
        storagePermissionObj = PermissionUtils.checkPermissionForStorage(mActivity);
        if (storagePermissionObj.isGrantedState()) {
            updatePermissionStatus(true);
        } else {
            ArrayList<String> rationale_permissions = storagePermissionObj.getRationaleList();
            // Permissions needing a rationale get an explanation dialog first;
            // handleRationaleAction with 6006 then makes the request.
            if (rationale_permissions.size() > 0) {
                String[] permissionArray = new String[rationale_permissions.size()];
                String[] permissions = rationale_permissions.toArray(permissionArray);
                StringBuilder permission_var = new StringBuilder();
                for (String permission : permissions) {
                    permission_var.append(permission).append(",");
                }
                // The list is non-empty here, so there is always a trailing comma to drop: "A,B,"
                // becomes "A,B".
                String permissionStr = permission_var.substring(0, permission_var.length() - 1) + " " + permissionMessage;
                // 6006 = storage rationale dialog request code
                PermissionUtils.showRationaleDialog(mActivity, permissionStr, activityListener, PERMISSION_CONSTANTS.RATIONALE_STORAGE_OK_ACTION);
            } else {
                requestPermissionForStorage();
            }
        }
    }

    /**
     * Handle DialogInterface's Rationale positive button click action
     *
     * @param actionId action id param to check which action clicked
     * @param items    objects to pass for executing click action
     * @return `true` accepted action -> `false` unaccepted action
     */
    public boolean handleRationaleAction(int actionId, Object items) {
        // Only the storage rationale id is consumed; other ids are left for other handlers.
        if (actionId == PERMISSION_CONSTANTS.RATIONALE_STORAGE_OK_ACTION && storagePermissionObj != null) {
            requestPermissionForStorage();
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
        if (requestCode == PERMISSION_CONSTANTS.REQUEST_STORAGE_PERMISSION_CODE) {
            // Both entries start as granted, so a permission absent from permArr counts as
            // granted. Only a denial actually returned, or an empty result, fails the check.
            HashMap<String, Integer> permValMap = new HashMap<String, Integer>();
            permValMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permValMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            int i_var = 0;
            for (String permVal : permArr) {
                permValMap.put(permVal, grantResults[i_var]);
                i_var++;
            }
            if (grantResults.length > 0 &&
                    permValMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    permValMap.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                updatePermissionStatus(true);
            } else {
                updatePermissionStatus(false);
                Utility.showInfoDialog(mActivity, -1, R.string.storage_permission_error_msg, 1);
            }
        }
    }
}
