package com.tormevan.wedge;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit picks its Android platform only on a Dalvik VM, so under Robolectric it would call the
 * screens' callbacks on OkHttp's threads. This gives it the main-thread executor it uses on a
 * device, so a screen's response handler runs where it runs in the app.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
