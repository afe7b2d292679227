/*
 * Shared base for the app's activities: onCreate loads preferences, the API service, the stored
 * user ID and a NavigationMenu built from the saved bundle, and the lifecycle callbacks pass
 * pause, resume and save on to that menu. While resumed, a local broadcast receiver hands reader
 * state intents to readerHelper, which is not assigned in this class and is left to subclasses.
 * Fragments reach the progress overlay through activityAction, and touches outside a focused text
 * field close the keyboard.
 */
package com.tormevan.wedge.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.network.ApiService;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.views.CustomTextView;

public abstract class BaseActivity extends AppCompatActivity implements ActivityListener {

    protected Context currentContext;
    protected ReaderHelper readerHelper;
    protected PreferenceHelper preferenceHelper;
    protected ApiService apiService;
    protected FragmentListener fragmentListener;
    protected long user_id;
    private RelativeLayout progressLayout;
    private NavigationMenu navigationMenu;
    /**
     * Registered in onResume and unregistered in onPause, so reader broadcasts are handled only
     * while the activity is in the foreground; the null check covers subclasses that never set
     * readerHelper.
     */
    private final BroadcastReceiver mCommanderMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != readerHelper) {
                readerHelper.handleBroadcastIntentReceiver(intent);
            }
        }
    };
    private TextView headerTitleView;

    private void registerCommonReceivers() {
        if (null != readerHelper) {
            // readerHelper gets a null intent and the resume notice before the receiver is
            // registered, so both calls run ahead of any broadcast delivered to this activity.
            readerHelper.handleBroadcastIntentReceiver(null);
            readerHelper.onActivityResumed(currentContext);
        }
        IntentFilter filter = new IntentFilter("TSLAsciiCommanderStateChangedNotification");
        LocalBroadcastManager.getInstance(currentContext).registerReceiver(mCommanderMessageReceiver, filter);
    }

    private void unRegisterCommonReceiver() {
        if (null != readerHelper) {
            readerHelper.onActivityPaused(currentContext);
        }
        LocalBroadcastManager.getInstance(currentContext).unregisterReceiver(mCommanderMessageReceiver);
    }

    @Override
    public Object activityAction(int actionType, Object object) {
        // Serves the SHOW and HIDE progress requests that BaseFragment sends; other action types
        // fall through, and every call returns null.
        switch (actionType) {
            case APP_CONSTANTS.SHOW_PROGRESS_ACTION:
                showProgressBar();
                break;
            case APP_CONSTANTS.HIDE_PROGRESS_ACTION:
                hideProgressBar();
                break;
        }
        return null;
    }

    protected void callLogout() {
        navigationMenu.logoutAction();
    }

    /**
     * Used to update keyboard visibility
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        // Acts only on up or move events while an EditText holds focus; the event is always passed
        // on to super afterwards.
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the field's parent coordinates: for a field at
            // screen x 100 with left 20, a touch at raw x 50 gives 50 + 20 - 100 = -30, which is
            // left of 20, so the keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                Utility.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    protected void handleNavigation(int viewId) {
        navigationMenu.handleNavigation(viewId);
    }

    protected boolean hideProgressBar() {
        // Posted to the main looper so callers on any thread can hide the overlay; it returns true
        // at once, whether or not the overlay was ever inflated.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != progressLayout) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
        return true;
    }

    protected void initializeBackButton(boolean isToCloseActivity) {
        // The button is shown whenever the layout has it, but it gets a click handler only when
        // isToCloseActivity is true.
        TextView backButton = (CustomTextView) findViewById(R.id.backTextView);
        if (null != backButton) {
            backButton.setVisibility(View.VISIBLE);
            if (isToCloseActivity) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    protected void initializeToolBar(int menuId) {
        navigationMenu.initializeMenu(currentContext, menuId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        currentContext = this;
        preferenceHelper = PreferenceHelper.getInstance(this);
        apiService = ApiService.getInstance(preferenceHelper);
        // The bundle is the one filled by onSaveInstanceState, so the menu can restore its data
        // when the activity is recreated; methods that forward to navigationMenu cannot run before
        // this line.
        navigationMenu = new NavigationMenu(bundle, preferenceHelper);
        // Falls back to 0 when no user ID is stored.
        user_id = preferenceHelper.getPreferenceValue(PreferenceHelper.USER_ID, 0L);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unRegisterCommonReceiver();
        navigationMenu.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerCommonReceivers();
        navigationMenu.onActivityResumed(readerHelper);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        navigationMenu.saveInstanceData(outState);
        super.onSaveInstanceState(outState);
    }

    protected boolean progressVisibility() {
        return null != progressLayout && progressLayout.getVisibility() == View.VISIBLE;
    }

    public void setConnectionDetails() {
        navigationMenu.setHeaderDetails();
    }

    protected void setTitleContent(String title) {
        try {
            // The title view is looked up once and cached; any exception from the lookup or cast
            // is printed and the title is left unchanged.
            if (null == headerTitleView) {
                headerTitleView = (TextView) findViewById(R.id.titleTextView);
            }
            if (null != headerTitleView) {
                headerTitleView.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean showProgressBar() {
        if (null == progressLayout) {
            // A ViewStub leaves the hierarchy once inflated, so the inflated layout must be
            // cached, because a second lookup of the stub would find nothing; returns false when
            // the layout has no stub.
            ViewStub progressStub = (ViewStub) findViewById(R.id.progressStub);
            if (null != progressStub) {
                progressLayout = (RelativeLayout) progressStub.inflate();
            }
        }
        if (null != progressLayout) {
            progressLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

}
