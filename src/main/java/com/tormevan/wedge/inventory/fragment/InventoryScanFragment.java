/*
 * Runs the scan screen of one inventory transaction: it starts and stops RFID reads through the
 * host activity, turns each tag report into a stored row, and shows the rows in a paged list.
 * Reports reach fragmentAction and saveNewItem. From there they either pass through a
 * PublishSubject to processItem on computation threads, or wait in arrayListInventoryTransScan for
 * TID, USER or sensor reads that finish in processTIDTagReadResult. Both paths filter with the
 * FilterConfigureObj, store through the synchronized saveInventory, and update the list with
 * addOrUpdateList on the main thread. Unlicensed readers stop adding rows at MAX_SCAN_COUNT, and
 * stopInventory sends their count to the server when online.
 */
package com.tormevan.wedge.inventory.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONFIGURE_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.INVENTORY_CONSTANTS;
import com.tormevan.wedge.constants.LOCATE_TAG_CONSTANTS;
import com.tormevan.wedge.constants.MEMORY_BANK_ENUM;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SCAN_PROCESS_CONSTANTS;
import com.tormevan.wedge.db.helper.ChipMakeAndModelHelper;
import com.tormevan.wedge.db.helper.ConnectedDevicesDBHelper;
import com.tormevan.wedge.db.helper.InvTransDBHelper;
import com.tormevan.wedge.db.model.ConnectedDevicesModel;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;
import com.tormevan.wedge.helpers.EndlessRecyclerViewScrollListener;
import com.tormevan.wedge.helpers.LinearLayoutManagerWrapper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryScanActivity;
import com.tormevan.wedge.inventory.InventoryScanTagDetailsActivity;
import com.tormevan.wedge.inventory.adapters.InventoryScanAdapter;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.network.pojo.UpdateReaderScanCountRequestModel;
import com.tormevan.wedge.pojo.DialogResourceIdRefObj;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.pojo.InventoryScanObj;
import com.tormevan.wedge.pojo.InventoryScanResultObj;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.caen.CAENHelper;
import com.tormevan.wedge.reader.caen.RFIDTag;
import com.tormevan.wedge.reader.cs108.CSHelper;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CAENTagObj;
import com.tormevan.wedge.reader.pojo.RFD2KDeviceObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.tagdatatranslation.decode.GS1DecodeHelper;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.tormevan.wedge.views.CustomEditView;
import com.tormevan.wedge.views.CustomTextView;
import com.tormevan.wedge.views.EmptyRecyclerView;
import com.zebra.rfid.api3.TagData;

import app.rfid.RFIDException;
import app.rfid.TagReport;
import app.util.HexCodec;
import device.protocol.Transponder;
import epc.tag.uri.TagItem;
import epc.uri.TagScheme;
import epc.tag.uri.TagUri;
import epc.tag.uri.EpcValue;
import epc.tag.uri.TagBinary;
import epc.tag.uri.TagCodec;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes input from three sources: clicks come to onClick, adapter row actions arrive in
 * updateAction, and the chosen transaction name arrives in getInventoryName. Messages from the
 * host activity, such as new tags and reader replies, come in through the fragmentAction override.
 */
public class InventoryScanFragment extends BaseFragment implements View.OnClickListener, AdapterListener, InventoryNameBottomSheetFragment.InventoryNameInterface {

