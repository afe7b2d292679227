/*
 * Checks PermissionUtils.checkPermissionForLocation against Robolectric's permission state,
 * granting coarse and then fine location between calls, so each call sees one more permission
 * held.
 */
package com.tormevan.wedge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.tormevan.wedge.pojo.PermissionObj;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

    /** The location helper asks only for what is still missing, and goes on once all is granted. */
    @Test
    public void locationListsOnlyMissingPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Robolectric grants nothing at first, so both permissions come back, coarse before fine;
        // the assert fixes that order.
        PermissionObj none = PermissionUtils.checkPermissionForLocation(activity);
        assertFalse(none.isGrantedState());
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                none.getPermissionList());

        // Grants are made on the application shadow, which the activity's permission checks
        // consult.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionUtils.checkPermissionForLocation(activity).getPermissionList());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once both are held the result is granted; its list is not checked here.
        assertTrue(PermissionUtils.checkPermissionForLocation(activity).isGrantedState());
    }
}
