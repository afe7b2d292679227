/*
 * Entry screen for choosing which reader family to manage and for toggling auto-reconnect. For
 * RFD2K and ALR_H450 readers it opens the settings screen straight away and closes. Otherwise it
 * lists reader families, and a tap reported through updateAction, or an index passed in the
 * intent, stores the chosen scanner type on the reader helper before settings opens. The switch
 * state is kept per user in a database row whose mode is the text "true" or "false".
 */
package com.tormevan.wedge.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.READER_SUPPORT_TYPE;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel_Table;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.utils.Utility;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

public class ManageReaderActivity extends BaseActivity implements AdapterListener{

    /**
     * Reader variant reported by the helper; it decides whether the list is shown and which
     * entries it holds.
     */
    private READER_SUPPORT_TYPE specific_reader;

    /**
     * Its order fixes the positions that the intent extra and tapped items refer to.
     */
    private ArrayList<ManageReaderItem> item_list = new ArrayList<>();
    private SwitchMaterial readerSwitch;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readerHelper = ReaderHelper.getInstance(this);

        specific_reader = readerHelper.getSpecificReader();
        // These readers skip the chooser, so settings opens with whatever reader type the helper
        // already holds.
        if(specific_reader.equals(READER_SUPPORT_TYPE.RFD2K) || specific_reader.equals(READER_SUPPORT_TYPE.ALR_H450)){
            navigateToSettings();
            finish();
        }
        else{
            setContentView(R.layout.activity_settings);
            readerSwitch = findViewById(R.id.readerSwitch);
            RecyclerView settingView = findViewById(R.id.settingRecyclerView);
            currentContext = this;
            setTitleContent(getString(R.string.m_reader_label));
            initializeBackButton(true);   //for initializing back button

            item_list = new ArrayList<>();
            initializeList();

            ManageReaderAdapter adapter = new ManageReaderAdapter(ManageReaderActivity.this, item_list, this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ManageReaderActivity.this);
            settingView.setLayoutManager(layoutManager);
            settingView.setAdapter(adapter);

            // A "Position" extra preselects an entry, e.g. 2 picks CS108 for a GENERAL reader, and
            // a position past the end of the list throws. finish() does not end onCreate, so the
            // switch below is still set up.
            if(getIntent() != null && getIntent().getExtras() != null){
                int pos = getIntent().getIntExtra("Position", -1);
                if(pos != -1){
                    readerHelper.setSelected_reader_type(item_list.get(pos).getScan_type());
                    navigateToSettings();
                    finish();
                }
            }

            // Loads this user's auto-reconnect row, if there is one; the switch starts off unless
            // its mode reads "true".
            AutoReconnectReaderDetailsModel readerDetails = SQLite.select().from(AutoReconnectReaderDetailsModel.class).where(AutoReconnectReaderDetailsModel_Table.userId.eq(user_id)).querySingle();

            if(readerDetails != null && readerDetails.getMode().equals("true")){
                readerSwitch.setChecked(true);
            }

            readerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // readerDetails is the row read at creation. If it existed, every toggle
                    // rewrites its mode. If not, a row is saved when the switch is turned on, and
                    // turning it off rewrites the mode of the row saved meanwhile.
                    if(readerDetails != null || !isChecked){
                        SQLite.update(AutoReconnectReaderDetailsModel.class)
                                .set(AutoReconnectReaderDetailsModel_Table.mode.eq(String.valueOf(isChecked)))
                                .where(AutoReconnectReaderDetailsModel_Table.userId.eq(user_id))
                                .execute();
                    }

                    if(isChecked && readerDetails == null){
                        AutoReconnectReaderDetailsModel newDetails = new AutoReconnectReaderDetailsModel();
                        newDetails.setUserId(user_id);
                        newDetails.setMode(String.valueOf(isChecked));
                        newDetails.save();
                    }
                }
            });
        }
    }

    private void initializeList(){
        // Only GENERAL readers get entries, and for other variants the list stays empty. Index
        // order is 0 RFD8500, 1 TSL, 2 CS108, 3 CAEN.
        if(specific_reader.equals(READER_SUPPORT_TYPE.GENERAL)){
            item_list.add(new ManageReaderItem(getString(R.string.zebra_rfid_label), getString(R.string.zebra_supported_readers_label), SCANNER_TYPES.RFD8500));
            item_list.add(new ManageReaderItem(getString(R.string.tsl_label), getString(R.string.tsl_supported_readers_label), SCANNER_TYPES.TSL));
            item_list.add(new ManageReaderItem(getString(R.string.cs108_label), getString(R.string.cs108_supported_readers_label), SCANNER_TYPES.CS108));
            item_list.add(new ManageReaderItem(getString(R.string.caen_label), getString(R.string.caen_supported_readers_label), SCANNER_TYPES.CAEN));
        }
    }

    @Override
    public Object updateAction(int action_type, Object action_obj) {
        // The tag string is mapped to a list index and -1 is ignored. A null object or an index
        // outside the list ends in the catch without navigating. Unlike the intent path, this
        // screen stays open underneath settings.
        if(action_type == APP_CONSTANTS.ITEM_SELECT_ACTION){
            try {
                int pos = Utility.tagPosition(action_obj.toString());
                if(pos != -1){
                    readerHelper.setSelected_reader_type(item_list.get(pos).getScan_type());
                    navigateToSettings();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The Intent carries no extras; on the list paths the chosen type has already been stored on
     * readerHelper.
     */
    private void navigateToSettings() {
        Intent intent = new Intent(ManageReaderActivity.this, SettingsActivity.class);
        startActivity(intent);
    }
}
