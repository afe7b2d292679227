/*
 * Lists nearby RFID readers of the type chosen in the hosting activity, lets the user connect or
 * disconnect one by tapping a row, and reports each successful connection to a web service. On
 * resume the list is fetched through ReaderHelper: the CS108 type uses a callback with a 30-second
 * fallback, and the other types use a background Completable. After the fetch an adapter is
 * rebuilt around readersList. A tap arrives through updateAction and goes to connectReader. The
 * result comes back through connectionListener and then actionListener, whose connected state
 * leads to updateConnectionDetails, updateReaderLogs and, on success, a refresh of the local
 * connected-devices table. Reader details gathered along this chain are kept in static fields, and
 * requests that get a 401 are retried through SubHandler after a token refresh.
 */
package com.tormevan.wedge.mgr.reader;

import com.raizlabs.android.dbflow.sql.language.Delete;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.SplashActivity;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SETTING_CONSTANTS;
import com.tormevan.wedge.db.helper.ConnectedDevicesDBHelper;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel_Table;
import com.tormevan.wedge.db.model.ConnectedDevicesModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.mgr.ReaderListActivity;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.caen.CAENHelper;
import com.tormevan.wedge.reader.cs108.CSHelper;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CAENDeviceObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.pojo.RFD2KDeviceObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.reader.rfd2000.util.RFIDController;
import com.tormevan.wedge.registration.model.UpdateLogModel;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.zebra.rfid.api3.ReaderDevice;

import app.rfid.CommandCode;
import app.rfid.RFIDException;
import app.rfid.RfidReader;
import app.rfid.TagFlagType;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.reactivestreams.Subscription;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements AdapterListener so the row adapter can call back into updateAction. activityListener,
 * preferenceHelper, apiService, user_id and the progress-bar methods are not declared here and
 * come from the supertypes.
 */
public class ReadersListFragment extends BaseFragment implements AdapterListener {

    /**
     * Set in onCreateView; adapters are attached to it only while it exists and getActivity() is
     * non-null.
     */
    private RecyclerView readerRecyclerView;
    private ReaderListAdapter readerListAdapter;
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the looper of the
     * thread that ran onCreate, the main thread. actionListener uses it to move every reader event
     * onto that thread.
     */
    private Handler handler;
    /**
     * Handed to RefreshTokenAction together with a tag string. handleMessage expects the same
     * strings under the bundle key "message" and acts on the main looper.
     */
    private final Handler mHandler = new SubHandler(Looper.getMainLooper());
    /**
     * Always the most recently enqueued request. SubHandler clones it to retry, because a Retrofit
     * Call can be executed only once.
     */
    private Call<ResponseBody> apiCall;
    /**
     * The device currently connected, or null after disconnectAction. It is set from a successful
     * ConnectionStatus or from the connected helper, and read by the SC_CONNECT_STATE branch and
     * updateConnectionDetails.
     */
    private BaseDeviceObj connectedObj;
    /**
     * Module code sent with the log. updateConnectionDetails sets "5", a tap on the already
     * connected row sets "6", and updateReaderLogs checks for "5" when there is no context.
     */
    private String moduleId = "";
    /**
     * Position of the last tapped row, saved as IndexPos in the auto-reconnect record.
     */
    private int itemPos;
    private ReaderHelper readerHelper;
    private SCANNER_TYPES selected_reader_type;
    private View mainView;
    /**
     * Shown when readersList holds zero readers and hidden otherwise, updated after each fetch and
     * on appear/disappear events.
     */
    private TextView tv_emptyView;
    /**
     * Subscription of the non-CS108 fetch, disposed in onDestroyView.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Replaced by each fetch rather than only mutated, so the adapter has to be rebuilt after
     * every fetch.
     */
    private ArrayList<BaseDeviceObj> readersList = new ArrayList<>();
    /**
     * Static, so the values filled by getSerialModelAndManufacturer are still there when
     * updateConnectionDetails and updateReaderLogs run later in the chain. Being public, other
     * classes can also read them.
     */
    public static String readerManufacturer, serialNumber, readerModel;
    /**
     * Filled per reader type at different steps: CAEN when the connected event arrives, TSL in
     * getSerialModelAndManufacturer, and the RFD2K group and CS108 in updateReaderLogs. All are
     * then written into the log JSON.
     */
    private static String firmware = "", protocol = "", readerRegion = "";
    /**
     * False only while a connection attempt is pending. fragmentAction forwards the back action
     * only when this is true, so back is swallowed during an attempt.
     */
    private boolean is_connecting = true;
    private Subscription readerConnectSubscription;

    /**
     * These two flags settle the race between the CS108 device-list callback and the 30-second
     * timer. Whichever runs first sets its flag, and the other then does nothing.
     */
    private boolean isCSLReaderListenerChanged = false;
    private boolean isNoResponseFromCSLReader = false;

