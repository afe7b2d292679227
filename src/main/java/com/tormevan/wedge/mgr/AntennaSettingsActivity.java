/*
 * Hosts the antenna settings fragment and carries out its save requests against the connected
 * reader. A save from the fragment arrives through activityAction, shows progress and sends the
 * data on a background scheduler; the reader's answer comes back later as an ANTENNA_STATUS
 * callback on actionListener, which is moved to the main thread and turned into a dialog whose OK
 * closes the screen. The is_processing flag is shared by these paths: it blocks back presses and
 * keeps the listener attached across onPause until the status or an error arrives.
 */
package com.tormevan.wedge.mgr;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.READER_SUPPORT_TYPE;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.mgr.fragment.RFD2KAntennaFragment;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AntennaSettingsActivity extends BaseActivity{

    private static final String TAG = AntennaSettingsActivity.class.getSimpleName();
    /**
     * The fragment is committed and later looked up under this tag, so both places must use the
     * same string.
     */
    private static final String ANTENNA_FRAGMENT_TAG = "antenna_fragment_tag";

    /**
     * Subscription of the latest save; onDestroy disposes it so a save ending after destruction
     * delivers no callbacks here.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Created in onCreate on the main thread; reader callbacks post through it so dialogs and
     * progress changes run there.
     */
    private Handler handler;

    /**
     * Scanner types this screen supports, looked up by this class's simple name; every connection
     * check passes it.
     */
    private ArrayList<SCANNER_TYPES> supported_type;
    /**
     * True from a save until its status or error arrives; back presses are ignored while it is
     * set.
     */
    private boolean is_processing = false;

    /**
     * Only ANTENNA_STATUS is handled; the payload becomes its string form before posting, and
     * other actions are ignored with a null return.
     */
    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int action_type, final Object data) {
            if (action_type == READER_CONSTANTS.ANTENNA_STATUS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String regionStr = data != null ? data.toString() : null;
                        showAntennaChangeStatus(regionStr);
                    }
                });
            }

            return null;
        }
    };

    /**
     * The busy state is cleared first, so even a null status ends the wait, though it shows no
     * dialog. Known statuses map to fixed texts and anything else is appended to the failure text,
     * e.g. "Timeout" gives the failure text plus " Timeout". OK in the dialog finishes the
     * activity.
     */
    private void showAntennaChangeStatus(String antennaStr){
        String message = null;
        hideProgressBar();
        is_processing = false;
        if(antennaStr != null){
            switch (antennaStr) {
                case "SUCCESS":
                    message = getString(R.string.antenna_change_success);
                    break;

                case "ERROR":
                    message = getString(R.string.antenna_change_error);
                    break;

                case "Charging in Progress-Command Not allowed":
                    message = getString(R.string.antenna_charge_error);
                    break;

                default:
                    message = getString(R.string.region_failure_message) + " " + antennaStr;
                    break;
            }

            if(message != null){
                DialogUtils.showAlertDialog(AntennaSettingsActivity.this, new DialogResourceStringRefObj(message, getString(R.string.ok_label), null), new DialogActionListener() {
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

        // Must run before any reader call, since every connection check here and in the lifecycle
        // methods uses supported_type.
        supported_type = SETTING_CONSTANTS.SUPPORT_TYPES.get(getClass().getSimpleName());

        currentContext = this;
        readerHelper = ReaderHelper.getInstance(this);
        READER_SUPPORT_TYPE specific_reader = readerHelper.getSpecificReader();
        initializeBackButton(true);   //for initializing back button
        setTitleContent(getString(R.string.setting_antenna));       //for setting toolbar title

        handler = new Handler();

        // On a fresh start the fragment is created and added; after recreation the fragment
        // manager has restored it, so only the reference is fetched by tag and no second copy is
        // added.
        if(savedInstanceState == null){
            FragmentManager fragmentManager = getSupportFragmentManager();

            // the RFD2K antenna fragment is used for every reader
            specific_reader.equals(READER_SUPPORT_TYPE.RFD2K);
            RFD2KAntennaFragment fragment = RFD2KAntennaFragment.newInstance();
            fragmentListener = fragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_layout, fragment, ANTENNA_FRAGMENT_TAG);
            fragmentTransaction.commit();
        } else {
            fragmentListener = (RFD2KAntennaFragment) getSupportFragmentManager().findFragmentByTag(ANTENNA_FRAGMENT_TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // With no supported reader connected the screen closes directly; otherwise the fragment
        // gets the back press, and during a save it is swallowed.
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
        // The listener is detached while paused, except while an update reply is still pending,
        // so that reply is not lost.
        if(readerHelper.getReaderState(supported_type) && !is_processing){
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
        // Cancels a pending save so its observer does not run after destruction; the listener is
        // removed here as well because onPause leaves it attached while a save is in progress.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        if(readerHelper.getReaderState(supported_type)){
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    public Object activityAction(int action_type, Object actionData) {
        // The fragment obtains the shared reader helper through this action.
        if(action_type == ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE){
            return readerHelper;
        }
        else if(action_type == SETTING_CONSTANTS.BACK_ACTION){
            finish();
        }
        else if(action_type == SETTING_CONSTANTS.SAVE_ACTION){
            // 7002 sends actionData to the reader as update 1017. is_processing is set on the main
            // thread before the send starts, which blocks back presses until status 1027 arrives.
            is_processing = true;
            showProgressBar();
            // A true result leaves the progress bar showing; the status callback closes it later.
            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try{
                        if(readerHelper.getReaderState(supported_type)){
                            is_processing = true;
                            readerHelper.getConnectedHelper().updateAction(READER_CONSTANTS.UPDATE_ANTENNA , actionData);
                            return true;
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        throw new RuntimeException(ex);
                    }

                    // Returned when no supported reader is connected; a send that threw goes to
                    // onError.
                    return false;
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                             @Override
                             public void onSubscribe(io.reactivex.disposables.Disposable disposable_1) {
                                 disposable = disposable_1;
                             }

                             @Override
                             public void onSuccess(Boolean aBoolean) {
                                 // False means no reader was connected, so no status will come and
                                 // the busy state is cleared here instead.
                                 if (!aBoolean){
                                     is_processing = false;
                                     hideProgressBar();
                                 }
                             }

                             @Override
                             public void onError(Throwable e) {
                                 // When the send throws, the wrapping exception's message is the
                                 // cause's class name and text, e.g.
                                 // "java.lang.IllegalStateException: busy", so it falls to the
                                 // default case and is shown after the failure text.
                                 showAntennaChangeStatus(e.getMessage());
                                 Utility.logMessage(2, TAG, e.getMessage());
                             }
                         }
                    );
        }

        // Save and back actions also reach the base class, whose result is returned.
        return super.activityAction(action_type, actionData);
    }
}
