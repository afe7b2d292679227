/*
 * Lets the user change the connected reader's dynamic power setting through a
 * PowerManagementFragment placed in content_layout. The fragment reads the current value and the
 * connection state through activityAction, and asks for a save with the new int value. The save
 * sends the reader update on a computation thread while a progress bar shows. The outcome arrives
 * later through actionListener, is moved to the main thread by the Handler, and is shown in a
 * dialog whose confirm action closes the screen. is_processing spans the time from save to result;
 * it blocks back navigation and keeps the listener registered across onPause.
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
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.mgr.fragment.PowerManagementFragment;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PowerManagementSettingsActivity extends BaseActivity {

    private static final String TAG = PowerManagementSettingsActivity.class.getSimpleName();

    private static final String DY_PW_FRAGMENT_TAG = "dynamic_power_fragment_tag";

    /**
     * Action code the fragment uses to read dy_pw_state through activityAction.
     */
    public static final int POWER_DETAILS = 204;

    /**
     * Reader types this screen works with, looked up by class name in onCreate; every connection
     * check passes this list to readerHelper.
     */
    private ArrayList<SCANNER_TYPES> supported_type;

    /**
     * Read from the reader in onCreate; stays 0 if no supported reader was connected then, and a
     * save does not refresh it.
     */
    private int dy_pw_state;

    /**
     * True from a save request until its result is shown or the update reports false; while true,
     * back presses are ignored and onPause keeps the listener.
     */
    private boolean is_processing = false;

    /**
     * Created in onCreate on the main thread, so posted work runs on the main looper.
     */
    private Handler handler;

    /**
     * Subscription of the latest save, disposed in onDestroy so a late result does not reach a
     * destroyed activity.
     */
    private Disposable disposable;

    /**
     * Added in onResume and removed in onPause (or at destroy while a change is pending), and
     * only while a supported reader is connected at that moment.
     */
    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int actionType, final Object actionData) {
            // 1044: dynamic power change result
            if(actionType == READER_CONSTANTS.UPDATE_DY_PW_DATA) {
                // The reader calls back on a thread of its own choosing; posting moves the dialog
                // and progress-bar work onto the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String change_status = actionData != null ? actionData.toString() : null;
                        showDPChangeStatus(change_status);
                    }
                });
            }
            return null;
        }
    };

    /**
     * Ends a pending save and reports it: "SUCCESS" becomes the localized success text, any other
     * non-null status (an exception message included) is shown as it is, and null only clears the
     * progress bar and flag without a dialog.
     */
    private void showDPChangeStatus(String change_status) {

        hideProgressBar();
        is_processing = false;

        String dialog_message = change_status;

        if(change_status != null) {
             if (change_status.equals("SUCCESS")) {
                dialog_message = getString(R.string.dpo_change_success);
            }
        }

        if(dialog_message != null) {
            DialogUtils.showAlertDialog(this,
                    new DialogResourceStringRefObj(dialog_message, getString(R.string.ok_label),
                            null),
                    new DialogActionListener() {
                        @Override
                        public void dialogAction(int action) {
                            // Only action 1 from the dialog finishes the screen; other actions
                            // leave it open.
                            if (action == 1) {
                                finish();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public Object activityAction(int actionType, Object actionData) {
        if(actionType == POWER_DETAILS) {
            return dy_pw_state;
        } else if(actionType == SETTING_CONSTANTS.CONNECT_STATE) {
            return readerHelper.getReaderState(supported_type);
        } else if(actionType == SETTING_CONSTANTS.BACK_ACTION) {
            finish();
        } else if(actionType == SETTING_CONSTANTS.SAVE_ACTION) {

            // The fragment must pass an Integer here; any other type throws ClassCastException on
            // the main thread.
            final int new_state = (int) actionData;

            showProgressBar();
            is_processing = true;

            // Emits true when the reader accepted the request, meaning the outcome will come
            // through actionListener; false means nothing will come back.
            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        // True is returned only when updateAction gives a non-null result. No
                        // reader or a null result yields false; an exception is passed on to onError.
                        if(readerHelper.getReaderState(supported_type)) {
                            is_processing = true;
                            return readerHelper.getConnectedHelper().updateAction(READER_CONSTANTS.UPDATE_DY_PW_DATA, new_state)
                                    != null;
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        // A RuntimeException built from a cause takes the cause's toString() as
                        // its message, for example "java.io.IOException: closed", and that text is
                        // what onError shows.
                        throw new RuntimeException(e);
                    }
                    return false;
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            // Takes the same path as a reader result: the progress bar and flag
                            // are cleared, and the exception text becomes the dialog message.
                            showDPChangeStatus(e.getMessage());
                            Utility.logMessage(2, TAG, e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(Boolean status) {
                            // A true result leaves the progress bar up until actionListener
                            // delivers the outcome.
                            if(!status) {
                                is_processing = false;
                                hideProgressBar();
                            }
                        }
                    });
        }
        return super.activityAction(actionType, actionData);
    }

    @Override
    public void onBackPressed() {

        if (!readerHelper.getReaderState(supported_type)) {
            activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        } else if (!is_processing && fragmentListener != null) {
            fragmentListener.fragmentAction(SETTING_CONSTANTS.BACK_ACTION, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        currentContext = this;

        // SUPPORT_TYPES is keyed by the runtime simple class name, so renaming or subclassing this
        // activity changes which entry is found.
        supported_type = SETTING_CONSTANTS.SUPPORT_TYPES.get(getClass().getSimpleName());
        readerHelper = ReaderHelper.getInstance(this);

        initializeBackButton(true);
        setTitleContent(getString(R.string.setting_power_optimize));

        handler = new Handler();  // to perform handler operations

        if(readerHelper.getReaderState(supported_type)) {
            // Read only when a reader is connected; the cast expects the reader to return an
            // Integer for this property.
            dy_pw_state = (int) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_DY_PW_DATA, null);
        }

        // On recreation the fragment manager has already restored the fragment, so it is found by
        // tag instead of a second one being added.
        if(savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            PowerManagementFragment contentFragment = PowerManagementFragment.newInstance();
            fragmentListener = contentFragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_layout, contentFragment, DY_PW_FRAGMENT_TAG);
            transaction.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentListener = (FragmentListener) fragmentManager.findFragmentByTag(DY_PW_FRAGMENT_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing first stops onError or onSuccess from running on this destroyed activity.
        if(disposable != null && !disposable.isDisposed())
            disposable.dispose();
        // This also removes a listener that onPause left registered while a save was pending.
        if(readerHelper.getReaderState(supported_type)) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Kept while an update reply is still pending, so that reply is not lost.
        if(readerHelper.getReaderState(supported_type) && !is_processing) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only if a supported reader is connected at resume; a reader
        // that connects later is not heard until the next resume.
        if(readerHelper.getReaderState(supported_type)) {
            readerHelper.getConnectedHelper().addReaderListener(actionListener);
        }
    }
}
