package com.tormevan.wedge.mgr.fragment;

import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;

/**
 * Start and stop trigger fragment of StartStopTriggerActivity. It holds no changes of its own, so
 * back (7001) goes straight back to the host.
 */
public class StartStopTriggersFragment extends BaseFragment {

    public static StartStopTriggersFragment newInstance() {
        return new StartStopTriggersFragment();
    }

    public StartStopTriggersFragment() {
        // Required empty public constructor
    }

    @Override
    public Object fragmentAction(int actionId, Object value) {
        if (actionId == SETTING_CONSTANTS.BACK_ACTION && activityListener != null) {
            activityListener.activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
        return super.fragmentAction(actionId, value);
    }
}
