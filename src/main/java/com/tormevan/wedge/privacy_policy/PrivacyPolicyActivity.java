package com.tormevan.wedge.privacy_policy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;

/**
 * Shows the web page whose address comes in the "url" extra, for example the terms and conditions
 * link that RegistrationActivity gets from the server.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        currentContext = this;
        initializeBackButton(true);
        setTitleContent(getString(R.string.terms_conditions_label));

        WebView webView = findViewById(R.id.webView);
        // Links inside the page open in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
