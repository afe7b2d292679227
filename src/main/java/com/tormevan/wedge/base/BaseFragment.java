/*
 * Base for fragments that reach the host activity through ActivityListener: onAttach stores the
 * host and loads preferences, the API service and the stored user ID, and onDetach clears the
 * listener and resets the ID to 0. Progress requests go to the host as SHOW or HIDE actions, which
 * BaseActivity handles.
 */
package com.tormevan.wedge.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.network.ApiService;

public abstract class BaseFragment extends Fragment implements FragmentListener {

    protected ActivityListener activityListener;
    protected PreferenceHelper preferenceHelper;
    protected ApiService apiService;
    protected long user_id;
    protected String count_label;

    @Override
    public Object fragmentAction(int actionType, Object value) {
        // Default FragmentListener handler that ignores the action and returns null.
        return null;
    }

    protected boolean hideProgressBar() {
        if (null != activityListener) {
            activityListener.activityAction(APP_CONSTANTS.HIDE_PROGRESS_ACTION, null);
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not an ActivityListener throws here, which skips the remaining lines
            // and leaves preferenceHelper and apiService null and user_id at 0.
            activityListener = (ActivityListener) context;
            preferenceHelper = PreferenceHelper.getInstance(context);
            apiService = ApiService.getInstance(preferenceHelper);
            user_id = preferenceHelper.getPreferenceValue(PreferenceHelper.USER_ID, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        this.activityListener = null;
        this.user_id = 0L;
        super.onDetach();
    }

    protected boolean showProgressBar() {
        if (null != activityListener) {
            activityListener.activityAction(APP_CONSTANTS.SHOW_PROGRESS_ACTION, null);
            return true;
        }
        return false;
    }

}
