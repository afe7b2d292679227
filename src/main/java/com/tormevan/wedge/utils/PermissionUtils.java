package com.tormevan.wedge.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.pojo.PermissionObj;

import java.util.ArrayList;

/**
 * Runtime permission checks for the location and storage helpers, and their rationale dialog.
 */
public class PermissionUtils {

    /**
     * Coarse and fine location.
     */
    public static PermissionObj checkPermissionForLocation(Activity activity) {
        return checkPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Write and read external storage.
     */
    public static PermissionObj checkPermissionForStorage(Activity activity) {
        return checkPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The permission list holds the permissions not granted yet, and the rationale list those of
     * them the user has already refused once. Granted only when nothing is missing.
     */
    private static PermissionObj checkPermissions(Activity activity, String... permissions) {
        ArrayList<String> permissionList = new ArrayList<>();
        ArrayList<String> rationaleList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                    rationaleList.add(permission);
            }
        }
        return new PermissionObj(permissionList.isEmpty(), permissionList, rationaleList);
    }

    /**
     * Explains why the permissions are needed. OK passes actionId to the listener, which then
     * requests them; Cancel only closes the dialog.
     */
    public static void showRationaleDialog(Activity activity, String message, final ActivityListener listener, final int actionId) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.activityAction(actionId, null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
