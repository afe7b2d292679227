/*
 * Shows the connected reader's battery details in a fragment. On each resume the activity asks the
 * reader for its battery state, reads the stored result at once and pushes it to the fragment;
 * later BATTERY_STATE callbacks push updates the same way. The latest value is cached in
 * batteryDetailObj, which the fragment can also fetch with action 202.
 */
package com.tormevan.wedge.mgr;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.mgr.fragment.BatteryFragment;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;

import java.util.ArrayList;

public class BatterySettingsActivity extends BaseActivity {

    private static final String BATTERY_FRAGMENT_TAG = "battery_fragment_tag";
    /**
     * Action code for pushing details to the fragment; activityAction matches the same value,
     * written as the literal 202, when the fragment pulls them.
     */
    public static final int BATTERY_DETAILS = 202;

    private Handler handler;

    private ArrayList<SCANNER_TYPES> supported_type;

    /**
     * Last known battery details; null when no supported reader was connected at the last refresh.
     */
    private BatteryDetailObj batteryDetailObj;

    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int action_type, final Object data) {
            // A callback with null data keeps the cached details and sends them again, so an empty
            // update does not clear the fragment's last reading.
            if (action_type == READER_CONSTANTS.BATTERY_STATE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(data != null){
                            batteryDetailObj = (BatteryDetailObj) data;
                        }

                        if(fragmentListener != null){
                            fragmentListener.fragmentAction(BATTERY_DETAILS, batteryDetailObj);
                        }
                    }
                });
            }

            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        currentContext = this;
        readerHelper = ReaderHelper.getInstance(this);
        supported_type = SETTING_CONSTANTS.SUPPORT_TYPES.get(getClass().getSimpleName());
        initializeBackButton(true);   //for initializing back button
        setTitleContent(getString(R.string.setting_battery));       //for setting toolbar title

        handler = new Handler();

        // A fresh start adds the fragment; after recreation the restored fragment is looked up by
        // tag instead of adding another.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BatteryFragment beeperFragment = BatteryFragment.newInstance();
            fragmentListener = beeperFragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_layout, beeperFragment, BATTERY_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
        else{
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentListener = (FragmentListener) fragmentManager.findFragmentByTag(BATTERY_FRAGMENT_TAG);
        }
    }

    @Override
    public Object activityAction(int action_type, Object actionData) {
        if(action_type == 202){
            return batteryDetailObj;
        }

        return super.activityAction(action_type, actionData);
    }

    @Override
    public void onBackPressed() {
        // This screen runs no save, so back always closes it.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(readerHelper.getReaderState(supported_type)){
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(readerHelper.getReaderState(supported_type)){
            readerHelper.getConnectedHelper().addReaderListener(actionListener);
        }

        // Runs after the listener is added, so a BATTERY_STATE callback triggered by the request
        // below reaches this activity.
        updateBatteryStatus();
    }

    /**
     * Asks the reader to fetch its battery state, then reads the stored properties synchronously
     * and caches them; a disconnected reader gives null. The fragment receives the result either
     * way.
     */
    private void updateBatteryStatus(){
        Object object;
        if(readerHelper.getReaderState(supported_type)){
            readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.GET_BATTERY_STATE, null);
            object = readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_BATTERY_STATE, null);
            batteryDetailObj = (BatteryDetailObj) object;
        }
        else{
            batteryDetailObj = null;
        }

        if(fragmentListener != null){
            fragmentListener.fragmentAction(BATTERY_DETAILS, batteryDetailObj);
        }
    }
}
