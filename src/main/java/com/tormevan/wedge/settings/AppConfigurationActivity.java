/*
 * Shows a list of app configuration entries and opens the screen for whichever entry is tapped.
 * The shared settings layout is reused with its reader controls hidden, and rows are rendered by
 * AppConfigurationAdapter. The activity and the adapter hold the same configItemList, so a
 * position reported back through updateAction indexes straight into the rows the user sees.
 * updateAction maps the tapped item's type code to FilterConfigureActivity or
 * ExportConfigurationActivity and hands the intent to Utility.navigateAction.
 */
package com.tormevan.wedge.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.utils.Utility;

import java.util.ArrayList;

public class AppConfigurationActivity extends BaseActivity implements AdapterListener {

    /**
     * Type codes stored on each item and switched on in updateAction to pick the target screen, so
     * the two values must stay distinct.
     */
    private final static int FILTER_ITEM = 1;
    private final static int EXPORT_ITEM = 2;

    /**
     * The adapter keeps this same list, so the order of entries here is the row order on screen.
     */
    private ArrayList<AppConfigurationItem> configItemList = new ArrayList<>();

    /**
     * Entries are added in display order: the filter entry lands at position 0 and the export
     * entry at position 1.
     */
    private void initializeConfigItems() {
        configItemList.add(new AppConfigurationItem(getString(R.string.filter_label), FILTER_ITEM));
        configItemList.add(new AppConfigurationItem(getString(R.string.export_configure_label), EXPORT_ITEM));
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly; this list has nothing to save.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The settings layout also carries reader controls, and both of them are hidden because
        // this screen only lists configuration entries.
        SwitchMaterial readerSwitch = findViewById(R.id.readerSwitch);
        readerSwitch.setVisibility(View.GONE);

        TextView tvSelectReader = findViewById(R.id.tvSelectReader);
        tvSelectReader.setVisibility(View.GONE);

        RecyclerView configRecyclerView = findViewById(R.id.settingRecyclerView);

        currentContext = this;

        setTitleContent(getString(R.string.app_config_label));
        initializeBackButton(true);

        // A fresh list is filled once here and then given to the adapter, so each entry appears
        // exactly once.
        configItemList = new ArrayList<>();
        initializeConfigItems();

        // The activity is passed twice: as the Context used to inflate rows and as the
        // AdapterListener that receives row taps.
        AppConfigurationAdapter appConfigurationAdapter = new AppConfigurationAdapter(this, configItemList, this);

        configRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        configRecyclerView.setAdapter(appConfigurationAdapter);
    }

    @Override
    public Object updateAction(int action, Object value) {

        // 124: an item of the list was clicked, value holds its position
        if (action == APP_CONSTANTS.ITEM_SELECT_ACTION) {

            try {
                // The value arrives as the adapter position and is converted by
                // Utility.tagPosition; a result of -1 (the same value as RecyclerView.NO_POSITION)
                // skips the tap.
                int position = Utility.tagPosition(value.toString());

                if (position != -1) {
                    AppConfigurationItem item = configItemList.get(position);

                    if (item != null) {
                        int type = item.getItemType();

                        // An unknown type leaves this null, so nothing is opened.
                        Class activity = null;
                        switch (type) {
                            case FILTER_ITEM: {
                                activity = FilterConfigureActivity.class;
                                break;
                            }
                            case EXPORT_ITEM: {
                                activity = ExportConfigurationActivity.class;
                                break;
                            }
                        }
                        if(activity != null) {
                            Intent intent = new Intent(this, activity);
                            Utility.navigateAction(intent, this, false, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while resolving the tap, for example an out-of-range index from
                // configItemList.get, is printed and the tap is ignored.
                e.printStackTrace();
            }
        }

        // Returns null for every action, so callers get no result back.
        return null;
    }
}
