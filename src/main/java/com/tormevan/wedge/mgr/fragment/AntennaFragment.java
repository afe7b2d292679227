/*
 * Shows one antenna's power level, link profile and tari value for a connected reader, and hands
 * changed values up to the hosting activity. onActivityCreated gets a ReaderHelper from the
 * activity and, if the reader is in a supported state, reads its capabilities, supported link
 * profiles and selected antenna config, fills the spinner with one text label per profile and
 * preloads the fields. When the activity forwards a back action, fragmentAction runs
 * isSettingsChanged, which sends a save action with a new AntennaConfigObj, shows an error dialog
 * and keeps the screen open, or lets navigation go back. Spinner labels are matched to
 * LinkProfileObj entries by rebuilding the same space-joined label, so getLinkedProfiles and
 * getSelectedLinkedProfileIndex must build it the same way.
 */
package com.tormevan.wedge.mgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.mgr.AntennaSettingsActivity;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.pojo.AntennaConfigObj;
import com.tormevan.wedge.reader.pojo.LinkProfileObj;
import com.tormevan.wedge.reader.pojo.ReaderCapabilities;
import com.tormevan.wedge.reader.pojo.SupportedProfiles;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.views.CustomEditView;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;

public class AntennaFragment extends BaseFragment {

    private View mainView;

    private CustomEditView powerLevelEditView, tariEditView;

    private Spinner linkProfileSpinner;

    private CustomTextView linkProfileSpinnerTextView;

    private ReaderHelper readerHelper;

    private SupportedProfiles supportedProfiles;

    /**
     * Current config read from the reader, used as the baseline for change detection; while it is
     * null isSettingsChanged returns -1 without any checks.
     */
    private AntennaConfigObj selectedConfigObj;

    /**
     * Power levels the reader reports; an entered power must equal one of them, and if
     * capabilities were not available this stays null and every power is rejected.
     */
    private ArrayList<Integer> powerLevels;

    /**
     * Spinner labels in the same order as supportedProfiles, so spinner position i matches profile
     * i.
     */
    private ArrayList<String> linkedProfiles = new ArrayList<>();

    private ArrayList<SCANNER_TYPES> supported_types;

    public AntennaFragment() {
        // Required empty public constructor
    }

    /**
     * Based on available Profile Obj fetching and combining profile detail as string
     */
    private void getLinkedProfiles(ArrayList<String> linkedProfiles) {
        // Each label joins bdr, modulation, pie, min tari, max tari and step tari with single
        // spaces; it is the only key later used to find the profile again from the spinner text.
        if (supportedProfiles != null) {
            for (int i = 0; i < supportedProfiles.length(); i++) {
                LinkProfileObj linkProfileObj = supportedProfiles.getProfileDetail(i);
                StringBuilder sb = new StringBuilder();
                sb.append(linkProfileObj.getBdr_value());
                sb.append(" ");
                sb.append(linkProfileObj.getModulation().toString());
                sb.append(" ");
                sb.append(linkProfileObj.getPie());
                sb.append(" ");
                sb.append(linkProfileObj.getMin_tari());
                sb.append(" ");
                sb.append(linkProfileObj.getMax_tari());
                sb.append(" ");
                sb.append(linkProfileObj.getStep_tari());
                linkedProfiles.add(sb.toString());
            }
        }
    }

