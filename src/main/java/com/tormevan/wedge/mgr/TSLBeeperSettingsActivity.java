/*
 * Runs the beeper settings screen by hosting a TSLBeeperFragment and serving its requests through
 * activityAction. The current beeper settings are read from the reader once in onCreate and handed
 * to the fragment on request, together with the connection state. A save sends a TSLBeeperObj to
 * the reader on an io thread. The string the update returns, or the text of its exception, is
 * shown in a dialog from onSuccess. Listener registration and cleanup of the subscription follow
 * the same lifecycle as the antenna screen.
 */
package com.tormevan.wedge.mgr;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.mgr.fragment.TSLBeeperFragment;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.pojo.TSLBeeperObj;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TSLBeeperSettingsActivity extends BaseActivity {
    private static final String TAG = TSLBeeperSettingsActivity.class.getSimpleName();

    /**
     * Used both to add the fragment and, after recreation, to find it again so fragmentListener is
     * reattached.
     */
    private static final String TSL_BEEPER_FRAGMENT_TAG = "tsl_beeper_fragment_tag";

    /**
     * Holds the subscription of the most recent save so onDestroy can cancel delivery to an
     * activity that is gone.
     */
    private Disposable disposable;
    /**
     * A snapshot taken only at creation and only when a reader is connected; otherwise it stays
     * null, and the fragment receives null. A save does not refresh it.
     */
    private TSLBeeperObj tslBeeperObj;
    private ArrayList<SCANNER_TYPES> supported_types;

    /**
     * True from a save request until onSuccess or onError. While set, back presses are ignored and
     * onPause keeps the listener.
     */
    private boolean is_processing = false;
    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int action, Object object) {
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

        setTitleContent(getString(R.string.setting_beeper));
        // Read on the main thread during creation, before the fragment can ask for it through
        // BEEPER_DETAILS.
        if (readerHelper.getReaderState(supported_types)) {
            tslBeeperObj = (TSLBeeperObj) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.GET_BEEPER_DATA, null);
        }
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            TSLBeeperFragment fragment = TSLBeeperFragment.newInstance();
            fragmentListener = fragment;
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_layout, fragment, TSL_BEEPER_FRAGMENT_TAG);
            ft.commit();
        } else {
            fragmentListener = (FragmentListener) getSupportFragmentManager().findFragmentByTag(TSL_BEEPER_FRAGMENT_TAG);
        }
    }

    /**
     * Only "SUCCESS" is localized. Any other non-null text, such as the exception string produced
     * by the callable, is shown verbatim, and closing the dialog with action 1 finishes the
     * screen.
     */
    private void showBeeperChangeStatus(String str) {
        hideProgressBar();
        is_processing = false;
        if (str != null) {
            switch (str) {
                case "SUCCESS":
                    str = getString(R.string.beeper_change_success);
                    break;
                default:
                    break;
            }
        }
        if (str != null) {
            DialogUtils.showAlertDialog(TSLBeeperSettingsActivity.this,
                    new DialogResourceStringRefObj(str,
                            getString(R.string.ok_label), null),
                    new DialogActionListener() {
                        @Override
                        public void dialogAction(int action) {
                            if (action == 1) {
                                finish();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public Object activityAction(int action, Object object) {
        // The fragment polls both values. CONNECT_STATE returns a boxed Boolean re-evaluated on
        // each call, not the state at creation.
        if (action == SETTING_CONSTANTS.BEEPER_DETAILS) {
            return tslBeeperObj;
        } else if (action == SETTING_CONSTANTS.CONNECT_STATE) {
            return readerHelper.getReaderState(supported_types);
        } else if (action == SETTING_CONSTANTS.BACK_ACTION) {
            finish();
        } else if (action == SETTING_CONSTANTS.SAVE_ACTION) {
            // The payload must be a TSLBeeperObj; it is passed to the reader unchanged.
            final TSLBeeperObj new_beeper_obj = (TSLBeeperObj) object;
            showProgressBar();
            is_processing = true;
            // Unlike the antenna screen, the reader's reply is the callable's return value, so the
            // whole exchange completes within this Single.
            Single.fromCallable(new Callable<String>() {
                @Override
                public String call() {
                    if (readerHelper.getReaderState(supported_types)) {
                        is_processing = true;
                        // Exceptions from the update are printed and returned as the result, so the
                        // failure is shown to the user.
                        try {
                            // The cast assumes updateAction returns a String or null for
                            // UPDATE_BEEPER_STATE; a null return also ends in onError.
                            return (String) readerHelper.getConnectedHelper().
                                    updateAction(READER_CONSTANTS.UPDATE_BEEPER_STATE, new_beeper_obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return e.toString();
                        }
                    }
                    // Reached when no reader is connected. In RxJava 2 a null
                    // from the callable is signalled as an error, so this path ends in onError,
                    // which hides the progress bar and logs.
                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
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
                public void onSuccess(String result) {
                    // Progress is cleared here because no separate status event follows the
                    // update. showBeeperChangeStatus repeats the same reset before showing the
                    // dialog.
                    hideProgressBar();
                    is_processing = false;
                    if (result != null) {
                        showBeeperChangeStatus(result);
                    }
                }
            });
        }
        return super.activityAction(action, object);
    }

    @Override
    public void onBackPressed() {
        if (!readerHelper.getReaderState(supported_types)) {
            activityAction(SETTING_CONSTANTS.BACK_ACTION, null);
        } else {
            if (!is_processing) {
                // A local copy is read once, so the null check and the call use the same
                // reference.
                FragmentListener fragmentListener = this.fragmentListener;
                if (fragmentListener != null) {
                    fragmentListener.fragmentAction(SETTING_CONSTANTS.BACK_ACTION, null);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Removed here regardless of is_processing, because the screen is being torn down.
        if (readerHelper.getReaderState(supported_types)) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }
}
