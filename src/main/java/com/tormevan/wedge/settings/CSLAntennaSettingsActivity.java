/*
 * Hosts CSLAntennaFragment and answers its requests through activityAction: it hands out the
 * reader helper, closes on back, and on save writes a new inventory power level to the connected
 * reader. The write runs in a Bolts background task. Its continuation then runs on the UI thread,
 * hides the progress bar and shows a result dialog, and OK on that dialog closes the screen.
 * is_processing marks the time the write is running, and back presses are ignored during it. The
 * scanner types that count as connected come from SETTING_CONSTANTS.SUPPORT_TYPES, keyed by this
 * class's simple name.
 */
package com.tormevan.wedge.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bolts.Continuation;
import bolts.Task;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.CSL_READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.settings.fragment.CSLAntennaFragment;
import com.tormevan.wedge.utils.DialogUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CSLAntennaSettingsActivity extends BaseActivity {

    /**
     * Set on the background thread once the reader is confirmed connected, and cleared in the
     * UI-thread continuation; onBackPressed does nothing while it is true.
     */
    private boolean is_processing = false;
    /**
     * Looked up by the class's simple name, so renaming the class changes the lookup key.
     */
    private ArrayList<SCANNER_TYPES> supported_types;
    private final static String CSL_ANTENNA_FRAGMENT_TAG = "ctsl_antenna_fragment_tag";

    /**
     * "SUCCESS" and "ERROR" map to localized messages, any other non-null text is shown verbatim,
     * and null falls back to the error message; for example, a reader reply of "Busy" is shown as
     * "Busy".
     */
    private void showAntennaChangeStatus(String result) {

        String message = null;
        if(result != null) {
            switch (result) {
                case "SUCCESS": {
                    message = getString(R.string.antenna_change_success);
                    break;
                }
                case "ERROR": {
                    message = getString(R.string.antenna_change_error);
                    break;
                }
                default: {
                    // any other result is shown as it is
                    message = result;
                    break;
                }
            }
        }

        if(message == null) {
            message = getString(R.string.antenna_change_error);
        }

        DialogResourceStringRefObj dialogResourceObj = new DialogResourceStringRefObj(message, getString(R.string.ok_label), null);
        DialogUtils.showAlertDialog(CSLAntennaSettingsActivity.this, dialogResourceObj, new DialogActionListener() {
            @Override
            public void dialogAction(int i) {
                // A dialog action of 1 closes the screen, and any other value leaves it open.
                if (i == 1) {
                    finish();
                }
            }
        }, false);
    }

    @Override
    public Object activityAction(int action, final Object data) {

        switch (action) {
            // Returns early, without calling super, so the fragment gets this activity's helper.
            case ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE: {
                return readerHelper;
            }
            case SETTING_CONSTANTS.BACK_ACTION: {
                finish();
                break;
            }
            case SETTING_CONSTANTS.SAVE_ACTION: {
                // data must be a non-null Integer; any other value fails at this cast.
                final int new_power_level = (int) data;

                // The progress bar stays up until the continuation hides it, whatever the outcome.
                showProgressBar();
                Task.callInBackground(new Callable<String>() {
                    @Override
                    public String call() {

                        // The write is attempted only while the reader is in a supported connected
                        // state; otherwise null is returned and the error message is shown.
                        if(readerHelper.getReaderState(supported_types)) {
                            is_processing = true;
                            // The connected helper's reply is cast to String and becomes the text
                            // shown by showAntennaChangeStatus.
                            return (String) readerHelper.getConnectedHelper().updateAction(CSL_READER_CONSTANTS.SET_INVENTORY_POWER_LEVEL, new_power_level);
                        }

                        return null;
                    }
                }).continueWith(new Continuation<String, Void>() {
                    @Override
                    public Void then(Task<String> task) {

                        // This runs on Task.UI_THREAD_EXECUTOR, so the flag, the progress bar and
                        // the dialog are all touched on the main thread; if call() threw, the task
                        // is faulted and getResult gives null, which shows the error message.
                        is_processing = false;
                        hideProgressBar();
                        if (task != null) {
                            showAntennaChangeStatus(task.getResult());
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

                break;
            }
        }
        // After BACK_ACTION or SAVE_ACTION breaks out of the switch, and for any unhandled action,
        // the base class's answer is returned.
        return super.activityAction(action, data);
    }

    @Override
    public void onBackPressed() {
        // If the reader is not connected, back closes the screen at once; if it is connected and
        // no save is running, the fragment decides what back does; during a save, back is ignored.
        if(!readerHelper.getReaderState(supported_types)) {
            activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        } else if(!is_processing) {
            if (fragmentListener != null) {
                fragmentListener.fragmentAction(SETTING_CONSTANTS.BACK_ACTION, null);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        currentContext = this;

        // Both of these are read by onBackPressed and the save task, so they are set before the
        // fragment is added.
        supported_types = SETTING_CONSTANTS.SUPPORT_TYPES.get(this.getClass().getSimpleName());
        readerHelper = ReaderHelper.getInstance(CSLAntennaSettingsActivity.this);

        initializeBackButton(true);

        setTitleContent(getString(R.string.setting_antenna));

        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores it, and adding it again would stack a second copy.
        if(savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentListener = CSLAntennaFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content_layout, (CSLAntennaFragment) fragmentListener, CSL_ANTENNA_FRAGMENT_TAG);
            transaction.commit();
        }
    }
}
