/*
 * Shows the selected antenna's transmit power as a seek bar and saves a changed level when the
 * screen is left. onActivityCreated gets a ReaderHelper from the activity. When a supported reader
 * is connected, it loads the reader capabilities, the RF mode table and the selected antenna
 * config into the shared RFIDController.antennaRfConfig, then maps the config's power index to a
 * whole level for the seek bar. The seek bar listener keeps selected_level and its label current.
 * On BACK_ACTION, fragmentAction has isSettingsChanged compare selected_level with the config and,
 * if they differ, write the new index and send SAVE_ACTION before navigating back.
 */
package com.tormevan.wedge.mgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.mgr.AntennaSettingsActivity;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.rfd2000.util.RFIDController;
import com.tormevan.wedge.views.CustomTextView;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.RFModeTable;
import com.zebra.rfid.api3.RFModeTableEntry;
import com.zebra.rfid.api3.ReaderCapabilities;

import java.util.ArrayList;

public class RFD2KAntennaFragment extends BaseFragment {
    private View mainView;
    private String dBmUnit;


    /**
     * One string per mode table entry, in table order, filled by getLinkedProfiles.
     */
    private ArrayList<String> linkedProfiles = new ArrayList<>();

    private SeekBar powerSeekBar;
    private CustomTextView powerLevelTextView;

    private RFModeTable rfModeTable = null;
    private ReaderHelper readerHelper;
    /**
     * Level shown to the user, one tenth of the matching power_levels entry.
     */
    private int selected_level;
    private int[] power_levels;
    private ArrayList<SCANNER_TYPES> supported_types;
    /**
     * Seek bar bounds for selected_level: progress 0..29 maps to levels 1..30.
     */
    private int minimum_level = 1, maximum_level = 30;
    /*SetUp the Linked Profile Array list*/
    private void getLinkedProfiles(RFModeTable rfModeTable) {
        if (rfModeTable != null) {
            for (int i = 0; i < rfModeTable.length(); i++) {
                RFModeTableEntry rfModeTableEntry = rfModeTable.getRFModeTableEntryInfo(i);
                // The format is "bdr modulation pie minTari maxTari stepTari";
                // getSelectedLinkedProfile rebuilds the same string to match, so the two must
                // change together.
                linkedProfiles.add(rfModeTableEntry.getBdrValue() + " " +
                        rfModeTableEntry.getModulation() +
                        " " + rfModeTableEntry.getPieValue()
                        + " " + rfModeTableEntry.getMinTariValue() +
                        " " + rfModeTableEntry.getMaxTariValue()
                        + " " + rfModeTableEntry.getStepTariValue());
            }
        }
    }

