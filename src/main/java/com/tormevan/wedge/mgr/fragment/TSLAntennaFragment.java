/*
 * Lets the user pick the reader's antenna power with a seek bar and hands a changed value to the
 * hosting activity when leaving. onActivityCreated gets a ReaderHelper from the activity listener.
 * If the reader is in a supported state, it reads a [minimum, maximum, current] power array and
 * maps it onto the bar as an offset from the minimum. The seek bar listener turns progress back
 * into an absolute level, kept in selected_level and shown in the label. On a back event,
 * fragmentAction either navigates back or, through isSettingsChanged, sends a save action carrying
 * the new level.
 */
package com.tormevan.wedge.mgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.constants.TSL_READER_CONSTANTS;
import com.tormevan.wedge.mgr.TSLAntennaSettingsActivity;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;

public class TSLAntennaFragment extends BaseFragment {

  private View mainView;

  private ReaderHelper readerHelper;

  private String dBmUnit;

  /**
   * Absolute power levels; the seek bar works on offsets from minimum_level, so progress 0 means
   * minimum_level.
   */
  private int selected_level, minimum_level, maximum_level;

  /**
   * Holds what the reader reported as {minimum, maximum, current}; index 2 is the baseline a
   * change is judged against, and the array stays null when the reader was not ready.
   */
  private int[] reader_power_level;

  private CustomTextView powerLevelTextView;
  private SeekBar powerSeekBar;

  private ArrayList<SCANNER_TYPES> supported_types;

  private void initializeViews() {
    powerLevelTextView = mainView.findViewById(R.id.powerLevelTextView);
    powerSeekBar = mainView.findViewById(R.id.powerSeekBar);
  }

  /**
   * Sends the save action itself as a side effect and returns 1 when selected_level differs from
   * the reader's current level. It returns -1 when nothing changed or no levels were read, which
   * tells fragmentAction to navigate back instead.
   */
  private int isSettingsChanged() {
    int obj_val = -1;
    if (reader_power_level != null && selected_level != reader_power_level[2]) {
      //CALL SAVE FUNCTION
      saveAntennaConfiguration(selected_level);
      obj_val = 1;
    }
    return obj_val;
  }

  private void navigateBackAction() {
    if (activityListener != null) {
      // navigate back
      activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
    }
  }

  public static TSLAntennaFragment newInstance() {
    return new TSLAntennaFragment();
  }

  private void saveAntennaConfiguration(int powerLevel) {
    if (activityListener != null) {
      // save antenna power level
      activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, powerLevel);
    }
  }

  private void updatePowerSetting(int level) {
    selected_level = level;
    String levelVal = selected_level + " " + dBmUnit;
    powerLevelTextView.setText(levelVal);
  }

  @Override
  public Object fragmentAction(int eventCode, Object value) {
    // The reader-state check comes first, so isSettingsChanged, and with it any save, runs only
    // when the reader is ready; a reader that is not ready just navigates back. When a save is
    // sent, no back navigation is requested here.
    if (eventCode == SETTING_CONSTANTS.BACK_ACTION) {
      if (!readerHelper.getReaderState(supported_types) || isSettingsChanged() < 0)
        navigateBackAction();
    }
    return super.fragmentAction(eventCode, value);
  }

  private final SeekBar.OnSeekBarChangeListener mPowerSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Example: with minimum 10 and maximum 30 the bar's max is 20, so progress 5 shows and
      // selects level 15.
      updatePowerSetting(minimum_level + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      updatePowerSetting(minimum_level + seekBar.getProgress());
    }
  };

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initializeViews();
    // Supported scanner types are looked up by the settings activity's simple class name.
    supported_types = SETTING_CONSTANTS.SUPPORT_TYPES.get(TSLAntennaSettingsActivity.class.getSimpleName());
    if (activityListener != null) {
      dBmUnit = getString(R.string.power_level_unit_label);
      // request the reader helper
      readerHelper = (ReaderHelper) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE, null);
    }
    if (readerHelper != null && readerHelper.getReaderState(supported_types) && getActivity() != null) {
      // [minimum, maximum, current] antenna power level
      reader_power_level = (int[]) readerHelper.getConnectedHelper().getReaderProperties(TSL_READER_CONSTANTS.GET_POWER_LEVEL, null);
      if (reader_power_level != null) {
        minimum_level = reader_power_level[0];
        maximum_level = reader_power_level[1];
        selected_level = reader_power_level[2];
      }
      // Example: levels {10, 30, 25} give max 20 and progress 15. If the reader returned null, all
      // three levels stay 0 and the bar has a range of 0.
      powerSeekBar.setMax(maximum_level - minimum_level);
      powerSeekBar.setProgress(selected_level - minimum_level);
      // The listener is attached after setProgress, so the label is filled by the explicit
      // updatePowerSetting call below.
      powerSeekBar.setOnSeekBarChangeListener(mPowerSeekBarListener);
      updatePowerSetting(selected_level);
    } else {
      // Without a ready reader the bar is disabled and selected_level is never taken from the
      // reader.
      powerSeekBar.setEnabled(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mainView = inflater.inflate(R.layout.fragment_tsl_antenna_settings, container, false);
    return mainView;
  }

}
