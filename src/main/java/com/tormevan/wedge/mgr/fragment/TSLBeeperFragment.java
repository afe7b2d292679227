/*
 * Shows and edits beeper settings, a buzzer checkbox with a volume spinner and a vibrate checkbox
 * with a duration spinner, and hands changes to the hosting activity on back. onActivityCreated
 * asks the activity listener for the current TSLBeeperObj and whether the scanner is ready. It
 * copies the object's four values into local fields that drive the checkboxes and spinner labels.
 * Checkbox clicks update buzzer_state or vibrate_state and re-wire which spinners respond, while
 * spinner selections update the position fields and their labels. On a back event, fragmentAction
 * compares the locals with the loaded object through isSettingsChanged and either navigates back
 * or sends the updated object for saving.
 */
package com.tormevan.wedge.mgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.reader.pojo.TSLBeeperObj;
import com.tormevan.wedge.views.CustomTextView;

public class TSLBeeperFragment extends BaseFragment {

  private Spinner volumeSpinner;
  private Spinner durationSpinner;
  private CheckBox sledBeeper;
  private CheckBox sledVibrate;
  /**
   * Both arrays come from the same resources as the spinner adapters, so a spinner position
   * indexes straight into them for the label text.
   */
  private String[] volume_options;
  private String[] duration_options;
  private CustomTextView spinnerValueTextView;
  private CustomTextView spinnerDurationValueTextView;
  private TSLBeeperObj selectedBeeper;

