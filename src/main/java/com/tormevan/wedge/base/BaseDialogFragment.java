/*
 * Base for dialogs whose progress overlay is inflated from a stub inside the dialog's own view,
 * unlike BaseFragment, which asks the host activity. Subclasses must call initializeProgress with
 * their root view before showProgressBar or hideProgressBar can do anything; until then both
 * return false.
 */
package com.tormevan.wedge.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tormevan.wedge.R;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.network.ApiService;

public class BaseDialogFragment extends DialogFragment {
    protected ActivityListener activityListener;
    protected PreferenceHelper preferenceHelper;
    protected ApiService apiService;
    private RelativeLayout progressLayout;
    protected View mainView;

    protected boolean hideProgressBar() {
        if (null != progressLayout) {
            progressLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    protected void initializeProgress(View view) {
        if (null == progressLayout) {
            ViewStub progressStub = view.findViewById(R.id.progressStub1);
            if (null != progressStub) {
                progressLayout = (RelativeLayout) progressStub.inflate();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ActivityListener, the cast fails, the exception is
            // printed and activityListener stays null.
            activityListener = (ActivityListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity, the preferences, the API service and the frameless style are all
        // skipped.
        if (null != getActivity()) {
            preferenceHelper = PreferenceHelper.getInstance(getActivity());
            apiService = ApiService.getInstance(preferenceHelper);
            setStyle(STYLE_NO_FRAME, 0);
        }
    }

    @Override
    public void onDetach() {
        this.activityListener = null;
        super.onDetach();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Running pending transactions first makes a dialog committed just before findable by its
        // tag, so a second show with the same tag is ignored instead of adding a duplicate.
        manager.executePendingTransactions();
        if (null == manager.findFragmentByTag(tag)) {
            super.show(manager, tag);
        }
    }

    protected boolean showProgressBar() {
        if (null != progressLayout) {
            progressLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

}
