/*
 * Lets the user pick an RFID regulatory region and its enabled channels, and hands a new
 * RegulatoryConfig to the host activity when a back action arrives with changes. onCreateView
 * inflates the layout first, then onActivityCreated reads the reader's capabilities and current
 * regulatory config through ReaderHelper, fills the region spinner and draws the channel check
 * boxes for the current region. Spinner picks go through onItemSelected, which asks the reader for
 * the full details of the chosen region and redraws the boxes via setSelectedChannels.
 * fragmentAction reads the boxes back, compares them with the reader's current config, and then
 * either saves or just navigates back.
 */
package com.tormevan.wedge.mgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.mgr.RegulatorySettingsActivity;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.views.CustomTextView;
import com.zebra.rfid.api3.ReaderCapabilities;
import com.zebra.rfid.api3.RegionInfo;
import com.zebra.rfid.api3.RegulatoryConfig;
import com.zebra.rfid.api3.SupportedRegions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RFD2KRegulatoryFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Root of the inflated layout, set in onCreateView; onActivityCreated finds its child views
     * through it, so onCreateView must run first.
     */
    private View mainView;
    /**
     * The reader's regulatory config as read once in onActivityCreated; it is the baseline both
     * for which boxes start checked and for deciding whether anything changed.
     */
    private RegulatoryConfig selectedRegulatory;

    private ReaderHelper readerHelper;
    private LinearLayout scrollLinearLayoutView;
    private CustomTextView currentRegionTextView;
    private Spinner currentRegionSpinner;
    /**
     * Only ever set to true in this class and never cleared, so once a back action sees a change,
     * later back actions take the save path whenever the other save conditions hold.
     */
    private boolean isSelectedChannelsChanged = false;
    /**
     * Region codes shown by the spinner, parallel to supportedRegionIndexList: spinner position p
     * maps to supportedRegions entry supportedRegionIndexList.get(p). Example: if entry 1 is null,
     * entries 0, 2 and 3 become positions 0, 1 and 2, mapping back to indexes 0, 2 and 3.
     */
    private ArrayList<String> supportedRegionNamesList = new ArrayList<>();
    private ArrayList<Integer> supportedRegionIndexList = new ArrayList<>();
    /**
     * Full details of the spinner's region as returned by the reader; while it is null no boxes
     * are drawn and the back action cannot save.
     */
    private RegionInfo selectedRegionInfo = null;
    /**
     * Scanner types for this settings screen, looked up by the activity's simple class name and
     * passed to every getReaderState call here.
     */
    private ArrayList<SCANNER_TYPES> supported_type;


    /**
     * Asks the host activity to go back without saving; does nothing when no listener is attached.
     */
    private void navigateBackAction() {
        if (activityListener != null) {
            activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
    }

    public static RFD2KRegulatoryFragment newInstance() {
        return new RFD2KRegulatoryFragment();
    }

    public RFD2KRegulatoryFragment() {
    }


    /**
     * Regions the connected reader reports; stays null when the reader state check fails, which
     * leaves the spinner empty and makes the back action only navigate back.
     */
    private SupportedRegions supportedRegions;

    /**
     * Hands the built config to the host activity with SAVE_ACTION; this fragment does not apply
     * it to the reader itself.
     */
    private void saveRegulatoryDetails(RegulatoryConfig regulatoryConfig) {
        if (activityListener != null) {
            activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, regulatoryConfig);
        }
    }

    /**
     * Rebuilds one check box per supported channel of selectedRegionInfo, in the order the reader
     * gives. When hopping is configurable the boxes are editable and start checked only for
     * channels enabled in selectedRegulatory; otherwise every box is checked and disabled, since
     * setEnabled receives the false flag. With selectedRegionInfo null the old boxes stay; with a
     * null context they are removed and none are added.
     */
    private void setSelectedChannels() {

        if (selectedRegionInfo != null) {

            scrollLinearLayoutView.removeAllViews();
            boolean is_hopping_configurable = selectedRegionInfo.isHoppingConfigurable();
            String[] supportedChannels = selectedRegionInfo.getSupportedChannels();

            if (getContext() != null) {

                if (is_hopping_configurable) {

                    List<String> channels = new ArrayList<>();
                    // Region codes are compared case-insensitively; a config for another region
                    // leaves every box unchecked.
                    if (selectedRegulatory != null && selectedRegulatory.getEnabledchannels() != null && selectedRegionInfo.getRegionCode().equalsIgnoreCase(selectedRegulatory.getRegion())) {
                        Collections.addAll(channels, selectedRegulatory.getEnabledchannels());
                    }
                    if (supportedChannels != null && supportedChannels.length > 0) {

                        for (String i : supportedChannels) {
                            CheckBox checkBox = new CheckBox(getActivity());
                            checkBox.setText(i);
                            checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                            checkBox.setEnabled(true);

                            if (channels.contains(i)) {
                                checkBox.setChecked(true);
                            }
                            // Clicks reach the empty onClick, so toggling only changes the box
                            // state that fragmentAction reads back later.
                            checkBox.setOnClickListener(this);
                            scrollLinearLayoutView.addView(checkBox);
                        }
                    }
                } else {

                    if (supportedChannels != null && supportedChannels.length > 0) {

                        for (String i : supportedChannels) {

                            CheckBox checkBox = new CheckBox(getActivity());
                            checkBox.setText(i);
                            checkBox.setEnabled(is_hopping_configurable);
                            checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                            checkBox.setChecked(true);
                            checkBox.setOnClickListener(this);

                            scrollLinearLayoutView.addView(checkBox);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only BACK_ACTION is handled here; every action, this one included, is then passed on to the
     * base class and its result returned.
     */
    @Override
    public Object fragmentAction(int action, Object object) {

        switch (action) {
            case SETTING_CONSTANTS.BACK_ACTION: {

                // Without a reader in the supported state, or without region data, there is
                // nothing to compare, so the screen just navigates back.
                if (readerHelper.getReaderState(supported_type) && supportedRegions != null) {
                    StringBuilder enableChannels = new StringBuilder();
                    List<String> selectedIndex = new ArrayList<>();

                    if (currentRegionSpinner.getSelectedItem() != null) {
                        // Checked box labels are joined with trailing spaces, trimmed, and then
                        // the spaces become commas. Example: boxes 1 and 3 checked give "1 3 ",
                        // then "1 3", then "1,3".
                        if (scrollLinearLayoutView.getChildCount() > 0) {
                            for (int i = 0; i < scrollLinearLayoutView.getChildCount(); i++) {
                                if (scrollLinearLayoutView.getChildAt(i) instanceof CheckBox) {
                                    CheckBox checkBox = (CheckBox) scrollLinearLayoutView.getChildAt(i);
                                    if (checkBox.isChecked()) {
                                        enableChannels.append(checkBox.getText()).append(" ");
                                    }
                                }
                            }

                            StringBuilder str = new StringBuilder(enableChannels.toString().trim());
                            enableChannels = new StringBuilder(str.toString().replaceAll(" ", ","));

                            // The spinner lists region codes, so this checks whether the chosen
                            // region is the reader's current one; picking any other region counts
                            // as a change.
                            if (selectedRegulatory != null && currentRegionSpinner.getSelectedItem().toString().equalsIgnoreCase(selectedRegulatory.getRegion())) {

                                // When the current config lists no enabled channels, no change is
                                // flagged on this path.
                                if (selectedRegulatory.getEnabledchannels() != null) {

                                    // Equal counts plus every new channel found in the old list
                                    // mean unchanged. Example: old {1,3} and new "1,3" split into
                                    // two parts that are both found, so there is no change; new
                                    // "1" splits into one part and counts as changed. An empty
                                    // selection splits into one empty part, so its count equals
                                    // only a one-channel old list.
                                    if (selectedRegulatory.getEnabledchannels().length == enableChannels.toString().split(",").length) {
                                        Collections.addAll(selectedIndex, selectedRegulatory.getEnabledchannels());

                                        for (String i : enableChannels.toString().split(",")) {
                                            if (!(selectedIndex.contains(i))) {
                                                isSelectedChannelsChanged = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        isSelectedChannelsChanged = true;
                                    }
                                }
                            } else {
                                isSelectedChannelsChanged = true;
                            }
                        }
                    }

                    // Saving also needs region details loaded from the reader. The config carries
                    // the region code, hopping turned on only when the region allows it to be
                    // configured, and the channel list only when
                    // Utility.checkNonEmptyStringWithLength accepts the joined string.
                    if (currentRegionSpinner.getSelectedItem() != null && isSelectedChannelsChanged && selectedRegionInfo != null) {

                        RegulatoryConfig regulatoryConfig = new RegulatoryConfig();
                        regulatoryConfig.setRegion(selectedRegionInfo.getRegionCode());

                        if (selectedRegionInfo.isHoppingConfigurable()) {
                            regulatoryConfig.setIsHoppingOn(true);
                        }

                        if (Utility.checkNonEmptyStringWithLength(enableChannels.toString())){
                            regulatoryConfig.setEnabledChannels(enableChannels.toString().split(","));
                        }
                        saveRegulatoryDetails(regulatoryConfig);
                    }  else {
                        navigateBackAction();
                    }
                } else {
                    navigateBackAction();
                }
            }
            break;
        }

        return super.fragmentAction(action, object);
    }


    /**
     * Runs after onCreateView, so mainView is already set; any failure while filling the spinner
     * is caught and logged, leaving the rest of the setup undone.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {

            supported_type = SETTING_CONSTANTS.SUPPORT_TYPES.get(RegulatorySettingsActivity.class.getSimpleName());

            scrollLinearLayoutView = mainView.findViewById(R.id.regChannelCheckBoxes);
            currentRegionSpinner = mainView.findViewById(R.id.currentRegionSpinner);
            currentRegionTextView = mainView.findViewById(R.id.currentRegionTextView);

            readerHelper = ReaderHelper.getInstance(getActivity());

            ReaderCapabilities rdrCapability = null;
            // Both reader reads happen only when getReaderState passes for supported_type:
            // capabilities supply the region list, and the current config supplies the starting
            // region and channels.
            if (readerHelper != null && readerHelper.getReaderState(supported_type)) {
                rdrCapability = (ReaderCapabilities) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_READER_CAPABILITIES,null);
                supportedRegions = rdrCapability.SupportedRegions;
                selectedRegulatory = (RegulatoryConfig) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_REGULATORY, null);
            }

            if (supportedRegions != null) {

                try {

                    // Null entries are skipped, and each spinner position records its index
                    // into supportedRegions.
                    for (int j = 0; j < supportedRegions.length(); j++) {
                        RegionInfo regInfo = supportedRegions.getRegionInfo(j);
                        if (regInfo != null) {
                            supportedRegionNamesList.add(regInfo.getRegionCode());
                            supportedRegionIndexList.add(j);
                        }
                    }

                    // The adapter is built on the names list itself, so its positions line up with
                    // supportedRegionIndexList.
                    ArrayAdapter<String> regionSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, supportedRegionNamesList);
                    regionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    currentRegionSpinner.setAdapter(regionSpinnerAdapter);
                    // Tapping the label opens the spinner's drop-down.
                    currentRegionTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentRegionSpinner.performClick();
                        }
                    });
                    // With a known current region, the spinner and label start on its code.
                    if (rdrCapability != null && selectedRegulatory != null && selectedRegulatory.getRegion() != null) {

                        String currentRegCode = selectedRegulatory.getRegion();
                        currentRegionSpinner.setSelection(supportedRegionNamesList.indexOf(currentRegCode), false);
                        currentRegionTextView.setText(currentRegCode);

                        // A region code equal to "NA" in any case skips loading details, so no
                        // boxes are drawn for it.
                        if (!currentRegCode.equalsIgnoreCase("NA")) {
                            // The spinner position is mapped back to the supportedRegions index,
                            // then the reader is asked for that region's full details, whose
                            // hopping flag and channel list setSelectedChannels uses.
                            int index = supportedRegionNamesList.indexOf(currentRegCode);
                            RegionInfo region = null;
                            if (index != -1) {
                                region = supportedRegions.getRegionInfo(supportedRegionIndexList.get(index));
                            }

                            if (region != null) {
                                try {
                                    selectedRegionInfo = (RegionInfo) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_REGION_BY_CONFIG, region);
                                    setSelectedChannels();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (currentRegionSpinner.getSelectedItem() != null) {
                        RegionInfo regionInfo = null;

                        try {
                            regionInfo = (RegionInfo) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_REGION_BY_CONFIG, supportedRegions.getRegionInfo(0));
                            selectedRegionInfo = regionInfo;
                            setSelectedChannels();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Attached last, after the initial region and boxes have been set up from the
                    // reader's current config.
                    currentRegionSpinner.setOnItemSelectedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container and kept in mainView for onActivityCreated.
        mainView = inflater.inflate(R.layout.fragment_regulatory_settings, container, false);
        return mainView;
    }

    /**
     * If loading the region fails, selectedRegionInfo is cleared, and the list stays empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each pick first discards the boxes and the region details, then maps the spinner
        // position through supportedRegionIndexList and asks the reader for that region's full
        // details before redrawing.
        if (currentRegionSpinner != null && currentRegionSpinner.getSelectedItem() != null) {
            scrollLinearLayoutView.removeAllViews();
            RegionInfo regionInfo;
            selectedRegionInfo = null;

            try {
                regionInfo = supportedRegions.getRegionInfo(supportedRegionIndexList.get(position));
                currentRegionTextView.setText(regionInfo.getRegionCode());
                RegionInfo selectedRegion = (RegionInfo) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_REGION_BY_CONFIG, regionInfo);
                selectedRegionInfo = selectedRegion;
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSelectedChannels();
        }
    }

    /**
     * Clearing the selection needs no action; the last loaded region stays in selectedRegionInfo.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {

    }
}
