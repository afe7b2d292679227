/*
 * Shows battery percentage, a battery icon level and a status message from BatteryDetailObj values
 * the activity passes in through fragmentAction with action 202. Views are looked up from the
 * activity's layout in onActivityCreated, and each update is posted to the UI thread so calls from
 * another thread still touch views on the UI thread. An update with a null object keeps the
 * previous detail and redraws it; if no detail has ever arrived, the no-connection message is
 * shown.
 */
package com.tormevan.wedge.mgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.views.CustomTextView;

public class BatteryFragment extends BaseFragment {

    private CustomTextView batteryLevel, batteryStatusText;

    private ImageView batteryLevelImage;

    /**
     * Latest detail received; kept between calls because a null update does not clear it.
     */
    private BatteryDetailObj batteryDetailObj;

    public BatteryFragment() {
        // Required empty public constructor
    }


    /**
     * On Changes device status update battery image, Text and status message
     */
    private void deviceStatusReceived() {
        // Without an attached activity the update is dropped, since there is no UI thread to post
        // to.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String levelText = "0%";
                // Checked again inside the posted task because the fragment may have detached
                // before it runs; then nothing changes.
                if (getContext() != null) {
                    if (batteryDetailObj != null) {
                        int level = batteryDetailObj.getLevel();
                        String event_cause = batteryDetailObj.getEvent_cause();
                        boolean isCharging = batteryDetailObj.isCharging_status();
                        // Levels of 100 or more are shown as 100% with icon level 10; below that
                        // the icon uses integer division, so 57 gives icon level 5 and text 57%.
                        if (level >= 100) {
                            batteryLevelImage.setImageLevel(10);
                            levelText = "100%";
                        }else {
                            batteryLevelImage.setImageLevel((level / 10));
                            levelText = level + "%";
                        }
                        // Event cause is trimmed and compared, ignoring case, with two fixed
                        // phrases; either one wins over charging status and shows its message in
                        // red.
                        if (event_cause != null && event_cause.trim().equalsIgnoreCase("Battery level critical")) {
                            batteryStatusText.setText(getString(R.string.battery_critical_message));
                            batteryStatusText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_red_dark));
                        } else if (event_cause != null && event_cause.trim().equalsIgnoreCase("Battery level low")){
                            batteryStatusText.setText(getString(R.string.battery_low_message));
                            batteryStatusText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_red_dark));
                        } else {
                            // The full message needs both charging and a level of at least 100; a
                            // full battery that is not charging shows the discharging message.
                            if (isCharging) {
                                if (level >= 100) {
                                    batteryStatusText.setText(getString(R.string.battery_full_message));
                                } else {
                                    batteryStatusText.setText(getString(R.string.battery_charging_message));
                                }
                            }
                            else {
                                batteryStatusText.setText(getString(R.string.battery_discharging_message));
                            }
                            batteryStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        }
                        batteryLevel.setVisibility(View.VISIBLE);
                    } else {
                        // With no detail the icon is emptied and the percentage hidden, though its
                        // text is still set to 0% below.
                        batteryLevelImage.setImageLevel(0);
                        batteryLevel.setVisibility(View.INVISIBLE);
                        batteryStatusText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                        batteryStatusText.setText(getString(R.string.battery_no_active_connection_message));
                    }
                    batteryLevel.setText(levelText);
                }
            }
        });
    }

    public static BatteryFragment newInstance() {
        return new BatteryFragment();
    }

    /**
     * Overriding base class method to perform some specific action.
     * @param actionType - Action code to perform action
     * @param object - Optional data for the action
     */
    @Override
    public Object fragmentAction(int actionType, Object object) {
        switch (actionType) {
            // Action 202 stores the passed object as the new detail when it is not null, then
            // redraws.
            case 202:
                if (object != null) {
                    batteryDetailObj = (BatteryDetailObj) object;
                }
                deviceStatusReceived();
                break;
        }
        return super.fragmentAction(actionType, object);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Views are found in the activity's view tree, not in this fragment's inflated layout,
            // and are assigned only when an activity is attached.
            batteryLevel = (CustomTextView) getActivity().findViewById(R.id.batteryLevelTextView);
            batteryLevelImage = (ImageView) getActivity().findViewById(R.id.batteryLevelImageView);
            batteryStatusText = (CustomTextView) getActivity().findViewById(R.id.batteryStatusTextView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_battery, container, false);
    }
}
