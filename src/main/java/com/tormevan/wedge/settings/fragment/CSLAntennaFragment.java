/*
 * Shows and edits the connected reader's antenna power on a seek bar. Once the activity exists, it
 * gets a ReaderHelper from the hosting activity and reads a three-element power array holding the
 * minimum, maximum and current level. It maps that array onto seek bar progress, offset by the
 * minimum. Dragging only updates the label and the pending level. On back, the level is sent to
 * the activity as a save action if it differs from the value the reader reported. When no reader
 * of a supported type is connected, the seek bar is disabled and back simply navigates.
 */
package com.tormevan.wedge.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.CSL_READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.settings.CSLAntennaSettingsActivity;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;

public class CSLAntennaFragment extends BaseFragment {

    private SeekBar powerSeekBar;
    private CustomTextView powerLevelTextView;
    private int minimum_level;
    private int maximum_level;
    private int selected_level;
    private ArrayList<SCANNER_TYPES> supported_types;
    private String dBmUnit;
    private View mainView;
    private ReaderHelper readerHelper;
    /**
     * Power values from the reader: index 0 is the minimum, 1 the maximum and 2 the level at load
     * time. Index 2 stays the baseline for change detection, because it is never updated after a
     * save.
     */
    private int[] reader_power_level;

    private void initializeViews(){
        powerLevelTextView = (CustomTextView) mainView.findViewById(R.id.powerLevelTextView);
        powerSeekBar = (SeekBar)mainView.findViewById(R.id.powerSeekBar);
    }

    private final SeekBar.OnSeekBarChangeListener mPowerSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is zero-based, so the minimum is added back: with a minimum of 10, progress
            // 15 gives level 25.
            int level = minimum_level + progress;
            updatePowerSetting(level);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int level = minimum_level + seekBar.getProgress();
            updatePowerSetting(level);
        }
    };

    /**
     * Creates a new instance of this fragment.
     * @return instance
     */
    public static CSLAntennaFragment newInstance() {
        return new CSLAntennaFragment();
    }

    /**
     * Records the pending level and shows it followed by the unit label; nothing is sent to the
     * reader here.
     */
    private void updatePowerSetting(int power_level){
        selected_level = power_level;
        String value = selected_level + " " + dBmUnit;
        powerLevelTextView.setText(value);
    }

    private void saveAntennaConfiguration(int power_level){
        if (activityListener != null){
            activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, power_level);
        }
    }

    /**
     * Returns 1 after requesting a save when the pending level differs from index 2 of the reader
     * array. Otherwise it returns -1, which also covers the case where the array was never read.
     */
    private int isSettingsChanged() {
        int result = -1;
        if (reader_power_level != null && selected_level != reader_power_level[2]) {
            saveAntennaConfiguration(selected_level);
            result = 1;
        }
        return result;
    }

    private void navigateBackAction(){
        if (activityListener != null) activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
    }

    @Override
    public Object fragmentAction(int actionId, Object object){
        if (actionId == SETTING_CONSTANTS.BACK_ACTION){
            // Without a connected supported reader nothing is saved. When a save is requested,
            // this method does not navigate back.
            if (!readerHelper.getReaderState(supported_types)){
                navigateBackAction();
            }else {
                if (isSettingsChanged() < 0) {
                    navigateBackAction();
                }
            }
        }
        return super.fragmentAction(actionId, object);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Do any initializations here.
        initializeViews();
        // Supported reader types are looked up by the hosting activity's simple class name.
        supported_types = SETTING_CONSTANTS.SUPPORT_TYPES.get(getActivity().getClass().getSimpleName());
        if (activityListener != null) {
            dBmUnit = getString(R.string.power_level_unit_label);
            readerHelper = (ReaderHelper)activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE, null);
        }

        if (readerHelper!= null && readerHelper.getReaderState(supported_types) && getActivity() != null){
            reader_power_level = (int[])readerHelper.getConnectedHelper().getReaderProperties(CSL_READER_CONSTANTS.GET_POWER_LEVEL, null);
            if (reader_power_level != null) {
                minimum_level = reader_power_level[0];
                maximum_level = reader_power_level[1];
                selected_level = reader_power_level[2];
            }
            // Example: minimum 10, maximum 30 and current 20 give a range of 0 to 20 with progress
            // at 10. If the array was null, all three values stay 0 and the range is empty.
            powerSeekBar.setMax(maximum_level - minimum_level);
            powerSeekBar.setProgress(selected_level - minimum_level);
            // The listener is attached after the initial progress is set, so the label is filled
            // by the explicit call below rather than by a listener callback.
            powerSeekBar.setOnSeekBarChangeListener(mPowerSeekBarListener);
            updatePowerSetting(selected_level);
        }else{
            powerSeekBar.setEnabled(false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        mainView = inflater.inflate(R.layout.fragment_tsl_antenna_settings, container, false);
        return mainView;
    }
}
