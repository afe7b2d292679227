/*
 * Lets the user toggle the sled beeper and vibration and pick a vibration duration, holding the
 * choices in three fields until back is pressed. On setup it asks the hosting activity for a
 * CSLBeeperObj and the connection state. The beeper flag is read from preferences, while vibration
 * and duration come from the object. On back the fields are compared with the object; if they
 * differ, they are copied into it, the beeper flag is written to preferences and the object is
 * sent as a save action. Otherwise the fragment asks to navigate back.
 */
package com.tormevan.wedge.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.reader.pojo.CSLBeeperObj;

public class CSLBeeperFragment extends BaseFragment {

    private CheckBox sledBeeper;
    private CheckBox sledVibrate;
    private Spinner durationSpinner;
    /**
     * Spinner position, used directly as the vibrate duration type, so the order of the
     * beeper_volume_array entries must match the duration type numbering.
     */
    private int selected_duration_pos = 0;

    /**
     * Creates a new instance of this fragment.
     * @return instance
     */
    public static CSLBeeperFragment newInstance() {
        return new CSLBeeperFragment();
    }

    private final AdapterView.OnItemSelectedListener duration_spinner_select = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            selected_duration_pos = pos;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Object supplied by the activity. It is the baseline for change detection and, after a
     * change, carries the new values in the save action.
     */
    private CSLBeeperObj selectedBeeper;
    private boolean beeper_state = false;
    private boolean vibrate_state = false;

    private boolean isSettingsChanged() {
        // With no supplied object, a fresh CSLBeeperObj serves as the baseline and is the one that
        // gets filled and saved.
        if (selectedBeeper == null) selectedBeeper = new CSLBeeperObj();
        // The beeper state is compared with the object's flag, not with the preference it was
        // loaded from while connected. A preference that differs from the object therefore counts
        // as a change on back.
        if (beeper_state == selectedBeeper.isBeeperEnabled() && vibrate_state == selectedBeeper.isVibrateEnabled()
                && selected_duration_pos == selectedBeeper.getVibrateDurationType()){
            return false;
        }

        selectedBeeper.setVibrateEnabled(vibrate_state);
        selectedBeeper.setBeeperEnabled(beeper_state);
        // Only the beeper flag goes to preferences; vibration and duration travel only in the
        // saved object.
        preferenceHelper.setPreferenceValue(PreferenceHelper.CSL_BEEPER_PREFERENCE, beeper_state);
        selectedBeeper.setVibrateDurationType(selected_duration_pos);
        return true;
    }

    private void navigateBackAction(){
        if (activityListener != null) activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
    }

    @Override
    public Object fragmentAction(int actionId, Object object){
        if (actionId == SETTING_CONSTANTS.BACK_ACTION){
            // A true result means selectedBeeper and the preference have already been updated, so
            // the object sent with the save action holds the new values.
            boolean state = isSettingsChanged();
            if (!state){
                navigateBackAction();
            }else{
                activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, selectedBeeper);
            }
        }
        return super.fragmentAction(actionId, object);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Do any initializations here.
        if (getActivity() != null){
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.beeper_volume_array, R.layout.spinner_setting_layout);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            durationSpinner.setAdapter(adapter);

            boolean connected = false;
            if (activityListener != null){
                selectedBeeper = (CSLBeeperObj)activityListener.activityAction(SETTING_CONSTANTS.BEEPER_DETAILS, null);
                // The answer to CONNECT_STATE decides which branch below runs.
                connected = (Boolean)activityListener.activityAction(SETTING_CONSTANTS.CONNECT_STATE, null);
            }

            if (connected){
                if (selectedBeeper != null){
                    // While connected, the beeper state defaults to true when no preference is
                    // stored.
                    beeper_state = preferenceHelper.getPreferenceValue(PreferenceHelper.CSL_BEEPER_PREFERENCE, true);
                    selected_duration_pos = selectedBeeper.getVibrateDurationType();
                    vibrate_state = selectedBeeper.isVibrateEnabled();
                    sledBeeper.setEnabled(true);
                    sledVibrate.setEnabled(true);
                    sledBeeper.setChecked(beeper_state);
                    sledVibrate.setChecked(vibrate_state);
                    // The duration only matters with vibration on, so the spinner's enabled state
                    // follows the vibrate flag, both here and in the vibrate click handler.
                    durationSpinner.setEnabled(vibrate_state);
                    durationSpinner.setSelection(selected_duration_pos);
                    durationSpinner.setOnItemSelectedListener(duration_spinner_select);
                }
                // The click handlers only update the tracked fields; nothing is saved until back.
                // They are attached even when no object was supplied.
                sledBeeper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beeper_state = sledBeeper.isChecked();
                    }
                });

                sledVibrate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vibrate_state = sledVibrate.isChecked();
                        durationSpinner.setEnabled(vibrate_state);
                    }
                });
            }else {
                // Without a connection every control is disabled, so the tracked values mirror the
                // supplied object, if any, or stay false and position 0.
                if (selectedBeeper != null){
                    beeper_state = selectedBeeper.isBeeperEnabled();
                    vibrate_state = selectedBeeper.isVibrateEnabled();
                    selected_duration_pos = selectedBeeper.getVibrateDurationType();
                }
                sledBeeper.setEnabled(false);
                sledVibrate.setEnabled(false);
                durationSpinner.setEnabled(false);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View mainView = inflater.inflate(R.layout.fragment_csl_beeper, container, false);
        // Views are bound here because onActivityCreated, which runs later, uses them.
        sledBeeper = (CheckBox)mainView.findViewById(R.id.sledBeeper);
        sledVibrate = (CheckBox)mainView.findViewById(R.id.sledVibrate);
        durationSpinner = (Spinner)mainView.findViewById(R.id.durationSpinner);
        return mainView;
    }
}
