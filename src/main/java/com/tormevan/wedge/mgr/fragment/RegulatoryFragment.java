/*
 * Lets the user pick a region and its enabled channels, using the app's own SupportedRegions and
 * RegionDetailsObj types. onActivityCreated reads the supported regions and the reader's currently
 * selected region through ReaderHelper, fills the spinner with region names, and draws check boxes
 * for the region held in newSelectedRegion. Spinner picks replace newSelectedRegion straight from
 * the loaded list, with no further reader query. On a back action the checked boxes are compared
 * with selectedRegionInfo; if they differ, the channels are written into newSelectedRegion, which
 * is then sent to the host activity to save.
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
import com.tormevan.wedge.reader.pojo.RegionDetailsObj;
import com.tormevan.wedge.reader.pojo.SupportedRegions;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegulatoryFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private View mainView;
    /**
     * Region list from the reader, read once in onActivityCreated; it is null when the reader
     * state check fails, which leaves the screen empty and makes the back action just navigate
     * back.
     */
    private SupportedRegions supportedRegionsData;

    private ReaderHelper readerHelper;
    private LinearLayout scrollLinearLayoutView;
    private CustomTextView currentRegionTextView;
    private Spinner currentRegionSpinner;
    /**
     * Only ever set to true here and never cleared, so once a change is seen, later back actions
     * with a selection take the save path.
     */
    private boolean isSelectedChannelsChanged = false;
    /**
     * Region names shown by the spinner, parallel to supportedRegionIndexList, so spinner position
     * p reads supportedRegionsData entry supportedRegionIndexList.get(p). Example: with entry 0
     * null, positions 0 and 1 map to entries 1 and 2.
     */
    private ArrayList<String> supportedRegionNamesList = new ArrayList<>();
    private ArrayList<Integer> supportedRegionIndexList = new ArrayList<>();
    /**
     * The reader's current region as read at startup; it is the baseline for the boxes that start
     * checked and for change detection, and spinner picks never replace it.
     */
    private RegionDetailsObj selectedRegionInfo = null;
    /**
     * The region being edited: set from the list at startup and on each spinner pick. Its enabled
     * channels are overwritten on save, and this object is what saveRegulatoryDetails sends.
     */
    private RegionDetailsObj newSelectedRegion = null;
    private ArrayList<SCANNER_TYPES> supported_type;



    private void navigateBackAction() {
        if (activityListener != null) {
            activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
    }

    public static RegulatoryFragment newInstance() {
        return new RegulatoryFragment();
    }

    public RegulatoryFragment() {
    }


    /**
     * Sends newSelectedRegion itself with SAVE_ACTION, so fragmentAction must write the checked
     * channels into it before this call.
     */
    private void saveRegulatoryDetails() {
        if (activityListener != null) {
            activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, newSelectedRegion);
        }
    }

    /**
     * Draws one box per supported channel of newSelectedRegion. Editable boxes start checked only
     * for channels enabled in selectedRegionInfo when both regions share a region code, compared
     * case-insensitively; when hopping is not configurable every box is checked and disabled. With
     * newSelectedRegion null the old boxes stay; a null context removes them and adds none.
     */
    private void setSelectedChannels() {

        if (newSelectedRegion != null) {

            scrollLinearLayoutView.removeAllViews();
            boolean is_hopping_configurable = newSelectedRegion.is_hopping_configurable();
            String[] supportedChannels = newSelectedRegion.getSupported_channels();

            if (getContext() != null) {

                if (is_hopping_configurable) {

                    List<String> channels = new ArrayList<>();
                    if (selectedRegionInfo != null && selectedRegionInfo.getEnabled_channels() != null && selectedRegionInfo.getRegion_code().equalsIgnoreCase(newSelectedRegion.getRegion_code())) {
                        Collections.addAll(channels, selectedRegionInfo.getEnabled_channels());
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
                            // Clicks reach the empty onClick; the checked states are read only in
                            // fragmentAction.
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
     * Only BACK_ACTION is handled; the base class's fragmentAction result is returned for every
     * action.
     */
    @Override
    public Object fragmentAction(int action, Object object) {

        switch (action) {
            case SETTING_CONSTANTS.BACK_ACTION: {

                if (readerHelper.getReaderState(supported_type) && supportedRegionsData != null) {
                    StringBuilder enableChannels = new StringBuilder();
                    List<String> selectedIndex = new ArrayList<>();

                    // Checked labels are space-joined, trimmed and turned into a comma list.
                    // Example: boxes 2 and 5 checked give "2 5 ", then "2,5".
                    if (currentRegionSpinner.getSelectedItem() != null) {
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

                            // This spinner lists region names, so its text is compared with the
                            // current region's name; a different name counts as a change.
                            if (selectedRegionInfo != null && currentRegionSpinner.getSelectedItem().toString().equalsIgnoreCase(selectedRegionInfo.getRegion_name())) {

                                if (selectedRegionInfo.getEnabled_channels() != null) {

                                    // Equal counts plus every new channel found among the old ones
                                    // mean unchanged. Example: old {2,5} with new "5,2" counts as
                                    // no change; new "2" counts as changed.
                                    if (selectedRegionInfo.getEnabled_channels().length == enableChannels.toString().split(",").length) {
                                        Collections.addAll(selectedIndex, selectedRegionInfo.getEnabled_channels());

                                        for (String i : enableChannels.toString().split(",")) {
                                            if (!(selectedIndex.contains(i))) {
                                                isSelectedChannelsChanged = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        isSelectedChannelsChanged = true;
                                    }
                                } else if (Utility.checkNonEmptyStringWithLength(enableChannels.toString())) {
                                    isSelectedChannelsChanged = true;
                                }
                            } else {
                                isSelectedChannelsChanged = true;
                            }
                        }
                    }

                    if (supportedRegionsData != null || Utility.checkNonEmptyStringWithLength(enableChannels.toString())) {

                        if (currentRegionSpinner.getSelectedItem() != null && isSelectedChannelsChanged) {

                            // The checked channels replace newSelectedRegion's list only when the
                            // joined string is accepted; otherwise the object keeps the channels
                            // it already had.
                            if (Utility.checkNonEmptyStringWithLength(enableChannels.toString())){
                                newSelectedRegion.setEnabled_channels(enableChannels.toString().split(","));
                            }
                            saveRegulatoryDetails();
                        }  else {
                            navigateBackAction();
                        }
                    } else {
                        readerHelper.disConnectHelper();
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
     * is caught and logged.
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

            // Both reads happen only when getReaderState passes for supported_type.
            if (readerHelper != null && readerHelper.getReaderState(supported_type)) {
                supportedRegionsData = (SupportedRegions) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_SUPPORTED_REGIONS,null);
                selectedRegionInfo = (RegionDetailsObj) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_SELECTED_REGION, null);
            }

            if (supportedRegionsData != null) {

                try {

                    // Null entries are skipped, and each spinner position records its index
                    // into supportedRegionsData.
                    for (int j = 0; j < supportedRegionsData.length(); j++) {
                        RegionDetailsObj regInfo = supportedRegionsData.getRegionDetail(j);
                        if (regInfo != null) {
                            // Names, not codes, fill the spinner, matching the name comparison in
                            // fragmentAction.
                            supportedRegionNamesList.add(regInfo.getRegion_name());
                            supportedRegionIndexList.add(j);
                        }
                    }

                    ArrayAdapter<String> regionSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, supportedRegionNamesList);
                    regionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    currentRegionSpinner.setAdapter(regionSpinnerAdapter);
                    currentRegionTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentRegionSpinner.performClick();
                        }
                    });
                    // With a current region, the spinner and label start on its name.
                    if (selectedRegionInfo != null) {

                        String currentRegCode = selectedRegionInfo.getRegion_name();
                        currentRegionSpinner.setSelection(supportedRegionNamesList.indexOf(currentRegCode), false);
                        currentRegionTextView.setText(selectedRegionInfo.getRegion_name());
                        // The current region is located in the full region list with indexOf, so
                        // the match follows RegionDetailsObj's equality. This is an index into the
                        // list itself, not a spinner position; with no match newSelectedRegion is
                        // not set here and no boxes are drawn on first setup.
                        int index = supportedRegionsData.getRegionList().indexOf(selectedRegionInfo);

                        if (index != -1) {
                            newSelectedRegion = supportedRegionsData.getRegionDetail(index);
                        }
                        setSelectedChannels();
                    } else if (supportedRegionsData.length() > 0) {
                        newSelectedRegion = supportedRegionsData.getRegionDetail(0);
                        setSelectedChannels();
                    }

                    // Attached only after the initial region and boxes have been set up.
                    currentRegionSpinner.setOnItemSelectedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_regulatory_settings, container, false);
        return mainView;
    }

    /**
     * Each pick maps the spinner position through supportedRegionIndexList to a list entry and
     * makes it newSelectedRegion. If that lookup throws, the label and newSelectedRegion keep
     * their previous values, and setSelectedChannels redraws the previous region's boxes.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (currentRegionSpinner != null && currentRegionSpinner.getSelectedItem() != null) {
            scrollLinearLayoutView.removeAllViews();
            RegionDetailsObj regionInfo;

            try {
                regionInfo = supportedRegionsData.getRegionDetail(supportedRegionIndexList.get(position));
                currentRegionTextView.setText(regionInfo.getRegion_name());
                newSelectedRegion = regionInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSelectedChannels();
        }
    }

    /**
     * Clearing the selection changes nothing; the last region stays in newSelectedRegion.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Box clicks are not handled; the checked states are read only when the back action arrives.
     */
    @Override
    public void onClick(View view) {

    }
}
