/*
 * Hosts a fragment that edits the start and stop trigger settings of a connected reader and sends
 * the changes to it. onCreate fetches the current trigger objects while a supported reader is
 * connected, then adds the fragment or finds it again by tag after recreation. The fragment calls
 * activityAction to read those objects and the connection state and to submit a save. A save sends
 * the new triggers on an io thread. The reader's reply arrives later through actionListener, which
 * is attached in onResume. The listener posts to the main thread, merges the per-property messages
 * and shows a result dialog. is_processing marks a pending save and blocks back presses until that
 * reply or a failure clears it.
 */
package com.tormevan.wedge.mgr;

import android.os.Bundle;
import android.os.Handler;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.mgr.fragment.StartStopTriggersFragment;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.pojo.StartTriggerObj;
import com.tormevan.wedge.reader.pojo.StopTriggerObj;
import com.tormevan.wedge.reader.pojo.UpdatePropertyObj;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class StartStopTriggerActivity extends BaseActivity {

    /**
     * Action codes the fragment passes to activityAction to get the start or stop trigger object
     * loaded in onCreate.
     */
    public static final int START_TRIGGER_DETAILS = 205;
    public static final int STOP_TRIGGER_DETAILS = 206;

    /**
     * Lets a recreated activity find the fragment restored by the fragment manager.
     */
    private static final String ST_SP_FRAGMENT_TAG = "st_sp_fragment_tag";
    private static final String TAG = StartStopTriggerActivity.class.getSimpleName();

    /**
     * Looked up by this class's simple name. Every connection check here passes it to
     * getReaderState.
     */
    private ArrayList<SCANNER_TYPES> supported_type;
    /**
     * Created in onCreate, so posted runnables run on that thread's looper, where the dialogs and
     * progress bar are touched.
     */
    private Handler handler;

    /**
     * Set when a save starts. It is cleared by the reply, an error, a false save result or a
     * disconnect.
     */
    private boolean is_processing = false;

    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(final int actionCode, final Object object) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 1047: property update response, 1002: device disconnected
                    if (actionCode == READER_CONSTANTS.UPDATE_TRIGGER_DATA) {
                        // Collects each non-SUCCESS message followed by a comma. For example,
                        // replies SUCCESS and X give "X,", and all-SUCCESS replies give an empty
                        // string, which is replaced by "SUCCESS".
                        StringBuilder errorMsgBuilder = new StringBuilder();
                        if (object != null) {

                            ArrayList<UpdatePropertyObj> tempDataList = (ArrayList<UpdatePropertyObj>) object;
                            for (UpdatePropertyObj updatePropertyObj : tempDataList) {
                                if (!updatePropertyObj.getMessage().equals("SUCCESS")) {
                                    errorMsgBuilder.append(updatePropertyObj.getMessage()).append(",");
                                }
                            }
                            if (!Utility.checkNonEmptyStringWithLength(errorMsgBuilder.toString())) {
                                errorMsgBuilder = new StringBuilder("SUCCESS");
                            }

                            showSTSPChangeStatus(errorMsgBuilder.toString());

                        } else {
                            // A null reply produces an empty string. showSTSPChangeStatus turns
                            // that into null, so only the progress bar is hidden and no dialog
                            // appears.
                            showSTSPChangeStatus(errorMsgBuilder.toString());
                        }
                    } else if (actionCode == READER_CONSTANTS.SC_DIS_CONNECT_STATE) {
                        // Clears the cached triggers and asks the fragment to refresh before the
                        // helper disconnects.
                        disconnectAction();
                        readerHelper.disConnectHelper();
                    }
                }
            });
            return null;
        }
    };
    private Disposable disposable;

    private StartTriggerObj startTriggerObj;

    private void disconnectAction() {
        if (startTriggerObj != null) {
            startTriggerObj = null;
        }
        if (stopTriggerObj != null) {
            stopTriggerObj = null;
        }
        is_processing = false;
        if (fragmentListener != null) {
            fragmentListener.fragmentAction(APP_CONSTANTS.UPDATE_FRAGMENT_DATA, null);
        }
    }

    private StopTriggerObj stopTriggerObj;

    /**
     * Always hides the progress bar and clears the pending flag. "SUCCESS" is swapped for a
     * localized message, while any other text is shown as received.
     */
    private void showSTSPChangeStatus(String statusText) {
        hideProgressBar();

        is_processing = false;

        if (statusText != null && statusText.length() > 0) {
            if (statusText.equals("SUCCESS")) {
                statusText = getString(R.string.st_sp_change_success);
            }
        } else {
            statusText = null;
        }

        if (statusText != null) {
            DialogUtils.showAlertDialog(this,
                    new DialogResourceStringRefObj(statusText,
                            getString(R.string.ok_label), null),
                    new DialogActionListener() {
                        @Override
                        public void dialogAction(int action) {
                            // Only action 1 finishes the screen, whether the dialog reported
                            // success or errors.
                            if (action == 1) {
                                finish();
                            }
                        }
                    },
                    false);
        }
    }

    @Override
    public Object activityAction(int actionCode, Object obj) {
        // 7003: reader state, 7001: back, 7002: update start/stop triggers
        if (actionCode == START_TRIGGER_DETAILS) {
            return startTriggerObj;
        } else if (actionCode == STOP_TRIGGER_DETAILS) {
            return stopTriggerObj;
        } else if (actionCode == SETTING_CONSTANTS.CONNECT_STATE) {
            // The boolean is returned boxed as the Object result.
            return readerHelper.getReaderState(supported_type);
        } else if (actionCode == SETTING_CONSTANTS.BACK_ACTION) {
            finish();
        } else if (actionCode == SETTING_CONSTANTS.SAVE_ACTION) {

            // Either half of the pair may be null, and only non-null halves become update entries.
            // If both are null, an empty list is still sent.
            final Pair<StartTriggerObj, StopTriggerObj> new_data = (Pair<StartTriggerObj, StopTriggerObj>) obj;

            showProgressBar();
            is_processing = true;
            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {

                    // The connection is checked again on the io thread. If the reader is
                    // disconnected, FALSE is returned and onSuccess clears the progress state.
                    if (readerHelper.getReaderState(supported_type)) {

                        ArrayList<UpdatePropertyObj> updateData = new ArrayList<>();
                        if (new_data.first != null) {
                            UpdatePropertyObj updatePropertyObj = new UpdatePropertyObj();
                            updatePropertyObj.setInput_obj(new_data.first);
                            updateData.add(updatePropertyObj);
                        }

                        if (new_data.second != null) {
                            UpdatePropertyObj updatePropertyObj = new UpdatePropertyObj();
                            updatePropertyObj.setInput_obj(new_data.second);
                            updateData.add(updatePropertyObj);
                        }

                        is_processing = true;
                        // A non-null result only means the request was accepted. The real outcome
                        // arrives through actionListener as UPDATE_TRIGGER_DATA.
                        Object updateStatus = readerHelper.getConnectedHelper().updateAction(READER_CONSTANTS.UPDATE_TRIGGER_DATA, updateData);
                        return (updateStatus != null);
                    }
                    return Boolean.FALSE;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onError(Throwable e) {
                    hideProgressBar();
                    is_processing = false;
                    Utility.logMessage(2, TAG, e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onSuccess(Boolean status) {
                    // On true, the progress bar and flag stay set until actionListener handles the
                    // reply.
                    if (!status) {
                        is_processing = false;
                        hideProgressBar();
                    }
                }
            });
        }
        // Every code reaches the base class except the two trigger requests and the connection
        // query, which return early.
        return super.activityAction(actionCode, obj);
    }

    @Override
    public void onBackPressed() {

        // While disconnected, back closes the screen. While connected, back is handed to the
        // fragment, and it is ignored while a save is pending.
        if (!readerHelper.getReaderState(supported_type)) {
            activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        } else {

            if (!is_processing) {
                if (fragmentListener != null) {
                    fragmentListener.fragmentAction(SETTING_CONSTANTS.BACK_ACTION, null);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        currentContext = this;

        supported_type = SETTING_CONSTANTS.SUPPORT_TYPES.get(this.getClass().getSimpleName());
        readerHelper = ReaderHelper.getInstance(this);

        initializeBackButton(true);
        setTitleContent(getString(R.string.setting_start_stop));

        handler = new Handler();

        // 1045: start trigger, 1046: stop trigger
        if (readerHelper.getReaderState(supported_type)) {
            // Fetched synchronously on the main thread. When no supported reader is connected,
            // both stay null and the fragment receives null.
            startTriggerObj = (StartTriggerObj) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_START_TRIGGER_DATA, null);
            stopTriggerObj = (StopTriggerObj) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_STOP_TRIGGER_DATA, null);
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager has already restored it.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            StartStopTriggersFragment fragment = StartStopTriggersFragment.newInstance();
            fragmentListener = fragment;
            FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
            supportFragmentTransaction.add(R.id.content_layout, fragment, ST_SP_FRAGMENT_TAG);
            supportFragmentTransaction.commit();
        } else {
            fragmentListener = (FragmentListener) getSupportFragmentManager().findFragmentByTag(ST_SP_FRAGMENT_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of a pending save result to a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Also removes the listener when onPause kept it attached for a pending reply.
        if (readerHelper.getReaderState(supported_type)) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is detached while paused, except while an update reply is still pending,
        // so that reply is not lost.
        if (readerHelper.getReaderState(supported_type) && !is_processing) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches on every resume, pairing with the detach in onPause.
        if (readerHelper.getReaderState(supported_type)) {
            readerHelper.getConnectedHelper().addReaderListener(actionListener);
        }
    }
}
