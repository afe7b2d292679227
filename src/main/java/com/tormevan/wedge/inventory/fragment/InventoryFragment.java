/*
 * Shows the pending inventory transactions in a list that is loaded from the database ten rows at
 * a time, with a total count label, and on the first resume tries to reconnect the user's last
 * RFID reader. The reconnect path runs from onResume to getDeviceDetails, which scans for readers,
 * then autoReconnectReader, which picks the device whose address matches the stored reference and
 * hands it to the ReaderHelper. The outcome comes back through connectionListener or
 * actionListener and ends in showConnectionResult. That method either asks the server for the
 * connected-readers list, handled by connectedReadersListHandler, or reports success directly.
 * Failures on any path tear down the helper, clear IS_READER_CONNECTED and show a dialog. State is
 * shared across screens through the static connectedObj, InventoryActivity.isReaderProgressCalled
 * and SplashActivity.isReaderConnectionRequested.
 */
package com.tormevan.wedge.inventory.fragment;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.SplashActivity;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.INVENTORY_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.db.helper.ConnectedDevicesDBHelper;
import com.tormevan.wedge.db.helper.InvTransDBHelper;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel;
import com.tormevan.wedge.db.model.AutoReconnectReaderDetailsModel_Table;
import com.tormevan.wedge.db.model.ConnectedDevicesModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.query.QueryInventoryTransactionModel;
import com.tormevan.wedge.helpers.EndlessRecyclerViewScrollListener;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.inventory.adapters.InventoryListAdapter;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.cs108.listeners.DeviceScanListener;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CAENDeviceObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.pojo.RFD2KDeviceObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.tormevan.wedge.views.CustomTextView;
import com.tormevan.wedge.views.EmptyRecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the pending inventory transactions and reconnects the last used reader.
 * Use the {@link InventoryFragment#getInstance} factory method to
 * create an instance of this fragment.
 */
public class InventoryFragment extends BaseFragment implements AdapterListener {

    private CustomTextView invTransCountTextView;
    /**
     * Backing list for the adapter; the adapter receives this same reference in initializeView, so
     * every change here must be followed by a notify call.
     */
    private ArrayList<QueryInventoryTransactionModel> pendingTransList;
    /**
     * Row offset of the page last requested, computed as page * 10.
     */
    private int offSet = 0;
    /**
     * Instance flag, so only the first onResume of this fragment instance starts the reconnect
     * flow.
     */
    private boolean isEnteredForFirstTime = true;
    private InventoryListAdapter inventoryListAdapter;
    /**
     * Merges each page of query results into pendingTransList: a row not yet present is appended,
     * and a row already present is replaced in place. For example, 10 rows followed by a page of
     * 10 unseen rows appends them at positions 10 to 19.
     */
    private final QueryTransaction.QueryResultCallback<InventoryTransactionModel> listCallback =
            new QueryTransaction.QueryResultCallback<InventoryTransactionModel>() {
                @Override
                public void onQueryResult(QueryTransaction<InventoryTransactionModel> query, CursorResult<InventoryTransactionModel> result) {
                    // toCustomListClose maps the cursor rows onto QueryInventoryTransactionModel
                    // and closes the cursor, so the result cannot be read a second time.
                    List<QueryInventoryTransactionModel> list = result.toCustomListClose(QueryInventoryTransactionModel.class);
                    if (list.size() > 0) {
                        for (QueryInventoryTransactionModel model : list) {
                            // indexOf relies on the model's equals, so a row returned again by an
                            // overlapping page updates its entry instead of adding a duplicate.
                            int lastIndex = pendingTransList.indexOf(model);
                            if (lastIndex == -1) {
                                pendingTransList.add(model);
                                // The new item's position is size - 1, read after the add.
                                inventoryListAdapter.notifyItemInserted(pendingTransList.size() - 1);
                            } else {
                                pendingTransList.set(lastIndex, model);
                                inventoryListAdapter.notifyItemChanged(lastIndex);
                            }
                        }
                    }
                }
            };
    /**
     * Main-looper handler created in onCreate; actionListener posts every reader event through it,
     * so it must exist before any reader callback arrives.
     */
    private Handler handler;
    /**
     * Auto-reconnect settings row for the current user, loaded in onResume; null when the user has
     * none.
     */
    private AutoReconnectReaderDetailsModel readerDetails;
    /**
     * Devices found by the most recent scan; scan results replace the whole list rather than
     * merging into it.
     */
    private ArrayList<BaseDeviceObj> readersList = new ArrayList<>();
    private String readerName = "";
    /**
     * Becomes true after a successful connection is reported and is reset in onStart, so
     * showConnectionResult contacts the server and shows its dialog at most once per start.
     */
    private boolean isConnectedPopUpViewed = false;
    /**
     * Last connected-readers request; mHandler clones it to send it again, because a Retrofit Call
     * can be executed only once.
     */
    private Call<ResponseBody> apiCall;
    private ReaderHelper readerHelper;
    /**
     * Static, so it is shared by every instance; autoReconnectReader does nothing while it is
     * non-null, and disconnectAction clears it.
     */
    public static BaseDeviceObj connectedObj;

    /**
     * Handles the server's connected-readers reply, which is the last step of a reader connection.
     */
    private final retrofit2.Callback<ResponseBody> connectedReadersListHandler = new retrofit2.Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            disconnectAction();
            Utility.showInfoDialog(getActivity(),
                    R.string.app_name,
                    R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // On 401 the token refresh is started with the tag "get_connected_reader_list", which
            // matches the case in mHandler that re-sends a clone of apiCall.
            if (response.code() == 401) {
                RefreshTokenAction.getInstance()
                        .callRefreshToken(preferenceHelper != null ? preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "") : "",
                                apiService,
                                preferenceHelper,
                                mHandler,
                                "get_connected_reader_list");
            } else {
                boolean isErrorMsgDisplayed = false;
                // ParseHelper fills this object with a list of ConnectedDevicesModel on success,
                // or with an error value or a message.
                ResultObj resultObj = new ResultObj<>(ConnectedDevicesModel.class, null);
                ParseHelper.responseParser(response, new com.google.gson.GsonBuilder().create(), resultObj);
                if (resultObj.getSuccess_value() != null) {
                    // The stored table is emptied before the new rows are saved, so it ends up
                    // holding only the list the server just returned.
                    ConnectedDevicesDBHelper.deleteConnectedDevices();
                    ArrayList<ConnectedDevicesModel> list = (ArrayList<ConnectedDevicesModel>) resultObj.getSuccess_value();
                    for (ConnectedDevicesModel model : list) {
                        model.save();
                    }
                    showConnectionResultSuccess();
                } else if (Utils.isNotNullOrEmpty((String) resultObj.getError_value())) {
                    isErrorMsgDisplayed = true;
                } else if (Utils.isNotNullOrEmpty(resultObj.getMessage())) {
                    isErrorMsgDisplayed = true;
                } else {
                    isErrorMsgDisplayed = true;
                }
                if (isErrorMsgDisplayed) {
                    disconnectAction();

                    // The error value is preferred over the message; when both are empty, the
                    // generic connection-failed string is shown instead.
                    String errorMsg = Utils.isNotNullOrEmpty((String) resultObj.getError_value())
                            ? (String) resultObj.getError_value() : resultObj.getMessage();
                    if (Utils.isNotNullOrEmpty(errorMsg)) {
                        Utility.showInfoDialog(getActivity(),
                                -1,
                                errorMsg, 1);
                    } else {
                        Utility.showInfoDialog(getActivity(),
                                -1,
                                R.string.automatic_device_connection_failed, 1);
                    }
                    // Clears the shared in-progress flag so other screens no longer see a
                    // connection attempt as running.
                    InventoryActivity.isReaderProgressCalled = false;
                    hideProgressBar();
                }
            }
        }
    };
    /**
     * Set by the first CS108 scan callback; it stops the 15-second timeout in
     * getDeviceDetailsAsync from hiding the progress bar.
     */
    private boolean isCSLReaderListenerChanged = false;
    /**
     * Set when the 15-second timeout fires before any scan callback; every later callback is then
     * ignored. Both flags start false and are only ever set to true, so this race is settled once
     * per instance.
     */
    private boolean isNoResponseFromCSLReader = false;

    // Retries the connected readers request after a token refresh, or logs out
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // apiCall is cloned before the switch runs, so it must be non-null whenever any
            // message reaches this handler.
            Call call = apiCall.clone();
            switch (bundle.getString("message")) {
                case "logout":
                    if (getActivity() != null && activityListener != null) {
                        hideProgressBar();
                        // IS_LOGIN is cleared before the logout dialog opens.
                        preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
                        Utils.logoutAlertDialog(getActivity(),
                                (ReaderHelper) activityListener.activityAction(INVENTORY_CONSTANTS.GET_READER_HELPER, null),
                                preferenceHelper);
                    }
                    break;
                case "get_connected_reader_list":
                    call.enqueue(connectedReadersListHandler);
                    break;
            }
        }
    };

    /**
     * Drops the helper's connection and clears the static connectedObj, which lets a later
     * autoReconnectReader try again.
     */
    private void disconnectAction() {
        if (readerHelper != null) {
            readerHelper.disConnectHelper();
        }
        connectedObj = null;
    }

    /**
     * Reports a completed connection: the dialog and the status refresh are posted to the UI
     * thread, then IS_READER_CONNECTED is set and isConnectedPopUpViewed blocks any repeat until
     * the next onStart.
     */
    private void showConnectionResultSuccess() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utility.showInfoDialog(getActivity(),
                            -1,
                            R.string.device_connected, 1);
                    activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.SET_CONNECTION_STATUS,
                            null);
                }
            });
        }
        if (preferenceHelper != null) {
            preferenceHelper.setPreferenceValue(PreferenceHelper.IS_READER_CONNECTED, true);
        }
        isConnectedPopUpViewed = true;
        if (activityListener != null) {
            InventoryActivity.isReaderProgressCalled = false;
            hideProgressBar();
        }
    }

    /**
     * Receives the outcome of readerHelper.setConnectedHelper, which is called from
     * autoReconnectReader.
     */
    private final ReaderConnectionListener connectionListener = new ReaderConnectionListener() {
        @Override
        public void errorListener(Object connectionStatus) {
            if (activityListener != null) {
                InventoryActivity.isReaderProgressCalled = false;
                hideProgressBar();
            }
            disconnectAction();
            preferenceHelper.setPreferenceValue(PreferenceHelper.IS_READER_CONNECTED, false);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utility.showInfoDialog(getActivity(),
                            -1,
                            R.string.automatic_device_connection_failed, 1);
                }
            });
        }

        @Override
        public void successListener(Object connectionStatus) {
            // A null status is ignored.
            if (connectionStatus != null) {
                if (readerHelper.getConnectedHelper() != null) {
                    // The listener is removed first, so the addReaderListener call below cannot
                    // register it twice.
                    readerHelper.getConnectedHelper().removeReaderListener(actionListener);
                }
                ConnectionStatus status = (ConnectionStatus) connectionStatus;
                // A region that still needs resolving hides the progress bar and passes action 201
                // to the activity instead of finishing the connection.
                if (status.getResolution_status() == ConnectionStatus.RESOLUTION_STATUS.RFID_REGION) {
                    hideProgressBar();
                    if (activityListener != null) {
                        activityListener.activityAction(201,
                                null);
                    }
                } else {
                    if (status.isStatus()) {
                        readerHelper.getConnectedHelper().addReaderListener(actionListener);
                        connectedObj = (BaseDeviceObj) status.getConnectionData();
                        // Only SCANNER_TYPES.CAEN finishes here; the other types finish when
                        // actionListener receives SC_CONNECT_STATE with "SUCCESS", which runs the
                        // same two calls.
                        if (connectedObj.getScanner_types() == SCANNER_TYPES.CAEN) {
                            readerHelper.getConnectedHelper().initializeConfiguration();
                            showConnectionResult(true);
                        }
                    } else {
                        if (activityListener != null) {
                            InventoryActivity.isReaderProgressCalled = false;
                            hideProgressBar();
                        }
                        disconnectAction();
                        preferenceHelper.setPreferenceValue(PreferenceHelper.IS_READER_CONNECTED, false);
                        Utility.showInfoDialog(getActivity(),
                                -1,
                                R.string.automatic_device_connection_failed, 1);
                    }
                }
            }
        }
    };

    /**
     * Maps the stored device name to a scanner type and sets the helper's selected type as a side
     * effect. A null or unlisted name returns null and leaves the selection unchanged. "RFD2000",
     * "MC3330R" and "MC3390R" return their own type but select MC33; for example, "MC3390R"
     * returns MC3390R while the helper gets MC33.
     */
    private SCANNER_TYPES getSelectedReaderTypeForAutoReconnection() {
        SCANNER_TYPES scanner_type = null;
        if (readerDetails.getSelectedDeviceName() != null) {
            switch (readerDetails.getSelectedDeviceName()) {
                case "CS108":
                    scanner_type = SCANNER_TYPES.CS108;
                    readerHelper.setSelected_reader_type(scanner_type);
                    break;
                case "RFD2K":
                    scanner_type = SCANNER_TYPES.RFD2K;
                    readerHelper.setSelected_reader_type(scanner_type);
                    break;
                case "MC33":
                    scanner_type = SCANNER_TYPES.MC33;
                    readerHelper.setSelected_reader_type(scanner_type);
                    break;
                case "RFD8500":
                    scanner_type = SCANNER_TYPES.RFD8500;
                    readerHelper.setSelected_reader_type(scanner_type);
                    break;
                case "RFD2000":
                    scanner_type = SCANNER_TYPES.RFD2000;
                    readerHelper.setSelected_reader_type(SCANNER_TYPES.MC33);
                    break;
                case "MC3330R":
                    scanner_type = SCANNER_TYPES.MC3330R;
                    readerHelper.setSelected_reader_type(SCANNER_TYPES.MC33);
                    break;
                case "MC3390R":
                    scanner_type = SCANNER_TYPES.MC3390R;
                    readerHelper.setSelected_reader_type(SCANNER_TYPES.MC33);
                    break;
                case "TSL":
                    scanner_type = SCANNER_TYPES.TSL;
                    readerHelper.setSelected_reader_type(scanner_type);
                    break;
                case "CAEN":
                    scanner_type = SCANNER_TYPES.CAEN;
                    readerHelper.setSelected_reader_type(scanner_type);
                    break;
                case "ZebraHandhelds":
                    scanner_type = SCANNER_TYPES.ZebraHandhelds;
                    readerHelper.setSelected_reader_type(scanner_type);
                    break;
            }
        }
        return scanner_type;
    }

    /**
     * Runs only when a reconnect index is stored (getIndexPos not -1) and no reader is connected;
     * otherwise it just stops the progress. Each scanned device's address is compared with the
     * stored READER_SERIAL_NUMBER_REFERENCE, and the first match is handed to the helper.
     */
    private void autoReconnectReader(AutoReconnectReaderDetailsModel readerDetails) {
        if (readerDetails.getIndexPos() != -1 && connectedObj == null) {
            if (ReaderHelper.isBluetoothEnabled()) {
                if (readersList != null) {
                    for (BaseDeviceObj obj : readersList) {
                        String address = "";
                        // These seven types are all read as RFD2KDeviceObj and take the address of
                        // their reader device.
                        if (obj.getScanner_types() == SCANNER_TYPES.RFD8500 ||
                                obj.getScanner_types() == SCANNER_TYPES.MC33 ||
                                obj.getScanner_types() == SCANNER_TYPES.ZebraHandhelds ||
                                obj.getScanner_types() == SCANNER_TYPES.MC3330R ||
                                obj.getScanner_types() == SCANNER_TYPES.MC3390R ||
                                obj.getScanner_types() == SCANNER_TYPES.RFD2K ||
                                obj.getScanner_types() == SCANNER_TYPES.RFD2000) {
                            address = ((RFD2KDeviceObj) obj).getReaderDevice().getAddress();
                        } else if (obj.getScanner_types() == SCANNER_TYPES.TSL) {
                            address = ((TSLDeviceObj) obj).getMacAddress();
                        } else if (obj.getScanner_types() == SCANNER_TYPES.CS108) {
                            address = ((CSLDeviceObj) obj).getReaderDevice().getAddress();
                        } else if (obj.getScanner_types() == SCANNER_TYPES.CAEN) {
                            address = ((CAENDeviceObj) obj).getMacAddress();
                        }
                        // The comparison is made on the device address, while the stored reference
                        // is read from a preference.
                        if (address != null && address.equals(preferenceHelper.getPreferenceValue(PreferenceHelper.READER_SERIAL_NUMBER_REFERENCE,
                                ""))) {
                            if (activityListener != null) {
                                // Showing the progress is posted to the main looper, and the
                                // shared flag tells other screens that a connection is in
                                // progress.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgressBar();
                                    }
                                });
                                InventoryActivity.isReaderProgressCalled = true;
                            }
                            // Starts the connection; the result arrives in connectionListener, and
                            // the loop stops at the first match.
                            readerHelper.setConnectedHelper(obj, connectionListener);
                            break;
                        } else {
                            // Runs once for each non-matching device that comes before a match.
                            hideProgressBar();
                        }
                    }
                }
            } else {
                Utility.showInfoDialog(getActivity(),
                        -1,
                        R.string.error_bluetooth_disabled, 1);
            }
        } else {
            if (activityListener != null) {
                InventoryActivity.isReaderProgressCalled = false;
                hideProgressBar();
            }
        }
    }

    /**
     * Marks connectedObj as connected in readersList, then does the rest only once per start. It
     * asks the activity for the reader name and stores it. Next it either fetches the connected
     * readers from the server, whose reply is handled by connectedReadersListHandler, or reports
     * success right away when there is no network.
     */
    private void showConnectionResult(boolean isSuccess) {
        updateConnectionObj(connectedObj, isSuccess);
        if (!isConnectedPopUpViewed) {
            Object value = activityListener != null ? activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.CONNECT_AND_GET_READER_NAME, null) : null;
            if (value != null) {
                readerName = (String) value;
                if (preferenceHelper != null) {
                    preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, readerName);
                }
            }
            if (getContext() != null) {
                if (Utility.checkNetworkConnection(getContext())) {
                    apiCall = apiService.getGeneralWedgeService().getConnectedReaders();
                    apiCall.enqueue(connectedReadersListHandler);
                } else {
                    showConnectionResultSuccess();
                }
            }
        }
    }

    /**
     * Handles events from the connected reader helper; each one is posted to the main-thread
     * handler so the UI work runs there, and the method itself always returns null.
     */
    private final ReaderActionListener actionListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(final int actionCode, final Object value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (actionCode) {
                        case READER_CONSTANTS.SC_CONNECT_STATE:
                            // The success value is matched against "SUCCESS" without regard to
                            // case; any other value is ignored.
                            if (value != null && "SUCCESS".equalsIgnoreCase(value.toString())) {
                                readerHelper.getConnectedHelper().initializeConfiguration();
                                showConnectionResult(true);
                            }
                            break;
                        case READER_CONSTANTS.SC_DIS_CONNECT_STATE:
                            // A fresh PreferenceHelper from the context is used here; the stored
                            // reader name is cleared before the rest of the teardown.
                            PreferenceHelper preferenceHelper1 = PreferenceHelper.getInstance(getContext());
                            preferenceHelper1.setPreferenceValue(PreferenceHelper.READER_NAME, "");
                            if (activityListener != null) {
                                InventoryActivity.isReaderProgressCalled = false;
                                hideProgressBar();
                            }
                            if (readerHelper.getConnectedHelper() != null) {
                                readerHelper.getConnectedHelper().removeReaderListener(actionListener);
                            }
                            // A disconnect value that is not a BaseDeviceObj throws
                            // ClassCastException, which is reported and does not stop the
                            // teardown.
                            if (value != null) {
                                try {
                                    updateConnectionObj((BaseDeviceObj) value, false);
                                } catch (ClassCastException ex) {
                                    Utils.commonException(ex);
                                }
                            }
                            disconnectAction();
                            preferenceHelper1.setPreferenceValue(PreferenceHelper.IS_READER_CONNECTED, false);
                            Utility.showInfoDialog(getActivity(),
                                    -1,
                                    R.string.automatic_device_connection_failed, 1);
                            break;
                        // Handled the same way as the region branch in connectionListener.
                        case READER_CONSTANTS.REGION_NOT_SET:
                            hideProgressBar();
                            if (activityListener != null) {
                                activityListener.activityAction(201, null);
                            }
                            break;
                    }
                }
            });
            return null;
        }
    };

    public InventoryFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new fragment with no arguments.
     */
    public static InventoryFragment getInstance() {
        return new InventoryFragment();
    }

    /**
     * Starts a reader scan for auto-reconnection and shows progress first. The CS108 type uses the
     * callback scan with a timeout. All other types, including a null type, scan on a background
     * thread and continue on the UI thread.
     */
    private void getDeviceDetails() {
        if (activityListener != null) {
            showProgressBar();
            InventoryActivity.isReaderProgressCalled = true;
        }
        SCANNER_TYPES scanner_type = getSelectedReaderTypeForAutoReconnection();
        if (scanner_type != null && scanner_type == SCANNER_TYPES.CS108) {
            getDeviceDetailsAsync();
        } else {
            bolts.Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        // The old list is emptied before the helper's list replaces it.
                        readersList.clear();
                        readersList = readerHelper.getDeviceList();
                    } catch (Exception ex) {
                        Utils.commonException(ex);
                        if (activityListener != null) {
                            InventoryActivity.isReaderProgressCalled = false;
                            hideProgressBar();
                        }
                    }
                    return null;
                }
            }).onSuccess(new bolts.Continuation<Void, Void>() {
                @Override
                public Void then(bolts.Task<Void> task) {
                    // If any scanned device already reports being connected, the reconnect is
                    // skipped.
                    boolean isConnected = false;
                    for (BaseDeviceObj obj : readersList) {
                        isConnected = obj.is_connected();
                        if (isConnected) {
                            break;
                        }
                    }
                    // The mode is stored as text and must equal "true"; an empty scan also skips
                    // the reconnect.
                    if (!isConnected && readerDetails != null &&
                            readerDetails.getMode().equals(String.valueOf(true)) &&
                            readersList.size() > 0) {
                        autoReconnectReader(readerDetails);
                    } else {
                        if (activityListener != null) {
                            InventoryActivity.isReaderProgressCalled = false;
                            hideProgressBar();
                        }
                    }
                    // Attaches actionListener to whichever helper is connected, including one
                    // connected before this scan.
                    handleDeviceListFetch();
                    return null;
                }
            }, bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Races a 15-second main-looper timeout against the CS108 scan callback, using the two CSL
     * flags. If the callback comes first, the timeout does nothing. If the timeout comes first,
     * the progress is hidden and every later callback is dropped.
     */
    private void getDeviceDetailsAsync() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCSLReaderListenerChanged) {
                    isNoResponseFromCSLReader = true;
                    if (activityListener != null) {
                        InventoryActivity.isReaderProgressCalled = false;
                        hideProgressBar();
                    }
                }
            }
        }, 15000);
        // This callback may fire more than once; each call runs the full reconnect check until the
        // timeout has fired.
        readerHelper.getDeviceList(new DeviceScanListener() {
            @Override
            public void onReaderListChanged(ArrayList<BaseDeviceObj> obj) {
                if (!isNoResponseFromCSLReader) {
                    isCSLReaderListenerChanged = true;
                    // A null list keeps the previous readersList.
                    if (obj != null) {
                        readersList.clear();
                        readersList = obj;
                    }
                    boolean isConnected = false;
                    for (BaseDeviceObj baseDeviceObj : readersList) {
                        isConnected = baseDeviceObj.is_connected();
                        if (isConnected) {
                            break;
                        }
                    }
                    if (!isConnected && readerDetails != null &&
                            readerDetails.getMode().equals(String.valueOf(true)) &&
                            readersList.size() > 0) {
                        autoReconnectReader(readerDetails);
                    } else {
                        if (activityListener != null) {
                            InventoryActivity.isReaderProgressCalled = false;
                            hideProgressBar();
                        }
                    }
                    handleDeviceListFetch();
                }
            }
        });
    }

    /**
     * Registers actionListener on the connected helper; any exception is reported instead of
     * thrown, so a failed scan path still completes.
     */
    private void handleDeviceListFetch() {
        try {
            if (readerHelper.getConnectedHelper() != null) {
                readerHelper.getConnectedHelper().addReaderListener(actionListener);
            }
        } catch (Exception ex) {
            Utils.commonException(ex);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before actionListener can post to it.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_list, container, false);
        initializeView(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the activity's static dashboard flag every time the fragment pauses.
        InventoryActivity.isCallFromDashboardActivity = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection status is refreshed on every resume; the steps below run only on the
        // first one.
        activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.SET_CONNECTION_STATUS, null);
        if (isEnteredForFirstTime) {
            isEnteredForFirstTime = false;
            showProgressBar();
            // Deferred by 100 ms on the main looper. The activity is asked to connect only if no
            // reconnect has been requested since splash, and the ReaderHelper is fetched from the
            // activity before getDeviceDetails needs it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Object value;
                    if (activityListener != null
                            && !SplashActivity.isReaderConnectionRequested) {
                        value = activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.CONNECT_AND_GET_READER_NAME, null);
                        if (value != null) {
                            readerName = (String) value;
                        }
                    }
                    if (activityListener != null) {
                        readerHelper = (ReaderHelper) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE, null);
                    }
                    // querySingle returns null when the user has no stored row, and the condition
                    // below then hides the progress.
                    readerDetails = SQLite.select().from(AutoReconnectReaderDetailsModel.class).where(AutoReconnectReaderDetailsModel_Table.userId.eq(user_id)).querySingle();
                    if (readerDetails != null &&
                            readerDetails.getMode().equals(String.valueOf(true))
                            && Utils.isNotNullOrEmpty(readerDetails.getSerialNumber())
                            && !SplashActivity.isReaderConnectionRequested) {
                        // The global flag is set before the scan starts, so neither this screen
                        // nor another one starts a second reconnect.
                        SplashActivity.isReaderConnectionRequested = true;
                        getDeviceDetails();
                    } else {
                        hideProgressBar();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the connection result be reported again after each start.
        isConnectedPopUpViewed = false;
    }

    /**
     * Opens a pending transaction when a list item is selected. The item's tag string is turned
     * into a position in pendingTransList. A bad tag or an out-of-range position is printed, and
     * the method still returns true. Other codes, or a null value, return null.
     */
    @Override
    public Object updateAction(int actionCode, Object value) {
        switch (actionCode) {
            case APP_CONSTANTS.ITEM_SELECT_ACTION:
                if (value != null) {
                    try {
                        int position = Utility.tagPosition(value.toString());
                        QueryInventoryTransactionModel queryInventoryTransactionModel = pendingTransList.get(position);
                        if (queryInventoryTransactionModel != null && activityListener != null) {
                            activityListener.activityAction(INVENTORY_CONSTANTS.CALL_PENDING_INV_TRANS_ACTION, queryInventoryTransactionModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                break;
        }
        return null;
    }

    /**
     * The connected flag changes only when obj is found in readersList by equals; the object is
     * then written back at the same index.
     */
    private void updateConnectionObj(BaseDeviceObj obj, boolean status) {
        if (readersList != null) {
            if (obj != null) {
                int position = readersList.indexOf(obj);
                if (position != -1) {
                    obj.setIs_connected(status);
                    readersList.set(position, obj);
                }
            }
        }
    }

    /**
     * Builds a new list and resets the offset on every view creation, then loads the first ten
     * rows at offset 0 and shows the total.
     */
    private void initializeView(View view) {
        pendingTransList = new ArrayList<>();
        offSet = 0;
        count_label = getString(R.string.count_label);
        EmptyRecyclerView pendingRecyclerView = view.findViewById(R.id.pendingInventoryListRecyclerView);
        CustomTextView emptyTextView = view.findViewById(R.id.emptyItemsTextView);
        emptyTextView.setText(getString(R.string.no_inv_trans_label));
        pendingRecyclerView.setEmptyView(emptyTextView);
        invTransCountTextView = view.findViewById(R.id.invTransCountTextView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        pendingRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives pendingTransList itself, which listCallback later changes in place.
        inventoryListAdapter = new InventoryListAdapter(getContext(), this,
                pendingTransList);
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view1) {
                // Each scroll page asks for ten more rows; for example, page 2 gives offset 20.
                offSet = page * 10;
                InvTransDBHelper.getPendingInvTransQueryList(10, offSet,
                        listCallback);
            }
        };
        pendingRecyclerView.setAdapter(inventoryListAdapter);
        pendingRecyclerView.addOnScrollListener(scrollListener);
        InvTransDBHelper.getPendingInvTransQueryList(10, offSet,
                listCallback);
        setCountValue();
    }

    private void setCountValue() {
        // The total count comes from the database and is cast to int before it is placed into the
        // pending label.
        int count = (int) InvTransDBHelper.getPendingInvTransCount();
        invTransCountTextView.setText(getActivity().getResources().getString(R.string.pending_inventory_label, count));
    }
}
