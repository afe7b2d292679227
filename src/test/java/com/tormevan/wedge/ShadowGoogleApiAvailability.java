package com.tormevan.wedge;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's device has no Google Play services package, so the app's check for them (which
 * the location helper makes before asking for location) would refuse every screen that needs a
 * fix. This stands for a device that has them: the check answers success (ConnectionResult 0),
 * both the app's form and the one Play services' own location clients ask before they connect.
 * Nothing here reaches billing or a licence check.
 */
@Implements(className = "com.google.android.gms.common.GoogleApiAvailability", isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return 0;
    }
}
