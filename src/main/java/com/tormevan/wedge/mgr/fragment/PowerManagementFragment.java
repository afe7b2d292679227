/*
 * Shows one checkbox for the reader's dynamic power setting and reports a change to the hosting
 * activity when the screen is left. onActivityCreated reads the current state (POWER_DETAILS) and
 * the connection state through activityListener. On BACK_ACTION, fragmentAction uses
 * isSettingsChanged to either navigate back or send SAVE_ACTION with the new state constant.
 */
package com.tormevan.wedge.mgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.mgr.PowerManagementSettingsActivity;

public class PowerManagementFragment extends BaseFragment {
    private CheckBox dynamicPower;
    /**
     * Baseline state from the activity; the disabled default is kept only when there is no
     * activityListener.
     */
    private int power_state=READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE;
    private View main_view;


    /**
     * Returns the state constant to save when the checkbox differs from the baseline and -1 when
     * they agree; e.g. a checked box with a disabled baseline gives DYNAMIC_POWER_ENABLE.
     */
    private int isSettingsChanged() {
        if(dynamicPower.isChecked() && power_state!=READER_CONSTANTS.DYNAMIC_POWER_ENABLE) {
            return READER_CONSTANTS.DYNAMIC_POWER_ENABLE;
        }
        else if(!dynamicPower.isChecked() && power_state!=READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE){
            return READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE;
        }
        return -1;
    }
    private void navigateBackAction(){
        if (activityListener != null)
            activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
    }

    public static PowerManagementFragment newInstance() {
        return new PowerManagementFragment();
    }
    public PowerManagementFragment() {
        // Required empty public constructor
    }
    @Override
    public Object fragmentAction(int actionId, Object value) {
        if (actionId == SETTING_CONSTANTS.BACK_ACTION) {
            int new_state = isSettingsChanged();
            if (new_state==-1) {
                navigateBackAction();
            } else {
                if (activityListener != null) {
                    // Only the new constant is sent; navigateBackAction is not called on this
                    // path.
                    activityListener.activityAction(SETTING_CONSTANTS.SAVE_ACTION, new_state);
                }
            }
        }

        return super.fragmentAction(actionId, value);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // main_view is set in onCreateView, which runs before onActivityCreated.
        dynamicPower = (CheckBox) main_view.findViewById(R.id.dynamicPower);
        boolean readerState = false;
        if (activityListener != null) {

            power_state = (int) activityListener.activityAction(PowerManagementSettingsActivity.POWER_DETAILS, null);

            readerState = (boolean) activityListener.activityAction(SETTING_CONSTANTS.CONNECT_STATE, null);
        }
        // While disconnected the box is shown unchecked, whatever the stored state.
        dynamicPower.setChecked(readerState ? (power_state == READER_CONSTANTS.DYNAMIC_POWER_ENABLE) : false);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main_view = inflater.inflate(R.layout.fragment_dpo, container, false);
        return main_view;

    }


}