    /**
     * Used here only as the prefix of the background HandlerThread's name.
     */
    private static final String TAG = InventoryScanFragment.class.getSimpleName();
    /**
     * Static so that getScanButtonText can read it without an instance. It holds the scan button
     * of the most recently built view and stays null until initializeView runs.
     */
    private static Button btn_scan;
    /**
     * Rows handed to the adapter in initializeView, kept aligned index for index with
     * scanItemIdList. onDestroyView assigns a fresh list, so an adapter built earlier keeps the
     * old one; the next initializeView builds a new adapter around the new list.
     */
    public static ArrayList<QueryInventoryTransScanModel> scanItemList = new ArrayList<>();
    /**
     * Limit on new rows for an unlicensed reader. saveInventory, saveNewItem, the subject
     * pipeline, onClick and addOrUpdateList all compare it against scanTotal.
     */
    private final int MAX_SCAN_COUNT = 500;
    /**
     * Row offset of the last page requested from the database. The scroll listener turns page n
     * into n * 10, so page 3 asks for rows from 30 onward in pages of 10.
     */
    private int offSet;
    private CustomTextView readerUnAvailTextView, totalCountTextView;
    private CustomEditView transNameValueEditView;
    private ImageView iv_edit_inv_name;
    private Button btn_export, btn_cancel;
    private TextView transactionNotesValueTextView, maxScanCountTextView;
    private EmptyRecyclerView invTransScanRecyclerView;
    private LinearLayout scanIndicatorLay;
    private CustomTextView scanningCountTextView, tv_scanning_tags;
    private TextView tv_msg;
    /**
     * Read counts per EPC for the queued path, so a tag seen again during one scan keeps adding to
     * its count. processMemoryData reads and writes it, processItem writes it for CAEN, and
     * resetList clears it.
     */
    private HashMap<String, Integer> hashMapReadCount = new HashMap<>();
    /**
     * Distinct EPCs seen during the current scan, in first-seen order. Its size is the live
     * scanning count, and processMemoryData uses an EPC's index here to choose the queue slot for
     * that row. onResume replaces it with an empty list.
     */
    private ArrayList<String> scanning_tags = new ArrayList<>();
    /**
     * Rows waiting for TID, USER or sensor reads after a scan stops. Work always takes the last
     * element and removes it when done, before the read of the next one is requested.
     */
    private ArrayList<InventoryTransScanModel> arrayListInventoryTransScan = new ArrayList<>();
    /**
     * Null until a FILTER_CONFIGURE_OBJ_ACTION message delivers it, which is the only place it is
     * assigned. While it is null, processItem and processMemoryData accept tags without filtering.
     */
    private FilterConfigureObj configureObj;
    /**
     * The background looper is started once in onCreateView and quit in onDestroy. onStop drops
     * dataHandler, so the next onCreateView builds a new handler and a new RFIDTag on the same
     * thread.
     */
    private HandlerThread dataHandlerThread;
    private Handler dataHandler;
    /**
     * Built around dataHandler. The CAEN read-back uses its ReadWithRetry for the USER, TID and
     * sensor reads.
     */
    RFIDTag rfidTag;
    private InventoryTransactionModel transactionModel;
    /**
     * Handles messages on the background looper. Returning false lets the Handler's own
     * handleMessage run as well, following the Handler.Callback contract.
     */
    private final Handler.Callback dataHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 112233) {
                if (activityListener != null) {
                    String id = (String) message.obj;
                }
            }

            return false;
        }
    };
    /**
     * The last Retrofit call that was started. mHandler clones it to retry after a token refresh,
     * so it has to be the call that received the 401. stopInventory replaces it with the
     * scan-count upload.
     */
    private Call<ResponseBody> apiCall;
    private Gson gson;


    /**
     * Inserts or replaces the row for obj's EPC. A call from a worker thread is posted to the main
     * looper, so the list changes and their adapter notifications happen together. A new row is
     * admitted only when licensed, below the cap, or when skipProductLimit is set for rows already
     * stored in the database.
     */
    private void addOrUpdateList(final QueryInventoryTransScanModel obj, final boolean skipProductLimit) {
        if (obj == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addOrUpdateList(obj, skipProductLimit);
                }
            });
            return;
        }
        String invId = obj.getEpc_value();
        // The EPC is the row key. A repeat EPC replaces its row in place and refreshes only that
        // item. The size check keeps set() from running when scanItemIdList has grown longer than
        // scanItemList.
        final int idx = scanItemIdList.indexOf(invId);
        if (idx != -1 && scanItemList.size() > idx) {
            scanItemList.set(idx, obj);
            inventoryScanAdapter.notifyItemChanged(idx);
        } else {
            // Both index lists are appended together so they stay aligned.
            if (isLicenced || scanTotal < MAX_SCAN_COUNT || skipProductLimit) {
                // EPC and row go in at the same index; removeProdItem and resetList remove from
                // both lists in the same way.
                scanItemIdList.add(invId);
                scanItemList.add(obj);
                // readTIDMemEpcList grows with each new row and is cleared only in resetList.
                readTIDMemEpcList.add(obj.getEpc_value());
                inventoryScanAdapter.notifyItemInserted(scanItemList.size() - 1);
            }
        }
    }

    public static InventoryScanFragment getInstance() {
        return new InventoryScanFragment();
    }

    /**
     * Precondition: initializeView has already run, because btn_scan is null until then. The text
     * is either the Scan or the Stop label set by showHideScanLay.
     */
    public static String getScanButtonText() {
        return btn_scan.getText().toString();
    }

    /**
     * Set from the server's connected-device record in connectedReadersListHandler. It stays false
     * until that response arrives, so the cap applies to scans started before it.
     */
    private boolean isLicenced = false;

    /**
     * Receives each page of stored rows. It passes skipProductLimit as true because these rows
     * already exist in the database and must appear even when the unlicensed cap has been reached.
     */
    private final QueryTransaction.QueryResultCallback<InventoryTransScanModel> queryListCallback = new QueryTransaction.QueryResultCallback<InventoryTransScanModel>() {
        @Override
        public void onQueryResult(QueryTransaction<InventoryTransScanModel> queryResult, CursorResult<InventoryTransScanModel> resultSet) {
            List<QueryInventoryTransScanModel> results = resultSet.toCustomListClose(QueryInventoryTransScanModel.class);
            if (results.size() > 0) {
                for (QueryInventoryTransScanModel obj : results) {
                    addOrUpdateList(obj, true);
                }
            }

        }
    };

    /**
     * Returns {latitude, longitude}. The result is {0.0, 0.0} when there is no activity or
     * listener, or when the activity gives no Location. saveNewItem stores the zero pair on the
     * row as it is.
     */
    private double[] getLocationDetails() {
        double[] locationArry = new double[2];
        if (getActivity() != null && activityListener != null) {
            Object locationObj = activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_LAT_LNG_LOCATION_DATA, null);
            if (locationObj != null && locationObj instanceof Location) {
                Location currentLocation = (Location) locationObj;
                locationArry[0] = currentLocation.getLatitude();
                locationArry[1] = currentLocation.getLongitude();
            }
        }
        return locationArry;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inv_scan, container, false);
        count_label = getString(R.string.count_label);
        if (activityListener != null) {
            // The transaction model has to be fetched before initializeView, which reads its id,
            // name and creation time.
            transactionModel = (InventoryTransactionModel) activityListener.activityAction(INVENTORY_CONSTANTS.GET_INV_TRANS_MODEL, null);
            Bundle args = (Bundle) activityListener.activityAction(APP_CONSTANTS.GET_FRAGMENT_DATA, null);
        }
        // Each object is built only when null, so the thread survives view recreation. A new
        // RFIDTag is made only together with a new dataHandler.
        if (dataHandlerThread == null) {
            dataHandlerThread = new HandlerThread(TAG + "_Data_Service Handler_Thread", Process.THREAD_PRIORITY_BACKGROUND);
            dataHandlerThread.start();
        }
        if (dataHandler == null) {
            dataHandler = new Handler(dataHandlerThread.getLooper(), dataHandlerCallBack);
            rfidTag = new RFIDTag(getActivity(), getContext(), dataHandler);
        }

        gson = new GsonBuilder().create();
        initializeView(v);
        return v;
    }

    private void initializeView(View v) {
        readerUnAvailTextView = v.findViewById(R.id.readerUnAvailTextView);
        totalCountTextView = v.findViewById(R.id.totalCountTextView);
        CustomTextView transCreatedTimeValueTextView = v.findViewById(R.id.transCreatedTimeValueTextView);
        transNameValueEditView = v.findViewById(R.id.transNameValueEditView);
        iv_edit_inv_name = v.findViewById(R.id.iv_edit_inv_name);
        btn_scan = v.findViewById(R.id.btn_scan);
        if (getActivity() != null) {
            Utils.setRoundedBackgroundColors(getActivity(), btn_scan, R.color.white, R.color.colorPrimary);
        }
        btn_export = v.findViewById(R.id.btn_export);
        if (getActivity() != null) {
            Utils.setRoundedBackgroundColors(getActivity(), btn_export, R.color.colorPrimary, R.color.colorPrimary);
        }
        btn_cancel = v.findViewById(R.id.btn_cancel);
        if (getActivity() != null) {
            Utils.setRoundedBackgroundColors(getActivity(), btn_cancel, R.color.white, R.color.colorPrimary);
        }
        transactionNotesValueTextView = v.findViewById(R.id.transNotesValueTextView);
        maxScanCountTextView = v.findViewById(R.id.maxScanCountTextView);
        invTransScanRecyclerView = v.findViewById(R.id.invTransScanRecyclerView);
        CustomTextView emptyItemsTextView = v.findViewById(R.id.emptyItemsTextView);
        emptyItemsTextView.setText(getString(R.string.no_scanned_label));
        invTransScanRecyclerView.setEmptyView(emptyItemsTextView);

        scanIndicatorLay = v.findViewById(R.id.scanIndicatorLay);
        scanningCountTextView = v.findViewById(R.id.scanningCountTextView);
        tv_scanning_tags = v.findViewById(R.id.tv_scanning_tags);
        tv_msg = v.findViewById(R.id.tv_msg);

        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
        invTransScanRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the static scanItemList itself, not a copy. Changes to that list
        // appear once the matching notify call runs on the main thread.
        inventoryScanAdapter = new InventoryScanAdapter(getContext(), scanItemList, this);

        // The name field is never edited directly. iv_edit_inv_name opens the bottom sheet, and
        // getInventoryName writes the result back.
        transNameValueEditView.setEnabled(false);
        if (transactionModel != null) {
            // With no transaction model, transaction_ref_id stays 0, and every count and page
            // query below uses 0.
            transaction_ref_id = transactionModel.getTransaction_id();
            transNameValueEditView.setText(transactionModel.getTransaction_name());
            transCreatedTimeValueTextView.setText(Utility.getDateString(transactionModel.getTransaction_time(), "MM/dd/yyyy hh:mm:ss a", false));
        }

        // load the next page of the list when scrolled down
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener((RecyclerView.LayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each page holds 10 rows; page 2 yields offset 20, and its rows arrive through
                // queryListCallback.
                offSet = page * 10;
                InvTransDBHelper.getInvScanList(transaction_ref_id, 10, offSet, queryListCallback);
            }
        };
        // The total label uses the stored count, not the list size, because the list holds only
        // the pages loaded so far.
        long inventoryScanCount = InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
        updateCountInUI(inventoryScanCount);
        initialAssetLoadCount = inventoryScanCount;
        invTransScanRecyclerView.setAdapter(inventoryScanAdapter);
        invTransScanRecyclerView.addOnScrollListener(scrollListener);
        // Loads the first page of 10 at the current offSet, which is 0 for a new fragment. Results
        // arrive asynchronously in queryListCallback.
        InvTransDBHelper.getInvScanList(transaction_ref_id, 10, offSet, queryListCallback);
        btn_scan.setOnClickListener(this);
        btn_export.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        iv_edit_inv_name.setOnClickListener(this);
        transactionNotesValueTextView.setOnClickListener(this);
        setTransactionNotesValue();
        setReaderStatus();
    }

    /**
     * True while the scan indicator shows a running reader. It is assigned only in showHideScanLay
     * and blocks edits, exports and clears through isInventoryStopped().
     */
    private boolean readerStatus = false;
    /**
     * Set true in onResume for CAEN readers. It lets ADD_NEW_INV_ITEM accept tags even before the
     * button shows a running scan.
     */
    private boolean readerStatusCaen = false;

    /**
     * Any non-null reader state from the activity counts as available and hides the banner. Null
     * shows the reader-unavailable text.
     */
    private void setReaderStatus() {
        Object obj = activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_STATE, null);
        if (obj != null) {
            readerUnAvailTextView.setVisibility(View.GONE);
        } else {
            readerUnAvailTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setTransactionNotesValue() {
        String transactionNotes = "";
        if (transactionModel != null) {
            transactionNotes = Utility.emptyString(transactionModel.getNotes());
        }
        transactionNotesValueTextView.setText(transactionNotes);
    }

    /**
     * Start time of the current scan, set in changeActionButtonStatus. Every row merged during
     * that scan receives it as last_scan_time.
     */
    private Date scan_time;
    private long transaction_ref_id = 0;
    /**
     * Main-looper handler used to post count-label refreshes after rows are saved from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private InventoryScanAdapter inventoryScanAdapter;
    /**
     * EPCs in the same order as scanItemList. indexOf on this list gives a row's adapter position.
     */
    private ArrayList<String> scanItemIdList = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                // connectedDevicesModel is set only after connectedReadersListHandler finds this
                // reader's serial. Until then the scan button shows the not-connected dialog.
                if (connectedDevicesModel != null) {
                    // prevent the button from being pressed again right away
                    btn_scan.setEnabled(false);
                    // Re-enabled after 2 s whether or not the scan started. A later
                    // disableScanButton can turn it off again.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_scan.setEnabled(true);
                        }
                    }, 2000);


                    // A null result from activity action 3003 shows the not-connected dialog. Any
                    // other result goes on to the license and memory checks.
                    Object obj = activityListener.activityAction(3003, null);
                    if (obj == null && getActivity() != null) {
                        Utility.showInfoDialog(getActivity(), -1, R.string.reader_not_connected_label, 1);
                    } else {
                        // Blocks only the start of a new scan: the button shows Scan, the reader
                        // is unlicensed and the cap is reached. A running scan can still be
                        // stopped this way.
                        if (!isLicenced && scanTotal >= MAX_SCAN_COUNT && isScanStopped() && getActivity() != null) {
                            Utility.showInfoDialog(getActivity(), -1, R.string.purchase_reader, 1);
                        } else {
                            // For CS108 and TSL with the USER bank enabled, the scan starts only
                            // when the configured user memory size is not "0". A zero size shows
                            // the enter-length prompt, and nothing starts.
                            if (scanner_types == SCANNER_TYPES.CS108 || scanner_types == SCANNER_TYPES.TSL) {
                                if (configureObj != null) { // userMemory
                                    if (configureObj.isUSERMemoryBankEnabled()) {
                                        String memorySize = String.valueOf(configureObj.getUserMemorySize());
                                        if (memorySize.trim().length() > 0 && !memorySize.trim().equals("0")) {
                                            executeScanAction();
                                        } else if (getActivity() != null) {
                                            Utility.showInfoDialog(getActivity(), -1, R.string.enter_user_mem_length, 1);
                                        }
                                        // Returning here keeps executeScanAction from running a
                                        // second time below.
                                        return;
                                    }
                                }
                            }
                            executeScanAction();
                        }
                    }

                } else {
                    Utility.showInfoDialog(getActivity(), -1, R.string.reader_not_connected_label, 1);
                }

                break;
            case R.id.btn_export:
                exportItemsAction();
                break;
            case R.id.btn_cancel:

                // Popup item one clears the scanned rows after confirmation; item two cancels the
                // whole transaction through the activity.
                PopupMenu popup = new PopupMenu(getContext(), btn_cancel, Gravity.TOP);
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.one:
                                clearScanItemsAction();
                                break;
                            case R.id.two:
                                cancelTransactionAction();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();

                break;
            case R.id.iv_edit_inv_name:
                // isInventoryStopped() returns true while a scan runs, and it shows its own dialog
                // in that case. The name sheet opens only when no scan is running.
                if (!isInventoryStopped()) {
                    showInventoryNameBottomSheetDialogFragment();
                }
                break;
            case R.id.transNotesValueTextView:
                transactionNotesAction();
                break;
        }
    }


    /**
     * Returns readerStatus, so true means a scan is running, and also shows the reader-running
     * dialog in that case. Callers go ahead only on false. The boolean field with the same name is
     * separate and is true when stopped.
     */
    private boolean isInventoryStopped() {
        boolean status = readerStatus;
        if (status && getActivity() != null) {
            Utility.showInfoDialog(getActivity(), -1, R.string.reader_running_msg, 1);
        }
        return status;
    }

    private void executeScanAction() {

        if (activityListener != null) {
            // For CS108 with a sensor type set, the activity is paused and resumed, and onResume
            // is called directly. This refetches the reader type, config and device and repeats
            // the connected-readers request before the scan toggles.
            if (scanner_types != null && scanner_types == SCANNER_TYPES.CS108) {
                if (configureObj != null && Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None")) {
                    // Sensor Available from Config
                    if (activityListener != null) {
                        activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.CALL_ACTIVITY_ON_PAUSE, null);
                    }
                    if (activityListener != null) {
                        activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.CALL_ACTIVITY_ON_RESUME, null);
                    }
                    onResume();
                }
            }

            boolean isStart = false;
            // CAEN flips CAENHelper.isHardTriggerEnabled on each press and always stops inventory
            // first. From false, the flag turns true and isStart stays false, which takes the stop
            // path below. From true, the flag turns false and the start call's result decides
            // isStart.
            if (scanner_types != null && scanner_types.equals(SCANNER_TYPES.CAEN)) {
                if (CAENHelper.isHardTriggerEnabled == false) {
                    activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN, null);
                    CAENHelper.isHardTriggerEnabled = !CAENHelper.isHardTriggerEnabled;
                    isStart = false;
                } else {
                    activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN, null);
                    CAENHelper.isHardTriggerEnabled = !CAENHelper.isHardTriggerEnabled;
                    isStart = (boolean) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN, null);
                }
            } else {
                // Other readers toggle with one activity action. Its Boolean result says whether a
                // scan is now running and drives the indicator and button text.
                isStart = (boolean) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READER_SCAN_ACTION, null);
            }
            changeActionButtonStatus(isStart);
        }
    }

    /**
     * Permits one automatic CAEN stop. The idle check clears it when it stops inventory; the
     * read-back worker and onResume set it again.
     */
    private boolean stopCaenInventory = true;
    /**
     * Set on every accepted tag and cleared 3 s later while the hard trigger is on. The 6 s check
     * stops inventory only when it is still clear.
     */
    private boolean isCaenInventoryDataReceived = false;

    private void changeActionButtonStatus(boolean isStart) {
        if (isStart) {
            // Clearing the stopped flag opens saveNewItem and the subject pipeline to incoming
            // tags.
            isInventoryStopped = false;
            scanningCountTextView.setText(String.valueOf(scanning_tags.size()));
            if (getActivity() != null) {
                tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanning_tag_label));
            }
            tv_msg.setText("");
            // All rows saved from now on share this time as their last scan time.
            scan_time = new Date();
            updateScanIndicatorLay(isStart);
        } else {
            //Sensor Detection After Read
            if (scanner_types != null && scanner_types == SCANNER_TYPES.CAEN) {

                // This 2 s pause runs on the caller's thread before the queued CAEN rows are read
                // back.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // With no config or an empty queue, CAEN falls through to the stopInventory call
                // at the end of this method.
                if (configureObj != null) {
                    if (activityListener != null && arrayListInventoryTransScan.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Counts down from the last index. Each pass removes the last
                                // element, so i keeps pointing at the current last row. The bound
                                // check skips an index that no longer exists.
                                for (int i = arrayListInventoryTransScan.size() - 1; i >= 0; i--) {
                                    if (i > arrayListInventoryTransScan.size() - 1) {
                                        continue;
                                    }

                                    InventoryTransScanModel model = arrayListInventoryTransScan.get(i);

                                    try {
                                        byte[] epcbyte = RFIDTag.hexStringToByteArray(model.getEpc_value());
                                        // Wraps the EPC bytes with the first source of the
                                        // connected CAEN reader. Each ReadWithRetry below
                                        // addresses the tag through this report.
                                        TagReport tagdata = new TagReport(epcbyte, (short) epcbyte.length, CAENHelper.connectedReader.getSources()[0], "Ant0");
                                        String memoryBank = null;
                                        boolean isSuccess = true;
                                        // USER read: six reads at offsets 0, 2, 4, 6, 8 and 10
                                        // with count 2. Only the first two bytes of each result
                                        // are kept, at bytes 2s and 2s+1 of a 12-byte buffer. For
                                        // s = 3, the read at offset 6 fills bytes 6 and 7. A null
                                        // reply leaves its two bytes zero.
                                        if (configureObj.isUSERMemoryBankEnabled()) {
                                            // UI changes are posted to the main looper because
                                            // this loop runs on its own thread.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    disableScanButton();
                                                    if (getActivity() != null) {
                                                        String msg = getActivity().getResources().getString(R.string.reading_user_mem);
                                                        tv_msg.setText(msg);
                                                        tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanned_tag_label));
                                                    }
                                                }
                                            });
                                            short blockPtr = Short.parseShort("0", 16);
                                            byte[] readUser_Mem = new byte[24 / 2];
                                            for (int s = 0; s < 24 / 4; s++) {
                                                byte[] readUser_MemTemp = rfidTag.ReadWithRetry(tagdata, CAENHelper.USER_MemBnk, (short) ((s * 2) + (blockPtr * 2)), (short) 2);
                                                if (readUser_MemTemp != null) {
                                                    readUser_Mem[s * 2] = readUser_MemTemp[0];
                                                    readUser_Mem[(s * 2) + 1] = readUser_MemTemp[1];
                                                }
                                            }
                                            memoryBank = RFIDTag.bytesToHex(readUser_Mem);

                                            // A USER filter failure skips the TID, sensor and save
                                            // steps for this tag, but the tag is still removed
                                            // from the queue below.
                                            isSuccess = checkAndDecodeUSERMemoryBank(model, memoryBank);
                                            if (isSuccess) {
                                                Thread.sleep(1000);
                                            }
                                        }
                                        // TID read with the same layout as the USER read: six
                                        // reads into 12 bytes from offset 0, with a 1 s pause
                                        // before and after.
                                        if (isSuccess && configureObj.isTIDMemoryBankEnabled()) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    disableScanButton();
                                                    if (getActivity() != null) {
                                                        String msg = getActivity().getResources().getString(R.string.reading_tid_mem);
                                                        tv_msg.setText(msg);
                                                        tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanned_tag_label));
                                                    }
                                                }
                                            });
                                            Thread.sleep(1000);
                                            short blockPtr = Short.parseShort("0", 16);
                                            byte[] readMemory = new byte[12];
                                            for (int s = 0; s < 12 / 2; s++) {
                                                byte[] readTempMemory = rfidTag.ReadWithRetry(tagdata, CAENHelper.TID_MemBnk, (short) ((s * 2) + (blockPtr * 2)), (short) 2);
                                                if (readTempMemory != null) {
                                                    readMemory[s * 2] = readTempMemory[0];
                                                    readMemory[(s * 2) + 1] = readTempMemory[1];
                                                }
                                            }
                                            memoryBank = RFIDTag.bytesToHex(readMemory);

                                            isSuccess = checkAndDecodeTIDMemoryBank(model, memoryBank);
                                            if (isSuccess) {
                                                Thread.sleep(1000);
                                            }
                                        }
                                        // The sensor step runs only when the earlier checks passed
                                        // and a sensor type other than "None" is configured.
                                        if (isSuccess && Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None")) {

                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    disableScanButton();
                                                    if (getActivity() != null) {
                                                        String msg = getActivity().getResources().getString(R.string.reading_sensor_status);
                                                        tv_msg.setText(msg);
                                                        tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanned_tag_label));
                                                    }
                                                }
                                            });

                                            Thread.sleep(1000);

                                            String tamperedTagStatus = "";

                                            // "Impact Detection" and "ESeal Detection" each read a
                                            // sensor word through GetImpactStatus or
                                            // GetTamperStatus. Any other sensor type stores an
                                            // empty status.
                                            if (configureObj.getSensorType().equalsIgnoreCase("Impact Detection")) {
                                                tamperedTagStatus = GetImpactStatus(model.getEpc_value());
                                            } else if (configureObj.getSensorType().equalsIgnoreCase("ESeal Detection")) {
                                                tamperedTagStatus = GetTamperStatus(model.getEpc_value());
                                            }
                                            model.setSensor_tag_status(tamperedTagStatus);
                                        }

                                        if (isSuccess) {
                                            caenSaveInventoryDataAndUpdateUI(isSuccess, model);
                                        }

                                        // Removes the row just handled, which is the last one
                                        // because the loop walks from the end.
                                        if (arrayListInventoryTransScan.size() > 0) {
                                            arrayListInventoryTransScan.remove(arrayListInventoryTransScan.size() - 1);
                                        }

                                        // Emptying the queue ends the scan. isStart is false on
                                        // this path, so the indicator is hidden.
                                        if (arrayListInventoryTransScan.size() == 0) {
                                            stopInventory(isStart);
                                        }

                                    } catch (RFIDException e) {
                                        e.printStackTrace();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // After the loop, CAEN inventory restarts and the automatic idle
                                // stop is armed again.
                                activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN, null);
                                stopCaenInventory = true;
                            }
                        }).start();

                        // Returning skips the immediate stopInventory; the worker calls it when
                        // the queue empties.
                        return;
                    }
                }
            } else { //Sensor Detection After Read
                // CS108 with a sensor type: reads are chained through the activity. After 2.5 s
                // the newest queued row either gets a sensor read request, or, when its EPC prefix
                // does not fit the sensor type, is saved directly through processTIDTagReadResult.
                if (configureObj != null && Utils.isNotNullOrEmpty(configureObj.getSensorType())
                        && !configureObj.getSensorType().equals("None")
                        && scanner_types != null && scanner_types == SCANNER_TYPES.CS108) {

                    if (arrayListInventoryTransScan.size() > 0) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                disableScanButton();
                                if (getActivity() != null) {
                                    String msg = getActivity().getResources().getString(R.string.reading_sensor_status);
                                    tv_msg.setText(msg);
                                    tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanned_tag_label));
                                }
                            }
                        });


                        // For "ESeal Detection" a read is requested only for EPCs starting with
                        // "A5B5"; for any other type, only for EPCs that do not. The sensor reply
                        // comes back as READ_IMPACT_ESEAL_DATA.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activityListener != null && arrayListInventoryTransScan != null && arrayListInventoryTransScan.size() > 0) {

                                    int index = arrayListInventoryTransScan.size() - 1;
                                    InventoryTransScanModel transScanModel = arrayListInventoryTransScan.get(index);
                                    if (configureObj.getSensorType().equals("ESeal Detection")) {
                                        if (transScanModel.getEpc_value().startsWith("A5B5")) {
                                            activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL
                                                    , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());


                                            return;
                                        }
                                    } else {
                                        if (transScanModel.getEpc_value().startsWith("A5B5") == false) {
                                            activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL
                                                    , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());

                                            return;
                                        }
                                    }
                                    processTIDTagReadResult(true, transScanModel, index);
                                }
                            }
                        }, 2500);


                        return;
                    }
                } else if (configureObj != null && configureObj.isUSERMemoryBankEnabled()
                        && configureObj.isTIDMemoryBankEnabled()) {       //read TID Memory Bank and set Internal Variable
                    if (activityListener != null) {
                        // This branch needs USER and TID enabled and a reader other than CS108.
                        // With a CS108 it falls through to stopInventory.
                        SCANNER_TYPES reader = (SCANNER_TYPES) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_SELECTED_READER_TYPE, null);
                        if (reader != null && reader != SCANNER_TYPES.CS108) {

                            if (arrayListInventoryTransScan.size() > 0) {
                                disableScanButton();
                                String msg = "";
                                if (Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None")) {
                                    if (getActivity() != null) {
                                        msg = getActivity().getResources().getString(R.string.reading_tid_mem_and_sensor_status);
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        msg = getActivity().getResources().getString(R.string.reading_tid_mem);
                                    }
                                }
                                tv_msg.setText(msg);
                                if (getActivity() != null) {
                                    tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanned_tag_label));
                                }


                                // After 1.5 s the newest queued row is sent for a TID read. The
                                // reply returns as READ_TID_MEM in fragmentAction, which continues
                                // the chain.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activityListener != null && arrayListInventoryTransScan != null && arrayListInventoryTransScan.size() > 0) {
                                            activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_TID_MEMORY_BANK
                                                    , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());
                                        }
                                    }
                                }, 1500);
                                return;
                            }
                        }
                    }
                } else if (configureObj != null && !configureObj.isUSERMemoryBankEnabled() && (Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None"))) {


                    // USER off with a sensor type on a non-CS108 reader: the same sensor chain as
                    // the CS108 branch, but with a 1.5 s delay.
                    if (activityListener != null && arrayListInventoryTransScan.size() > 0) {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                disableScanButton();
                                if (getActivity() != null) {
                                    String msg = getActivity().getResources().getString(R.string.reading_sensor_status);
                                    tv_msg.setText(msg);
                                    tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanned_tag_label));
                                }
                            }
                        });


                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activityListener != null && arrayListInventoryTransScan != null && arrayListInventoryTransScan.size() > 0) {

                                    int index = arrayListInventoryTransScan.size() - 1;
                                    InventoryTransScanModel transScanModel = arrayListInventoryTransScan.get(index);
                                    if (configureObj.getSensorType().equals("ESeal Detection")) {
                                        if (transScanModel.getEpc_value().startsWith("A5B5")) {
                                            activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL
                                                    , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());


                                            return;
                                        }
                                    } else {
                                        if (transScanModel.getEpc_value().startsWith("A5B5") == false) {
                                            activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL
                                                    , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());

                                            return;
                                        }
                                    }
                                    processTIDTagReadResult(true, transScanModel, index);
                                }
                            }
                        }, 1500);


                        return;
                    }

                }
            }

            // Reached when nothing is queued, no follow-up read applies, or a scan has just
            // started.
            stopInventory(isStart);
        }
    }

    /**
     * Posts to the main looper, so it can be called from the CAEN worker thread.
     */
    private void disableScanButton() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                btn_scan.setEnabled(false);

                // While the activity's pause flag is set, only the enabled state changes and the
                // grey colours are not applied.
                if (InventoryScanActivity.isOnPauseActive) {
                    return;
                } else if (getActivity() != null) {
                    Utils.setRoundedBackgroundColors(getActivity(), btn_scan, R.color.text_grey, R.color.colorPrimary);
                }
            }
        });
    }

    /**
     * Restores the idle colours set in initializeView. It touches views directly, so it must run
     * on the main thread.
     */
    private void enableScanButton() {
        btn_scan.setEnabled(true);
        if (getActivity() != null) {
            Utils.setRoundedBackgroundColors(getActivity(), btn_scan, R.color.white, R.color.colorPrimary);
        }
    }

    /**
     * Allowed only when no scan is running; the activity carries out the cancel.
     */
    private void cancelTransactionAction() {
        if (activityListener != null) {
            if (!isInventoryStopped()) {
                activityListener.activityAction(INVENTORY_CONSTANTS.CANCEL_TRANSACTION_ACTION, null);
            }
        }
    }

    /**
     * Asks for confirmation only when rows are shown. While a scan runs, isInventoryStopped()
     * shows its own dialog and nothing else happens.
     */
    private void clearScanItemsAction() {
        if (getActivity() != null) {
            if (isInventoryStopped()) {

            } else {
                if (scanItemIdList.size() > 0) {
                    DialogResourceIdRefObj dialogResourceIdRefObj = new DialogResourceIdRefObj(R.string.inv_trans_clear_msg
                            , R.string.yes_label, R.string.no_label);
                    DialogUtils.showAlertDialog(getActivity(), dialogResourceIdRefObj, new DialogActionListener() {
                        @Override
                        public void dialogAction(int action) {
                            if (action == 1) {
                                clearScanAction();
                            }
                        }
                    });
                } else {
                    Utility.showInfoDialog(getActivity(), -1, R.string.clear_empty_msg, 1);
                }
            }
        }
    }

    /**
     * Clears the transaction's notes and stored scan rows on an io thread. Then, on the main
     * thread, it refreshes the notes text and empties the in-memory lists. An error only hides the
     * progress bar and leaves the list as it was.
     */
    private void clearScanAction() {
        showProgressBar();
        Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        if (transactionModel != null) {
                            if (transactionModel != null && transactionModel.getNotes() != null) {
                                transactionModel.setNotes(null);
                                transactionModel.save();
                            }
                        }
                        // The true flag is passed through to InvTransDBHelper together with the
                        // transaction id.
                        InvTransDBHelper.removeTransScanItemByRefId(transaction_ref_id, true);
                        return true;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean status) {
                        hideProgressBar();
                        setTransactionNotesValue();
                        resetList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                    }
                });
    }

    /**
     * Clears every per-scan list, the read counts and two counters. scanTotal is kept, so the
     * unlicensed cap still counts rows saved before the clear.
     */
    private void resetList() {
        scanning_tags.clear();
        scanItemIdList.clear();
        scanItemList.clear();
        arrayListInventoryTransScan.clear();
        readTIDMemEpcList.clear();
        hashMapReadCount.clear();
        InvTransDBHelper.deleteInvScanItem(transaction_ref_id);
        // The database delete above runs on the caller's thread, which is the main thread when
        // coming from clearScanAction's onSuccess.
        initialAssetLoadCount = 0;
        onInventoryStopTotalScanCount = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateCountInUI(0);
                inventoryScanAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the notes editor only when no scan runs. An updated model is taken in by
     * fragmentAction's CALL_INV_TRANSACTION_NOTE_ACTION case, which refreshes the notes text.
     */
    private void transactionNotesAction() {
        if (!isInventoryStopped()) {
            if (activityListener != null) {
                activityListener.activityAction(INVENTORY_CONSTANTS.CALL_INV_TRANSACTION_NOTE_ACTION, null);
            }
        }
    }

    /**
     * Same gate as clearing: no running scan, and at least one row shown, before asking to export.
     */
    private void exportItemsAction() {
        if (getActivity() != null) {
            if (isInventoryStopped()) {

            } else {
                if (scanItemIdList.size() > 0) {
                    DialogResourceIdRefObj dialogResourceIdRefObj = new DialogResourceIdRefObj(R.string.inv_trans_export_msg
                            , R.string.yes_label, R.string.no_label);
                    DialogUtils.showAlertDialog(getActivity(), dialogResourceIdRefObj, new DialogActionListener() {
                        @Override
                        public void dialogAction(int action) {
                            if (action == 1) {
                                exportAction();
                            }
                        }
                    });

                } else {
                    Utility.showInfoDialog(getActivity(), -1, R.string.export_empty_msg, 1);
                }
            }
        }
    }

    /**
     * Checks the running state again when the user confirms, since a scan could have started while
     * the dialog was open.
     */
    private void exportAction() {
        if (activityListener != null) {
            if (!isInventoryStopped()) {
                activityListener.activityAction(INVENTORY_CONSTANTS.EXPORT_TRANSACTION_ACTION, null);

            }
        }
    }

    /**
     * The one place that sets readerStatus, so the indicator, the button text and the running flag
     * always change together. isScanStopped reads this button text.
     */
    private void showHideScanLay(boolean isReaderRunning) {
        scanIndicatorLay.setVisibility(isReaderRunning ? View.VISIBLE : View.GONE);
        btn_scan.setText(getString(isReaderRunning ? R.string.stop_label : R.string.scan_label));
        readerStatus = isReaderRunning;
    }

    /**
     * Skipped when no activity is attached, because getString needs one. readerStatus then keeps
     * its previous value.
     */
    private void updateScanIndicatorLay(boolean isReaderRunning) {
        if (getActivity() != null) {
            showHideScanLay(isReaderRunning);
        }
    }

    /**
     * Each resume refreshes the reader type, the connected device, the serial used for license
     * lookup and the connected-readers list, and starts CAEN inventory.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            Utility.hideKeyboard(getActivity());
        }

        // A new list replaces scanning_tags, so the live scanning count restarts at 0 on each
        // resume.
        scanning_tags = new ArrayList<>();
        scanning_tags.clear();

        activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.SET_CONNECTION_STATUS, null);

        InventoryNameBottomSheetFragment.bindListener(this);

        if (activityListener != null) {
            // Cached for the many reader-specific branches; it stays null when the activity
            // reports no reader type.
            scanner_types = (SCANNER_TYPES) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_SELECTED_READER_TYPE, null);

            //Get the Filter Configuration
            activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_CONFIG_OBJECT, null);

            // The next line's return value is not used; configureObj is set only by
            // FILTER_CONFIGURE_OBJ_ACTION in fragmentAction.
            baseDeviceObj = (BaseDeviceObj) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_CONNECTED_DEVICE, null);

            // serialNumber becomes the key for this reader's server record: the reader capability
            // serial, the CS helper serial, the TSL MAC address or the CAEN reader serial. It is
            // empty for other types.
            if (scanner_types != null) {
                switch (scanner_types) {
                    case RFD2K:
                    case RFD8500:
                    case MC33:
                    case ZebraHandhelds:
                    case MC3330R:
                    case MC3390R:
                        RFD2KDeviceObj rfd2KDeviceObj = (RFD2KDeviceObj) baseDeviceObj;
                        serialNumber = "";
                        if (rfd2KDeviceObj != null) {
                            if (rfd2KDeviceObj.getReaderDevice() != null) {
                                if (rfd2KDeviceObj.getReaderDevice().getRFIDReader() != null) {
                                    if (rfd2KDeviceObj.getReaderDevice().getRFIDReader().ReaderCapabilities != null) {
                                        if (rfd2KDeviceObj.getReaderDevice().getRFIDReader().ReaderCapabilities.getSerialNumber() != null) {
                                            serialNumber = rfd2KDeviceObj.getReaderDevice().getRFIDReader().ReaderCapabilities.getSerialNumber();
                                        }
                                    }
                                }
                            }
                        }

                        break;

                    case CS108:
                        CSHelper csHelper = (CSHelper) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_READER_STATE, null);
                        serialNumber = "";
                        if (csHelper != null && csHelper.getSerialNumber() != null) {
                            serialNumber = csHelper.getSerialNumber();
                        }

                        break;

                    case TSL:
                        TSLDeviceObj tslDeviceObj = (TSLDeviceObj) baseDeviceObj;
                        serialNumber = "";
                        if (tslDeviceObj != null) {
                            serialNumber = tslDeviceObj.getMacAddress();
                        }
                        break;
                    case CAEN:
                        serialNumber = "";
                        if (CAENHelper.getReaderInfo() != null) {
                            serialNumber = CAENHelper.getReaderInfo().getSerialNumber();
                        }
                        // CAEN starts inventory on resume with the hard-trigger flag set and the
                        // idle stop armed. readerStatusCaen lets its tags in before the button
                        // shows running.
                        CAENHelper.isHardTriggerEnabled = true;
                        readerStatusCaen = true;
                        stopCaenInventory = true;
                        activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN, null);
                        break;
                    default:
                        break;
                }
            }
        }

        // The response sets connectedDevicesModel, the license flag, the device id and the
        // unlicensed count.
        showProgressBar();
        apiCall = apiService.getGeneralWedgeService().getConnectedReaders();
        apiCall.enqueue(connectedReadersListHandler);
        setReaderStatus();
    }

    /**
     * Drops pending messages and the handler. The HandlerThread stays alive until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dataHandler != null) {
            dataHandler.removeCallbacksAndMessages(null);
            dataHandler = null;
        }
    }

    /**
     * Empties the shown rows and stops CAEN inventory, which onResume started.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new empty static list breaks the link with this view's adapter; scanItemIdList is
        // cleared to match.
        scanItemList = new ArrayList<>();
        scanItemList.clear();
        scanItemIdList.clear();
        if (activityListener != null) {
            if (scanner_types != null && scanner_types.equals(SCANNER_TYPES.CAEN)) {
                activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN, null);
            }
        }
    }

    /**
     * Retries after RefreshTokenAction reports back. The bundle's "message" selects which callback
     * gets a clone of apiCall, or asks for logout. The clone is needed because a Retrofit call can
     * only be executed once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Call<ResponseBody> call = apiCall.clone();
            String message = bundle.getString("message");

            switch (message) {
                case "get_sub_properties":
                    call.enqueue(updateScanCountResponseHandler);
                    break;
                case "get_connected_reader_list":
                    call.enqueue(connectedReadersListHandler);
                    break;
                case "logout":
                    if (getActivity() != null && activityListener != null) {
                        hideProgressBar();
                        // The login flag is cleared before the logout dialog, so the stored state
                        // already shows logged out if the dialog is dismissed.
                        preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
                        Utils.logoutAlertDialog(getActivity(), (ReaderHelper) activityListener.activityAction(659, null), preferenceHelper);
                    }
                    break;
            }
        }
    };

    /**
     * Handles the connected-readers list that decides whether a scan may start and whether the cap
     * applies.
     */
    private final Callback<ResponseBody> connectedReadersListHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            String message = t.getMessage();
            Utility.showInfoDialog(getActivity(), R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            int statusCode = response.code();
            boolean isError = false;
            String errMsg = "";
            // A 401 starts a token refresh that re-enqueues this request through mHandler with
            // "get_connected_reader_list". The progress bar stays up meanwhile.
            if (statusCode == 401) {
                RefreshTokenAction.getInstance().callRefreshToken((preferenceHelper != null ? preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "") : ""),
                        apiService, preferenceHelper, mHandler, "get_connected_reader_list");
            } else {

                ResultObj resultObjResult = new ResultObj<>(ConnectedDevicesModel.class, null);
                Gson gson = new GsonBuilder().create();
                ParseHelper.responseParser(response, gson, resultObjResult);

                if (resultObjResult.getSuccess_value() != null) {
                    // The local table is replaced wholesale by the server list before this reader
                    // is looked up by serialNumber.
                    ConnectedDevicesDBHelper.deleteConnectedDevices();
                    for (ConnectedDevicesModel obj : (ArrayList<ConnectedDevicesModel>) resultObjResult.getSuccess_value()) {
                        obj.save();
                    }
                    connectedDevicesModel = ConnectedDevicesDBHelper.getConnectedDevices(serialNumber);
                    // For an unlicensed reader, the server's scan count seeds scanTotal, clipped
                    // to MAX_SCAN_COUNT: a count of 620 is stored and shown as 500.
                    if (connectedDevicesModel != null && !connectedDevicesModel.isLicensed() && getActivity() != null) {
                        maxScanCountTextView.setVisibility(View.VISIBLE);
                        scannedAssetCount = connectedDevicesModel.getScanCount();
                        scanTotal = scannedAssetCount;
                        scanTotal = scanTotal > MAX_SCAN_COUNT ? MAX_SCAN_COUNT : scanTotal;
                        maxScanCountTextView.setText(getActivity().getResources().getString(R.string.scan_count_label, "" + scanTotal));
                    } else {
                        maxScanCountTextView.setVisibility(View.GONE);
                    }
                    // If this reader is not in the list, isLicenced and deviceId keep their
                    // earlier values. stopInventory skips the upload while deviceId is 0.
                    if (connectedDevicesModel != null) {
                        isLicenced = connectedDevicesModel.isLicensed();
                        deviceId = connectedDevicesModel.getId();
                    }
                } else {
                    // Error text takes precedence and is shown in a dialog. A message alone is
                    // shown as it is. With neither, a dialog with empty text appears.
                    if (Utils.isNotNullOrEmpty((String) resultObjResult.getError_value())) {
                        errMsg = (String) resultObjResult.getError_value();
                        isError = true;
                    } else {
                        if (Utils.isNotNullOrEmpty(resultObjResult.getMessage())) {
                            Utility.showInfoDialog(getActivity(), -1, resultObjResult.getMessage(), 1);
                        } else {
                            isError = true;
                        }
                    }

                }
                if (isError) {
                    Utility.showInfoDialog(getActivity(), -1, errMsg, 1);
                }
                hideProgressBar();
            }
        }
    };
    private ConnectedDevicesModel connectedDevicesModel = null;
    /**
     * True while no scan runs. changeActionButtonStatus clears it on start and stopInventory sets
     * it. It gates saveNewItem and the unlicensed subject path.
     */
    private boolean isInventoryStopped = true;
    private SCANNER_TYPES scanner_types = null;
    private BaseDeviceObj baseDeviceObj = null;
    private String serialNumber = "";
    /**
     * scanTotal counts rows saved toward the cap, seeded from the server. scannedAssetCount and
     * onInventoryStopTotalScanCount copy it when a stop is recorded. initialAssetLoadCount holds
     * the stored count when the view was built.
     */
    private long scannedAssetCount = 0, initialAssetLoadCount = 0, onInventoryStopTotalScanCount = 0, scanTotal = 0;
    /**
     * Handles the scan-count upload sent by stopInventory. Every outcome except a 401 ends the
     * stop sequence.
     */
    private final Callback<ResponseBody> updateScanCountResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            String message = t.getMessage();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                updateScanIndicatorLay(false);
                enableScanButton();
                hideProgressBar();
            }
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            boolean isError = false;
            String errMsg = "";
            int statusCode = response.code();
            if (statusCode == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""),
                        apiService, preferenceHelper, mHandler, "get_sub_properties");
            } else {
                ResultObj resultObjResult = new ResultObj<>(String.class, null);
                Gson gson = new GsonBuilder().create();
                ParseHelper.responseParser(response, gson, resultObjResult);
                // Only a message of exactly "SUCCESS" counts; the local device row then stores
                // scanTotal for later checks.
                if (resultObjResult.getMessage().equals("SUCCESS")) {
                    scannedAssetCount = onInventoryStopTotalScanCount = scanTotal;
                    ConnectedDevicesDBHelper.updateConnectedDevices(serialNumber, scanTotal);
                    long inventoryScanCount = InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                    if (isLicenced || scanTotal <= MAX_SCAN_COUNT) {
                        updateCountInUI(inventoryScanCount);
                    }
                } else {
                    isError = true;
                    if (Utils.isNotNullOrEmpty((String) resultObjResult.getError_value())) {
                        errMsg = (String) resultObjResult.getError_value();
                    } else {
                        if (Utils.isNotNullOrEmpty(resultObjResult.getMessage())) {
                            errMsg = resultObjResult.getMessage();
                        }
                    }
                }
                if (isError && getActivity() != null) {
                    Utility.showInfoDialog(getActivity(), -1, errMsg, 1);
                }
                // Whether the upload succeeded or failed, the indicator is hidden and the button
                // enabled again.
                updateScanIndicatorLay(false);
                enableScanButton();
                hideProgressBar();
            }
        }
    };
    private long deviceId = 0L;

    /**
     * Adapter actions are ignored while a scan runs, returning false after the running-reader
     * dialog. Otherwise the result is the locate action's reply, or null.
     */
    @Override
    public Object updateAction(int action, Object msgObj) {
        if (isInventoryStopped()) {
            return false;
        }
        if (action == ACTIVITY_ACTION_CONSTANTS.SHOW_TAG_DETAILS && msgObj != null) {
            // Utility.tagPosition turns the payload text into a position; -1 means no position and
            // nothing happens.
            int pos = Utility.tagPosition(msgObj.toString());
            if (pos != -1) {
                final int finalPos = pos;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utility.closeOpenSwipeItems(inventoryScanAdapter, -1);
                        showTagDetails(finalPos);
                    }
                });
            }
        } else if (action == ACTIVITY_ACTION_CONSTANTS.REMOVE_RECORD_PRODUCT && msgObj != null) {
            final int pos = Utility.tagPosition(msgObj.toString());
            if (pos != -1) {
                if (scanItemList.size() > 0 && scanItemList.size() > pos) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Utility.closeOpenSwipeItems(inventoryScanAdapter, -1);
                        }
                    });
                    // Deletes the stored row first, then refreshes the total from the database,
                    // then drops the row from both in-memory lists.
                    QueryInventoryTransScanModel obj = scanItemList.get(pos);
                    InvTransDBHelper.removeTransScanItemById(obj.getInv_trans_scan_id(), false);
                    long inventoryScanCount = InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                    updateCountInUI(inventoryScanCount);
                    removeProdItem(pos);
                }
            }
        } else if (action == LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION && msgObj != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utility.closeOpenSwipeItems(inventoryScanAdapter, -1);
                }
            });
            int pos = Utility.tagPosition(msgObj.toString());
            if (pos != -1) {
                if (scanItemList.size() > 0 && scanItemList.size() > pos) {
                    if (activityListener != null) {
                        // Locate is forwarded to the activity with the row object, and its reply
                        // is returned to the adapter.
                        return activityListener.activityAction(action, scanItemList.get(pos));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes the row from both aligned lists at the same index and posts the adapter removal to
     * the main looper.
     */
    private void removeProdItem(final int pos) {
        if (scanItemList.size() > 0 && scanItemList.size() > pos) {
            QueryInventoryTransScanModel obj = scanItemList.get(pos);
            // Dropping the EPC from scanning_tags means a later read of the same tag counts as new
            // in the live count.
            if (scanning_tags.contains(obj.getEpc_value())) {
                scanning_tags.remove(obj.getEpc_value());
            }
            scanItemIdList.remove(pos);
            scanItemList.remove(pos);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    inventoryScanAdapter.notifyItemRemoved(pos);
                }
            });
        }
    }

    public void showTagDetails(int pos) {
        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), InventoryScanTagDetailsActivity.class);
            i.putExtra("IndexPosition", pos);
            startActivity(i);

        }
    }

    /**
     * The text is count_label, then " : ", then the count; a label "Count" with 12 gives "Count :
     * 12".
     */
    private void updateCountInUI(long count) {
        String countText = count_label + " : " + String.valueOf(count);
        totalCountTextView.setText(countText);
    }

    /**
     * Runs on the CAEN worker thread. It saves the row, builds a result only to extract the
     * refreshed row for addOrUpdateList, and posts the count refresh to the main thread.
     */
    private void caenSaveInventoryDataAndUpdateUI(boolean status, InventoryTransScanModel obj) {
        if (status) {
            long id = 0;
            try {
                id = saveInventory(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            InventoryScanResultObj<QueryInventoryTransScanModel> resultObj = new InventoryScanResultObj<>();
            resultObj.setStatus(id > 0);
            resultObj.setTag_type(1);
            resultObj.setError_message("");
            if (id > 0) {
                resultObj.setResultObj(InvTransDBHelper.getQueryScanModelById(id));
                int totalCount = (int) InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                resultObj.setTotal_count(totalCount);
                resultObj.setMessage("SUCCESS");
            }

            QueryInventoryTransScanModel obj1 = resultObj.getResultObj();
            if (obj1 != null) {
                addOrUpdateList(obj1, false);
            }

            // Posting after addOrUpdateList queues the count refresh behind any list update it
            // posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long inventoryScanCount = InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                    if (isLicenced || scanTotal <= MAX_SCAN_COUNT) {
                        updateCountInUI(inventoryScanCount);
                    }
                    // For unlicensed readers the label follows scanTotal only up to 500. The clip
                    // inside leaves the value unchanged because the guard already requires 500 or
                    // less.
                    if (!isLicenced && scanTotal <= MAX_SCAN_COUNT && getActivity() != null) {
                        scanTotal = scanTotal > MAX_SCAN_COUNT ? MAX_SCAN_COUNT : scanTotal;
                        maxScanCountTextView.setText(getActivity().getResources().getString(R.string.scan_count_label, "" + scanTotal));
                    }
                }
            });
        }
    }

    /**
     * Synchronized because the subject pipeline, the CAEN worker and the main-thread read chain
     * can all save. It serializes the lookup, the cap check and the increment. A known EPC is
     * updated and keeps its id even past the cap; a blocked or failed save returns 0.
     */
    private synchronized long saveInventory(InventoryTransScanModel obj) {
        InventoryTransScanModel savedItem = InvTransDBHelper.getInvScanItem(transaction_ref_id, obj.getEpc_value());
        if (savedItem != null) {
            InvTransDBHelper.updateInvScanItem(transaction_ref_id, obj);
            return savedItem.getInv_trans_scan_id();
        }
        // unlicensed readers stop saving new tags once the scan limit is reached
        if (!isLicenced && scanTotal >= MAX_SCAN_COUNT || !obj.save()) {
            return 0;
        }
        // && binds tighter than ||, so obj.save() ran only when the cap did not block, and
        // reaching here means a new row was stored. Re-reading 40 known tags leaves scanTotal
        // unchanged.
        scanTotal += 1;
        return obj.getInv_trans_scan_id();
    }

    private ArrayList<String> readTIDMemEpcList = new ArrayList<>();

    /**
     * Runs on a computation thread for one tag report. It merges the report into the stored row
     * for its EPC, applies reader-specific RSSI and memory-bank filters, and saves on success.
     * Returns null for non-reader tag types or a save exception; otherwise the status is true only
     * when a row id was obtained.
     */
    private InventoryScanResultObj processItem(InventoryScanObj inventoryScanObj) {
        String error_message = null;
        long id = 0;
        int tag_type = inventoryScanObj.getTag_type();
        if (tag_type != 1) {
            return null;
        }
        try {
            TagResponseData tag = (TagResponseData) inventoryScanObj.getInputObj();
            if (Utility.checkNonEmptyStringWithLength(tag.getEpc_value())) // "" Empty String has minimum one space
            {
                SCANNER_TYPES scanner_types = tag.getResponse_reader_type();
                long ref_id = inventoryScanObj.getTransaction_ref_id();
                // Reuses the stored row for this transaction and EPC, so read counts add up across
                // scans.
                InventoryTransScanModel obj = InvTransDBHelper.checkModelByTag(ref_id, tag.getEpc_value());
                int readCount = 0;
                if (obj == null) {
                    obj = new InventoryTransScanModel();
                } else {
                    readCount = obj.getRead_count();
                }
                // These fields are set before filtering; a rejected tag's object is simply not
                // saved.
                obj.setLast_scan_time(scan_time);
                obj.setInv_trans_ref_id(ref_id);
                obj.setEpc_value(tag.getEpc_value());
                obj.setScan_type(tag_type);
                obj.setLat((float) inventoryScanObj.getLat());
                obj.setLng((float) inventoryScanObj.getLng());
                boolean status = true;
                boolean isValidPayload = false;

                switch (scanner_types) {
                    case RFD2K:
                    case RFD8500:
                    case MC33:
                    case ZebraHandhelds:
                    case MC3330R:
                    case MC3390R:

                        TagData rfidTagData = (TagData) tag.getResponse_obj();
                        if (rfidTagData != null) {
                            isValidPayload = true;
                            obj.setRead_time(new Date());
                            short rssi = rfidTagData.getPeakRSSI();
                            obj.setRssi_value(rssi);
                            int tags = rfidTagData.getTagSeenCount();
                            // A seen count of 0 counts as one read. A stored count of 4 plus a
                            // report with seen count 0 gives 5; with seen count 3 it gives 7.
                            obj.setRead_count(readCount + (tags == 0 ? 1 : tags));

                            // With no config the tag passes with status true and is saved
                            // unfiltered.
                            if (configureObj == null) {
                                break;
                            }
                            status = checkAndDecodeEPCMemoryBank(obj);
                            if (status) {
                                // RSSI filter for TagData readers: start is the upper bound and
                                // end the lower. With start -40 and end -80, an RSSI of -60 passes
                                // and -30 fails.
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {
                                    short startRssiRange = Short.parseShort(configureObj.getRssiStartRange());
                                    short endRssiRange = Short.parseShort(configureObj.getRssiEndRange());
                                    if (rssi > startRssiRange || rssi < endRssiRange) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }

                            if (status) {
                                status = checkAndDecodeUSERMemoryBank(obj, rfidTagData.getMemoryBankData());
                            }
                            // Both checks read the single getMemoryBankData string. The TID check
                            // runs only when the USER bank is off.
                            if (status && !configureObj.isUSERMemoryBankEnabled()) {
                                status = checkAndDecodeTIDMemoryBank(obj, rfidTagData.getMemoryBankData());
                            }
                        }
                        break;
                    case CS108:
                        com.csl.cs108library4a.ReaderDevice tag_cs108 = (com.csl.cs108library4a.ReaderDevice) tag.getResponse_obj();
                        if (tag_cs108 != null) {
                            isValidPayload = true;
                            obj.setRead_time(new Date());
                            int rssi = (int) tag_cs108.getRssi();
                            obj.setRssi_value(rssi);
                            obj.setRead_count(readCount + 1);

                            if (configureObj == null) {
                                break;
                            }
                            status = checkAndDecodeEPCMemoryBank(obj);
                            if (status) {
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {
                                    // CS108 ranges drop their first character before parsing, and
                                    // the comparison is reversed, so start is the lower bound.
                                    // "-40" and "-80" become 40 and 80, and an RSSI of 60 passes.
                                    // A one-character start or end keeps its text.
                                    int startRssiRange = Integer.parseInt(configureObj.getRssiStartRange().length() > 1 ? configureObj.getRssiStartRange().substring(1) : configureObj.getRssiStartRange());
                                    int endRssiRange = Integer.parseInt(configureObj.getRssiEndRange().length() > 1 ? configureObj.getRssiEndRange().substring(1) : configureObj.getRssiEndRange());
                                    if (rssi < startRssiRange || rssi > endRssiRange) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }

                            if (status) {
                                // CS108 supplies USER and TID data separately, so both checks can
                                // run one after the other.
                                status = checkAndDecodeUSERMemoryBank(obj, tag_cs108.getUserData());
                            }
                            if (status) {
                                String memoryBankData = tag_cs108.getTidData();
                                status = checkAndDecodeTIDMemoryBank(obj, memoryBankData);
                            }
                        }
                        break;
                    case TSL:
                        Transponder tslTags = (Transponder) tag.getResponse_obj();
                        if (tslTags != null) {
                            isValidPayload = true;
                            obj.setRead_time(new Date());
                            // TSL uses the transponder status as its RSSI and filters it with the
                            // same start-upper, end-lower rule as TagData.
                            int rssi = tslTags.getStatus();
                            obj.setRssi_value(rssi);
                            obj.setRead_count(readCount + 1);
                            if (configureObj == null) {
                                break;
                            }
                            status = checkAndDecodeEPCMemoryBank(obj);

                            if (status) {
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {
                                    int startRssiRange = Integer.parseInt(configureObj.getRssiStartRange());
                                    int endRssiRange = Integer.parseInt(configureObj.getRssiEndRange());
                                    if (rssi > startRssiRange || rssi < endRssiRange) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }

                            // The payload serves as USER data, or as TID data when USER is off. A
                            // missing payload becomes "", which fails the TID check when TID
                            // filtering is enabled.
                            byte[] payloadBytes = tslTags.getPayload();
                            String payload;
                            if (payloadBytes == null) {
                                payload = "";
                            } else {
                                payload = RFIDTag.bytesToHex(payloadBytes);
                            }
                            if (status) {
                                status = checkAndDecodeUSERMemoryBank(obj, payload);
                            }
                            if (status && !configureObj.isUSERMemoryBankEnabled()) {
                                status = checkAndDecodeTIDMemoryBank(obj, payload);
                            }
                        }
                        break;
                    case CAEN:
                        CAENTagObj caenTag = (CAENTagObj) tag.getResponse_obj();
                        if (caenTag != null) {
                            isValidPayload = true;
                            obj.setRead_time(new Date());
                            // Integer division by 10 truncates toward zero: a reported -655
                            // becomes -65 before filtering.
                            short rssi = (short) (caenTag.getRssi() / 10);
                            obj.setRssi_value(rssi);
                            int readCount1 = readCount + 1;
                            obj.setRead_count(readCount1);
                            // CAEN's count is also recorded in hashMapReadCount, where
                            // processMemoryData picks it up.
                            hashMapReadCount.put(tag.getEpc_value(), readCount1);

                            if (configureObj == null) {
                                break;
                            }
                            // On this path CAEN checks only the EPC bank and RSSI; no USER or TID
                            // data is examined.
                            status = checkAndDecodeEPCMemoryBank(obj);
                            if (status) {
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {
                                    short s = Short.parseShort(configureObj.getRssiStartRange());
                                    short e = Short.parseShort(configureObj.getRssiEndRange());
                                    if (rssi > s || rssi < e) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Invalid payload takes precedence over a filter failure for the error text. The
                // status still depends only on whether a row id exists.
                if (!isValidPayload) {
                    error_message = "Invalid Tag Data";
                } else if (!status) {
                    error_message = "Filter failed";
                }
                obj.setModified_date(new Date());

                if (isValidPayload && status) {
                    try {
                        // A save exception returns null, which the subject pipeline replaces with
                        // an empty result.
                        id = saveInventory(obj);
                    } catch (Exception e) {
                        error_message = "Error In Saving To DB" + tag.getEpc_value();
                        e.printStackTrace();
                        return null;
                    }
                }
            } else {
                error_message = "No EPC Found";
            }
        } catch (Exception e) {
            // Any other exception, such as an unparsable RSSI bound, yields a result with status
            // false and no row.
            e.printStackTrace();
            id = 0;
        }
        InventoryScanResultObj<QueryInventoryTransScanModel> resultObj = new InventoryScanResultObj<>();
        resultObj.setStatus(id > 0);
        resultObj.setTag_type(inventoryScanObj.getTag_type());
        resultObj.setError_message(error_message);
        if (id > 0) {
            resultObj.setResultObj(InvTransDBHelper.getQueryScanModelById(id));
            int totalCount = (int) InvTransDBHelper.getInvTransScanCount(inventoryScanObj.getTransaction_ref_id());
            resultObj.setTotal_count(totalCount);
            resultObj.setMessage("SUCCESS");
        }
        return resultObj;
    }

    /**
     * At most one decode mode applies, checked in the order GS1, custom, pattern. With the USER
     * bank on but no mode chosen, the tag passes and nothing is stored.
     */
    private boolean checkAndDecodeUSERMemoryBank(InventoryTransScanModel obj, String memoryBankData) {
        boolean status = true;

        if (configureObj.isUSERMemoryBankEnabled()) {
            if (configureObj.isDecodeUserGS1Enabled()) {
                status = decodeUserMemoryGS1(obj, memoryBankData);
            } else if (configureObj.isDecodeUserCustomEnabled()) {
                // Separator should match or save the String.
                String separator = configureObj.getUserMemoryFieldSeparator();
                // Custom mode tries GS1 text first and falls back to ASCII of the hex; the tag
                // passes only if that text contains the separator. Without a separator, the raw
                // data is stored through saveUserMemoryData and the tag passes.
                if (Utils.isNotNullOrEmpty(separator)) {
                    status = true;
                    String dataString = getGS1UserMemoryData(memoryBankData);
                    if (Utils.isNullOrEmpty(dataString)) {
                        dataString = RFIDTag.toASCII(RFIDTag.hexStringToByteArray(memoryBankData));
                    }
                    if (Utils.isNotNullOrEmpty(dataString)) {
                        if (dataString.contains(separator)) {
                            status = true;
                            String updatedDataString = decodeUserMemoryCustom(dataString, separator);
                            obj.setUser_memory_bank_data(memoryBankData);
                            // Field lines are joined with ", " for the stored text: "Lot : 7\nQty
                            // : 3" becomes "Lot : 7, Qty : 3".
                            obj.setUser_memory_bank_data_in_string(updatedDataString.replace("\n", ", "));
                        } else {
                            status = false;
                        }
                    } else {
                        status = false;
                    }
                } else {
                    status = true;
                    saveUserMemoryData(obj, memoryBankData);
                }
            } else if (configureObj.isDecodeUserPatternEnabled()) {
                // Pattern Match or save the string.
                status = validateUSERPatternFilter(obj, memoryBankData);
            }
        } else {
            status = true;
        }

        return status;
    }

    /**
     * Splits on the literal separator; Pattern.quote stops "|" or "." acting as regex. Value i is
     * paired with key "Field" + i of label object i. With "A|B|C" and labels
     * [{"Field0":"Lot"},{"Field1":"Qty"}], the result is "Lot : A\nQty : B". Malformed JSON or no
     * labels returns the input unchanged.
     */
    private String decodeUserMemoryCustom(String dataString, String separator) {
        String[] values = dataString.split(Pattern.quote(separator));
        int valueCount = values.length;
        if (Utils.isNotNullOrEmpty(configureObj.getUserMemoryFieldLabels())) {
            try {
                JSONArray fieldLabels = new JSONArray(configureObj.getUserMemoryFieldLabels());
                if (fieldLabels.length() > 0) {
                    String decodedString = "";
                    for (int i = 0; i < fieldLabels.length(); i++) {
                        JSONObject fieldLabel = fieldLabels.getJSONObject(i);
                        if (valueCount <= i) {
                            break;
                        }
                        decodedString = decodedString + fieldLabel.optString("Field" + i, "") + " : " + values[i] + "\n";
                    }
                    if (decodedString.length() > 2) {
                        return decodedString.substring(0, decodedString.length() - 1);
                    }
                    return decodedString;
                }
            } catch (Exception e) {
                Utils.commonException(e);
            }
        }
        return dataString;
    }

    /**
     * Stores the raw hex in every case. A non-empty GS1 decode is stored without its last
     * character and with ", " joining the lines. An empty decode stores "" and returns false.
     */
    private boolean decodeUserMemoryGS1(InventoryTransScanModel obj, String memoryBankData) {
        String gs1UserMemoryData = getGS1UserMemoryData(memoryBankData);
        obj.setUser_memory_bank_data(memoryBankData);
        if (Utils.isNotNullOrEmpty(gs1UserMemoryData)) {
            // The character cut here is the trailing newline that getGS1UserMemoryData puts after
            // every item.
            obj.setUser_memory_bank_data_in_string(gs1UserMemoryData.substring(0, gs1UserMemoryData.length() - 1).replace("\n", ", "));
            return true;
        }
        obj.setUser_memory_bank_data_in_string("");
        return false;
    }

    /**
     * Builds one "name : value" line per decoded item, with the name looked up by GS1DecodeHelper
     * from the item's URI. Any decode exception yields "", which callers treat as no GS1 data.
     */
    private String getGS1UserMemoryData(String memoryBankData) {
        try {
            TagItem[] dataElements = TagCodec.decode(memoryBankData).getItems();
            String dataString = "";
            for (int i = 0; i < dataElements.length; i++) {
                TagItem dataElement = dataElements[i];
                String identifier = dataElement.getTag().toUri();
                String value = dataElement.getLabel();
                dataString = dataString + GS1DecodeHelper.getUserMemoryDataElement(identifier) + " : " + value + "\n";
            }
            return dataString;
        } catch (Exception e) {
            Utils.commonException(e);
            return "";
        }
    }

    /**
     * Prefers the GS1 text; otherwise it stores the hex and its ASCII rendering. Empty data leaves
     * the USER text as the "" set by decodeUserMemoryGS1.
     */
    private void saveUserMemoryData(InventoryTransScanModel obj, String memoryBankData) {
        boolean hasDecoded = decodeUserMemoryGS1(obj, memoryBankData);
        if (!hasDecoded) {
            if (Utils.isNotNullOrEmpty(memoryBankData)) {
                obj.setUser_memory_bank_data(memoryBankData);
                obj.setUser_memory_bank_data_in_string(RFIDTag.toASCII(RFIDTag.hexStringToByteArray(memoryBankData)));
            }
        }
    }

    /**
     * An empty pattern accepts the tag and stores the data; a pattern with empty USER data rejects
     * it. The upper-cased target is compared with the GS1 text, or with upper-cased ASCII when GS1
     * gives nothing. The GS1 text itself is not upper-cased.
     */
    private boolean validateUSERPatternFilter(InventoryTransScanModel obj, String memoryBankData) {
        boolean status = false;
        String patternTargetString = configureObj.getUserTagPatternValue();
        if (Utility.checkNonEmptyStringWithLength(patternTargetString)) {
            if (Utils.isNotNullOrEmpty(memoryBankData)) {
                String dataString = getGS1UserMemoryData(memoryBankData);
                if (Utils.isNullOrEmpty(dataString)) {
                    dataString = RFIDTag.toASCII(RFIDTag.hexStringToByteArray(memoryBankData)).toUpperCase();
                }
                String target = patternTargetString.toUpperCase();

                APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM type = configureObj.getUser_pattern_type();
                switch (type) {
                    case PATTERN_PREFIX_TYPE:
                        status = dataString.startsWith(target);
                        break;
                    case PATTERN_SUFFIX_TYPE:
                        status = dataString.endsWith(target);
                        break;
                    case PATTERN_CONTAINS_TYPE:
                        status = dataString.contains(target);
                        break;
                    case PATTERN_OFFSET_TYPE:
                        // offset is given in bytes, two characters per byte
                        int offset = configureObj.getUserTagPatternOffset() * 2;
                        int targetLength = target.length();
                        status = dataString.length() > offset;
                        if (status) {
                            String payload = dataString.substring(offset);
                            // The remainder must be strictly longer than the target. With offset 2
                            // and target "XYZ", "ABCDXYZ1" leaves "XYZ1" and passes, while
                            // "ABCDXYZ" leaves exactly "XYZ" and fails.
                            status = payload.length() > targetLength && payload.startsWith(target);
                        }
                        break;
                    default:
                        status = true;
                        break;
                }
                if (status) {
                    saveUserMemoryData(obj, memoryBankData);
                }
            }
        } else {
            status = true;
            saveUserMemoryData(obj, memoryBankData);
        }

        return status;
    }

    /**
     * With TID filtering off, details are filled where possible and the tag passes. With it on,
     * empty data fails. The manufacturer from the first XPC word must then match, unless the
     * configured one is empty or "None"; after a match, the model from the second word must match
     * unless unset or "None". A parse exception in this first block lets the tag pass.
     */
    private boolean checkAndDecodeTIDMemoryBank(InventoryTransScanModel obj, String memoryBankData) {
        boolean status = false;
        epc.tag.uri.TidData tidTagData;
        String chipModelName;
        try {
            if (!configureObj.isTIDMemoryBankEnabled()) {
                showTIDMemoryDetails(obj, memoryBankData);
                return true;
            }
            if (!Utils.isNotNullOrEmpty(memoryBankData)) {
                return false;
            }
            tidTagData = epc.tag.uri.TidData.parseHex(memoryBankData);
            String manufacturerID = GS1DecodeHelper.getNineBitMaskDesignerIdentifier(tidTagData.getXpcWord1());

            // With no manufacturer filter the model is not checked either, and details are filled
            // without filtering.
            if (!Utils.isNotNullOrEmpty(configureObj.getChipManufacturer()) || configureObj.getChipManufacturer().equals("None")) {
                showTIDMemoryDetails(obj, memoryBankData);
                return true;
            }
            if (!manufacturerID.equalsIgnoreCase(configureObj.getChipManufacturer())) {
                return false;
            }
            obj.setTid_chip_make(ChipMakeAndModelHelper.getManufacturerName(manufacturerID));

            // The model id is the second word in lower-case hex without leading zeros, so 0x1A2
            // becomes "1a2", which ChipMakeAndModelHelper maps to a name.
            String chipModelID = Integer.toHexString(tidTagData.getXpcWord2());
            chipModelName = ChipMakeAndModelHelper.getModelName(chipModelID);
            if (!Utils.isNotNullOrEmpty(configureObj.getChipModel()) || configureObj.getChipModel().equals("None")
                    || chipModelName.equalsIgnoreCase(configureObj.getChipModel())) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        // Details are filled even when the model check failed; status alone decides the result.
        try {
            obj.setTid_chip_model(chipModelName);
            EpcValue epcValue = tidTagData.getEpc();
            try {
                String epc_uri = epcValue.getUri();
                if (Utils.isNotNullOrEmpty(epc_uri)) {
                    // The serial is the text after the last ".x" in the EPC URI: "a.b.x0F3" gives
                    // "0F3". A URI without ".x" gives the whole URI.
                    String[] epcUriSplit = epc_uri.split("\\.x");
                    String serialNumber = "";
                    if (epcUriSplit.length > 0) {
                        serialNumber = epcUriSplit[epcUriSplit.length - 1];
                    }

                    obj.setTid_chip_serial_number(serialNumber);
                    obj.setTid_chip_serial_uri(epc_uri);
                }
            } catch (Exception e) {
                Utils.commonException(e);
            }

            try {
                // Sizes are the EPC byte length and that length times 8: 12 bytes give "12" and
                // "96".
                int epcSizeBytes = epcValue.toBytes().length;
                String epcByteSize = String.valueOf(epcSizeBytes);
                String epcHexSize = String.valueOf(epcSizeBytes * 8);

                obj.setTid_chip_serial_number_size_bytes(epcByteSize);
                obj.setTid_chip_serial_number_size_bits(epcHexSize);

            } catch (Exception e) {
                Utils.commonException(e);
            }
            obj.setTid_memory_bank_data(memoryBankData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }


    /**
     * Fills chip make, model, serial and sizes without filtering. Empty data changes nothing. A
     * failure is logged and leaves the later fields unset.
     */
    private void showTIDMemoryDetails(InventoryTransScanModel obj, String memoryBankData) {
        try {
            if (Utils.isNotNullOrEmpty(memoryBankData)) {

                epc.tag.uri.TidData tidTagData = epc.tag.uri.TidData.parseHex(memoryBankData);

                String manufacturerID = GS1DecodeHelper.getNineBitMaskDesignerIdentifier(tidTagData.getXpcWord1());
                String manufacturerName = ChipMakeAndModelHelper.getManufacturerName(manufacturerID);
                obj.setTid_chip_make(manufacturerName);

                String chipModelID = Integer.toHexString(tidTagData.getXpcWord2());
                String chipModelName = ChipMakeAndModelHelper.getModelName(chipModelID);
                obj.setTid_chip_model(chipModelName);


                EpcValue epcValue = tidTagData.getEpc();
                try {
                    String epc_uri = epcValue.getUri();
                    if (Utils.isNotNullOrEmpty(epc_uri)) {
                        String[] epcUriSplit = epc_uri.split("\\.x");
                        String serialNumber = "";
                        if (epcUriSplit.length > 0) {
                            serialNumber = epcUriSplit[epcUriSplit.length - 1];
                        }

                        obj.setTid_chip_serial_number(serialNumber);
                        obj.setTid_chip_serial_uri(epc_uri);
                    }
                } catch (Exception e) {
                    Utils.commonException(e);
                }

                try {
                    int epcSizeBytes = epcValue.toBytes().length;
                    String epcByteSize = String.valueOf(epcSizeBytes);
                    String epcHexSize = String.valueOf(epcSizeBytes * 8);

                    obj.setTid_chip_serial_number_size_bytes(epcByteSize);
                    obj.setTid_chip_serial_number_size_bits(epcHexSize);

                } catch (Exception e) {
                    Utils.commonException(e);
                }
                obj.setTid_memory_bank_data(memoryBankData);
            }
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * Routes raw bank data to the matching field; an enum value outside the four cases is ignored.
     */
    private void setMemoryBankData(InventoryTransScanModel obj, String memoryBankData, MEMORY_BANK_ENUM memory_bank_enum) {
        switch (memory_bank_enum) {
            case EPC:
                obj.setEpc_memory_bank_data(memoryBankData);
                break;
            case TID:
                obj.setTid_memory_bank_data(memoryBankData);
                break;
            case USER:
                obj.setUser_memory_bank_data(memoryBankData);
                break;
            case RESERVED:
                obj.setReserved_memory_bank_data(memoryBankData);
                break;
        }
    }


    /**
     * With EPC filtering and GS1 decode, checkConfig checks the configured key identifier, or else
     * the one read from the EPC scheme; finding no key fails the tag. Custom decode uses the
     * pattern result alone.
     */
    private boolean checkAndDecodeEPCMemoryBank(InventoryTransScanModel obj) {
        if (configureObj.isEPCMemoryBankEnabled()) {
            if (configureObj.isDecodeEPCGS1Enabled()) {
                if (Utils.isNotNullOrEmpty(configureObj.getEpcMemoryDecodeKeyIdentifier())) {
                    return checkConfig(obj, configureObj.getEpcMemoryDecodeKeyIdentifier());
                } else {
                    String key = getGS1KeyIdentifier(obj);
                    if (Utils.isNotNullOrEmpty(key)) {
                        return checkConfig(obj, key);
                    } else {
                        return false;
                    }
                }
            } else if (configureObj.isDecodeEPCCustomEnabled()) {
                boolean status = validateEPCFilter(obj.getEpc_value());
                if (status) {
                    String key = getGS1KeyIdentifier(obj);
                    if (Utils.isNotNullOrEmpty(key)) {
                        // checkConfig runs here only to fill the GS1 fields; its pass or fail
                        // result is not used.
                        checkConfig(obj, key);
                    }
                }
                return status;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Takes the part before the first "-" of the EPC's scheme name, upper-cased: a scheme named
     * "abc-96" gives "ABC". A parse failure, no scheme or an empty first part gives null.
     */
    private String getGS1KeyIdentifier(InventoryTransScanModel obj) {
        try {
            TagUri epcTag = TagUri.fromHex(obj.getEpc_value());
            TagScheme encodingScheme;
            if (epcTag != null) {
                encodingScheme = epcTag.getFilter();
            } else {
                encodingScheme = null;
            }
            String[] schemeParts;
            if (encodingScheme != null) {
                schemeParts = encodingScheme.getName().split("-");
            } else {
                schemeParts = new String[0];
            }
            if (schemeParts[0].length() > 0) {
                return schemeParts[0].toUpperCase();
            }
        } catch (Exception e) {
            Utils.commonException(e);
        }
        return null;
    }

    /**
     * Pairs the raw scheme prefix (not upper-cased) with the binary form's URI stripped of
     * "urn:epc:id:". Any failure gives null; checkConfig compares the prefix ignoring case.
     */
    private Pair<String, String> getGS1KeyIdentifierAndTagURI(InventoryTransScanModel obj) {
        try {
            TagUri epcTag = TagUri.fromHex(obj.getEpc_value());
            TagBinary pureIdentity = epcTag.toBinary();
            return Pair.create(epcTag.getFilter().getName().split("-")[0], pureIdentity.toUri().replace("urn:epc:id:", ""));
        } catch (Exception e) {
            Utils.commonException(e);
            return null;
        }
    }

    /**
     * Records the key and splits the tag URI on ".". The URI's scheme prefix must equal
     * keyIdentifier ignoring case, and the URI needs at least two parts, or the tag fails. With
     * "sgtin:1234567.812345.99", the parts are "sgtin:1234567", "812345" and "99".
     */
    private boolean checkConfig(InventoryTransScanModel obj, String keyIdentifier) {
        boolean status = true;
        try {
            obj.setKey_identifier(keyIdentifier);
            Pair<String, String> keyAndTagUri = getGS1KeyIdentifierAndTagURI(obj);
            String[] uriParts;
            if (keyAndTagUri != null && keyAndTagUri.second != null) {
                uriParts = keyAndTagUri.second.split("\\.");
            } else {
                uriParts = new String[0];
            }
            if (keyAndTagUri != null && keyAndTagUri.first != null
                    && keyAndTagUri.first.equalsIgnoreCase(keyIdentifier) && uriParts.length > 1) {
                String companyPrefix = configureObj.getCompanyPrefix();
                String reference = configureObj.getReference();
                String epcSerial = configureObj.getEpcSerial();
                // The company prefix is the text after the last ":" of the first part; the example
                // gives "1234567".
                String[] prefixParts = uriParts[0].split(":");
                String tagCompanyPrefix;
                if (prefixParts.length > 0) {
                    tagCompanyPrefix = prefixParts[prefixParts.length - 1];
                } else {
                    tagCompanyPrefix = "";
                }
                // A configured prefix must match and is stored; without one, the tag's own prefix
                // is stored.
                if (Utils.isNotNullOrEmpty(companyPrefix)) {
                    if (!tagCompanyPrefix.equalsIgnoreCase(companyPrefix)) {
                        return false;
                    }
                    obj.setCompany_prefix(companyPrefix);
                } else {
                    obj.setCompany_prefix(tagCompanyPrefix);
                }
                String serial;
                // Each key group splits the second part its own way before the reference and
                // serial checks. Keys not listed pass with only the company prefix checked.
                switch (keyIdentifier) {
                    case "SGTIN":
                    case "LGTIN":
                    case "UPUI": {
                        // The indicator is the first character and the item reference the rest:
                        // "812345" gives "8" and "12345".
                        String indicator = uriParts[1].length() > 0 ? uriParts[1].substring(0, 1) : "";
                        String itemReference = uriParts[1].length() > 1 ? uriParts[1].substring(1) : "";
                        if (keyIdentifier.equalsIgnoreCase("SGTIN")) {
                            calculateSaveGTIN(obj, indicator, tagCompanyPrefix, itemReference);
                        } else if (keyIdentifier.equalsIgnoreCase("UPUI")) {
                            calculateSaveUPUI(obj, indicator, tagCompanyPrefix, itemReference);
                        }
                        status = validateItemReference(obj, reference, itemReference);
                        if (!status) {
                            return false;
                        }
                        serial = uriParts[2];
                        break;
                    }
                    case "GRAI":
                    case "CPI":
                    case "SGCN":
                    case "GDTI":
                    case "SGLN":
                        if (keyIdentifier.equalsIgnoreCase("SGLN")) {
                            calculateSaveGLN(obj, tagCompanyPrefix, uriParts[1]);
                        } else if (keyIdentifier.equalsIgnoreCase("GRAI")) {
                            calculateSaveGRAI(obj, tagCompanyPrefix, uriParts[1]);
                        } else if (keyIdentifier.equalsIgnoreCase("GDTI")) {
                            calculateSaveGDTI(obj, tagCompanyPrefix, uriParts[1]);
                        } else if (keyIdentifier.equalsIgnoreCase("SGCN")) {
                            calculateSaveGCN(obj, tagCompanyPrefix, uriParts[1]);
                        }
                        status = validateItemReference(obj, reference, uriParts[1]);
                        if (!status) {
                            return false;
                        }
                        serial = uriParts[2];
                        break;
                    // SSCC returns right after comparing the configured serial with the serial
                    // reference, not with a third URI part.
                    case "SSCC": {
                        String extensionDigit = uriParts[1].length() > 0 ? uriParts[1].substring(0, 1) : "";
                        String serialReference = uriParts[1].length() > 1 ? uriParts[1].substring(1) : "";
                        calculateSaveSSCC(obj, extensionDigit, tagCompanyPrefix, serialReference);
                        return validateEPCSerial(obj, epcSerial, serialReference);
                    }
                    case "GIAI":
                    case "GSRN":
                    case "GSRNP":
                    case "GINC":
                    case "GSIN":
                    case "PGLN":
                        if (keyIdentifier.equalsIgnoreCase("GSIN")) {
                            calculateSaveGSIN(obj, tagCompanyPrefix, uriParts[1]);
                        } else if (keyIdentifier.equalsIgnoreCase("GSRN")) {
                            calculateSaveGSRN(obj, tagCompanyPrefix, uriParts[1]);
                        } else if (keyIdentifier.equalsIgnoreCase("GSRNP")) {
                            calculateSaveGSRNP(obj, tagCompanyPrefix, uriParts[1]);
                        } else if (keyIdentifier.equalsIgnoreCase("PGLN")) {
                            calculateSavePGLN(obj, tagCompanyPrefix, uriParts[1]);
                        }
                        // These keys have no serial part; the second URI part is checked as the
                        // reference and the result returned.
                        return validateItemReference(obj, reference, uriParts[1]);
                    // ITIP checks reference, piece (part 2) and total (part 3) in that order, then
                    // takes the serial from part 4.
                    case "ITIP": {
                        String indicator = uriParts[1].length() > 0 ? uriParts[1].substring(0, 1) : "";
                        String itemReference = uriParts[1].length() > 1 ? uriParts[1].substring(1) : "";
                        calculateSaveITIP(obj, indicator, tagCompanyPrefix, itemReference);
                        status = validateItemReference(obj, reference, itemReference);
                        if (status) {
                            status = validateITIPiece(obj, configureObj.getITIPiece(), uriParts[2]);
                        }
                        if (status) {
                            status = validateITIPTotal(obj, configureObj.getITIPTotal(), uriParts[3]);
                        }
                        if (!status) {
                            return false;
                        }
                        serial = uriParts[4];
                        break;
                    }
                    default:
                        return true;
                }
                return validateEPCSerial(obj, epcSerial, serial);
            }
            // A scheme mismatch or a URI with fewer than two parts fails the tag.
            status = false;
        } catch (Exception e) {
            Utils.commonException(e);
        }
        return status;
    }

    /**
     * Each calculateSave method appends getCheckSumDigit to the joined digits and stores the
     * result. A non-digit character throws NumberFormatException, which is logged and leaves the
     * field unset.
     */
    private void calculateSaveGCN(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setGcn(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, true));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    private void calculateSaveGDTI(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setGdti(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, true));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * Even-position weighting, as for GCN, GDTI, GRAI, GSIN and PGLN.
     */
    private void calculateSaveGLN(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setGln(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, true));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    private void calculateSaveGRAI(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setGrai(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, true));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    private void calculateSaveGSIN(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setGsin(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, true));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * GSRN and GSRNP use odd-position weighting, like GTIN, ITIP, SSCC and UPUI.
     */
    private void calculateSaveGSRN(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setGsrn(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, false));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    private void calculateSaveGSRNP(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setGsrnp(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, false));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * Indicator "8", prefix "1234567" and reference "12345" give "8123456712345". Odd positions
     * weighted by 3 sum to 87 and the rest to 22, 109 in all, so the check digit is 1 and the GTIN
     * is "81234567123451".
     */
    private void calculateSaveGTIN(InventoryTransScanModel obj, String indicator, String companyPrefix, String reference) {
        try {
            obj.setGtin(indicator + companyPrefix + reference + getCheckSumDigit(indicator + companyPrefix + reference, false));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    private void calculateSaveITIP(InventoryTransScanModel obj, String indicator, String companyPrefix, String reference) {
        try {
            obj.setItip(indicator + companyPrefix + reference + getCheckSumDigit(indicator + companyPrefix + reference, false));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    private void calculateSavePGLN(InventoryTransScanModel obj, String companyPrefix, String reference) {
        try {
            obj.setPgln(companyPrefix + reference + getCheckSumDigit(companyPrefix + reference, true));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * The extension digit leads the digits that are checked, the same way the indicator does for
     * GTIN.
     */
    private void calculateSaveSSCC(InventoryTransScanModel obj, String extensionDigit, String companyPrefix, String reference) {
        try {
            obj.setSscc(extensionDigit + companyPrefix + reference + getCheckSumDigit(extensionDigit + companyPrefix + reference, false));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    private void calculateSaveUPUI(InventoryTransScanModel obj, String indicator, String companyPrefix, String reference) {
        try {
            obj.setUpui(indicator + companyPrefix + reference + getCheckSumDigit(indicator + companyPrefix + reference, false));
        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * Check digit where every digit on an even (or, if not set, odd) position is weighted by 3.
     */
    private int getCheckSumDigit(String digits, boolean weightEvenPositions) {
        // Positions count from 1 at the leftmost digit.
        int sum = 0;
        int position = 1;
        for (char digit : digits.toCharArray()) {
            int value = Integer.parseInt(String.valueOf(digit));
            int weightedValue = value * 3;
            // parity is 1 on odd positions; weightEvenPositions picks which parity gets the weight
            // of 3.
            int parity = position % 2;
            if (weightEvenPositions ? parity != 1 : parity == 1) {
                sum += weightedValue;
            } else {
                sum += value;
            }
            position++;
        }
        // With "123" and even weighting, 1 + 6 + 3 = 10 gives (10 - 0) % 10 = 0. With odd
        // weighting, 3 + 2 + 9 = 14 gives 6. The outer % 10 turns 10 into 0.
        return (10 - sum % 10) % 10;
    }

    /**
     * A configured serial must equal the tag serial after
     * GS1DecodeHelper.getValidatedSerialNumber, ignoring case; an empty tag serial compares as "".
     * On a match the configured value is stored, and with none configured the raw tag serial is
     * stored.
     */
    private boolean validateEPCSerial(InventoryTransScanModel obj, String epcSerial, String tagSerial) {
        if (Utils.isNotNullOrEmpty(epcSerial)) {
            if (!epcSerial.equalsIgnoreCase(!tagSerial.isEmpty() ? GS1DecodeHelper.getValidatedSerialNumber(tagSerial) : "")) {
                return false;
            }
            obj.setSerial(epcSerial);
        } else {
            obj.setSerial(tagSerial);
        }
        return true;
    }

    /**
     * A configured total must equal the tag's ignoring case and is then stored. With none
     * configured, the tag's value is stored and the check passes.
     */
    private boolean validateITIPTotal(InventoryTransScanModel obj, String itipTotal, String tagItipTotal) {
        if (Utils.isNotNullOrEmpty(itipTotal)) {
            if (!tagItipTotal.equalsIgnoreCase(itipTotal)) {
                return false;
            }
            obj.setItip_total(itipTotal);
        } else {
            obj.setItip_total(tagItipTotal);
        }
        return true;
    }

    /**
     * Same rule as the total, applied to the piece value.
     */
    private boolean validateITIPiece(InventoryTransScanModel obj, String itipPiece, String tagItipPiece) {
        if (Utils.isNotNullOrEmpty(itipPiece)) {
            if (!tagItipPiece.equalsIgnoreCase(itipPiece)) {
                return false;
            }
            obj.setItip_piece(itipPiece);
        } else {
            obj.setItip_piece(tagItipPiece);
        }
        return true;
    }

    /**
     * Same rule for the reference. Callers return false at once when it fails, so the serial is
     * not checked.
     */
    private boolean validateItemReference(InventoryTransScanModel obj, String reference, String tagReference) {
        if (Utils.isNotNullOrEmpty(reference)) {
            if (!tagReference.equalsIgnoreCase(reference)) {
                return false;
            }
            obj.setReference(reference);
        } else {
            obj.setReference(tagReference);
        }
        return true;
    }

    /**
     * Upper-cases both EPC and pattern; an empty pattern passes. Prefix, suffix and contains
     * compare directly, and an unknown type passes.
     */
    private boolean validateEPCFilter(String epcValue) {
        boolean status = true;
        String patternTargetString = configureObj.getEpcTagPatternValue();
        if (Utility.checkNonEmptyStringWithLength(patternTargetString)) {
            String dataString = epcValue.toUpperCase();
            String target = patternTargetString.toUpperCase();

            APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM type = configureObj.getPattern_type();
            switch (type) {
                case PATTERN_PREFIX_TYPE:
                    status = dataString.startsWith(target);
                    break;
                case PATTERN_SUFFIX_TYPE:
                    status = dataString.endsWith(target);
                    break;
                case PATTERN_CONTAINS_TYPE:
                    status = dataString.contains(target);
                    break;
                case PATTERN_OFFSET_TYPE:
                    // The offset is counted in units of 4 characters, and empty offset text counts
                    // as 0. Offset 1 on "AAAABBBBCC" with target "BBBB" leaves "BBBBCC", which
                    // passes because it is longer than the target.
                    int offset = Utils.isNotNullOrEmpty(configureObj.getEpcTagPatternOffset()) ? Integer.parseInt(configureObj.getEpcTagPatternOffset()) * 4 : 0;
                    int targetLength = target.length();
                    status = dataString.length() > offset;
                    if (status) {
                        String payload = dataString.substring(offset);
                        status = payload.length() > targetLength && payload.startsWith(target);
                    }
                    break;
                default:
                    status = true;
                    break;
            }
        }
        return status;
    }

    /**
     * Common API Calls for updating the Scan Result to List.
     */
    private Observer<InventoryScanResultObj> scanObjObserver = new Observer<InventoryScanResultObj>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(InventoryScanResultObj scanResultObj) {
            if (scanResultObj != null) {
                scanningCountTextView.setText(String.valueOf(scanning_tags.size()));
                if (getActivity() != null) {
                    tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanning_tag_label));
                }
                tv_msg.setText("");
                QueryInventoryTransScanModel queryObj = (QueryInventoryTransScanModel) scanResultObj.getResultObj();
                if (queryObj != null) {
                    addOrUpdateList(queryObj, false);
                }
                // Posted to the main looper so the database count is read after the list update
                // above has been queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        long inventoryScanCount = InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                        if (isLicenced || scanTotal <= MAX_SCAN_COUNT) {
                            updateCountInUI(inventoryScanCount);
                        }
                        if (!isLicenced && scanTotal <= MAX_SCAN_COUNT && getActivity() != null) {
                            scanTotal = scanTotal > MAX_SCAN_COUNT ? MAX_SCAN_COUNT : scanTotal;
                            maxScanCountTextView.setText(getActivity().getResources().getString(R.string.scan_count_label, "" + scanTotal));
                        }
                    }
                });
            }
        }

        // After onError or onComplete, RxJava delivers no more items to this observer.
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Created in onCreate and completed and nulled in onDestroy. saveNewItem feeds it, so tags
     * must not arrive after onDestroy.
     */
    private Subject<InventoryScanObj> subject;

    /**
     * The subject and its subscription are set up before any view exists, so tags can be taken as
     * soon as the view starts a scan.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subject = PublishSubject.create();
        addSubscribers();
    }

    /**
     * The below code is for the adding Observable. Main Scan results are done here.
     * Objects are processed and the added in the Observable Subscriber
     */
    private void addSubscribers() {
        // flatMap runs each tag's processing as its own Observable on the computation scheduler.
        // Tags may therefore run in parallel and finish out of order, and saveInventory's lock
        // serializes the database step.
        subject.flatMap((Function<InventoryScanObj, ObservableSource<InventoryScanResultObj>>) inventoryScanObj -> Observable.fromCallable(new Callable<InventoryScanResultObj>() {
                    @Override
                    public InventoryScanResultObj call() {
                        Utility.logMessage(1, "FlatMapThread", Thread.currentThread().toString());
                        InventoryScanResultObj result_obj = null;
                        if (isLicenced) {
                            result_obj = processItem(inventoryScanObj);

                        } else {
                            // Unlicensed tags are dropped once the scan is stopped or at the cap.
                            // Both values are read at processing time on the computation thread,
                            // not when the tag arrived.
                            if (isInventoryStopped || scanTotal >= MAX_SCAN_COUNT) {

                            } else {
                                result_obj = processItem(inventoryScanObj);
                            }
                        }

                        if (result_obj == null) {
                            result_obj = new InventoryScanResultObj();
                        }
                        return result_obj;
                    }
                })
                        .subscribeOn(Schedulers.computation()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanObjObserver);
    }

    /**
     * Completing the subject ends its subscription before the background thread is shut down.
     */
    @Override
    public void onDestroy() {
        if (subject != null) {
            subject.onComplete();
            subject = null;
        }
        if (dataHandlerThread != null) {
            // quitSafely delivers messages already due and then stops the looper.
            dataHandlerThread.quitSafely();
            dataHandlerThread = null;
        }
        super.onDestroy();
    }

    /**
     * Compares the button text with the Scan label ignoring case, so it depends on
     * showHideScanLay. With no activity it returns false.
     */
    private boolean isScanStopped() {
        boolean isStop = false;
        if (getActivity() != null) {
            isStop = btn_scan.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.scan_label));
        }
        return isStop;
    }

    /**
     * Takes reader replies (TID data, sensor data), status queries and, with a non-null payload,
     * note, config, new-tag and status-change messages. Anything else goes to the base class.
     */
    @Override
    public Object fragmentAction(int action, Object msgObj) {
        if (action == INVENTORY_CONSTANTS.IS_SCAN_STOPPED) {
            return isScanStopped();
        }
        if (action == READER_CONSTANTS.READ_TID_MEM) {
            String memoryBank = "";
            if (msgObj != null) {
                memoryBank = (String) msgObj;
            }
            boolean isValidTag = true;
            if (arrayListInventoryTransScan.size() > 0) {
                int index = arrayListInventoryTransScan.size() - 1;
                InventoryTransScanModel transScanModel = arrayListInventoryTransScan.get(index);
                // A reader error text is stored as the TID data, and the tag still counts as
                // valid.
                if (memoryBank.contains("Error Reading TID Memory")) {
                    transScanModel.setTid_memory_bank_data(memoryBank);
                    isValidTag = true;
                } else {
                    isValidTag = checkAndDecodeTIDMemoryBank(transScanModel, memoryBank);
                }
                // A sensor read is requested for a tag that passed the TID check and is an
                // "ESeal Detection" tag whose EPC starts with "A5B5", or an "Impact Detection" tag
                // whose EPC does not. Otherwise the TID result is applied now.
                if (isValidTag && !Utils.isNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None")
                        && (configureObj.getSensorType().equals("ESeal Detection")
                        ? transScanModel.getEpc_value().startsWith("A5B5")
                        : configureObj.getSensorType().equals("Impact Detection")
                        && !transScanModel.getEpc_value().startsWith("A5B5"))) {
                    activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL
                            , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());
                } else {
                    processTIDTagReadResult(isValidTag, transScanModel, index);
                }
            }
        } else if (action == READER_CONSTANTS.READ_IMPACT_ESEAL_DATA) {
            // Maps the sensor payload to a status for the newest queued row and saves it. A null
            // payload saves the row without a status.
            if (arrayListInventoryTransScan.size() > 0) {
                int index = arrayListInventoryTransScan.size() - 1;
                InventoryTransScanModel transScanModel = arrayListInventoryTransScan.get(index);
                String tamperedTagStatus = "";

                if (msgObj != null) {
                    if (configureObj.getSensorType().equals("Impact Detection")) {
                        tamperedTagStatus = readImpactTagStatus((String) msgObj);
                    } else if (configureObj.getSensorType().equals("ESeal Detection")) {

                        tamperedTagStatus = readTamperedTagStatus((String) msgObj);
                    }
                    transScanModel.setSensor_tag_status(tamperedTagStatus);
                }
                processTIDTagReadResult(true, transScanModel, index);
            }
        } else if (action == ACTIVITY_ACTION_CONSTANTS.CHECK_READER_CON_STATE) {
            setReaderStatus();
        } else if (action == SCAN_PROCESS_CONSTANTS.GET_READER_STATUS) {
            // The first element is readerStatus; the second is always false.
            boolean[] isInventoryRunning = new boolean[2];
            isInventoryRunning[0] = readerStatus;
            isInventoryRunning[1] = false;
            return isInventoryRunning;
        } else if (msgObj != null) {
            switch (action) {
                case INVENTORY_CONSTANTS.CALL_INV_TRANSACTION_NOTE_ACTION:
                    transactionModel = (InventoryTransactionModel) msgObj;
                    setTransactionNotesValue();
                    break;
                case INVENTORY_CONSTANTS.FILTER_CONFIGURE_OBJ_ACTION:
                    configureObj = (FilterConfigureObj) msgObj;

                    break;
                case SCAN_PROCESS_CONSTANTS.ADD_NEW_INV_ITEM:
                    // Tags are taken while the indicator shows running, or at any time after a
                    // CAEN reader has resumed.
                    if (readerStatus || readerStatusCaen) {
                        saveNewItem((TagResponseData) msgObj, 1);
                        isCaenInventoryDataReceived = true;
                        // Special Case for Hard Trigger CAEN
                        if (scanner_types != null && scanner_types.equals(SCANNER_TYPES.CAEN) && CAENHelper.isHardTriggerEnabled) {
                            // Each CAEN tag under the hard trigger marks the scan as started,
                            // using readerStatusCaen, which onResume set true.
                            changeActionButtonStatus(readerStatusCaen);
                        }

                        // Each tag marks data as received and schedules a reset at 3 s and a check
                        // at 6 s. The check stops the CAEN scan only if no newer tag has set the
                        // flag again. With tags at 0 s and 4 s, the 6 s check sees the flag set
                        // and waits; the 10 s check, after the 7 s reset, stops the scan.
                        // stopCaenInventory limits this to one stop until the read-back sets it
                        // again. Once the screen is left, the check does nothing.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scanner_types != null && scanner_types.equals(SCANNER_TYPES.CAEN) && CAENHelper.isHardTriggerEnabled) {
                                    isCaenInventoryDataReceived = false;
                                }
                            }
                        }, 3000);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scanner_types != null && scanner_types.equals(SCANNER_TYPES.CAEN) && CAENHelper.isHardTriggerEnabled) {
                                    if (stopCaenInventory && isCaenInventoryDataReceived == false && activityListener != null) {
                                        stopCaenInventory = false;
                                        activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN, null);
                                        changeActionButtonStatus(false);
                                    }
                                }
                            }
                        }, 6000);
                    }
                    break;
                case SCAN_PROCESS_CONSTANTS.CHANGE_INV_STATUS:
                    changeActionButtonStatus((boolean) msgObj);
                    break;
                default:
                    return super.fragmentAction(action, msgObj);
            }
            return null;
        }
        return super.fragmentAction(action, msgObj);
    }

    /**
     * Counts distinct EPCs for the live label, attaches the location, then routes the tag. It is
     * queued for follow-up reads when one of the memory or sensor rules below matches; otherwise
     * it goes to the subject. Only licensed readers or those below the cap are processed.
     */
    private void saveNewItem(TagResponseData rfidTagData, int tag_type) {
        // The view update is posted because tags can arrive off the main thread.
        if (scanning_tags.contains(rfidTagData.getEpc_value()) == false) {
            if (getActivity() != null) {
                scanning_tags.add(rfidTagData.getEpc_value());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        scanningCountTextView.setText(String.valueOf(scanning_tags.size()));
                        tv_scanning_tags.setText(getActivity().getResources().getString(R.string.scanning_tag_label));
                        tv_msg.setText("");
                    }
                });
            }
        }
        InventoryScanObj obj = new InventoryScanObj();
        obj.setInputObj(rfidTagData);
        obj.setTag_type(tag_type); //Tags from Reader
        obj.setTransaction_ref_id(transaction_ref_id);
        // A location lookup runs for every report, including repeats of the same EPC.
        double[] locationArry = getLocationDetails();
        obj.setLat(locationArry[0]);
        obj.setLng(locationArry[1]);

        // First rule: USER and TID both on, for any reader except CS108.
        if (configureObj != null && configureObj.isUSERMemoryBankEnabled() && configureObj.isTIDMemoryBankEnabled() && scanner_types != null && scanner_types != SCANNER_TYPES.CS108) {

            if (isInventoryStopped == false) {
                if (isLicenced || scanTotal < MAX_SCAN_COUNT) {
                    processMemoryData(obj);
                }
                return;
            }
        } else if (configureObj != null && (configureObj.isUSERMemoryBankEnabled() || configureObj.isTIDMemoryBankEnabled() || (Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None")))
                && scanner_types != null && scanner_types == SCANNER_TYPES.CAEN) {
            // Second rule, CAEN with USER, TID or a sensor type on. When any rule matches but the
            // scan is stopped, control falls to the final check, which also needs a running scan,
            // so the tag is dropped.
            if (isInventoryStopped == false) {
                if (isLicenced || scanTotal < MAX_SCAN_COUNT) {
                    processMemoryData(obj);
                }
                return;
            }
        } else if (configureObj != null && !configureObj.isUSERMemoryBankEnabled() && (Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None"))) {
            // Third rule: USER off with a sensor type, for any reader.
            if (isInventoryStopped == false) {
                if (isLicenced || scanTotal < MAX_SCAN_COUNT) {
                    processMemoryData(obj);
                }
                return;
            }
        } else if (scanner_types != null && scanner_types == SCANNER_TYPES.CS108 && configureObj != null
                && (Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None"))) {
            // Fourth rule: CS108 with a sensor type, even when USER is on.
            if (isInventoryStopped == false) {
                if (isLicenced || scanTotal < MAX_SCAN_COUNT) {
                    processMemoryData(obj);
                }
                return;
            }
        }

        // Tags that match no rule go straight to processItem through the subject.
        if (isInventoryStopped == false && (isLicenced || scanTotal < MAX_SCAN_COUNT)) {
            subject.onNext(obj);
        }
    }

    /**
     * Same merge and filters as processItem, but without saving: passing rows go to
     * arrayListInventoryTransScan for the read-back after the scan stops. It runs on the thread
     * that delivered the tag.
     */
    private void processMemoryData(InventoryScanObj obj) {
        int tag_type = obj.getTag_type();
        if (tag_type != 1) {
            return;
        }
        try {
            TagResponseData tag = (TagResponseData) obj.getInputObj();
            if (Utility.checkNonEmptyStringWithLength(tag.getEpc_value())) // "" Empty String has minimum one space
            {
                SCANNER_TYPES scanner_types = tag.getResponse_reader_type();
                long ref_id = obj.getTransaction_ref_id();

                InventoryTransScanModel obj1 = InvTransDBHelper.checkModelByTag(ref_id, tag.getEpc_value());
                int readCount = 0;
                if (obj1 == null) {
                    obj1 = new InventoryTransScanModel();
                }
                // Counts come from hashMapReadCount, not from the stored row, so they start again
                // at 0 for an EPC not seen since the last reset.
                if (hashMapReadCount != null && hashMapReadCount.get(tag.getEpc_value()) != null) {
                    if (tag.getEpc_value() != null) {
                        try {
                            readCount = hashMapReadCount.get(tag.getEpc_value());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                obj1.setLast_scan_time(scan_time);
                obj1.setInv_trans_ref_id(ref_id);
                obj1.setEpc_value(tag.getEpc_value());
                obj1.setScan_type(tag_type);
                obj1.setLat((float) obj.getLat());
                obj1.setLng((float) obj.getLng());
                boolean status = false;
                boolean isValidTag = false;
                switch (scanner_types) {
                    case RFD2K:
                    case RFD8500:
                    case MC33:
                    case ZebraHandhelds:
                    case MC3330R:
                    case MC3390R:
                        TagData rfidTagData = (TagData) tag.getResponse_obj();
                        if (rfidTagData != null) {
                            isValidTag = true;
                            obj1.setRead_time(new Date());
                            short rssi = rfidTagData.getPeakRSSI();
                            obj1.setRssi_value(rssi);
                            int tags = rfidTagData.getTagSeenCount();
                            // A seen count of 0 counts as one read: a map count of 2 plus a report
                            // with seen count 5 gives 7.
                            readCount = readCount + (tags == 0 ? 1 : tags);
                            obj1.setRead_count(readCount);
                            hashMapReadCount.put(tag.getEpc_value(), readCount);
                            if (configureObj == null) {
                                status = true;
                                break;
                            }
                            status = checkAndDecodeEPCMemoryBank(obj1);
                            if (status) {
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {

                                    short startRssiRange = Short.parseShort(configureObj.getRssiStartRange());
                                    short endRssiRange = Short.parseShort(configureObj.getRssiEndRange());
                                    if (rssi > startRssiRange || rssi < endRssiRange) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }

                            if (status) {
                                status = checkAndDecodeUSERMemoryBank(obj1, rfidTagData.getMemoryBankData());
                            }

                        }
                        break;
                    case CS108:
                        com.csl.cs108library4a.ReaderDevice tag_cs108 = (com.csl.cs108library4a.ReaderDevice) tag.getResponse_obj();
                        if (tag_cs108 != null) {
                            isValidTag = true;
                            obj1.setRead_time(new Date());
                            int rssi = (int) tag_cs108.getRssi();
                            obj1.setRssi_value(rssi);
                            // CS108 and TSL add one read, but do not write the new count back to
                            // hashMapReadCount.
                            obj1.setRead_count(readCount + 1);
                            if (configureObj == null) {
                                status = true;
                                break;
                            }
                            status = checkAndDecodeEPCMemoryBank(obj1);
                            if (status) {
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {
                                    int startRssiRange = Integer.parseInt(configureObj.getRssiStartRange().length() > 1 ? configureObj.getRssiStartRange().substring(1) : configureObj.getRssiStartRange());
                                    int endRssiRange = Integer.parseInt(configureObj.getRssiEndRange().length() > 1 ? configureObj.getRssiEndRange().substring(1) : configureObj.getRssiEndRange());
                                    if (rssi < startRssiRange || rssi > endRssiRange) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }

                            if (status) {
                                status = checkAndDecodeUSERMemoryBank(obj1, tag_cs108.getUserData());
                            }
                            if (status) {
                                String memoryBankData = tag_cs108.getTidData();
                                status = checkAndDecodeTIDMemoryBank(obj1, memoryBankData);
                            }
                        }
                        break;
                    case TSL:
                        Transponder tslTags = (Transponder) tag.getResponse_obj();
                        if (tslTags != null) {
                            isValidTag = true;
                            obj1.setRead_time(new Date());
                            int rssi = tslTags.getStatus();
                            obj1.setRssi_value(rssi);
                            obj1.setRead_count(readCount + 1);
                            if (configureObj == null) {
                                status = true;
                                break;
                            }

                            status = checkAndDecodeEPCMemoryBank(obj1);

                            if (status) {
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {
                                    int startRssiRange = Integer.parseInt(configureObj.getRssiStartRange());
                                    int endRssiRange = Integer.parseInt(configureObj.getRssiEndRange());
                                    if (rssi > startRssiRange || rssi < endRssiRange) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }
                            byte[] payloadBytes = tslTags.getPayload();
                            String payload;
                            if (payloadBytes == null) {
                                payload = "";
                            } else {
                                // HexCodec converts the payload here, while processItem uses
                                // RFIDTag.bytesToHex.
                                payload = HexCodec.toHex(payloadBytes);
                            }
                            // Only the USER check runs for TSL on this path; the TID read comes
                            // later from the chain.
                            if (status) {
                                status = checkAndDecodeUSERMemoryBank(obj1, payload);
                            }

                        }
                        break;
                    case CAEN:
                        CAENTagObj caenTag = (CAENTagObj) tag.getResponse_obj();
                        if (caenTag != null) {
                            isValidTag = true;
                            obj1.setRead_time(new Date());
                            short rssi = (short) (caenTag.getRssi() / 10);
                            obj1.setRssi_value(rssi);

                            readCount = readCount + 1;
                            obj1.setRead_count(readCount);
                            hashMapReadCount.put(tag.getEpc_value(), readCount);
                            if (configureObj == null) {
                                status = true;
                                break;
                            }
                            status = checkAndDecodeEPCMemoryBank(obj1);
                            if (status) {
                                if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering())) {

                                    short s = Short.parseShort(configureObj.getRssiStartRange());
                                    short e = Short.parseShort(configureObj.getRssiEndRange());
                                    if (rssi > s || rssi < e) {
                                        status = false;
                                    } else {
                                        status = true;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // With no config the tag passes, since status is set true in each branch before
                // breaking.
                if (status && isValidTag) {
                    obj1.setModified_date(new Date());
                    // keep the read result at the same position as in the scanning list
                    int idx = -1;
                    if (scanning_tags.contains(obj1.getEpc_value())) {
                        idx = scanning_tags.indexOf(obj1.getEpc_value());
                    }
                    // With scanning_tags [A, B, C] and a queue of 3, a re-read of B replaces queue
                    // slot 1. A first read of C when the queue holds 2 appends it. An EPC's slot
                    // can differ from its scanning index when earlier tags failed the filters.
                    if (idx == -1 || arrayListInventoryTransScan.size() - 1 < idx) {
                        arrayListInventoryTransScan.add(obj1);
                    } else {
                        arrayListInventoryTransScan.remove(idx);
                        arrayListInventoryTransScan.add(idx, obj1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the row when valid, shows it and posts a count refresh. It then always moves on to the
     * next queued read, whether or not the save succeeded.
     */
    private void processTIDTagReadResult(boolean isValidTag, InventoryTransScanModel obj, int index) {
        boolean status = isValidTag;
        long id = 0;
        if (status) {
            try {
                id = saveInventory(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            InventoryScanResultObj<QueryInventoryTransScanModel> resultObj = new InventoryScanResultObj<>();
            resultObj.setStatus(id > 0);
            resultObj.setTag_type(1);
            resultObj.setError_message("");
            if (id > 0) {
                resultObj.setResultObj(InvTransDBHelper.getQueryScanModelById(id));
                int totalCount = (int) InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                resultObj.setTotal_count(totalCount);
                resultObj.setMessage("SUCCESS");
            }

            QueryInventoryTransScanModel obj1 = resultObj.getResultObj();
            if (obj1 != null) {
                addOrUpdateList(obj1, false);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long inventoryScanCount = InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                    if (isLicenced || scanTotal <= MAX_SCAN_COUNT) {
                        updateCountInUI(inventoryScanCount);
                    }
                    if (!isLicenced && scanTotal <= MAX_SCAN_COUNT && getActivity() != null) {
                        scanTotal = scanTotal > MAX_SCAN_COUNT ? MAX_SCAN_COUNT : scanTotal;
                        maxScanCountTextView.setText(getActivity().getResources().getString(R.string.scan_count_label, "" + scanTotal));
                    }
                }
            });
        }
        // The chain continues from here, so a row saved directly nests one more call for each
        // consecutive direct save.
        readTIDOrSensorStatus(index);
    }

    /**
     * Reads the sensor word of a CAEN tag and maps it to impact, not impact or failed. Any
     * exception returns its message as the status.
     */
    public String GetImpactStatus(String epc) {

        try {

            byte[] epcbyte = RFIDTag.hexStringToByteArray(epc);
            TagReport tagdata = null;
            try {
                tagdata = new TagReport(epcbyte, (short) RFIDTag.hexStringToByteArray(epc).length, CAENHelper.connectedReader.getSources()[0]);
            } catch (RFIDException e) {
                e.printStackTrace();
            }

            // Reads count 2 at CAENHelper.ImpactTamperedAddressCaen in the EPC bank; a null reply
            // gives the failed label.
            byte[] byteSensorStatus = rfidTag.ReadWithRetry(tagdata, CAENHelper.EPC_MemBnk, CAENHelper.ImpactTamperedAddressCaen, (short) 2);

            if (byteSensorStatus == null) {
                return getResources().getString(R.string.failed_label);
            }

            String binary = RFIDTag.toHexString(byteSensorStatus);
            if (!Utils.isNotNullOrEmpty(binary))
                return getResources().getString(R.string.failed_label);

            // Takes the first hex character, reads it as a decimal digit, converts it to binary
            // and keeps the leading bit. "0" gives 0 (not impact), any of "1" to "9" gives a
            // leading 1 (impact), and "A" to "F" throw and return the exception message.
            String byteBinary = String.valueOf(Integer.parseInt(binary.substring(0, 1)));
            String binary1 = Integer.toBinaryString(Integer.parseInt(byteBinary));
            String bi = binary1.substring(0, 1);

            short iMD = Short.parseShort(bi);

            if (iMD == 1) {
                return getResources().getString(R.string.impact);
            } else if (iMD == 0) {
                return getResources().getString(R.string.not_impact);
            } else
                return getResources().getString(R.string.failed_label);

        } catch (Exception conEx) {
            return conEx.getMessage();
        }

    }

    /**
     * Reads the same sensor word as GetImpactStatus and maps it to over-power, tampered or sealed.
     * Any exception is logged and its message returned.
     */
    public String GetTamperStatus(String epc) {
        try {

            byte[] epcbyte = RFIDTag.hexStringToByteArray(epc);
            TagReport tagdata = null;
            try {
                tagdata = new TagReport(epcbyte, (short) RFIDTag.hexStringToByteArray(epc).length, CAENHelper.connectedReader.getSources()[0]);
            } catch (RFIDException e) {
                e.printStackTrace();
            }

            byte[] byteSensorStatus = rfidTag.ReadWithRetry(tagdata, CAENHelper.EPC_MemBnk, CAENHelper.ImpactTamperedAddressCaen, (short) 2);

            if (byteSensorStatus == null) {
                return getResources().getString(R.string.failed_label);
            }

            // 0x40 is checked first: byte 0xC0 reports over-power, 0x80 sealed and 0x00 tampered.
            if ((byteSensorStatus[0] & 0x40) == 0x40)
                return getResources().getString(R.string.over_power);
            if ((byteSensorStatus[0] & 0x80) == 0)
                return getResources().getString(R.string.tampered);
            else
                return getResources().getString(R.string.sealed);
        } catch (Exception conEx) {
            Utils.commonException(conEx);
            return conEx.getMessage();
        }
    }

    /**
     * An empty name is ignored; a non-empty one updates the field and the stored transaction.
     */
    @Override
    public void getInventoryName(String transactionName) {
        if (getActivity() != null) {
            Utility.hideKeyboard(getActivity());
        }
        if (Utils.isNotNullOrEmpty(transactionName)) {
            transNameValueEditView.setText(transactionName);
            InvTransDBHelper.updateTransactionName(transaction_ref_id, transactionName);
        }
    }

    /**
     * The sheet cannot be cancelled and starts with the current name. onResume binds this fragment
     * as its listener, and getInventoryName receives the chosen name.
     */
    public void showInventoryNameBottomSheetDialogFragment() {
        if (getActivity() != null) {
            DialogFragment bottomSheetFragment = new InventoryNameBottomSheetFragment().newInstance("EditInventory", transNameValueEditView.getText().toString());
            bottomSheetFragment.setCancelable(false);
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "InventoryScan");
        }
    }

    /**
     * Drops the finished row and requests the next read for the new last row. It asks for TID when
     * USER and TID are on for a non-CS108 reader, else a sensor read when the EPC prefix suits the
     * sensor type, else it saves the row directly. An empty queue, or a sensor type other than
     * these two, ends the scan.
     */
    private void readTIDOrSensorStatus(int index) {
        if (index < arrayListInventoryTransScan.size()) {
            arrayListInventoryTransScan.remove(index);
        }
        if (activityListener != null && arrayListInventoryTransScan.size() > 0) {

            index = arrayListInventoryTransScan.size() - 1;
            InventoryTransScanModel transScanModel = arrayListInventoryTransScan.get(index);

            // TID replies come back as READ_TID_MEM, which itself decides on a sensor read before
            // saving.
            if (configureObj.isUSERMemoryBankEnabled() && configureObj.isTIDMemoryBankEnabled()
                    && scanner_types != null && scanner_types != SCANNER_TYPES.CS108) {       //read TID Memory Bank and set Internal Variable
                activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_TID_MEMORY_BANK
                        , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());
                return;
            }

            // For "ESeal Detection", only EPCs starting with "A5B5" get a sensor read; the others
            // are saved at once.
            if (configureObj.getSensorType().equals("ESeal Detection")) {

                if (transScanModel.getEpc_value().startsWith("A5B5")) {
                    activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL, transScanModel.getEpc_value());
                    return;
                }
                processTIDTagReadResult(true, transScanModel, index);
                return;
            } else if (configureObj.getSensorType().equals("Impact Detection")) {
                if (transScanModel.getEpc_value().startsWith("A5B5") == false) {
                    activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL
                            , arrayListInventoryTransScan.get(arrayListInventoryTransScan.size() - 1).getEpc_value());
                    return;
                }
                processTIDTagReadResult(true, transScanModel, index);
                return;
            }
        }

        // Re-enables the button and runs the stop sequence once no further read is pending.
        enableScanButton();
        stopInventory(false);

    }

    /**
     * Maps exactly "0040" to impact and "8040" to not impact. Any other payload, or no activity,
     * gives "".
     */
    private String readImpactTagStatus(String Payload) {

        if (Payload.equals("0040")) {
            if (getActivity() != null) {
                return getActivity().getResources().getString(R.string.impact);
            }
        } else if (Payload.equals("8040")) {
            if (getActivity() != null) {
                return getActivity().getResources().getString(R.string.not_impact);
            }
        }

        return "";
    }

    /**
     * Maps exactly "0040" to sealed and "8040" to tampered. Any other payload, or no activity,
     * gives "".
     */
    private String readTamperedTagStatus(String Payload) {

        if (Payload.equals("0040")) {
            if (getActivity() != null) {
                return getActivity().getResources().getString(R.string.sealed);
            }
        } else if (Payload.equals("8040")) {
            if (getActivity() != null) {
                return getActivity().getResources().getString(R.string.tampered);
            }
        }

        return "";
    }

    /**
     * Licensed readers update the indicator and button at once. Unlicensed readers disable the
     * button; 2.5 s later the count is uploaded when online with a known device id, or stored
     * locally and the indicator hidden. Without a context, the delayed step does nothing.
     */
    private void stopInventory(boolean isStart) {
        isInventoryStopped = true;
        if (isLicenced) {
            updateScanIndicatorLay(isStart);
            enableScanButton();
        } else {
            disableScanButton();
            // The upload reply handler hides the indicator and re-enables the button, so the
            // button stays off until it answers.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        // deviceId is 0 until connectedReadersListHandler finds this reader.
                        if (Utility.checkNetworkConnection(getContext()) && deviceId > 0L) {
                            UpdateReaderScanCountRequestModel obj = new UpdateReaderScanCountRequestModel();
                            obj.setDeviceId(deviceId);
                            obj.setScanCount(scanTotal);
                            apiCall = apiService.getGeneralWedgeService().updateReaderScanCount(obj);
                            apiCall.enqueue(updateScanCountResponseHandler);
                        } else {
                            // The offline path records the same values as a successful upload, but
                            // only in the local device table.
                            scannedAssetCount = onInventoryStopTotalScanCount = scanTotal;
                            ConnectedDevicesDBHelper.updateConnectedDevices(serialNumber, scanTotal);
                            long inventoryScanCount = InvTransDBHelper.getInvTransScanCount(transaction_ref_id);
                            if (isLicenced || scanTotal <= MAX_SCAN_COUNT) {
                                updateCountInUI(inventoryScanCount);
                            }
                            updateScanIndicatorLay(isStart);
                            enableScanButton();
                        }
                    }
                }
            }, 2500);
        }
    }

}
