/*
 * Lets the user change the reader's regulatory region. onCreate picks one of two fragments by the
 * reader kind that ReaderHelper reports, and that fragment asks for a save with its chosen data
 * through activityAction. The update is sent on a computation thread while a progress bar shows.
 * The result comes back through actionListener, is moved to the main thread by the Handler, and is
 * turned into a message dialog whose confirm action closes the screen. is_processing is set on the
 * worker thread and cleared on the main thread. While it is set, back presses are blocked and the
 * listener stays registered across onPause.
 */
package com.tormevan.wedge.mgr;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.READER_SUPPORT_TYPE;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.mgr.fragment.RFD2KRegulatoryFragment;
import com.tormevan.wedge.mgr.fragment.RegulatoryFragment;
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

public class RegulatorySettingsActivity extends BaseActivity {

    private static final String TAG = RegulatorySettingsActivity.class.getSimpleName();

    private static final String REGULATORY_FRAGMENT_TAG = "regulatory_fragment_tag";

    /**
     * Reader types for this screen, looked up by class name; each connection check uses them.
     */
    private ArrayList<SCANNER_TYPES> supported_type;

    /**
     * volatile because the worker thread sets it while the main thread reads and clears it.
     */
    private volatile boolean is_processing = false;

    /**
     * Subscription of the latest save, disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * Created on the main thread in onCreate, so posted work runs there.
     */
    private Handler handler;

    /**
     * Added in onResume and removed in onPause (or at destroy while a change is pending), and
     * only while a supported reader is connected at those moments.
     */
    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int actionType, final Object actionData) {
            // 1026: region change result
            if(actionType == READER_CONSTANTS.REGION_STATUS) {
                // Moves the result from the reader's callback thread to the main thread before any
                // view is touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String change_status = actionData != null ? actionData.toString() : null;
                        showRegionChangeStatus(change_status);
                    }
                });
            }

            return null;
        }
    };

    /**
     * Turns a status into a dialog. "SUCCESS" and the charging refusal each get their own text.
     * Any other status is appended to the failure text: status "ERR" gives the failure string, a
     * space, then "ERR". A null status clears the progress bar and flag but shows nothing.
     */
    private void showRegionChangeStatus(String change_status) {

        hideProgressBar();

        is_processing = false;

        String dialog_message = null;

        if(change_status != null) {
            switch (change_status) {
                case "SUCCESS":
                    dialog_message = getString(R.string.region_change_success);
                    break;

                case "Charging in Progress-Command Not allowed":
                    dialog_message = getString(R.string.region_charge_error);
                    break;

                default:
                    dialog_message = getString(R.string.region_failure_message)
                            + " " + change_status;
                    break;
            }
        }

        if(dialog_message != null) {
            DialogUtils.showAlertDialog(this,
                    new DialogResourceStringRefObj(dialog_message, getString(R.string.ok_label),
                            null),
                    new DialogActionListener() {
                        @Override
                        public void dialogAction(int action) {
                            // Only action 1 from the dialog finishes the screen.
                            if (action == 1) {
                                finish();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public Object activityAction(int actionType, final Object actionData) {

        if (actionType == SETTING_CONSTANTS.BACK_ACTION) {
            finish();
        } else if(actionType == SETTING_CONSTANTS.SAVE_ACTION) {

            showProgressBar();

            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        // Gives true whenever a supported reader is connected, whatever
                        // updateAction returns; a thrown exception is passed on to onError
                        // instead.
                        if(readerHelper.getReaderState(supported_type)) {
                            is_processing = true;
                            // actionData is passed to the reader unchanged, in whatever type the
                            // fragment sent.
                            readerHelper.getConnectedHelper().updateAction(READER_CONSTANTS.UPDATE_REGULATORY, actionData);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The RuntimeException's message is the cause's toString(), which
                        // showRegionChangeStatus then appends to the failure text.
                        throw new RuntimeException(e);
                    }
                    return false;
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            // A null exception message shows no dialog but still clears the
                            // progress bar and the flag.
                            showRegionChangeStatus(e.getMessage());
                            Utility.logMessage(2, TAG, e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(Boolean status) {
                            // false means no supported reader, so nothing will come back and the
                            // progress bar is cleared here.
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

        // With no supported reader, back closes the screen; otherwise the fragment gets it, unless
        // a change is pending.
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

        supported_type = SETTING_CONSTANTS.SUPPORT_TYPES.get(getClass().getSimpleName());

        readerHelper = ReaderHelper.getInstance(this);
        // Read once to choose the fragment; on recreation the value goes unused because the
        // restored fragment is kept.
        READER_SUPPORT_TYPE deviceReaderType = readerHelper.getSpecificReader();

        initializeBackButton(true);
        setTitleContent(getString(R.string.setting_regulatory));

        handler = new Handler();  // to perform handler operations

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BaseFragment regulatoryFragment;
            // RFD2K and GENERAL readers get RFD2KRegulatoryFragment; every other kind gets
            // RegulatoryFragment.
            if(deviceReaderType.equals(READER_SUPPORT_TYPE.RFD2K) ||
                    deviceReaderType.equals(READER_SUPPORT_TYPE.GENERAL)) {
                regulatoryFragment = RFD2KRegulatoryFragment.newInstance();
            } else {
                regulatoryFragment = RegulatoryFragment.newInstance();
            }

            fragmentListener = regulatoryFragment;

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_layout, regulatoryFragment, REGULATORY_FRAGMENT_TAG);
            transaction.commit();
        } else {
            // The restored fragment is found by tag, so whichever of the two types was added
            // before is kept.
            fragmentListener = (BaseFragment) getSupportFragmentManager()
                    .findFragmentByTag(REGULATORY_FRAGMENT_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing first stops late callbacks from reaching the destroyed activity.
        if(disposable != null && !disposable.isDisposed())
            disposable.dispose();
        // This also drops a listener that onPause left registered during a pending change.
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
        // Only a reader connected at resume time is listened to.
        if(readerHelper.getReaderState(supported_type)) {
            readerHelper.getConnectedHelper().addReaderListener(actionListener);
        }
    }
}