    /**
     * Linear search for an exact entry, giving its index, or -1 when the value is absent or the
     * table is not loaded; callers pass selected_level times ten, so level 27 finds the entry 270.
     */
    private int getPowerLevelIndex(int level) {
        if (power_levels != null) {
            for (int i = 0; i < power_levels.length; i++) {
                if (level == power_levels[i])
                    return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first entry whose profile string equals the argument, ignoring case, or null;
     * rfModeTable must already be loaded.
     */
    private RFModeTableEntry getSelectedLinkedProfile(String linkProfileString) {
        for (int i = 0; i < rfModeTable.length(); i++) {
            RFModeTableEntry rfModeTableEntry = rfModeTable.getRFModeTableEntryInfo(i);
            if (linkProfileString.equalsIgnoreCase(rfModeTableEntry.getBdrValue() + " " +
                    rfModeTableEntry.getModulation() +
                    " " + rfModeTableEntry.getPieValue()
                    + " " + rfModeTableEntry.getMinTariValue() +
                    " " + rfModeTableEntry.getMaxTariValue()
                    + " " + rfModeTableEntry.getStepTariValue())) {
                return rfModeTableEntry;
            }
        }
        return null;
    }

    /**
     * Falls back to position 0 when no entry has the given mode identifier, so a miss looks the
     * same as a match on the first entry.
     */
    private int getSelectedLinkedProfilePosition(long modeIdentifier) {
        for (int i = 0; i < rfModeTable.length(); i++) {
            RFModeTableEntry rfModeTableEntry = rfModeTable.getRFModeTableEntryInfo(i);
            if (rfModeTableEntry.getModeIdentifer() == modeIdentifier) {
                return i;
            }
        }
        return 0;
    }


    private void initializeViews() {
        powerLevelTextView = (CustomTextView) mainView.findViewById(R.id.powerLevelTextView);
        powerSeekBar = (SeekBar) mainView.findViewById(R.id.powerSeekBar);
    }


    /**
     * Saves only when the config and levels are loaded and the chosen level differs from the
     * config's; e.g. an index holding 300 is level 30, and a seek bar at 27 saves the index of
     * 270. It always returns -1, so fragmentAction navigates back after any save.
     */
    private int isSettingsChanged() {
        if (RFIDController.antennaRfConfig != null && power_levels != null && selected_level != power_levels[RFIDController.antennaRfConfig.getTransmitPowerIndex()] / 10)
            saveAntennaConfiguration(getPowerLevelIndex(selected_level * 10));
        return -1;
    }

    private void navigateBackAction() {
        if (activityListener != null)
            activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
    }

    public static RFD2KAntennaFragment newInstance() {
        return new RFD2KAntennaFragment();
    }

    @Override
    public Object fragmentAction(int actionId, Object value) {

        if (actionId == SETTING_CONSTANTS.BACK_ACTION) {
            // With the reader disconnected the || short-circuits, so isSettingsChanged is not
            // called and nothing is saved before going back.
            if (!readerHelper.getReaderState(supported_types) || isSettingsChanged() < 0) {
                navigateBackAction();
            }
        }
        return super.fragmentAction(actionId, value);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reader types accepted by this screen are looked up under the antenna settings activity's
        // simple class name.
        supported_types = SETTING_CONSTANTS.SUPPORT_TYPES.get(AntennaSettingsActivity.class.getSimpleName());
        initializeViews();

        if (activityListener != null) {
            dBmUnit = getString(R.string.power_level_unit_label);
            readerHelper = (ReaderHelper) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE, null);
        }

        if (readerHelper != null && readerHelper.getReaderState(supported_types) && getActivity() != null) {
            ReaderCapabilities readerCapabilities = (ReaderCapabilities) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_READER_CAPABILITIES, null);
            rfModeTable = (RFModeTable) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.RFD2K_MODE_TABLE_DATA, null);
            // The config is stored in a static RFIDController field, so saveAntennaConfiguration
            // and any other user of that field share this instance.
            RFIDController.antennaRfConfig = (Antennas.AntennaRfConfig) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_SELECTED_ANTENNA, null);
            if (readerCapabilities != null) {
                //getting the supported transmit power levels
                power_levels = readerCapabilities.getTransmitPowerLevelValues();
            }

            //build the linked profile list
            getLinkedProfiles(rfModeTable);

            // Without a config or power levels, the seek bar keeps its layout state and the label
            // is not filled.
            if (RFIDController.antennaRfConfig != null && power_levels != null) {
                //initializing the seekBar and power levelText view
                selected_level = power_levels[RFIDController.antennaRfConfig.getTransmitPowerIndex()] / 10;
                powerSeekBar.setEnabled(true);
                // setMax runs before setProgress so the progress is not clamped by an older
                // maximum; e.g. level 27 becomes progress 26.
                powerSeekBar.setMax(maximum_level - minimum_level);
                powerSeekBar.setProgress(selected_level - minimum_level);
                // The listener is attached after the initial progress, and updatePowerSetting is
                // then called directly so the label shows the starting level.
                powerSeekBar.setOnSeekBarChangeListener(mPowerSeekBarListener);
                updatePowerSetting(selected_level);
            }
        } else {
            // When disconnected or without a ReaderHelper, the seek bar is disabled and the label
            // is not set.
            powerSeekBar.setEnabled(false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_tsl_antenna_settings, container, false);

        return mainView;
    }

    //MARK: Power SeekBar Logic
    private void updatePowerSetting(int level) {
        // Level and label change together; e.g. 27 shows "27 " followed by the unit label.
        selected_level = level;
        String value = selected_level + " " + dBmUnit;
        powerLevelTextView.setText(value);
    }

    private final SeekBar.OnSeekBarChangeListener mPowerSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for user drags and for programmatic changes alike, turning progress back into a
            // level by adding minimum_level.
            updatePowerSetting(minimum_level + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Re-applies the final position when the drag ends.
            updatePowerSetting(minimum_level + seekBar.getProgress());
        }
    };

    /**
     * power_level is an index into power_levels, or -1 when isSettingsChanged found no exact
     * entry. It is written into the shared config, which is then sent with SAVE_ACTION; without a
     * config the screen is simply left.
     */
    private void saveAntennaConfiguration(int power_level) {
        if (RFIDController.antennaRfConfig != null) {
            RFIDController.antennaRfConfig.setTransmitPowerIndex(power_level);
            if (activityListener != null)
                activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, RFIDController.antennaRfConfig);
        } else {
            navigateBackAction();
        }
    }

}
