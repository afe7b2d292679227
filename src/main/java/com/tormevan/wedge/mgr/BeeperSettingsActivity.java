/*
 * Lets the user edit the connected reader's beeper settings through a fragment. The current
 * settings are read once in onCreate and handed to the fragment on request, along with a live
 * connection check. A save sends the fragment's new settings to the reader on a background task
 * and finishes the screen when that task returns. BEEPER_STATE callbacks received while resumed
 * show a status dialog, and is_processing blocks back presses while a save runs.
 */
package com.tormevan.wedge.mgr;

import android.os.Bundle;
import android.os.Handler;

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
import com.tormevan.wedge.mgr.fragment.BeeperFragment;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.tormevan.wedge.utils.DialogUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class BeeperSettingsActivity extends BaseActivity{

    private static final String BEEPER_FRAGMENT_TAG = "beeper_fragment_tag";

    private static final String TAG = BeeperSettingsActivity.class.getSimpleName();
    private io.reactivex.disposables.Disposable disposable;

    private Handler handler;

    private ArrayList<SCANNER_TYPES> supported_type;
    /**
     * Set when a save starts; cleared when its task reports no reader or failure, or when a status
     * arrives.
     */
    private boolean is_processing = false;

    /**
     * Snapshot of the reader's beeper settings from onCreate; null if no supported reader was
     * connected then.
     */
    private BeeperObj beeperObj;

    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int action_type, final Object data) {
            // Other reader actions are ignored; the status is posted so the dialog is built on the
            // main thread.
            if (action_type == READER_CONSTANTS.BEEPER_STATE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String regionStr = data != null ? data.toString() : null;
                        showBeeperChangeStatus(regionStr);
                    }
                });
            }

            return null;
        }
    };

    /**
     * Any non-null status produces a dialog: "SUCCESS" becomes the success text, and every other
     * string, e.g. "ERROR", is shown word for word. A null status only clears the busy state and
     * hides progress. OK in the dialog finishes the activity.
     */
    private void showBeeperChangeStatus(String beeperStr){
        String message = beeperStr;
        hideProgressBar();
        is_processing = false;
        if(beeperStr != null){
            if (beeperStr.equals("SUCCESS")) {
                message = getString(R.string.beeper_change_success);
            }

            if(message != null){
                DialogUtils.showAlertDialog(BeeperSettingsActivity.this, new DialogResourceStringRefObj(message, getString(R.string.ok_label), null), new DialogActionListener() {
                    @Override
                    public void dialogAction(int action_type) {
                        if(action_type == DialogActionListener.OK_ACTION){
                            finish();
                        }
                    }
                }, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        supported_type = SETTING_CONSTANTS.SUPPORT_TYPES.get(getClass().getSimpleName());
        currentContext = this;
        readerHelper = ReaderHelper.getInstance(this);

        initializeBackButton(true);   //for initializing back button
        setTitleContent(getString(R.string.setting_beeper));       //for setting toolbar title

        handler = new Handler();
        // beeperObj is not reassigned anywhere else in this class, so the fragment sees the values
        // read at creation.
        if(readerHelper.getReaderState(supported_type)){
            beeperObj = (BeeperObj) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_BEEPER_DATA, null);
        }

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BeeperFragment beeperFragment = BeeperFragment.newInstance();
            fragmentListener = beeperFragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_layout, beeperFragment, BEEPER_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
        else{
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentListener = (FragmentListener) fragmentManager.findFragmentByTag(BEEPER_FRAGMENT_TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // A disconnected reader closes the screen at once; a connected one lets the fragment
        // handle back unless a save is running.
        if(!readerHelper.getReaderState(supported_type)){
            activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
        else if(!is_processing && fragmentListener != null){
            fragmentListener.fragmentAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public Object activityAction(int action_type, Object actionData) {
        // BEEPER_DETAILS returns the onCreate snapshot, while CONNECT_STATE checks the connection
        // at the time of the call.
        if(action_type == SETTING_CONSTANTS.BEEPER_DETAILS){
            return beeperObj;
        }
        else if(action_type == SETTING_CONSTANTS.CONNECT_STATE){
            return readerHelper.getReaderState(supported_type);
        }
        else if(action_type == SETTING_CONSTANTS.BACK_ACTION){
            finish();
        }
        else if(action_type == SETTING_CONSTANTS.SAVE_ACTION){
            // actionData must be a BeeperObj; any other type fails this cast on the calling
            // thread.
            final BeeperObj new_beeper_obj = (BeeperObj) actionData;
            showProgressBar();
            is_processing = true;
            Task.callInBackground(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Object obj = null;
                    if(readerHelper.getReaderState(supported_type)){
                        is_processing = true;
                        obj = readerHelper.getConnectedHelper().updateAction(READER_CONSTANTS.UPDATE_BEEPER_STATE , new_beeper_obj);
                        // A null reply from the reader counts as failure.
                        return obj != null;
                    }

                    return false;
                }
            }).onSuccess(new Continuation<Boolean, Void>() {
                @Override
                public Void then(Task<Boolean> task) {
                    // Only a false result clears the busy state here; on success it stays set
                    // until a status callback. finish runs whichever the result, and if call
                    // throws, Bolts skips this continuation entirely.
                    if(task != null && !task.getResult()){
                        is_processing = false;
                        hideProgressBar();
                    }
                    finish();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        return super.activityAction(action_type, actionData);
    }
}
