/*
 * Hosts FilterConfigureFragment and answers its query for the current reader device type from the
 * shared ReaderHelper. The save view is hidden, but its listener is attached; a tap on it would
 * ask the fragment to save and then close the screen. Back closes the screen directly. The
 * lifecycle overrides only delegate to the base class.
 */
package com.tormevan.wedge.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONFIGURE_CONSTANTS;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.settings.fragment.FilterConfigureFragment;
import com.tormevan.wedge.views.CustomTextView;

public class FilterConfigureActivity extends BaseActivity {

    private final static String FILTER_CONFIGURE_FRAGMENT_TAG = "FilterConfigureFragmentTag";

    /**
     * The screen closes whether or not the fragment saved anything; fragmentAction's return value
     * is ignored.
     */
    private void saveFilterConfigure() {
        if (fragmentListener != null) {
            // 701: ask the fragment to save
            fragmentListener.fragmentAction(APP_CONFIGURE_CONSTANTS.SAVE_FILTER_CONFIGURE, null);
        }

        finish();
    }

    @Override
    public Object activityAction(int action, Object data) {

        switch (action) {
            case ACTIVITY_ACTION_CONSTANTS.GET_SELECTED_READER_TYPE: {
                // readerHelper is assigned in onCreate before the fragment is attached, so this
                // query has a helper to read from.
                return readerHelper.getCurrentDeviceType();
            }
        }
        return super.activityAction(action, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        currentContext = this;

        // Must be set before the fragment is added, because the fragment asks for the reader type
        // through activityAction.
        readerHelper = ReaderHelper.getInstance(this);

        setTitleContent(getString(R.string.filter_label));
        initializeBackButton(true);

        CustomTextView saveTextView = findViewById(R.id.saveTextView);
        // Hidden on this screen, while the click listener below stays attached.
        saveTextView.setVisibility(View.GONE);
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFilterConfigure();
            }
        });

        if (savedInstanceState == null) {

            FilterConfigureFragment configureFragment = FilterConfigureFragment.getInstance();
            fragmentListener = configureFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace clears whatever is already in content_layout before this fragment is shown.
            transaction.replace(R.id.content_layout, configureFragment, FILTER_CONFIGURE_FRAGMENT_TAG);
            transaction.commit();
        } else {
            // After recreation, the restored fragment is found by its tag so save requests still
            // reach it.
            fragmentListener = (FragmentListener) getSupportFragmentManager().findFragmentByTag(FILTER_CONFIGURE_FRAGMENT_TAG);
        }
    }

    /**
     * These overrides only call the base class and add no behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