  /**
   * The text views stand in for the spinners: a click on one opens its spinner's selection through
   * performClick.
   */
  private final View.OnClickListener volume_click = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      volumeSpinner.performClick();
    }
  };

  private final View.OnClickListener duration_click = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      durationSpinner.performClick();
    }
  };

  /**
   * -1 until loaded from the beeper object or chosen in the spinner; otherwise an index into
   * volume_options.
   */
  private int selected_beeper_pos = -1;

  private final AdapterView.OnItemSelectedListener volume_spinner_select = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      selected_beeper_pos = pos;
      spinnerValueTextView.setText(volume_options[selected_beeper_pos]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
      // Do nothing.
    }
  };

  private int selected_duration_pos = -1;

  private final AdapterView.OnItemSelectedListener duration_spinner_select = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      selected_duration_pos = pos;
      spinnerDurationValueTextView.setText(duration_options[selected_duration_pos]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
      // Do nothing.
    }
  };

  /**
   * -1 means not yet known, 1 checked, 0 unchecked; set from the loaded beeper object or from a
   * checkbox click.
   */
  private int buzzer_state = -1, vibrate_state = -1;


  /**
   * The duration label is blanked when neither buzzer nor vibrate is on. Otherwise it is restored
   * only for a position inside duration_options, and a position of -1 or out of range leaves the
   * label and spinner as they are.
   */
  private void checkDurationData() {
    boolean disable_states = (!sledBeeper.isChecked() && !sledVibrate.isChecked());
    if (disable_states) {
      spinnerDurationValueTextView.setText("");
    } else if (selected_duration_pos != -1 && selected_duration_pos < (duration_options.length)) {
      spinnerDurationValueTextView.setText(duration_options[selected_duration_pos]);
      durationSpinner.setSelection(selected_duration_pos);
    }
  }

  /**
   * Returns -2 when all four local values match selectedBeeper; otherwise copies them into
   * selectedBeeper and returns 1, so the caller can send that same object for saving. Example:
   * loaded buzzer 1, vibrate 0, volume 2, duration 1; ticking vibrate makes vibrate_state 1, the
   * match fails, and the object now carries vibrate 1.
   */
  private int isSettingsChanged() {
    int int_value;

    // A missing object is replaced by a new one so the comparison and setters below have an object
    // to work on.
    if (selectedBeeper == null) {
      selectedBeeper = new TSLBeeperObj();
    }

    int_value = -2;
    boolean isSameSettings = ((buzzer_state == selectedBeeper.getBuzzer_state()) &&
        (vibrate_state == selectedBeeper.getVibrate_state()) &&
        (selected_beeper_pos == selectedBeeper.getBeeper_type()) &&
        (selected_duration_pos == selectedBeeper.getDuration_mode()));

    if (!isSameSettings) {
      int_value = 1;
      selectedBeeper.setVibrate_state(vibrate_state);
      selectedBeeper.setBuzzer_state(buzzer_state);
      selectedBeeper.setDuration_mode(selected_duration_pos);
      selectedBeeper.setBeeper_type(selected_beeper_pos);
    }

    return int_value;
  }

  /**
   * Duration applies when either buzzer or vibrate is on. With both off the label turns gray,
   * stops opening the spinner, and spinner selections are no longer tracked.
   */
  private void modifyDurationSpinnerState() {
    if (getContext() != null) {
      boolean states = (!sledBeeper.isChecked() && !sledVibrate.isChecked());
      spinnerDurationValueTextView.setTextColor(ContextCompat.getColor(getContext(), (states) ? R.color.dark_gray : R.color.black));
      spinnerDurationValueTextView.setOnClickListener((states) ? null : duration_click);
      durationSpinner.setOnItemSelectedListener((states) ? null : duration_spinner_select);
    }
  }

  /**
   * Volume applies only while the buzzer is checked. Duration also depends on the buzzer checkbox,
   * so its state is refreshed here as well.
   */
  private void modifySpinnerState() {
    if (getContext() != null) {
      spinnerValueTextView.setTextColor(ContextCompat.getColor(getContext(), (sledBeeper.isChecked()) ? R.color.black : R.color.dark_gray));
      spinnerValueTextView.setOnClickListener((!sledBeeper.isChecked()) ? null : volume_click);
      volumeSpinner.setOnItemSelectedListener((sledBeeper.isChecked()) ? volume_spinner_select : null);
      modifyDurationSpinnerState();
    }
  }

  private void navigateBackAction() {
    if (activityListener != null) {
      // navigate back
      activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
    }
  }

  public static TSLBeeperFragment newInstance() {
    return new TSLBeeperFragment();
  }

  /**
   * Clears the buzzer checkbox and volume label so an earlier display does not show through before
   * loaded values are applied.
   */
  private void resetBuzzerState() {
    sledBeeper.setChecked(false);
    spinnerValueTextView.setText("");
  }

  @Override
  public Object fragmentAction(int eventCode, Object value) {
    // The condition short-circuits, so isSettingsChanged and its copy into selectedBeeper run only
    // when at least one local value has been set.
    if (eventCode == SETTING_CONSTANTS.BACK_ACTION) {
      // Nothing set (all -1, scanner not ready) or -2 (nothing changed), so go back. Any other
      // result sends the updated beeper to be saved instead of navigating.
      if ((buzzer_state == -1 && vibrate_state == -1 && selected_beeper_pos == -1
          && selected_duration_pos == -1) || isSettingsChanged() == -2) {
        navigateBackAction();
      } else {
        // save beeper settings
        activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, selectedBeeper);
      }
    }
    return super.fragmentAction(eventCode, value);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_beeper, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() != null) {
      // Views are looked up through the activity rather than from the view returned by
      // onCreateView, and the vibrate row is made visible here.
      sledBeeper = getActivity().findViewById(R.id.sledBeeper);
      volumeSpinner = getActivity().findViewById(R.id.volumeSpinner);
      spinnerValueTextView = getActivity().findViewById(R.id.spinnerValueTextView);
      getActivity().findViewById(R.id.tslVibrateLay).setVisibility(View.VISIBLE);
      sledVibrate = getActivity().findViewById(R.id.sledVibrate);
      durationSpinner = getActivity().findViewById(R.id.durationSpinner);
      spinnerDurationValueTextView = getActivity().findViewById(R.id.spinnerDurationValueTextView);

      volume_options = getResources().getStringArray(R.array.beeper_volume_array);
      duration_options = getResources().getStringArray(R.array.buzzer_duration_array);

      ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.beeper_volume_array, R.layout.spinner_setting_layout);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      volumeSpinner.setAdapter(adapter);

      ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(), R.array.buzzer_duration_array,
          R.layout.spinner_setting_layout);
      adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      durationSpinner.setAdapter(adapter1);
      // Stays false when there is no listener, leaving every control disabled and the local values
      // at -1.
      boolean canEnableView = false;
      if (activityListener != null) {
        // current beeper settings
        selectedBeeper = (TSLBeeperObj) activityListener.activityAction(SETTING_CONSTANTS.BEEPER_DETAILS, null);
        // whether the scanner is ready
        canEnableView = (boolean) activityListener.activityAction(SETTING_CONSTANTS.CONNECT_STATE, null);
      }
      sledBeeper.setEnabled(canEnableView);
      volumeSpinner.setEnabled(canEnableView);
      sledVibrate.setEnabled(canEnableView);
      durationSpinner.setEnabled(canEnableView);

      // Both checkboxes start unchecked and are ticked only from a loaded beeper object when the
      // scanner is ready.
      resetBuzzerState();
      sledVibrate.setChecked(false);
      if (canEnableView) {
        if (selectedBeeper != null) {
          selected_beeper_pos = selectedBeeper.getBeeper_type();
          selected_duration_pos = selectedBeeper.getDuration_mode();
          buzzer_state = selectedBeeper.getBuzzer_state();
          vibrate_state = selectedBeeper.getVibrate_state();
          // The volume label and selection are restored only when the buzzer was on, using
          // selected_beeper_pos as an index into volume_options.
          if (buzzer_state == 1) {
            sledBeeper.setChecked(true);
            spinnerValueTextView.setText(volume_options[selected_beeper_pos]);
            volumeSpinner.setSelection(selected_beeper_pos);
          }
          sledVibrate.setChecked((vibrate_state == 1));

          checkDurationData();
        }
        // Checkbox listeners are attached only when the scanner is ready, so otherwise the states
        // stay as loaded or at -1.
        sledBeeper.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            buzzer_state = (sledBeeper.isChecked()) ? 1 : 0;
            modifySpinnerState();
          }
        });

        sledVibrate.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            vibrate_state = (sledVibrate.isChecked()) ? 1 : 0;
            modifyDurationSpinnerState();
          }
        });

        // Applies the enabled or disabled look and the spinner listeners for the restored checkbox
        // states.
        modifySpinnerState();
      }
      // Runs even when the scanner is not ready, so with both checkboxes unchecked the duration
      // label ends up blank.
      checkDurationData();
    }
  }

}
