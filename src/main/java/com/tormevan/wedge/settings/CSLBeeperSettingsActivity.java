/*
 * Hosts CSLBeeperFragment and connects it to the reader. At creation it reads the current beeper
 * settings from the connected reader and later hands them to the fragment through BEEPER_DETAILS;
 * CONNECT_STATE reports live connection status. On save it sends a CSLBeeperObj to the reader in a
 * Bolts background task and then shows a result dialog on the UI thread. is_processing blocks back
 * presses while the write runs. After recreation the restored fragment is found again by its tag.
 */
package com.tormevan.wedge.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bolts.Continuation;
import bolts.Task;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.pojo.CSLBeeperObj;
import com.tormevan.wedge.settings.fragment.CSLBeeperFragment;
import com.tormevan.wedge.utils.DialogUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CSLBeeperSettingsActivity extends BaseActivity {

    private boolean is_processing = false;
    /**
     * Null when no supported reader was connected at creation, and the fragment then receives null
     * from BEEPER_DETAILS.
     */
    private CSLBeeperObj cslBeeperObj;
    private ArrayList<SCANNER_TYPES> supported_types;
    private final static String CSL_BEEPER_FRAGMENT_TAG = "csl_beeper_fragment_tag";

    /**
     * Only the exact text "SUCCESS" counts as success; null or any other reply shows the generic
     * error message, so reader-supplied text is never displayed here.
     */
    private void showBeeperChangeStatus(String result) {
        String message;
        if(result != null && result.equals("SUCCESS")) {
            message = getString(R.string.beeper_change_success);
        } else {
            message = getString(R.string.beeper_change_error);
        }

        DialogResourceStringRefObj dialogResourceObj = new DialogResourceStringRefObj(message, getString(R.string.ok_label), null);
        DialogUtils.showAlertDialog(CSLBeeperSettingsActivity.this, dialogResourceObj, new DialogActionListener() {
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
            case SETTING_CONSTANTS.BEEPER_DETAILS: {
                return cslBeeperObj;
            }
            case SETTING_CONSTANTS.BACK_ACTION: {
                finish();
                break;
            }
            case SETTING_CONSTANTS.CONNECT_STATE: {
                // Checked on every call rather than cached, and returned as a boxed Boolean.
                return readerHelper.getReaderState(supported_types);
            }
            case SETTING_CONSTANTS.SAVE_ACTION: {
                // data is expected to be a CSLBeeperObj, which is passed to the reader unchanged.
                final CSLBeeperObj new_beeper_obj = (CSLBeeperObj) data;

                showProgressBar();
                Task.callInBackground(new Callable<String>() {
                    @Override
                    public String call() {

                        if(readerHelper.getReaderState(supported_types)) {
                            is_processing = true;
                            String result = null;
                            // Exceptions are caught here, so a failed write returns null, the task
                            // completes normally, and the error message is shown.
                            try {
                                result = (String) readerHelper.getConnectedHelper().updateAction(READER_CONSTANTS.UPDATE_BEEPER_STATE, new_beeper_obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return result;
                        }

                        return null;
                    }
                }).continueWith(new Continuation<String, Void>() {
                    @Override
                    public Void then(Task<String> task) {

                        // Runs on the UI thread through UI_THREAD_EXECUTOR, so the flag reset, the
                        // progress bar and the dialog all happen on the main thread.
                        is_processing = false;
                        hideProgressBar();
                        if (task != null) {
                            showBeeperChangeStatus(task.getResult());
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
        // A disconnected reader means back closes the screen at once; with a connected reader and
        // no save running, the fragment handles back; during a save, back is ignored.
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

        supported_types = SETTING_CONSTANTS.SUPPORT_TYPES.get(this.getClass().getSimpleName());
        readerHelper = ReaderHelper.getInstance(CSLBeeperSettingsActivity.this);

        initializeBackButton(true);
        setTitleContent(getString(R.string.setting_beeper));

        // Read once, before the fragment is added, so BEEPER_DETAILS already has a value when the
        // fragment asks; it is not read again after a save.
        if(readerHelper.getReaderState(supported_types)) {
            cslBeeperObj = (CSLBeeperObj) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_BEEPER_DATA, null);
        }

        if(savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentListener = CSLBeeperFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content_layout, (CSLBeeperFragment) fragmentListener, CSL_BEEPER_FRAGMENT_TAG);
            transaction.commit();
        } else {
            // Reconnects the listener to the fragment restored by the FragmentManager, so back
            // presses still reach it after recreation.
            fragmentListener = (FragmentListener) getSupportFragmentManager().findFragmentByTag(CSL_BEEPER_FRAGMENT_TAG);
        }
    }
}
