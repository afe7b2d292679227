/*
 * Builds the settings menu for the reader type the user has selected and opens the screen of
 * whichever entry is tapped. onCreate reads the selected type once, and initializeList hands it to
 * one builder method per reader family. Each builder returns a fresh item list whose enabled flags
 * depend on whether the currently connected device belongs to that same family. The list is shown
 * through a SettingAdapter, and taps come back through updateAction as a tag. updateAction turns
 * the tag into a list position and starts the activity class stored in that item. onResume
 * rebuilds the list and adapter, so the flags reflect any connection change made on a child
 * screen.
 */
package com.tormevan.wedge.mgr;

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
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.settings.CSLAntennaSettingsActivity;
import com.tormevan.wedge.settings.CSLBeeperSettingsActivity;
import com.tormevan.wedge.settings.CaenAntennaSettingsActivity;
import com.tormevan.wedge.utils.Utility;

import java.util.ArrayList;

/*
 * This class is settings Activity .This is used for go to all types settings
 * */
public class SettingsActivity extends BaseActivity implements AdapterListener {

    /**
     * Gets a new adapter and layout manager each time the list is rebuilt.
     */
    private RecyclerView settingRecyclerView;
    /**
     * initializeList replaces this field rather than changing it in place. updateAction indexes
     * into this field, so its order must match the list the current adapter was built with.
     */
    private ArrayList<SettingItem> settingItemList;
    /**
     * Read only in onCreate. onResume rebuilds the items for this same type even if the selection
     * changed on a child screen.
     */
    private SCANNER_TYPES selected_reader_type;

//    ----------------------ACTIVITY LIFECYCLE--------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The shared layout carries a reader switch and label that this screen does not use, so
        // both are hidden.
        SwitchMaterial readerSwitch =  findViewById(R.id.readerSwitch);
        readerSwitch.setVisibility(View.GONE);
        TextView selReaderLabel =  findViewById(R.id.tvSelectReader);
        selReaderLabel.setVisibility(View.GONE);

        settingRecyclerView = findViewById(R.id.settingRecyclerView);
        currentContext = this;

        // Singleton helper that is queried for the connected device type on every rebuild.
        readerHelper = ReaderHelper.getInstance(this);
        selected_reader_type = readerHelper.getSelected_reader_type();

        setTitleContent(getString(R.string.setting_label));
        initializeBackButton(true);

        // Starts empty, so a null or unmatched reader type leaves the screen with no entries.
        settingItemList = new ArrayList<>();
        initializeList();

