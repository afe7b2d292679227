/*
 * Runs an activity's side navigation drawer: it builds the menu entries, turns taps into activity
 * launches or a logout, and shows whether a reader is connected in the drawer header. The
 * constructor restores the last page code from a Bundle. initializeMenu binds the toolbar, drawer,
 * header views and adapter. onActivityResumed stores the ReaderHelper, attaches the drawer toggle
 * and refills the entries, and onActivityPaused detaches the toggle. initializeMenu must run
 * before the other methods, because initializeNavigationItems does nothing while mContext is null
 * and handleNavigation reads mContext without a check. current_page_position is shared by these
 * paths and is also kept in the Bundle and in preferences.
 */
package com.tormevan.wedge.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.LoginActivity;
import com.tormevan.wedge.R;
import com.tormevan.wedge.SplashActivity;
import com.tormevan.wedge.account_details.AccountDetailsActivity;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.inventory.fragment.InventoryFragment;
import com.tormevan.wedge.inventory.fragment.InventoryScanFragment;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.mgr.ManageReaderActivity;
import com.tormevan.wedge.pojo.DialogResourceIdRefObj;
import com.tormevan.wedge.pojo.NavigationAuthenticationObj;
import com.tormevan.wedge.pojo.NavigationBaseObj;
import com.tormevan.wedge.pojo.NavigationHeaderObj;
import com.tormevan.wedge.pojo.NavigationItemObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.services.UploadService;
import com.tormevan.wedge.settings.AppConfigurationActivity;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class NavigationMenu {

    /**
     * Bundle key that saveInstanceData writes current_page_position under and the constructor
     * reads back.
     */
    private static final String CURRENT_NAVIGATION_POSITION = "navigation_position";

    /**
     * Code of the page the current activity shows, with -1 for none. handleNavigation refuses a
     * tap whose code equals it. The Bundle value is replaced by the preference value in
     * initializeMenu type 0.
     */
    private int current_page_position = -1;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;
    private CustomTextView readerStatusTitleTextView, readerStatusIndicatorTextView;
    private NavigationItemAdapter navigationItemAdapter;
    /**
     * The adapter holds this same list, so initializeNavigationItems clears and refills it in
     * place instead of replacing it.
     */
    private ArrayList<NavigationBaseObj> navigationItemList;
    private PreferenceHelper preferenceHelper;

    /**
     * Replaced on every onActivityResumed. setHeaderDetails and logoutAction treat a non-null
     * connected helper as a connected reader.
     */
    private ReaderHelper readerHelper;
    private Context mContext;
    private DrawerLayout drawer;

    /**
     * With no saved state, the page code stays -1 until initializeMenu reads preferences.
     */
    NavigationMenu(Bundle savedInstance, PreferenceHelper preferenceHelper) {
        this.preferenceHelper = preferenceHelper;
        if (savedInstance != null)
            current_page_position = savedInstance.getInt(CURRENT_NAVIGATION_POSITION, -1);
    }

    /**
     * Handles taps from the adapter. Utility.tagPosition turns obj into a list index. Code 6 asks
     * to confirm logout. Other codes go to handleNavigation, and when it refuses, that row is
     * redrawn. The drawer closes and true is returned for any index above -1, header rows
     * included.
     */
    private final AdapterListener navigationItemListener = new AdapterListener() {
        @Override
        public Object updateAction(int actionCode, Object obj) {
            if (actionCode == APP_CONSTANTS.ITEM_SELECT_ACTION && obj != null) {
                try {
                    int position;
                    position = Utility.tagPosition(obj.toString());
                    if (position > -1) {
                        NavigationBaseObj navigationBaseObj = navigationItemList.get(position);
                        // item type 0 is a selectable navigation item
                        if (navigationBaseObj.getItemType() == 0) {
                            NavigationItemObj navigationItemObj = (NavigationItemObj) navigationBaseObj;
                            // Code 6 is the log-out entry added last in initializeNavigationItems.
                            if (navigationItemObj.getPosition() == 6)
                                requestLogout();
                            else if (!handleNavigation(navigationItemObj.getPosition()))
                                navigationItemAdapter.notifyItemChanged(position);
                        }
                        if (drawer != null)
                            drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Null comes back for other action codes, a null obj, a negative index, or any
            // exception caught above, such as an index outside the list.
            return null;
        }
    };

    /**
     * Refills seven rows in fixed order. Index 0 is inventory (code 1, icon -1), 1 the settings
     * header, 2 app config (code 3), 3 manage reader (code 4), 4 account details (code 5), 5 the
     * authentication row and 6 log out (code 6). Codes are not list indexes, for example app
     * config has code 3 at index 2.
     */
    private void initializeNavigationItems() {
        if (mContext == null)
            return;
        if (navigationItemList == null)
            navigationItemList = new ArrayList<>();
        else
            navigationItemList.clear();

        NavigationItemObj navigationItemObj;

        navigationItemObj = new NavigationItemObj(1,
                mContext.getString(R.string.inventory_label),
                -1);
        navigationItemList.add(navigationItemObj);

        NavigationHeaderObj navigationHeaderObj = new NavigationHeaderObj(mContext.getString(R.string.setting_label));
        navigationItemList.add(navigationHeaderObj);

        navigationItemObj = new NavigationItemObj(3,
                mContext.getString(R.string.app_config_label),
                R.drawable.ic_settings_black_24dp);
        navigationItemList.add(navigationItemObj);

        navigationItemObj = new NavigationItemObj(4,
                mContext.getString(R.string.m_reader_label),
                R.drawable.ic_router_black_24dp);
        navigationItemList.add(navigationItemObj);

        navigationItemObj = new NavigationItemObj(5,
                mContext.getString(R.string.account_details_label),
                R.drawable.ic_account_details);
        navigationItemList.add(navigationItemObj);

        NavigationAuthenticationObj navigationAuthenticationObj = new NavigationAuthenticationObj(mContext.getString(R.string.touch_face_id_label));
        navigationItemList.add(navigationAuthenticationObj);

        navigationItemObj = new NavigationItemObj(6,
                mContext.getString(R.string.log_out_label),
                R.drawable.ic_power_settings_new_black_24dp);
        navigationItemList.add(navigationItemObj);

        // The adapter exists only after initializeMenu type 0. Before that the list is filled
        // without a notify, and the adapter later receives the same list.
        if (navigationItemAdapter != null)
            navigationItemAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a yes/cancel dialog, and logoutAction runs only when the listener reports action 1.
     * mContext must be an Activity.
     */
    private void requestLogout() {
        DialogResourceIdRefObj dialogResourceIdRefObj = new DialogResourceIdRefObj(R.string.logout_message,
                R.string.yes_label,
                R.string.cancel_label);

        DialogUtils.showAlertDialog((Activity) mContext, dialogResourceIdRefObj, new DialogActionListener() {
            @Override
            public void dialogAction(int action) {
                if (action == 1)
                    logoutAction();
            }
        });
    }

    /**
     * The dialog cannot be cancelled. Its OK button dismisses it and closes the drawer again in
     * case it was reopened.
     */
    private void showReaderScanWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(mContext.getResources().getString(R.string.app_name));
        builder.setMessage(mContext.getResources().getString(R.string.reader_running_msg));
        builder.setPositiveButton(mContext.getResources().getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                if (drawer != null)
                    drawer.closeDrawer(GravityCompat.START);
            }
        });
        builder.show();
    }

    /**
     * Returns true only when an activity launch is issued. It refuses while
     * InventoryScanActivity's scan button shows something other than the scan label, and when type
     * equals the current page. Codes 1, 3, 4 and 5 map to activities, and any other code returns
     * false.
     */
    public boolean handleNavigation(int type) {
        Class navigationActivity = null;
        boolean isFinish = true;
        // The activity is recognised by its simple class name string, so a renamed class would no
        // longer match here.
        if (mContext.getClass().getSimpleName().equals("InventoryScanActivity") && !InventoryScanFragment.getScanButtonText().equalsIgnoreCase(mContext.getResources().getString(R.string.scan_label)))
            return false;
        if (current_page_position == type)
            return false;

        switch (type) {
            case 1:
                navigationActivity = InventoryActivity.class;
                break;
            case 5:
                navigationActivity = AccountDetailsActivity.class;
                // Account details, app configuration and reader management open without finishing
                // the caller and leave the stored page code unchanged.
                isFinish = false;
                break;
            case 3:
                navigationActivity = AppConfigurationActivity.class;
                isFinish = false;
                break;
            case 4:
                navigationActivity = ManageReaderActivity.class;
                isFinish = false;
                break;
        }

        if (navigationActivity != null) {
            Intent intent = new Intent(mContext, navigationActivity);
            if (isFinish) {
                // Only inventory is saved. The new activity's initializeMenu reads it back, so
                // tapping inventory again there returns false.
                preferenceHelper.setPreferenceValue(PreferenceHelper.NAVIGATION_SELECTED_POSITION, type);
            }
            Utility.navigateAction(intent, (Activity) mContext, isFinish, isFinish);
            return true;
        } else
            return false;
    }

    // type 0 sets up the full drawer, type 1 locks it closed
    public void initializeMenu(Context context, int type) {
        // Every later cast of mContext to Activity depends on this context being an Activity.
        this.mContext = context;
        // The toolbar is looked up once and reused on later calls.
        if (toolbar == null)
            toolbar = ((Activity) mContext).findViewById(R.id.toolbar);
        // With no toolbar nothing below runs, including the type 1 drawer lock.
        if (toolbar != null) {
            Utils.setRoundedBackgroundColors(mContext, toolbar, R.color.colorPrimary, R.color.colorPrimary);
            drawer = ((Activity) mContext).findViewById(R.id.drawer_layout);

            // Opening the drawer sets a flat toolbar colour and refreshes the reader status. If a
            // scan is running, the drawer closes at once and a warning shows. Closing it restores
            // the drawable background.
            if (type == 0) {
                toggle = new ActionBarDrawerToggle(
                        (Activity) mContext, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                    @Override
                    public void onDrawerClosed(View view) {
                        toolbar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toolbar_background));
                        super.onDrawerClosed(view);
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                        setHeaderDetails();
                        if (mContext.getClass().getSimpleName().equals("InventoryScanActivity") && !InventoryScanFragment.getScanButtonText().equalsIgnoreCase(mContext.getResources().getString(R.string.scan_label))) {
                            if (drawer != null)
                                drawer.closeDrawer(GravityCompat.START);
                            showReaderScanWarning();
                        }
                        super.onDrawerOpened(drawerView);
                    }
                };
                toggle.getDrawerArrowDrawable().setColor(mContext.getResources().getColor(R.color.white));

                readerStatusTitleTextView = ((Activity) mContext).findViewById(R.id.readerStatusTitleTextView);
                readerStatusIndicatorTextView = ((Activity) mContext).findViewById(R.id.readerStatusIndicatorTextView);

                CustomTextView versionTextView = ((Activity) mContext).findViewById(R.id.appVersionTextView);
                TextView privacyPolicyTextView = ((Activity) mContext).findViewById(R.id.privacyPolicyTextView);
                versionTextView.setText(String.format(context.getString(R.string.app_version_detail), APP_CONSTANTS.APP_VERSION_NAME));
                // OR-ing UNDERLINE_TEXT_FLAG into the existing flags adds an underline and keeps
                // the flags already set.
                privacyPolicyTextView.setPaintFlags(privacyPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.openPrivacyPolicy((Activity) mContext);
                    }
                });

                RecyclerView recyclerView = ((Activity) mContext).findViewById(R.id.menuRecyclerView);

                // An existing list is reused, so entries filled earlier by
                // initializeNavigationItems are kept.
                if (navigationItemList == null)
                    navigationItemList = new ArrayList<>();

                navigationItemAdapter = new NavigationItemAdapter(mContext, navigationItemListener, navigationItemList);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(navigationItemAdapter);

                // The stored preference replaces any value restored from the Bundle, and -1 is
                // used when none is stored.
                current_page_position = preferenceHelper.getPreferenceValue(PreferenceHelper.NAVIGATION_SELECTED_POSITION, -1);
            } else if (type == 1)
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Logs out in order: disconnect a connected reader, clear the static connection state, copy
     * the access token, call preferenceHelper.logoutAction, then open LoginActivity. Nothing
     * happens while mContext is null.
     */
    public void logoutAction() {
        if (mContext != null) {
            if (readerHelper != null && readerHelper.getConnectedHelper() != null)
                readerHelper.disConnectHelper();
            InventoryFragment.connectedObj = null;
            SplashActivity.isReaderConnectionRequested = false;
            // The access token is read into the temporary key before preferenceHelper.logoutAction
            // is called.
            preferenceHelper.setPreferenceValue(PreferenceHelper.LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN, preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""));
            preferenceHelper.logoutAction();
            Intent intent = new Intent(mContext, LoginActivity.class);
            Utility.navigateAction(intent, (Activity) mContext, true, true);

            // The logout log upload is attempted only with a network connection, and without one
            // nothing is sent.
            if (Utility.checkNetworkConnection(mContext)) {
                LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper((Activity) mContext, null, null);
                Location location = locationPermissionHelper.getCurrentLocation();
                JSONObject jsonObject = new JSONObject();
                try {
                    // UserName is added only when at least one user is stored. On JSONException
                    // the object goes out as it stands.
                    ArrayList<User> users = (ArrayList<User>) UserDBHelper.getUserDetails();
                    if (users.size() > 0)
                        jsonObject.put("UserName", users.get(0).getLoginId().trim());
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                // A missing user id is sent as "0", and a null location sends empty latitude and
                // longitude strings.
                UploadService.startActionUpdateLogs(mContext, "2", jsonObject.toString(), String.valueOf(preferenceHelper.getPreferenceValue(PreferenceHelper.USER_ID, 0L)), location != null ? String.valueOf(location.getLatitude()) : "", location != null ? String.valueOf(location.getLongitude()) : "", "");
                // Location updates stop after this single reading.
                locationPermissionHelper.stopLocationUpdates();
            }
        }
    }

    /**
     * Paired with onActivityResumed, which adds the toggle back.
     */
    public void onActivityPaused() {
        if (toggle != null && drawer != null)
            drawer.removeDrawerListener(toggle);

    }

    /**
     * syncState matches the toggle's indicator to the drawer's current open state after the
     * listener is re-added.
     */
    public void onActivityResumed(ReaderHelper readerHelper) {
        this.readerHelper = readerHelper;
        if (toggle != null && drawer != null) {
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        }
        initializeNavigationItems();
    }

    /**
     * Saves the page code for the constructor to restore.
     */
    public void saveInstanceData(Bundle outState) {
        outState.putInt(CURRENT_NAVIGATION_POSITION, current_page_position);
    }

    /**
     * Defaults to the off text and colour, and switches to on when readerHelper has a connected
     * helper. Views are updated only when the header views were found in initializeMenu type 0,
     * and the method also runs each time the drawer opens.
     */
    public void setHeaderDetails() {
        if (mContext == null)
            return;

        String readerStatusText = mContext.getString(R.string.reader_off);
        int color = ContextCompat.getColor(mContext, R.color.reader_off_color);
        if (readerStatusTitleTextView != null) {
            if (readerHelper != null && readerHelper.getConnectedHelper() != null) {
                readerStatusText = mContext.getString(R.string.reader_on);
                color = ContextCompat.getColor(mContext, R.color.reader_on_color);
            }
            readerStatusTitleTextView.setText(readerStatusText);
            readerStatusIndicatorTextView.setTextColor(color);
        }

    }


}