    public static ReadersListFragment newInstance() {
        return new ReadersListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_readers_list, container, false);
        initializeViews(mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (activityListener != null) {
            // The activity owns the ReaderHelper. The fragment fetches it once here and uses it
            // for every list fetch, connect and disconnect.
            readerHelper = (ReaderHelper) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE, null);
        }
        // Cached type that picks the reader-specific branches in connectReader,
        // updateConnectionDetails and updateReaderLogs. It is also compared with the connected
        // helper's type in checkConnectedReaderAvailability.
        selected_reader_type = readerHelper.getSelected_reader_type();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list on each resume. The reader listener removed in onPause is added again
        // once this fetch completes.
        getDeviceDetails();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches actionListener while paused, so no reader events are handled until
        // getDeviceDetails re-adds it after the next fetch.
        if (readerHelper.getConnectedHelper() != null) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The onError and onComplete callbacks check disposable.isDisposed() before touching views. They
        // rely on this call, which is made when the view goes away.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag connectReader sets just before a connect request, so it is not left set
        // once this screen is gone.
        SplashActivity.isConnectRequestInitiated = false;
    }

    //defining views
    private void initializeViews(View view) {
        readerRecyclerView = view.findViewById(R.id.readerRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Vertical list, one row per reader in readersList.
        readerRecyclerView.setLayoutManager(mLayoutManager);
        tv_emptyView = view.findViewById(R.id.emptyTextView);
    }

    /**
     * Starts an asynchronous reader lookup. The progress bar shown here is hidden by whichever
     * path finishes: onError/onComplete, handleDeviceListFetch, or the CS108 timer.
     */
    private void getDeviceDetails() {
        showProgressBar();
        // The CS108 type reports readers through a callback and takes its own path. All other
        // types return the list from a blocking call, run here on the io scheduler with results
        // delivered on the main thread.
        if (readerHelper.getSelected_reader_type() == SCANNER_TYPES.CS108) {
            getDeviceDetailsAsync();
        } else {
            io.reactivex.Completable.fromCallable(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        // look for available readers
                        readersList = new ArrayList<>();
                        // The list is emptied before the fetch. If getDeviceList throws, the
                        // screen therefore shows the empty view rather than stale readers.
                        readersList = readerHelper.getDeviceList();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Completable ignores this return value; the result travels through the
                    // readersList field.
                    return null;
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.CompletableObserver() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    // Kept so onError and onComplete can tell whether onDestroyView has already
                    // disposed it.
                    disposable = d;
                }

                @Override
                public void onError(Throwable e) {
                    // Only the progress bar is hidden on error; the list, adapter and empty view
                    // keep their previous state.
                    if (!disposable.isDisposed()) {
                        hideProgressBar();
                    }
                }

                @Override
                public void onComplete() {
                    if (!disposable.isDisposed()) {
                        try {
                            hideProgressBar();
                            if (readersList.size() == 0) {
                                tv_emptyView.setVisibility(View.VISIBLE);
                            } else {
                                tv_emptyView.setVisibility(View.GONE);
                            }
                            // readersList was reassigned by the fetch, so a new adapter is built
                            // around the current list object.
                            initializeAdapter();

                            // again check connected reader availability in the list after adapter load
                            checkConnectedReaderAvailability();

                            // Re-attaches the listener removed in onPause. This runs only after
                            // the adapter exists, so row updates triggered by actionListener have
                            // an adapter to notify.
                            if (readerHelper.getConnectedHelper() != null) {
                                readerHelper.getConnectedHelper().addReaderListener(actionListener);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * CS108 variant of the fetch. It waits for the helper's callback but shows the current
     * readersList on its own if 30 seconds pass first.
     */
    private void getDeviceDetailsAsync() {
        // Both flags are reset for every fetch, so the outcome of an earlier fetch cannot decide
        // this one.
        isCSLReaderListenerChanged = false;
        isNoResponseFromCSLReader = false;
        // If the CSL reader has not reported a list within 30 seconds,
        // show the list with the values already held
        Handler timerHandler = new Handler(Looper.getMainLooper());
        // Runs on the main looper after 30 seconds. If the callback has not arrived by then, it
        // marks the fetch as timed out and shows whatever readersList already holds.
        Runnable timerRunnable = new Runnable() {

            @Override
            public void run() {
                if (!isCSLReaderListenerChanged) {
                    isNoResponseFromCSLReader = true;
                    if (activityListener != null) {
                        hideProgressBar();
                        initializeAdapter();
                        tv_emptyView.setVisibility(readersList.size() == 0 ? View.VISIBLE : View.GONE);

                    }
                }
            }
        };
        // The runnable is never removed. When the callback arrives first, the
        // isCSLReaderListenerChanged check makes it a no-op.
        timerHandler.postDelayed(timerRunnable, 30000);

        // Example: if the callback arrives after 12 s, it sets isCSLReaderListenerChanged and the
        // timer at 30 s does nothing. If it arrives after 40 s, isNoResponseFromCSLReader is
        // already true and the callback is dropped.
        readerHelper.getDeviceList(readerList -> {
            if (!isNoResponseFromCSLReader) {
                isCSLReaderListenerChanged = true;
                // A null list keeps the previous readersList. Otherwise the old list object is
                // emptied and replaced by the reported one.
                if (readerList != null) {
                    readersList.clear();
                    readersList = readerList;
                }
                handleDeviceListFetch();
            }

        });
    }

    /**
     * Completion step for the CS108 callback path. It does the same work as onComplete in
     * getDeviceDetails, but leaves the empty view as it was.
     */
    private void handleDeviceListFetch() {
        try {
            hideProgressBar();
            initializeAdapter();

            // again check connected reader availability in the list after adapter load
            checkConnectedReaderAvailability();

            if (readerHelper.getConnectedHelper() != null) {
                readerHelper.getConnectedHelper().addReaderListener(actionListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-renders one row by passing the object as a payload to notifyItemChanged. The row is found
     * through indexOf, so matching follows BaseDeviceObj.equals, and an object not in the list is
     * ignored.
     */
    private void changeTextStyle(BaseDeviceObj deviceObj) {
        int itemPosition = readersList.indexOf(deviceObj);
        if (itemPosition >= 0) {
            readerListAdapter.notifyItemChanged(itemPosition, deviceObj);
        }
    }

    /**
     * Receives reader events and reposts each one to handler, so all handling below runs on the
     * main thread. The method itself always returns null right away.
     */
    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(int action, Object obj) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 1001: connection succeeded, 1002: connection failed
                    if (action == READER_CONSTANTS.REGION_NOT_SET) {
                        hideProgressBar();
                        is_connecting = true;
                        if (activityListener != null) {
                            activityListener.activityAction(ReaderListActivity.NAVIGATE_TO_REGULATORY, null);
                        }
                    } else if (action == READER_CONSTANTS.SC_CONNECT_STATE) {
                        // A connected event with a null payload is ignored.
                        if (obj != null) {
                            is_connecting = true;
                            // updateReaderLogs has no CAEN branch, so the firmware, protocol and
                            // region it logs for this type are the ones read from
                            // CAENHelper.connectedReader here.
                            if (connectedObj.getScanner_types() != null && connectedObj.getScanner_types() == SCANNER_TYPES.CAEN) {
                                readerHelper.getConnectedHelper().initializeConfiguration();
                                // Cleared first, so any field not reached before an RFIDException,
                                // or when there is no connected reader, is logged as empty.
                                firmware = protocol = readerRegion = "";
                                try {
                                    RfidReader connectedReader = CAENHelper.connectedReader;
                                    if (connectedReader != null) {
                                        firmware = connectedReader.queryString();
                                        TagFlagType mode = CAENHelper.connectedReader.getMode();
                                        // Maps the reader's mode to a protocol label; a mode that
                                        // matches none of the branches gives an empty string.
                                        if (TagFlagType.flagB.equals(mode)) {
                                            protocol = "CAENRFID_EPC119";
                                        } else if (TagFlagType.flagC.equals(mode)) {
                                            protocol = "CAENRFID_EPC_C1G1";
                                        } else if (TagFlagType.flagE.equals(mode)) {
                                            protocol = "CAENRFID_EPC_C1G2";
                                        } else if (TagFlagType.flagD.equals(mode)) {
                                            protocol = "CAENRFID_ISO18000_6a";
                                        } else if (TagFlagType.flagA.equals(mode)) {
                                            protocol = "CAENRFID_ISO18000_6b";
                                        } else if (TagFlagType.flagF.equals(mode)) {
                                            protocol = "CAENRFID_MULTYPROTOCOL";
                                        } else {
                                            protocol = "";
                                        }
                                        CommandCode code = CAENHelper.connectedReader.getDeviceId();

                                        // Maps the device id code to a region label in the same
                                        // way; an unmatched code gives an empty string.
                                        if (CommandCode.codeA.equals(code)) {
                                            readerRegion = "ETSI 302208";
                                        } else if (CommandCode.codeB.equals(code)) {
                                            readerRegion = "ETSI 300220";
                                        } else if (CommandCode.codeC.equals(code)) {
                                            readerRegion = "FCC US";
                                        } else if (CommandCode.codeD.equals(code)) {
                                            readerRegion = "MALAYSIA";
                                        } else if (CommandCode.codeE.equals(code)) {
                                            readerRegion = "JAPAN";
                                        } else if (CommandCode.codeF.equals(code)) {
                                            readerRegion = "KOREA";
                                        } else if (CommandCode.codeG.equals(code)) {
                                            readerRegion = "AUSTRALIA";
                                        } else if (CommandCode.codeH.equals(code)) {
                                            readerRegion = "CHINA";
                                        } else if (CommandCode.codeI.equals(code)) {
                                            readerRegion = "TAIWAN";
                                        } else if (CommandCode.codeJ.equals(code)) {
                                            readerRegion = "SINGAPORE";
                                        } else if (CommandCode.codeK.equals(code)) {
                                            readerRegion = "BRAZIL";
                                        } else if (CommandCode.codeL.equals(code)) {
                                            readerRegion = "JAPAN STD T106";
                                        } else if (CommandCode.codeM.equals(code)) {
                                            readerRegion = "JAPAN STD T107";
                                        } else if (CommandCode.codeN.equals(code)) {
                                            readerRegion = "PERU";
                                        } else if (CommandCode.codeO.equals(code)) {
                                            readerRegion = "SOUTH AFRICA";
                                        } else if (CommandCode.codeP.equals(code)) {
                                            readerRegion = "CHILE";
                                        } else {
                                            readerRegion = "";
                                        }
                                    }
                                } catch (RFIDException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // For other types the payload's text must be SUCCESS in any letter
                                // case. Anything else stops here with only the progress bar hidden
                                // and the connection left as it is.
                                if (!"SUCCESS".equalsIgnoreCase(obj.toString())) {
                                    hideProgressBar();
                                    return;
                                }
                                readerHelper.getConnectedHelper().initializeConfiguration();
                            }
                            // Both branches converge here: the row, the local auto-reconnect
                            // record and the server log are all updated from this call.
                            updateConnectionDetails();

                        }
                    } else if (action == READER_CONSTANTS.SC_DIS_CONNECT_STATE) {

                        hideProgressBar();
                        // The listener is removed first, so this connection sends the fragment no
                        // further events.
                        if (readerHelper.getConnectedHelper() != null) {
                            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
                        }
                        if (obj != null) {
                            // Marks the reported device's row as not connected. This also passes
                            // through getSerialModelAndManufacturer, refreshing the static reader
                            // identity.
                            updateConnectionObj((BaseDeviceObj) obj, false);
                        }
                        disconnectAction();
                        Utility.showInfoDialog(getActivity(), -1, R.string.device_connected_error, 1);
                    }
                }
            });
            return null;
        }
    };

    /**
     * Looks up deviceObj in readersList and sets its connected flag, then posts the row refresh
     * through the RecyclerView. Reader identity is refreshed first through
     * getSerialModelAndManufacturer, which sets the static serialNumber that
     * updateConnectionDetails reads right after this call.
     */
    private void updateConnectionObj(BaseDeviceObj deviceObj, boolean is_connected) {
        if (readersList != null && deviceObj != null) {
            getSerialModelAndManufacturer(deviceObj);
            int itemPosition = readersList.indexOf(deviceObj);
            // A device missing from the list changes no row, though its identity fields have
            // already been refreshed above.
            if (itemPosition != -1) {
                deviceObj.setIs_connected(is_connected);
                readersList.set(itemPosition, deviceObj);
                readerRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        readerListAdapter.notifyItemChanged(itemPosition, deviceObj);
                    }
                });
            }
        }
    }

    /**
     * Fills the static readerManufacturer, readerModel and serialNumber, plus the stored reader
     * reference and name preferences, according to the scanner type. Returns the serial reported
     * by the reader, or an empty string when no connected helper is present.
     */
    private String getSerialModelAndManufacturer(BaseDeviceObj deviceObj) {
        String serialNumber = "";
        switch (deviceObj.getScanner_types()) {
            // All RFD2K-group types are handled as RFD2KDeviceObj through the same path, and
            // nothing is filled without a connected helper.
            case RFD8500:
            case RFD2K:
            case MC33:
            case ZebraHandhelds:
            case MC3390R:
            case MC3330R:
            case RFD2000:
                if (readerHelper != null && readerHelper.getConnectedHelper() != null) {
                    RFD2KDeviceObj rfd2000dev = (RFD2KDeviceObj) deviceObj;
                    ReaderDevice readerDevice = rfd2000dev.getReaderDevice();
                    serialNumber = readerDevice.getRFIDReader().ReaderCapabilities.getSerialNumber();
                    ReadersListFragment.serialNumber = serialNumber;
                    readerManufacturer = "ZEBRA";
                    readerModel = readerDevice.getRFIDReader().ReaderCapabilities.getModelName();
                    // The stored reference is the device address, not the serial read just above.
                    preferenceHelper.setPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE, readerDevice.getAddress());
                    preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, readerDevice.getName());
                }
                break;
            case TSL:
                TSLDeviceObj tslDevice = (TSLDeviceObj) deviceObj;
                serialNumber = tslDevice.getReaderHWSerialNumber();
                // For TSL, the static serialNumber and the stored reference both take the MAC
                // address, while the returned value is the hardware serial.
                ReadersListFragment.serialNumber = tslDevice.getMacAddress();
                readerManufacturer = "TSL";
                readerModel = tslDevice.getReaderModel();
                // TSL is the only type whose firmware and protocol are taken from the device
                // object at this point.
                firmware = tslDevice.getFirmware();
                protocol = tslDevice.getProtocol();
                preferenceHelper.setPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE, ReadersListFragment.serialNumber);
                preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, tslDevice.getReaderName());
                break;

            case CS108:
                if (readerHelper != null && readerHelper.getConnectedHelper() != null) {
                    // The CS108 serial comes from the connected helper, so the cast assumes the
                    // active helper is a CSHelper.
                    serialNumber = ((CSHelper) readerHelper.getConnectedHelper()).getSerialNumber();
                    ReadersListFragment.serialNumber = serialNumber;
                    readerManufacturer = "CSL";
                    readerModel = "CS108";
                    CSLDeviceObj cslDevice = (CSLDeviceObj) deviceObj;
                    com.csl.cs108library4a.ReaderDevice readerDevice = cslDevice.getReaderDevice();
                    preferenceHelper.setPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE, readerDevice.getAddress());
                    preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, readerDevice.getName());
                }
                break;


            case CAEN:
                // Manufacturer is set even without a helper. Serial and model come from
                // CAENHelper.getReaderInfo and fall back to empty strings when it returns null.
                readerManufacturer = "CAEN";
                if (readerHelper != null && readerHelper.getConnectedHelper() != null) {
                    CAENDeviceObj caenDevice = (CAENDeviceObj) deviceObj;
                    serialNumber = CAENHelper.getReaderInfo() != null ? CAENHelper.getReaderInfo().getSerialNumber() : "";
                    ReadersListFragment.serialNumber = serialNumber;
                    readerModel = CAENHelper.getReaderInfo() != null ? CAENHelper.getReaderInfo().getId() : "";
                    preferenceHelper.setPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE, caenDevice.getMacAddress());
                    preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, caenDevice.getReaderName());
                }
                break;

            // An unlisted type marks connectedObj's row as connected, clears the manufacturer,
            // model and stored reader identity, and shows the connected dialog.
            default:
                hideProgressBar();
                updateConnectionObj(connectedObj, true);
                readerManufacturer = readerModel = "";
                Utility.showInfoDialog(getActivity(), -1, R.string.device_connected, 1);
                preferenceHelper.setPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE, "");
                preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, "");
                break;
        }
        return serialNumber;
    }

    @Override
    public Object fragmentAction(int action, Object data) {
        // Back is forwarded to the activity only when no connection attempt is pending. It is
        // reported as handled either way, so during an attempt back does nothing.
        if (action == SETTING_CONSTANTS.BACK_ACTION) {
            if (is_connecting) {
                activityListener.activityAction(action, null);
            }
            return true;
        }
        return super.fragmentAction(action, data);
    }

    @Override
    public Object updateAction(int action, Object data) {
        if (action == READER_CONSTANTS.CONNECT_DEVICE) {
            // A row tap arrives as CONNECT_DEVICE with a tag that Utility.tagPosition turns into a
            // list position; connectReader ignores -1.
            itemPos = Utility.tagPosition(data.toString());
            connectReader(itemPos);
        } else if (action == READER_CONSTANTS.GET_BATCH_MODE_STATUS) {
            // Answers the adapter's batch-mode query from the connected helper. Every other action
            // returns null.
            return readerHelper.getConnectedHelper().getVariableActionStatus(READER_CONSTANTS.GET_BATCH_MODE_STATUS);
        }
        return null;
    }

    /**
     * Disconnects when a helper of the selected type holds a device that the freshly fetched list
     * does not contain, so the screen shows no connection for a reader missing from the list.
     */
    private void checkConnectedReaderAvailability() {
        if (readerHelper.getConnectedHelper() != null && readerHelper.getCurrentDeviceType().equals(selected_reader_type)) {
            connectedObj = readerHelper.getConnectedHelper().getConnectedDevice();
            if (connectedObj != null) {
                int idx = readersList.indexOf(connectedObj);
                if (idx == -1) {
                    disconnectAction();
                }
            }
        }
    }

    //Attempts to connect with the selected reader
    private void connectReader(int position) {
        if (position != -1) {
            if (ReaderHelper.isBluetoothEnabled()) {
                // is_connected means "allowed to proceed": it is true when there is no helper, or
                // when the helper is of the selected type. idx is the row of the device already
                // connected, or -1.
                boolean is_connected = false;
                int idx = -1;
                if (readerHelper.getConnectedHelper() != null) {
                    // Every RFD2K-group type is compared as RFD2K. For example, MC3390R selected
                    // with an RFD2K helper counts as the same type, while any other helper type
                    // blocks the tap.
                    SCANNER_TYPES scannedType = selected_reader_type.equals(SCANNER_TYPES.RFD8500) ||
                            selected_reader_type.equals(SCANNER_TYPES.RFD2K) ||
                            selected_reader_type.equals(SCANNER_TYPES.MC33) || selected_reader_type.equals(SCANNER_TYPES.ZebraHandhelds) ||
                            selected_reader_type.equals(SCANNER_TYPES.MC3390R) || selected_reader_type.equals(SCANNER_TYPES.MC3330R) ||
                            selected_reader_type.equals(SCANNER_TYPES.RFD2000) ? SCANNER_TYPES.RFD2K : selected_reader_type;

                    if (readerHelper.getCurrentDeviceType().equals(scannedType)) {
                        // Removed before the deliberate disconnect below, so actionListener does
                        // not handle the events it causes.
                        readerHelper.getConnectedHelper().removeReaderListener(actionListener);
                        connectedObj = readerHelper.getConnectedHelper().getConnectedDevice();
                        if (connectedObj != null) {
                            idx = readersList.indexOf(connectedObj);
                            if (idx != -1) {
                                // The currently connected row is shown as disconnected before the
                                // helper is dropped.
                                connectedObj.setIs_connected(false);
                                readersList.set(idx, connectedObj);
                                int finalIdx = idx;
                                readerRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        readerListAdapter.notifyItemChanged(finalIdx, connectedObj);
                                    }
                                });
                            }
                        }
                        is_connected = true;
                    }
                } else {
                    // With no helper there is nothing to disconnect, so the connect goes ahead
                    // directly.
                    is_connected = true;
                }
                if (is_connected) {
                    // Any existing connection is dropped first. This sets is_connecting to true,
                    // and it is set false just below only when a new attempt starts.
                    disconnectAction();
                    // Example: with row 2 connected, tapping row 2 gives position == idx and only
                    // disconnects, while tapping row 4 disconnects row 2 and connects row 4. With
                    // nothing connected idx stays -1, so any valid row connects.
                    if (position != idx) {
                        BaseDeviceObj obj = readersList.get(position);
                        if (obj != null) {
                            is_connecting = false;
                            showProgressBar();
                            // READER CONNECT
                            SplashActivity.isConnectRequestInitiated = true;

                            // The result comes back through connectionListener. The progress bar
                            // stays visible until one of its paths, or actionListener, hides it.
                            readerHelper.setConnectedHelper(obj, connectionListener);
                        }
                    } else {
                        // Tapping the connected row turns it off: the stored connected flag is
                        // cleared and module code 6 is recorded.
                        preferenceHelper.setPreferenceValue(PreferenceHelper.IS_READER_CONNECTED, false);
                        moduleId = "6";
                        Utility.showInfoDialog(getActivity(), -1, R.string.device_dis_connected, 1);
                    }
                } else {
                    // A helper of a different reader type is active, so the tap is refused.
                    Utility.showInfoDialog(getActivity(), -1, R.string.reader_already_connected_msg, 1);
                }

            } else {
                Utility.showInfoDialog(getActivity(), -1, R.string.error_bluetooth_disabled, 1);
            }
        }
    }

    /**
     * Receives the result of setConnectedHelper. It is ignored for a null status or before
     * onCreateView has set mainView.
     */
    private final ReaderConnectionListener connectionListener = new ReaderConnectionListener() {
        @Override
        public void successListener(Object obj) {

            if (obj != null && mainView != null) {
                if (readerHelper.getConnectedHelper() != null) {
                    readerHelper.getConnectedHelper().removeReaderListener(actionListener);
                }
                ConnectionStatus status = (ConnectionStatus) obj;
                // A region-resolution status opens the regulatory screen, and the success check
                // below still runs afterwards.
                if (status.getResolution_status() != null && status.getResolution_status().equals(ConnectionStatus.RESOLUTION_STATUS.RFID_REGION) && activityListener != null) {
                    activityListener.activityAction(ReaderListActivity.NAVIGATE_TO_REGULATORY, null);
                }
                if (status.isStatus()) {
                    // On success the listener is attached and connectedObj recorded. The
                    // SC_CONNECT_STATE branch of actionListener uses connectedObj to finish the
                    // connection.
                    readerHelper.getConnectedHelper().addReaderListener(actionListener);
                    connectedObj = (BaseDeviceObj) status.getConnectionData();
                } else {
                    // On failure the progress bar is hidden and the helper dropped, and the error
                    // dialog is posted to the UI thread when an activity is attached.
                    hideProgressBar();
                    disconnectAction();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.showInfoDialog(getActivity(), -1, R.string.device_connected_error, 1);
                            }
                        });
                    }
                }

            }
        }

        @Override
        public void errorListener(Object object) {
            // Any error drops the helper. The dialog is posted to the main looper only while
            // mainView exists.
            hideProgressBar();
            disconnectAction();
            if (mainView != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utility.showInfoDialog(getActivity(), -1, R.string.device_unable_connection, 1);
                    }
                });

            }


        }
    };

    //disconnects the connected reader
    private void disconnectAction() {
        // Clears the pending-connect state so back works again, drops the helper and forgets
        // connectedObj. Callers update rows themselves.
        is_connecting = true;
        if (readerHelper != null) {
            readerHelper.disConnectHelper();
        }
        connectedObj = null;
    }

    /**
     * Appends a reader reported after the fetch. It does nothing until a fetch has built an
     * adapter, and hides the empty text when this is the first reader.
     */
    public void RFIDReaderAppeared(BaseDeviceObj deviceObj) {
        if (readerListAdapter != null && deviceObj != null) {
            if (readersList.size() == 0) {
                tv_emptyView.setVisibility(View.GONE);
            }
            readersList.add(deviceObj);
            if (readerListAdapter == null) {
                initializeAdapter();
            } else {
                readerListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void RFIDReaderDisappeared(BaseDeviceObj deviceObj) {
        if (readerListAdapter != null && deviceObj != null) {
            // Removal uses indexOf, so matching follows BaseDeviceObj.equals. A reader not in the
            // list only triggers the empty-view check.
            int idx = readersList.indexOf(deviceObj);
            if (idx != -1) {
                readersList.remove(idx);
                readerListAdapter.notifyItemRemoved(idx);
            }
            if (readersList.size() == 0) {
                tv_emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void bluetoothDeviceConnected(BaseDeviceObj deviceName) {
        if (deviceName != null) {
            // Only re-renders the row; the connected flag itself is not changed here.
            changeTextStyle(deviceName);
        } else {
            Utility.logMessage(2, "ReadersListFragment", "deviceName is null or empty");
        }
    }

    public void bluetoothDeviceDisConnected(BaseDeviceObj deviceName) {
        if (deviceName != null) {
            changeTextStyle(deviceName);
        } else {
            Utility.logMessage(2, "ReadersListFragment", "deviceName is null or empty");
        }
        // After the row refresh, the helper's settings are cleared.
        readerHelper.clearSettings();
    }

    public void bluetoothDeviceConnFailed(BaseDeviceObj deviceObj) {
        if (deviceObj != null) {
            changeTextStyle(deviceObj);
        } else {
            Utility.logMessage(2, "ReadersListFragment", "deviceName is null or empty");
        }
        // A failed connection resets the helper's connected device after the row refresh.
        readerHelper.resetConnectedDevice();
    }


    public void readerDisconnected(BaseDeviceObj device) {
        if (device != null) {
            // Drops the helper, then refreshes every row still flagged connected that has the same
            // scanner type. The flags themselves are left as they are.
            readerHelper.disConnectHelper();
            for (int i = 0; i < readersList.size(); i++) {
                BaseDeviceObj deviceObj = readersList.get(i);
                if (deviceObj.is_connected() && deviceObj.getScanner_types().equals(device.getScanner_types())) {
                    changeTextStyle(deviceObj);
                }
            }
        }
    }


    //initializing adapter
    private void initializeAdapter() {
        // Skipped before the view exists or after detachment. The old adapter is detached first,
        // then a new one is built over the current readersList object, which each fetch may
        // replace.
        if (readerRecyclerView != null && getActivity() != null) {
            if (readerListAdapter != null) {
                readerListAdapter = null;
            }
            readerRecyclerView.setAdapter(null);
            readerListAdapter = new ReaderListAdapter(getActivity(), this, readersList);
            readerRecyclerView.setAdapter(readerListAdapter);
        }
    }

    /**
     * Handles the connected-readers request that updateLogsResponseHandler starts after a SUCCESS
     * log upload.
     */
    private final retrofit2.Callback<ResponseBody> connectedReadersListHandler = new retrofit2.Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // A 401 starts a token refresh tagged get_connected_reader_list. SubHandler then
            // enqueues a clone of apiCall with this same handler.
            if (response.code() == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper != null ? preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "") : "",
                        apiService, preferenceHelper, mHandler, "get_connected_reader_list");
            } else {
                ResultObj sucessValues = new ResultObj<>(ConnectedDevicesModel.class, null);
                ParseHelper.responseParser(response, new com.google.gson.GsonBuilder().create(), sucessValues);
                boolean is_disconnect = false;
                String message = "";
                // Outcomes are checked in this order: a parsed success list, then error text, then
                // message text, then nothing. A success list replaces the whole local
                // connected-devices table, error text or an empty result disconnects, and a bare
                // message is only shown.
                if (sucessValues.getSuccess_value() != null) {
                    ConnectedDevicesDBHelper.deleteConnectedDevices();
                    for (ConnectedDevicesModel csl_model : (ArrayList<ConnectedDevicesModel>) sucessValues.getSuccess_value()) {
                        csl_model.save();
                    }
                    Utility.showInfoDialog(getActivity(), -1, R.string.device_connected, 1);
                } else if (Utils.isNotNullOrEmpty((String) sucessValues.getError_value())) {
                    is_disconnect = true;
                    message = (String) sucessValues.getError_value();
                } else if (Utils.isNotNullOrEmpty(sucessValues.getMessage())) {
                    Utility.showInfoDialog(getActivity(), -1, sucessValues.getMessage(), 1);
                } else {
                    is_disconnect = true;
                }

                if (is_disconnect) {
                    disconnectAction();
                    // With an empty result the message is an empty string, so the dialog has no
                    // text.
                    Utility.showInfoDialog(getActivity(), -1, message, 1);
                }
                hideProgressBar();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            // Any transport failure disconnects and shows the no-internet dialog.
            disconnectAction();
            Utility.showInfoDialog(getActivity(), R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }
    };

    /**
     * Handles the log upload enqueued by updateReaderLogs.
     */
    private final retrofit2.Callback<ResponseBody> updateLogsResponseHandler = new retrofit2.Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            String message = "";
            // A 401 asks RefreshTokenAction for a new token with the tag save_device_details.
            // Without preferenceHelper the response is simply dropped.
            if (response.code() == 401) {
                if (preferenceHelper != null) {
                    RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""),
                            apiService, preferenceHelper, mHandler, "save_device_details");
                }
            } else {
                ResultObj sucessValues = new ResultObj<>(String.class, null);
                ParseHelper.responseParser(response, new com.google.gson.GsonBuilder().create(), sucessValues);
                // Hidden before branching; the SUCCESS branch starts the next request without
                // showing progress again.
                hideProgressBar();
                boolean is_disconnect = false;
                // A "SUCCESS" message chains on
                // to fetching the connected readers, whose handler then refills the local table.
                if ("SUCCESS".equals(sucessValues.getMessage())) {
                    apiCall = apiService.getGeneralWedgeService().getConnectedReaders();
                    apiCall.enqueue(connectedReadersListHandler);
                } else if (Utils.isNotNullOrEmpty((String) sucessValues.getError_value())) {
                    message = (String) sucessValues.getError_value();
                    is_disconnect = true;
                } else if (Utils.isNotNullOrEmpty(sucessValues.getMessage())) {
                    Utility.showInfoDialog(getActivity(), -1, sucessValues.getMessage(), 1);
                } else {
                    is_disconnect = true;
                }

                if (is_disconnect) {
                    disconnectAction();
                    Utility.showInfoDialog(getActivity(), -1, message, 1);
                    hideProgressBar();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            // On a transport failure the reader is disconnected only when the
            // is_entered_offline_restriction preference is false. Otherwise the connection stays
            // and nothing is shown.
            if (preferenceHelper != null && !preferenceHelper.getPreferenceValue("is_entered_offline_restriction", false)) {
                disconnectAction();
                Toast.makeText(getContext(), R.string.no_internet_unable_to_communicate, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Handles messages sent to mHandler. Two tags retry the request that got a 401, and "logout"
     * clears the login flag and shows the logout dialog.
     */
    private class SubHandler extends Handler {
        public SubHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Call<ResponseBody> clonedCall;
            Bundle bundle = msg.getData();
            // For save_device_details, apiCall is the updateLogs request; for
            // get_connected_reader_list it is the getConnectedReaders request. In each case it was
            // assigned just before the matching enqueue.
            clonedCall = apiCall.clone();
            switch (bundle.getString("message")) {
                case "save_device_details":
                    clonedCall.enqueue(updateLogsResponseHandler);
                    break;

                case "get_connected_reader_list":
                    clonedCall.enqueue(connectedReadersListHandler);
                    break;

                case "logout":
                    hideProgressBar();
                    preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
                    Utils.logoutAlertDialog(getActivity(), readerHelper, preferenceHelper);
                    break;
            }
        }
    }

    /**
     * Runs once a reader reports it is connected. It marks the row, stores the auto-reconnect
     * record, then decides whether to upload a log. The row update comes first because it runs
     * getSerialModelAndManufacturer, which sets the static serialNumber used below.
     */
    private void updateConnectionDetails() {
        // here updating the connected device obj in the arraylist
        updateConnectionObj(connectedObj, true);
        // Each save replaces the user's row by deleting it and inserting a new one, so the user
        // keeps one auto-reconnect record.
        AutoReconnectReaderDetailsModel reader_details = SQLite.select().from(AutoReconnectReaderDetailsModel.class).where(AutoReconnectReaderDetailsModel_Table.userId.eq(user_id)).querySingle();
        // keep the auto reconnect mode enabled if it already was
        if (reader_details != null && reader_details.getMode().equals("true")) {
            SQLite.delete(AutoReconnectReaderDetailsModel.class).where(AutoReconnectReaderDetailsModel_Table.userId.eq(user_id)).execute();
            reader_details = new AutoReconnectReaderDetailsModel();
            reader_details.setUserId(user_id);
            reader_details.setMode("true");
            reader_details.setSelectedDeviceName(selected_reader_type.getDeviceName());
            reader_details.setIndexPos(itemPos);
            reader_details.setSerialNumber(serialNumber != null ? serialNumber : "");
        } else {
            // Already having data so deleting current details and updating the new one.
            if (reader_details != null) {
                SQLite.delete(AutoReconnectReaderDetailsModel.class).where(AutoReconnectReaderDetailsModel_Table.userId.eq(user_id)).execute();
            }

            // Without an earlier row, or with a Mode other than "true", the new row gets Mode
            // "false". Its other fields match the branch above.
            reader_details = new AutoReconnectReaderDetailsModel();
            reader_details.setUserId(user_id);
            reader_details.setMode("false");
            reader_details.setSelectedDeviceName(selected_reader_type.getDeviceName());
            reader_details.setIndexPos(itemPos);
            reader_details.setSerialNumber(serialNumber != null ? serialNumber : "");
        }
        reader_details.save();
        // Module code 5 marks this log as a new connection. updateReaderLogs checks for it when it
        // cannot send.
        moduleId = "5";

        // Decision: known locally and online gives a log upload. Known and offline is accepted
        // with the connected dialog and no upload. Unknown and offline is disconnected with the
        // new-device error. Unknown and online also gives a log upload, whose response later
        // refreshes the local table.
        ConnectedDevicesModel connectedDevice = ConnectedDevicesDBHelper.getConnectedDevices(serialNumber);
        if (connectedDevice != null || !Utility.checkNetworkConnection(getContext())) {
            if (connectedDevice == null) {
                disconnectAction();
                hideProgressBar();
                Utility.showInfoDialog(getActivity(), -1, R.string.new_device_connected_error, 1);
                return;
            } else if (!Utility.checkNetworkConnection(getContext())) {
                Utility.showInfoDialog(getActivity(), -1, R.string.device_connected, 1);
                hideProgressBar();
                return;
            }

        }
        updateReaderLogs();
    }

    /**
     * Builds the UpdateLogModel for this connection, with reader details in LoggedData and phone
     * details in Properties, and enqueues it to updateLogsResponseHandler.
     */
    private void updateReaderLogs() {
        if (getContext() != null) {
            Location loc = null;
            if (activityListener != null) {
                // Location comes from the activity and may be null; latitude and longitude are
                // then sent as empty strings.
                loc = (Location) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_LOCATION, null);
            }
            JSONObject loggedData = new JSONObject();
            try {
                // RFD2K-group readers take firmware and protocol from RFIDController's connected
                // reader, with region empty. CS108 takes firmware from its helper, with protocol
                // and region empty. Other types keep the values set earlier in the chain.
                if (selected_reader_type.equals(SCANNER_TYPES.RFD8500) || selected_reader_type.equals(SCANNER_TYPES.RFD2K) ||
                        selected_reader_type.equals(SCANNER_TYPES.MC33) || selected_reader_type.equals(SCANNER_TYPES.ZebraHandhelds) ||
                        selected_reader_type.equals(SCANNER_TYPES.MC3390R) || selected_reader_type.equals(SCANNER_TYPES.MC3330R) ||
                        selected_reader_type.equals(SCANNER_TYPES.RFD2000)) {
                    if (RFIDController.mConnectedReader != null && RFIDController.mConnectedReader.ReaderCapabilities != null) {
                        firmware = RFIDController.mConnectedReader.ReaderCapabilities.getFirwareVersion();
                        protocol = RFIDController.mConnectedReader.ReaderCapabilities.getAirProtocolVersion();
                        readerRegion = "";
                    }
                } else if (selected_reader_type.equals(SCANNER_TYPES.CS108)) {
                    if (readerHelper != null && readerHelper.getConnectedHelper() != null) {
                        firmware = ((CSHelper) readerHelper.getConnectedHelper()).getFirmware();
                    }
                    protocol = "";
                    readerRegion = "";
                }

                // A JSONException here leaves loggedData with only the keys put before it.
                loggedData.put("Provider", readerManufacturer);
                loggedData.put("Protocol", protocol);
                loggedData.put("Firmware", firmware);
                loggedData.put("SerialNo", serialNumber != null ? serialNumber : "");
                loggedData.put("ModelNo", readerModel);
                loggedData.put("Region", readerRegion);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            UpdateLogModel updateLogModel = new UpdateLogModel();
            updateLogModel.setModuleId(moduleId);
            updateLogModel.setProductKey("YOUR_PRODUCT_KEY");
            updateLogModel.setLoggedData(loggedData.toString());
            updateLogModel.setCreatedBy(String.valueOf(user_id));
            // The creation time is sent as a UTC string, matching the fixed TimeZone below.
            updateLogModel.setCreatedDate(Utils.getUTCdatetimeAsString());
            updateLogModel.setIPAddress("");
            updateLogModel.setLatitude(loc != null ? String.valueOf(loc.getLatitude()) : "");
            updateLogModel.setLongitude(loc != null ? String.valueOf(loc.getLongitude()) : "");
            updateLogModel.setTimeZone("UTC");
            int currentApiVersion = Build.VERSION.SDK_INT;
            // From API 23 (M) this field carries Build.VERSION.BASE_OS; below that it carries the
            // SDK level as text, for example "22".
            updateLogModel.setMobileVersion(currentApiVersion >= Build.VERSION_CODES.M ? Build.VERSION.BASE_OS : String.valueOf(currentApiVersion));
            // The MAC address field carries Settings.Secure.ANDROID_ID.
            updateLogModel.setMACAddress(Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            JSONObject properties = new JSONObject();
            try {
                properties.put("DeviceName", Utils.getMobileDeviceName());
                properties.put("Manufacturer", Build.MANUFACTURER);
                properties.put("Model", Build.MODEL);
                properties.put("LoggedDate", "");
                properties.put("Notes", "");
            } catch (org.json.JSONException ex) {
                Utils.commonException(ex);
            }
            updateLogModel.setProperties(properties.toString());
            updateLogModel.setPlatForm("2");
            updateLogModel.setAppVersion(APP_CONSTANTS.APP_VERSION_NAME);

            // apiCall is replaced here, so a 401 retry in SubHandler clones this upload.
            apiCall = apiService.getGeneralWedgeService().updateLogs(updateLogModel);
            apiCall.enqueue(updateLogsResponseHandler);

        } else {
            // Without a context no log is sent. A connection reached through
            // updateConnectionDetails (module 5) is then dropped with the no-internet dialog.
            if (moduleId.equals("5")) {
                Utility.showInfoDialog(getActivity(), R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
                disconnectAction();
            }
            hideProgressBar();
        }
    }
}