        // The activity is passed both as context and as the AdapterListener, which is how item
        // taps reach updateAction.
        SettingAdapter adapter = new SettingAdapter(this, settingItemList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        settingRecyclerView.setLayoutManager(layoutManager);
        settingRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onCreate and onResume both run, so the list is built twice. Later
        // resumes pick up the connection state left by a child screen.
        initializeList();
        SettingAdapter adapter = new SettingAdapter(this, settingItemList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        settingRecyclerView.setLayoutManager(layoutManager);
        settingRecyclerView.setAdapter(adapter);
    }

//    ----------------------------INITIAL PREPARATION-----------------------------------------

    private void initializeList() {

        // With no selection the previous list stays in place.
        if (selected_reader_type == null) {
            return;
        }

        // These seven types share one menu. A type that matches none of the branches leaves the
        // list unchanged.
        if (selected_reader_type.equals(SCANNER_TYPES.RFD8500) || selected_reader_type.equals(SCANNER_TYPES.MC33)
                || selected_reader_type.equals(SCANNER_TYPES.ZebraHandhelds)
                || selected_reader_type.equals(SCANNER_TYPES.MC3330R)
                || selected_reader_type.equals(SCANNER_TYPES.MC3390R)
                || selected_reader_type.equals(SCANNER_TYPES.RFD2K)
                || selected_reader_type.equals(SCANNER_TYPES.RFD2000)) {
            settingItemList = initializeRFD2KReader();
        } else if (selected_reader_type.equals(SCANNER_TYPES.TSL)) {
            settingItemList = initializeTSLReader();
        } else if (selected_reader_type.equals(SCANNER_TYPES.CS108)) {
            settingItemList = initializeCS108Reader();
        } else if (selected_reader_type.equals(SCANNER_TYPES.CAEN)) {
            settingItemList = initializeCaenReader();
        }
    }

    /**
     * is_connected is true only when the connected device is one of the seven family types.
     * reader_type_is_enabled is also true when nothing is connected. For example, with a TSL
     * device connected, all four entries are disabled. With no device connected, only the reader
     * list is enabled.
     */
    private ArrayList<SettingItem> initializeRFD2KReader() {

        boolean is_connected;

        if (readerHelper != null) {
            is_connected = readerHelper.getCurrentDeviceType() != null
                    && (readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.RFD8500)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.MC33)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.ZebraHandhelds)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.MC3330R)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.MC3390R)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.RFD2K)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.RFD2000));
        } else {
            is_connected = false;
        }

        boolean reader_type_is_enabled;

        // A null helper is treated like no connection: the reader list stays enabled and the
        // device screens are disabled.
        if (readerHelper != null) {
            reader_type_is_enabled = readerHelper.getCurrentDeviceType() == null
                    || (readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.RFD8500)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.MC33)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.ZebraHandhelds)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.MC3330R)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.MC3390R)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.RFD2K)
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.RFD2000));

        } else {
            reader_type_is_enabled = true;
        }

        // Insertion order defines the positions that updateAction resolves, so reordering these
        // adds changes which screen a tap opens.
        ArrayList<SettingItem> settingItems = new ArrayList<>();
        SettingItem readerList = new SettingItem(0, getString(R.string.setting_reader_item), R.drawable.img_reader_list, reader_type_is_enabled, ReaderListActivity.class);
        SettingItem antenna = new SettingItem(0, getString(R.string.setting_antenna), R.drawable.img_antenna, is_connected, AntennaSettingsActivity.class);
        SettingItem battery = new SettingItem(0, getString(R.string.setting_battery), R.drawable.img_battery, is_connected, BatterySettingsActivity.class);
        SettingItem beeper = new SettingItem(0, getString(R.string.setting_beeper), R.drawable.img_beep, is_connected, BeeperSettingsActivity.class);
        settingItems.add(readerList);
        settingItems.add(antenna);
        settingItems.add(battery);
        settingItems.add(beeper);
        return settingItems;
    }

    /**
     * Same enable rules as the family builder, limited to the single TSL type. The antenna and
     * beeper entries use TSL-specific screens, and battery uses the shared screen.
     */
    private ArrayList<SettingItem> initializeTSLReader() {

        boolean is_connected;
        boolean reader_type_is_enabled;

        if (readerHelper != null) {
            is_connected = readerHelper.getCurrentDeviceType() != null
                    && readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.TSL);
        } else {
            is_connected = false;
        }

        if (readerHelper != null) {
            reader_type_is_enabled = readerHelper.getCurrentDeviceType() == null
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.TSL);
        } else {
            reader_type_is_enabled = true;
        }

        ArrayList<SettingItem> settingItems = new ArrayList<>();
        SettingItem readerList = new SettingItem(0, getString(R.string.setting_reader_item), R.drawable.img_reader_list, reader_type_is_enabled, ReaderListActivity.class);
        SettingItem antenna = new SettingItem(0, getString(R.string.setting_antenna), R.drawable.img_antenna, is_connected, TSLAntennaSettingsActivity.class);
        SettingItem battery = new SettingItem(0, getString(R.string.setting_battery), R.drawable.img_battery, is_connected, BatterySettingsActivity.class);
        SettingItem beeper = new SettingItem(0, getString(R.string.setting_beeper), R.drawable.img_beep, is_connected, TSLBeeperSettingsActivity.class);
        settingItems.add(readerList);
        settingItems.add(antenna);
        settingItems.add(battery);
        settingItems.add(beeper);
        return settingItems;
    }

    /**
     * Same enable rules for CS108 only, with CSL antenna and beeper screens.
     */
    private ArrayList<SettingItem> initializeCS108Reader() {

        boolean is_connected;
        boolean reader_type_is_enabled;

        if (readerHelper != null) {
            is_connected = readerHelper.getCurrentDeviceType() != null && readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.CS108);
        } else {
            is_connected = false;
        }

        if (readerHelper != null) {
            reader_type_is_enabled = readerHelper.getCurrentDeviceType() == null || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.CS108);
        } else {
            reader_type_is_enabled = true;
        }

        ArrayList<SettingItem> settingItems = new ArrayList<>();
        SettingItem readerList = new SettingItem(0, getString(R.string.setting_reader_item), R.drawable.img_reader_list, reader_type_is_enabled, ReaderListActivity.class);
        SettingItem antenna = new SettingItem(2, getString(R.string.setting_antenna), R.drawable.img_antenna, is_connected, CSLAntennaSettingsActivity.class);
        SettingItem battery = new SettingItem(3, getString(R.string.setting_battery), R.drawable.img_battery, is_connected, BatterySettingsActivity.class);
        SettingItem beeper = new SettingItem(4, getString(R.string.setting_beeper), R.drawable.img_beep, is_connected, CSLBeeperSettingsActivity.class);
        settingItems.add(readerList);
        settingItems.add(antenna);
        settingItems.add(battery);
        settingItems.add(beeper);
        return settingItems;
    }

    /**
     * Same enable rules for CAEN only. This menu has three entries and no beeper.
     */
    private ArrayList<SettingItem> initializeCaenReader() {

        boolean is_connected;
        boolean reader_type_is_enabled;

        if (readerHelper != null) {
            is_connected = readerHelper.getCurrentDeviceType() != null
                    && readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.CAEN);
        } else {
            is_connected = false;
        }

        if (readerHelper != null) {
            reader_type_is_enabled = readerHelper.getCurrentDeviceType() == null
                    || readerHelper.getCurrentDeviceType().equals(SCANNER_TYPES.CAEN);
        } else {
            reader_type_is_enabled = true;
        }

        ArrayList<SettingItem> settingItems = new ArrayList<>();
        SettingItem readerList = new SettingItem(0, getString(R.string.setting_reader_item), R.drawable.img_reader_list, reader_type_is_enabled, ReaderListActivity.class);
        SettingItem antenna = new SettingItem(2, getString(R.string.setting_antenna), R.drawable.img_antenna, is_connected, CaenAntennaSettingsActivity.class);
        SettingItem battery = new SettingItem(3, getString(R.string.setting_battery), R.drawable.img_battery, is_connected, BatterySettingsActivity.class);
        settingItems.add(readerList);
        settingItems.add(antenna);
        settingItems.add(battery);
        return settingItems;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public Object updateAction(int actionCode, Object object) {

        // 124: adapter item click
        if (actionCode == APP_CONSTANTS.ITEM_SELECT_ACTION) {

            // A null tag is passed through as null. A result of -1 means no usable position, and
            // the tap is ignored.
            int position = Utility.tagPosition(object != null ? object.toString() : null);
            if (position != -1) {
                // Items without a target class do nothing when tapped.
                Class nav = settingItemList.get(position).getNav_class();
                if (nav != null) {
                    startActivity(new Intent(this, nav));
                }
            }
        }
        return null;
    }
}
