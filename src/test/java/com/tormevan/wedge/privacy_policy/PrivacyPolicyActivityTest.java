package com.tormevan.wedge.privacy_policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.ShadowRetrofitPlatform;
import com.tormevan.wedge.network.TestAccounts;
import com.tormevan.wedge.network.TestServer;
import com.tormevan.wedge.registration.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class PrivacyPolicyActivityTest {

    /** The sign-up screen's terms link opens this screen on the server's Android terms page. */
    @Test
    public void termsLinkOpensPrivacyPolicyWithUrl() throws Exception {
        TestServer.start();
        RegistrationActivity registration = Robolectric.setupActivity(RegistrationActivity.class);

        registration.findViewById(R.id.termsAndCondition).performClick();
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = TestAccounts.nextScreen(registration);
        }

        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://company.example/terms/", shadowOf(webView).getLastLoadedUrl());
    }
}
