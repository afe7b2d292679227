package com.tormevan.wedge.mgr.fragment;

import com.tormevan.wedge.base.BaseFragment;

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
        if (actionId == 7001 && activityListener != null) {
            activityListener.activityAction(7001, null);
        }
        return super.fragmentAction(actionId, value);
    }
}
