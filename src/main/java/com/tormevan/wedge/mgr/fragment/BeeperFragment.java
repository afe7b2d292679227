/*
 * Lets the user switch the sled beeper on or off and pick its volume, then applies the choice when
 * the settings screen is left. onActivityCreated reads the current beeper and the connection state
 * from the hosting activity through activityListener, fills the checkbox, spinner and value label,
 * and wires the listeners. modifySpinnerState keeps the label and the spinner listeners in step
 * with the checkbox. On BACK_ACTION, fragmentAction compares the controls with the starting beeper
 * via isSettingsChanged and either navigates back or applies the new volume, locally or on the
 * reader depending on the reader's host name. Shared state lives in static RFIDController fields
 * (beeperObj, beeperVolume, toneGenerator, mConnectedReader) and in the preference helper.
 */
package com.tormevan.wedge.mgr.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.tormevan.wedge.reader.rfd2000.util.RFIDController;
import com.tormevan.wedge.views.CustomTextView;
import com.zebra.rfid.api3.BEEPER_VOLUME;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

public class BeeperFragment extends BaseFragment {

    private CheckBox sledBeeper;
    private Spinner volumeSpinner;
    private CustomTextView spinnerValueTextView;
    /**
     * Labels from beeper_volume_array, indexed by spinner position; the adapter is built from the
     * same array, so a label index and a spinner position always match.
     */
    private String[] volume_options;
    /**
     * Beeper setting the activity reported when the screen opened; isSettingsChanged uses it as
     * the baseline, and it is not updated when the user changes the controls.
     */
    private BeeperObj selectedBeeper;
    public static BeeperFragment newInstance() {
        return new BeeperFragment();
    }
    public BeeperFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so nothing is set up if the fragment is no
        // longer attached.
        if (getActivity() != null) {
            sledBeeper = getActivity().findViewById(R.id.sledBeeper);
            volumeSpinner = (Spinner) getActivity().findViewById(R.id.volumeSpinner);
            spinnerValueTextView = (CustomTextView) getActivity().findViewById(R.id.spinnerValueTextView);
            volume_options = getResources().getStringArray(R.array.beeper_volume_array);

            ArrayAdapter adapter = ArrayAdapter
                    .createFromResource(getActivity(), R.array.beeper_volume_array, R.layout.spinner_setting_layout);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            volumeSpinner.setAdapter(adapter);

            // Stays false when there is no activityListener, which leaves both controls disabled
            // and the label cleared.
            boolean readerState = false;
            if (activityListener != null) {
                selectedBeeper = (BeeperObj) activityListener.activityAction(SETTING_CONSTANTS.BEEPER_DETAILS, null);
                readerState = (boolean) activityListener.activityAction(SETTING_CONSTANTS.CONNECT_STATE, null);
            }


            sledBeeper.setEnabled(readerState);
            volumeSpinner.setEnabled(readerState);
            if (readerState) {
                if (selectedBeeper != null) {
                    // A quiet beeper is shown as an unchecked box, so the label is cleared and the
                    // preference is marked muted.
                    if (selectedBeeper.equals(BeeperObj.QUIET_BEEP)) {
                        resetState();
                        preferenceHelper.setPreferenceValue(PreferenceHelper.READER_VOLUME, "muted");
                    } else {
                        preferenceHelper.setPreferenceValue(PreferenceHelper.READER_VOLUME, "un_muted");
                        sledBeeper.setChecked(true);
                        spinnerValueTextView.setText(selectedBeeper.toString());
                        // getValue() is used directly as the spinner position, so BeeperObj values
                        // must follow the order of beeper_volume_array (position 0 high, 1 medium,
                        // 2 low, as in the switches below).
                        volumeSpinner.setSelection(selectedBeeper.getValue());
                    }
                }
                // Listeners are attached only while connected; a tap on the box re-runs
                // modifySpinnerState, which reads the new checked state.
                sledBeeper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modifySpinnerState();
                    }
                });

                // Run once here so the label colour, hint and spinner listener match the initial
                // checkbox state before any tap.
                modifySpinnerState();
            } else {
                resetState();
            }

        }
    }

    /**
     * Unchecks the box and clears the label; listeners and the READER_VOLUME preference are left
     * to modifySpinnerState.
     */
    private void resetState() {
        sledBeeper.setChecked(false);
        spinnerValueTextView.setText("");
    }

    private void navigateBackAction() {
        if (activityListener != null)
            activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
    }

    /* Returns the new spinner position, -1 when the beeper was switched off, -2 when nothing changed */
    private int isSettingsChanged() {
        // Example: with a baseline value of 1, moving the spinner to position 2 returns 2; leaving
        // it at 1 falls through both checks and ends at -2.
        if (sledBeeper.isChecked() && selectedBeeper != null) {
            if (selectedBeeper.getValue() != volumeSpinner.getSelectedItemPosition()) {
                return volumeSpinner.getSelectedItemPosition();
            }
        }

        // Unchecking counts as a change only if the baseline was not already QUIET_BEEP; with a
        // null baseline both checks are skipped and -2 results.
        if (!sledBeeper.isChecked() && selectedBeeper != null) {
            if (!selectedBeeper.equals(BeeperObj.QUIET_BEEP)) {
                return -1;
            }
        }
        return -2;
    }

    @Override
    public Object fragmentAction(int actionId, Object value) {

        if (actionId == SETTING_CONSTANTS.BACK_ACTION) {
            // -2 leaves the reader untouched and goes straight back; -1 and positions 0..2 take
            // the save path, where -1 reaches the default cases and means quiet.
            int pos = isSettingsChanged();
            if (pos == -2) {
                navigateBackAction();
            } else {
                try {
                    if (RFIDController.mConnectedReader != null) {
                        // Readers whose host name does not start with "RFD8500" get the beep on
                        // the device: the position is stored and a local ToneGenerator is rebuilt
                        // at the matching volume, without calling the reader.
                        if (!RFIDController.mConnectedReader.getHostName().startsWith("RFD8500")) {
                            SharedPreferences pref = getActivity().getSharedPreferences(PreferenceHelper.BEEPER_PREFERENCE,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // vol is the ToneGenerator volume in percent of maximum; it stays 0 in
                            // the quiet case, so pos -1 gives QUIET_BEEP and a silent generator.
                            int vol = 0;
                            switch (pos) {
                                case 0:
                                    RFIDController.beeperVolume = BEEPER_VOLUME.HIGH_BEEP;
                                    vol = 100;
                                    break;
                                case 1:
                                    RFIDController.beeperVolume = BEEPER_VOLUME.MEDIUM_BEEP;
                                    vol = 75;
                                    break;
                                case 2:
                                    RFIDController.beeperVolume = BEEPER_VOLUME.LOW_BEEP;
                                    vol = 50;
                                    break;
                                default:
                                    RFIDController.beeperVolume = BEEPER_VOLUME.QUIET_BEEP;
                            }

                            // The raw position is stored, so a switched-off beeper is saved as -1.
                            editor.putInt(PreferenceHelper.BEEPER_VOLUME_PREFERENCE, pos);
                            editor.apply();
                            try {
                                // The previous generator is released before a new one replaces it,
                                // so its native resources are not held twice.
                                if (RFIDController.toneGenerator != null) {
                                    RFIDController.toneGenerator.release();
                                    RFIDController.toneGenerator = null;
                                }
                                RFIDController.toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, vol);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                RFIDController.toneGenerator = null;
                            }
                        } else {
                            // RFD8500 readers have the volume set on the reader itself, and the
                            // matching BeeperObj is then passed to the activity with SAVE_ACTION.
                            if (activityListener != null) {
                                BeeperObj obj;

                                switch (pos) {
                                    case 0:
                                        obj = BeeperObj.HIGH_BEEP;
                                        RFIDController.mConnectedReader.Config.setBeeperVolume(BEEPER_VOLUME.HIGH_BEEP);
                                        break;
                                    case 1:
                                        obj = BeeperObj.MEDIUM_BEEP;
                                        RFIDController.mConnectedReader.Config.setBeeperVolume(BEEPER_VOLUME.MEDIUM_BEEP);
                                        break;
                                    case 2:
                                        obj = BeeperObj.LOW_BEEP;
                                        RFIDController.mConnectedReader.Config.setBeeperVolume(BEEPER_VOLUME.LOW_BEEP);
                                        break;
                                    default:
                                        obj = BeeperObj.QUIET_BEEP;
                                        RFIDController.mConnectedReader.Config.setBeeperVolume(BEEPER_VOLUME.QUIET_BEEP);
                                }
                                activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, obj);
                            }
                        }
                    }
                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {
                    e.printStackTrace();
                }

            }
        }
        // Every action, BACK_ACTION included, is also passed on to the base class after the
        // handling above.
        return super.fragmentAction(actionId, value);
    }

    /**
     * Lets a tap on the value label open the spinner's dropdown; modifySpinnerState attaches it
     * only while the box is checked.
     */
    private final View.OnClickListener volume_click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            volumeSpinner.performClick();
        }
    };

    /**
     * Mirrors the chosen position into the label and into the shared RFIDController.beeperObj,
     * mapping any position past 2 to QUIET_BEEP. The reader is not changed until fragmentAction
     * handles BACK_ACTION.
     */
    private final AdapterView.OnItemSelectedListener volume_spinner_select =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    spinnerValueTextView.setText(volume_options[pos]);
                    switch (pos) {
                        case 0:
                            RFIDController.beeperObj = BeeperObj.HIGH_BEEP;
                            break;
                        case 1:
                            RFIDController.beeperObj = BeeperObj.MEDIUM_BEEP;
                            break;
                        case 2:
                            RFIDController.beeperObj = BeeperObj.LOW_BEEP;
                            break;

                        default:
                            RFIDController.beeperObj = BeeperObj.QUIET_BEEP;
                            break;

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

    /**
     * When the box is checked, the label turns black, opens the spinner on tap and the spinner
     * reports selections. When it is unchecked, the label turns gray and shows a hint, both
     * listeners are removed and the shared beeperObj becomes QUIET_BEEP. READER_VOLUME is written
     * as "un_muted" or "muted" to match.
     */
    private void modifySpinnerState() {
        // getContext() is null once the fragment is detached, and then nothing is changed.
        if (getContext() != null) {
            spinnerValueTextView.setTextColor(ContextCompat
                    .getColor(getContext(), !this.sledBeeper.isChecked() ? R.color.dark_gray : R.color.black));
            spinnerValueTextView.setOnClickListener(!this.sledBeeper.isChecked() ? null : volume_click);
            volumeSpinner.setOnItemSelectedListener(this.sledBeeper.isChecked() ? volume_spinner_select : null);
            if (this.sledBeeper.isChecked()) {
                preferenceHelper
                        .setPreferenceValue(PreferenceHelper.READER_VOLUME, "un_muted");
            } else {
                RFIDController.beeperObj = BeeperObj.QUIET_BEEP;
                spinnerValueTextView.setText("");
                spinnerValueTextView.setHint(R.string.beeper_volume_hint);
                preferenceHelper.setPreferenceValue(PreferenceHelper.READER_VOLUME, "muted");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_beeper, container, false);
    }


}