    /**
     * Returns the first index whose value equals power, or -1 when there is no match or no list;
     * isSettingsChanged treats -1 as an invalid power.
     */
    private int getPowerLevelIndex(int power) {
        int index = -1;
        if (powerLevels != null) {
            for (int i = 0; i < powerLevels.size(); i++) {
                if (power == powerLevels.get(i)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * On change selected Link profile this will fetch the corresponding LinkProfileObj
     */
    private LinkProfileObj getSelectedLinkedProfileIndex(String selectedProfile) {
        // Rebuilds each profile's label exactly as getLinkedProfiles does and compares it,
        // ignoring case, with the spinner text; returns null when nothing matches or no profiles
        // were loaded.
        LinkProfileObj selectedLinkObj = null;
        if (supportedProfiles != null) {
            for (int i = 0; i < supportedProfiles.length(); i++) {
                LinkProfileObj linkProfileObj = supportedProfiles.getProfileDetail(i);
                StringBuilder sb = new StringBuilder();
                sb.append(linkProfileObj.getBdr_value());
                sb.append(" ");
                sb.append(linkProfileObj.getModulation().toString());
                sb.append(" ");
                sb.append(linkProfileObj.getPie());
                sb.append(" ");
                sb.append(linkProfileObj.getMin_tari());
                sb.append(" ");
                sb.append(linkProfileObj.getMax_tari());
                sb.append(" ");
                sb.append(linkProfileObj.getStep_tari());
                if (selectedProfile.equalsIgnoreCase(sb.toString())) {
                    selectedLinkObj = linkProfileObj;
                    break;
                }
            }
        }
        return selectedLinkObj;
    }

    /**
     * From the Available Supported Profile Obj fetching the selected device configuration profile
     */
    private int getSelectedLinkedProfilePosition(short profile_idx) {
        // Matches on mode index rather than label; position defaults to 0, so an unknown stored
        // profile index selects the first spinner entry.
        int position = 0;
        if (supportedProfiles != null) {
            for (int i = 0; i < supportedProfiles.length(); i++) {
                LinkProfileObj linkProfileObj = supportedProfiles.getProfileDetail(i);
                if (linkProfileObj.getMode_idx() == profile_idx) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }



    /**
     * Initialize the View from XML to Java view
     */
    private void initializeViews() {
        linkProfileSpinnerTextView = mainView.findViewById(R.id.linkProfileSpinnerTextView);
        powerLevelEditView = mainView.findViewById(R.id.powerLevelEditView);
        linkProfileSpinner = mainView.findViewById(R.id.linkProfileSpinner);
        tariEditView = mainView.findViewById(R.id.tariEditView);
        linkProfileSpinnerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view is the visible face of the spinner, so clicking it opens the
                // spinner's dropdown.
                linkProfileSpinner.performClick();
            }
        });
        linkProfileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (linkProfileSpinner != null && linkProfileSpinner.getSelectedItem() != null) {
                    try {
                        // Copies the chosen label into the text view so it follows the spinner's
                        // current choice, including a selection set from code.
                        linkProfileSpinnerTextView.setText(linkProfileSpinner.getSelectedItem().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Checking RETURN_VALUE
     * -1 with nothing
     * 0 With Error message
     * 1 with proper validation
     */
    private int isSettingsChanged() {
        int RETURN_VALUE = -1;
        // An empty power or tari field, or no baseline config, skips validation and returns -1,
        // which lets back navigation proceed.
        if (selectedConfigObj != null && powerLevelEditView != null && !powerLevelEditView.getText().toString().isEmpty() && tariEditView != null && !tariEditView.getText().toString().isEmpty()) {
            int power = 0;
            int powerIndex;
            try {
                power = Integer.parseInt(powerLevelEditView.getText().toString());
                powerIndex = getPowerLevelIndex(power);
            }catch (NumberFormatException nfe) {
                // Non-numeric power leaves powerIndex at -1, so no profile is looked up and the
                // invalid-config branch below returns 0.
                powerIndex = -1;
                Utility.showInfoDialog(getActivity(), -1, R.string.valid_power_level, 1);
            }
            LinkProfileObj linkProfileObj = null;
            // Power must be one of the supported power levels
            if (powerIndex != -1) {
                if (linkProfileSpinner != null && linkProfileSpinner.getSelectedItem() != null) {
                    linkProfileObj = getSelectedLinkedProfileIndex(linkProfileSpinner.getSelectedItem().toString());
                }
            }
            if (linkProfileObj != null) {
                // Cast to short so it compares with the stored profile index and matches
                // saveAntennaConfiguration's parameter.
                short link_profile = (short) linkProfileObj.getMode_idx();
                // Zero or negative input skips all range checks below. Such a value is saved as-is
                // if it differs from the current tari. Unparsable text keeps the screen open.
                int tari = 0;
                // if TARI is empty. it will stay 0.
                try {
                    String tari_value = tariEditView.getText().toString();
                    if (Utility.checkNonEmptyStringWithLength(tari_value)) {
                        tari = Integer.parseInt(tari_value);
                    }
                }catch (NumberFormatException nfe) {
                    Utility.showInfoDialog(getActivity(), -1, R.string.valid_tari_value, 1);
                    return 0;
                }
                if (tari > 0) {
                    // Entered TARI must be within range and, if a step is given, on a step from the minimum
                    if (tari >= linkProfileObj.getMin_tari() && tari <= linkProfileObj.getMax_tari()) {
                        int stepValue = linkProfileObj.getStep_tari();
                        // Checking if valid Step Tari is provided
                        if (stepValue > 0) {
                            // From MIN_TARI to MAX_TARI step will fining/checking/ matching with tari
                            boolean isTariValid = false;
                            int maxTari = linkProfileObj.getMax_tari();
                            // Walks the allowed values from the minimum in step increments; with
                            // min 6250, max 25000 and step 6250 the allowed values are 6250,
                            // 12500, 18750 and 25000, so 12500 passes and 12000 is set to -1.
                            for (int minTari = linkProfileObj.getMin_tari(); minTari <= maxTari; minTari += stepValue) {
                                if (minTari == tari) {
                                    isTariValid = true;
                                    break;
                                }
                            }
                            if (!isTariValid) {
                                tari = -1;
                            }
                        }
                    } else {
                        tari = -1;
                    }
                    // -1 marks a rejected tari from either the range or the step check; an error
                    // is shown and 0 keeps the user on this screen.
                    if (tari == -1) {
                        Utility.showInfoDialog(getActivity(), -1, R.string.in_valid_antenna_config, 1);
                        return 0;
                    }
                }
                // Saves only when at least one of power, profile or tari differs from the
                // baseline; with nothing changed the method returns -1 and back navigation
                // proceeds.
                if (power != selectedConfigObj.getPower_level() || link_profile != selectedConfigObj.getProfile_index() ||tari != selectedConfigObj.getTari_value()) {
                    // Save it
                    RETURN_VALUE = 1;
                    // Reached only after the power matched a supported level and a profile was
                    // found, so power here is a validated value.
                    saveAntennaConfiguration(power, link_profile, tari);
                }
            } else {
                // No profile resolved, either from an invalid power or a spinner label that
                // matches no profile.
                Utility.showInfoDialog(getActivity(), -1, R.string.in_valid_antenna_config, 1);
                return 0;
            }
        }
        return RETURN_VALUE;
    }

    /**
     * Based on Settings change navigation on back button
     */
    private void navigateBackAction() {
        if (activityListener != null) {
            activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
    }

    public static AntennaFragment newInstance() {
        return new AntennaFragment();
    }

    /**
     * Passing the new antenna configuration to the activity
     */
    private void saveAntennaConfiguration(int power, short link_profile, int tari) {
        // A fresh object carrying only the three edited values is sent with SAVE_ACTION; the
        // baseline selectedConfigObj is not changed here.
        AntennaConfigObj configObj = new AntennaConfigObj();
        configObj.setProfile_index(link_profile);
        configObj.setPower_level(power);
        configObj.setTari_value(tari);
        if (activityListener != null) {
            activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, configObj);
        }
    }

    /**
     * Overriding base class method to perform some specific action.
     * @param actionType - Action code to perform action
     * @param object - Optional data for the action
     */
    @Override
    public Object fragmentAction(int actionType, Object object) {
        switch (actionType) {
            case SETTING_CONSTANTS.BACK_ACTION:
                // If the reader is not in a supported state, navigation goes back without
                // validating; otherwise it goes back only when isSettingsChanged returns -1, while
                // 0 keeps the error on screen and 1 has already sent the save without a back
                // action from here.
                if (!readerHelper.getReaderState(supported_types) || (isSettingsChanged() < 0)) {
                    navigateBackAction();
                }
                break;
        }
        // The base class implementation still runs for every action, handled here or not.
        return super.fragmentAction(actionType, object);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The supported scanner types are looked up by the hosting activity's simple class name.
        supported_types = SETTING_CONSTANTS.SUPPORT_TYPES.get(AntennaSettingsActivity.class.getSimpleName());
        initializeViews();
        if (activityListener != null) {
            readerHelper = (ReaderHelper) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE, null);
        }
        // All reader queries and field prefilling are skipped when there is no helper, no
        // supported reader state or no activity, leaving the spinner without an adapter.
        if (readerHelper != null && readerHelper.getReaderState(supported_types) && getActivity() != null) {
            ReaderCapabilities readerCapabilities = (ReaderCapabilities) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_READER_CAPABILITIES,null);
            supportedProfiles = (SupportedProfiles) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_SUPPORTED_LINK_PROFILES, null);
            selectedConfigObj = (AntennaConfigObj) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_SELECTED_ANTENNA, null);
            if (readerCapabilities != null) {
                powerLevels = readerCapabilities.getPower_levels();
            }
            // Must run after supportedProfiles is loaded and before the adapter is built from
            // linkedProfiles.
            getLinkedProfiles(linkedProfiles);
            ArrayAdapter<String> linkedProfilesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_small_font, linkedProfiles);
            linkedProfilesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            linkProfileSpinner.setAdapter(linkedProfilesAdapter);
            if (selectedConfigObj != null) {
                tariEditView.setText(String.valueOf(selectedConfigObj.getTari_value()));
                powerLevelEditView.setText(String.valueOf(selectedConfigObj.getPower_level()));
                // The stored profile index is mapped to a spinner position by mode index, relying
                // on labels having been added in profile order.
                int position = getSelectedLinkedProfilePosition((short) selectedConfigObj.getProfile_index());
                linkProfileSpinner.setSelection(position);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_antenna_settings, container, false);
        // Kept so initializeViews, which runs later in onActivityCreated, can find the child
        // views.
        return mainView;
    }


}
