/*
 * Hosts ExportConfigurationFragment under a visible Save action. Tapping Save asks the fragment
 * through fragmentAction whether it saved, and the screen closes only when the answer is true.
 * Back closes the screen without asking the fragment to save.
 */
package com.tormevan.wedge.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.settings.fragment.ExportConfigurationFragment;
import com.tormevan.wedge.views.CustomTextView;

public class ExportConfigurationActivity extends BaseActivity {

    private final static String EXPORT_CONFIGURATION_FRAGMENT_TAG = "export_configuration_fragment_tag";

    /**
     * The screen stays open when there is no fragment listener or the fragment reports that
     * nothing was saved.
     */
    private void saveExportConfigData() {

        boolean saved = false;
        if (fragmentListener != null) {
            // 701: ask the fragment to save, it answers whether it did
            saved = (boolean) fragmentListener.fragmentAction(701, null);
        }

        if(saved) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without asking the fragment to save.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        currentContext = this;

        setTitleContent(getString(R.string.export_configure_label));
        initializeBackButton(true);

        CustomTextView saveTextView = findViewById(R.id.saveTextView);
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveExportConfigData();
            }
        });
        saveTextView.setVisibility(View.VISIBLE);

        // Only on first creation is a new fragment added; after recreation the restored fragment
        // is found by its tag, so save requests keep reaching it.
        if (savedInstanceState == null) {

            ExportConfigurationFragment configurationFragment = ExportConfigurationFragment.getInstance();
            fragmentListener = configurationFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_layout, configurationFragment, EXPORT_CONFIGURATION_FRAGMENT_TAG);
            transaction.commit();
        } else {
            fragmentListener = (FragmentListener) getSupportFragmentManager().findFragmentByTag(EXPORT_CONFIGURATION_FRAGMENT_TAG);
        }
    }
}
