/*
 * Runs the antenna power settings screen by placing a TSLAntennaFragment in the content layout and
 * answering that fragment's requests through activityAction. A save request carries an integer
 * power level, which is sent to the connected reader on an io thread while a progress bar is shown
 * and is_processing is set. The reader replies later with an ANTENNA_STATUS event, which the
 * handler posts to the main thread to clear the progress and show a dialog. The reader listener is
 * added in onResume and removed in onPause when no update is pending, and again in onDestroy,
 * which also disposes the pending save.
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
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.constants.TSL_READER_CONSTANTS;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.mgr.fragment.TSLAntennaFragment;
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

public class TSLAntennaSettingsActivity extends BaseActivity {

    private static final String TAG = TSLAntennaSettingsActivity.class.getSimpleName();
    /**
     * Used both to add the fragment and, after recreation, to find the restored instance so
     * fragmentListener points at the live fragment.
     */
    private static final String TSL_ANTENNA_FRAGMENT_TAG = "tsl_antenna_fragment_tag";

    /**
     * Created in onCreate with no looper argument, so it posts to the main thread; the listener is
     * only added in onResume, after it exists.
     */
    private Handler handler;
    /**
     * True from a save request until its status reply, a failure, or a no-reader result. It blocks
     * back presses and keeps the listener registered across onPause. It is also written from the
     * io thread inside the callable.
     */
    private boolean is_processing = false;
    /**
     * Looked up by this class's simple name; every getReaderState check in this screen tests
     * against this list.
     */
    private ArrayList<SCANNER_TYPES> supported_types;

    /**
     * Holds the subscription of the most recent save so onDestroy can cancel delivery to an
     * activity that is gone.
     */
    private Disposable disposable;

    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int action, final Object data) {
            // antenna change result reported by the reader
            if (action == READER_CONSTANTS.ANTENNA_STATUS) {
                // Posting moves the status handling onto the main thread, where the progress bar
                // and dialog must be touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null payload stays null, so showAntennaChangeStatus only clears the
                        // progress and shows no dialog.
                        String str = null;
                        if (data != null) {
                            str = data.toString();
                        }
                        showAntennaChangeStatus(str);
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
        supported_types = SETTING_CONSTANTS.SUPPORT_TYPES.get(getClass().getSimpleName());
        readerHelper = ReaderHelper.getInstance(this);
        initializeBackButton(true);

        setTitleContent(getString(R.string.setting_antenna));
        handler = new Handler();
        // On recreation the fragment manager restores the fragment itself, so a second one is only
        // created on a fresh start.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            TSLAntennaFragment fragment = TSLAntennaFragment.newInstance();
            fragmentListener = fragment;
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_layout, fragment, TSL_ANTENNA_FRAGMENT_TAG);
            ft.commit();
        } else {
            fragmentListener = (TSLAntennaFragment) getSupportFragmentManager().findFragmentByTag(TSL_ANTENNA_FRAGMENT_TAG);
        }
    }

    /**
     * Maps the three known reader replies to localized text; for example "ERROR" becomes
     * antenna_change_error. Any other non-null reply is shown verbatim, and null only ends the
     * processing state.
     */
    private void showAntennaChangeStatus(String str) {
        hideProgressBar();
        is_processing = false;
        if (str != null) {
            switch (str) {
                case "SUCCESS":
                    str = getString(R.string.antenna_change_success);
                    break;
                case "ERROR":
                    str = getString(R.string.antenna_change_error);
                    break;
                case "Charging in Progress-Command Not allowed":
                    str = getString(R.string.antenna_charge_error);
                    break;
                default:
                    break;
            }
        }
        if (str != null) {
            DialogUtils.showAlertDialog(TSLAntennaSettingsActivity.this,
                    new DialogResourceStringRefObj(str,
                            getString(R.string.ok_label), null),
                    new DialogActionListener() {
                        @Override
                        public void dialogAction(int action) {
                            // Dialog action 1 closes this settings screen; any other action leaves
                            // it open.
                            if (action == 1) {
                                finish();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public Object activityAction(int action, Object object) {
        if (action == ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE) {
            return readerHelper;
        } else if (action == SETTING_CONSTANTS.BACK_ACTION) {
            finish();
        } else if (action == SETTING_CONSTANTS.SAVE_ACTION) {
            // The payload must be an Integer power level; a null or other type throws here, before
            // the progress bar is shown.
            final int new_power_level = (Integer) object;
            showProgressBar();
            is_processing = true;
            // The callable returns TRUE only when a reader is connected and the power command was
            // issued. The outcome shown to the user arrives later through actionListener, not
            // through this Single.
            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Boolean flag = Boolean.FALSE;
                    if (readerHelper.getReaderState(supported_types)) {
                        is_processing = true;
                        readerHelper.getConnectedHelper().updateAction(TSL_READER_CONSTANTS.SET_INVENTORY_POWER_LEVEL, new_power_level);
                        flag = Boolean.TRUE;
                    }
                    return flag;
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onError(Throwable e) {
                    // Covers exceptions thrown while issuing the command; the screen leaves the
                    // processing state and the error is only logged.
                    hideProgressBar();
                    is_processing = false;
                    Utility.logMessage(2, TAG, e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onSuccess(Boolean result) {
                    // FALSE means no reader was connected, so no status reply will come and the
                    // progress is cleared here. TRUE leaves it up until ANTENNA_STATUS arrives.
                    if (!result) {
                        is_processing = false;
                        hideProgressBar();
                    }
                }
            });
        }
        // Each branch except GET_READER_INSTANCE also passes the action to the base class and
        // returns its result.
        return super.activityAction(action, object);
    }

    @Override
    public void onBackPressed() {
        // With no connected reader the screen closes directly. Otherwise the back press goes to
        // the fragment, and it is dropped entirely while a save is pending.
        if (!readerHelper.getReaderState(supported_types)) {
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
    protected void onResume() {
        super.onResume();
        // The listener is only attached when a supported reader is connected at resume time.
        if (readerHelper.getReaderState(supported_types)) {
            readerHelper.getConnectedHelper().addReaderListener(actionListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Kept while an update reply is still pending, so that reply is not lost.
        if (readerHelper.getReaderState(supported_types) && !is_processing) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Removed here regardless of is_processing, because any pending reply no longer has a
        // screen to show it on.
        if (readerHelper.getReaderState(supported_types)) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }
}
