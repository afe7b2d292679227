/*
 * Runs the scan screen for one stored inventory transaction. It reads the transaction id from the
 * intent or the saved state, loads the transaction model, hosts an InventoryScanFragment, and
 * passes requests both ways: the fragment calls activityAction, and the activity calls
 * fragmentListener.fragmentAction. Exports are chosen by preferences. Types 1, 2, 3 and 5 build a
 * file on an RxJava io thread and then open or share it. Type 6 posts the scan rows as JSON or XML
 * over Retrofit. getConfigureObj refreshes configureObj, exportFieldObj and selectedExportType
 * from preferences, and onResume and onPause add and remove the reader listener.
 */
package com.tormevan.wedge.inventory;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.common.ActivityReaderHelper;
import com.tormevan.wedge.common.NotesActivity;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.INVENTORY_CONSTANTS;
import com.tormevan.wedge.constants.LOCATE_TAG_CONSTANTS;
import com.tormevan.wedge.constants.PERMISSION_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.db.helper.InvTransDBHelper;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;
import com.tormevan.wedge.helpers.CsvTextParserHelper;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.helpers.StoragePermissionHelper;
import com.tormevan.wedge.inventory.fragment.InventoryScanFragment;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.mgr.AntennaSettingsActivity;
import com.tormevan.wedge.mgr.TSLAntennaSettingsActivity;
import com.tormevan.wedge.network.ApiServiceForJSONExport;
import com.tormevan.wedge.network.pojo.ArrayOfWedgeData;
import com.tormevan.wedge.network.pojo.WedgeData;
import com.tormevan.wedge.pojo.DialogResourceIdRefObj;
import com.tormevan.wedge.pojo.ExportFieldObj;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.settings.CSLAntennaSettingsActivity;
import com.tormevan.wedge.settings.CaenAntennaSettingsActivity;
import com.tormevan.wedge.settings.FilterConfigureActivity;
import com.tormevan.wedge.settings.model.ExportSampleObj;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.json.XML;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the filter and antenna icons that onCreate makes
 * visible and wires to this activity.
 */
public class InventoryScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same tag adds the fragment on first creation and finds it again after recreation in
     * onCreate, so both uses must keep this value.
     */
    private final static String INVENTORY_SCAN_FRAGMENT_TAG = "inventory_scan_fragment_tag";
    /**
     * Created in onCreate over the shared readerHelper and preferenceHelper. It carries out scan,
     * TID read, e-seal read, barcode and RFD2K mode actions, and it must get configureObj in
     * onResume before onActivityResumed is called.
     */
    private ActivityReaderHelper activityReaderHelper;
    /**
     * Loaded from InvTransDBHelper by trans_id. When onCreate finds none, the screen goes back to
     * InventoryActivity. The export paths reload it before they build their output.
     */
    private InventoryTransactionModel transactionModel;
    /**
     * Built in onCreate only when a transaction model was found. getConfigureObj uses it to parse
     * the JSON strings stored in preferences.
     */
    private Gson gson;
    /**
     * Device type index of the selected reader, or 0 when readerHelper has no selected type.
     * isSelectedScannerTypeCaen maps it back with SCANNER_TYPES.fromIndexValue.
     */
    private int selected_scanner_type = 0;
    /**
     * Static, so it is shared by all instances. It is true from onPause until the next onResume
     * and is cleared again in onDestroy.
     */
    public static boolean isOnPauseActive;
    /**
     * The saved-state bundle from onCreate, null on a first launch. The fragment gets it back
     * through the GET_FRAGMENT_DATA action to restore its own data.
     */
    private Bundle instanceData;
    /**
     * Read under the key Inventory_Transaction_Id, first from the intent and then from saved
     * state. It stays 0L when neither holds it.
     */
    private long trans_id;
    /**
     * Both permission helpers are created in onCreate only when the transaction model exists.
     * Lifecycle and permission callbacks call them directly.
     */
    private LocationPermissionHelper locationPermissionHelper;
    private StoragePermissionHelper storagePermissionHelper;
    /**
     * Kept so the clickable export link can dismiss the dialog after it opens the file.
     */
    private androidx.appcompat.app.AlertDialog fileDialog;
    /**
     * Reader callback added in onResume and removed in onPauseCalled. It forwards TID memory and
     * e-seal results to the fragment under the same action codes, drops any other action type, and
     * always returns null.
     */
    private final ReaderActionListener actionListener = (actionType, object) -> {
        switch (actionType) {
            case READER_CONSTANTS.READ_TID_MEM:
                // No fragment is attached when onCreate found no transaction, so the result is
                // dropped.
                if (fragmentListener == null)
                    return null;

                fragmentListener.fragmentAction(READER_CONSTANTS.READ_TID_MEM, object);
                break;
            case READER_CONSTANTS.READ_IMPACT_ESEAL_DATA:
                if (fragmentListener == null)
                    return null;

                fragmentListener.fragmentAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, object);
                break;
            default:
                break;
        }

        return null;
    };

    /**
     * Every path ends in hideProgressBar. onFailure shows the no-internet message, and a response
     * that fails isSuccessful() shows the same message from onResponse.
     */
    private final Callback<ResponseBody> jsonExportHandler =
            new Callback<ResponseBody>() {
                // Called when no HTTP response arrived at all, for example on a network or
                // connection error.
                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    Utility.showInfoDialog(InventoryScanActivity.this,
                            R.string.app_name,
                            R.string.no_internet_unable_to_communicate,
                            1);
                    hideProgressBar();
                }

                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit counts any 2xx code as successful, so a 201 or 204 passes this
                    // check and reaches the message() branch below instead of the success dialog.
                    if (response.isSuccessful()) {
                        try {
                            // Only a value of 200 counts as success. Any other value shows the
                            // text returned by message() as the dialog message.
                            if (response.code() == 200) {
                                hideProgressBar();
                                Utility.showInfoDialog(InventoryScanActivity.this, -1, R.string.inventory_data_export_success, 1);
                            } else {
                                String error_response = response.message();
                                Utility.showInfoDialog(InventoryScanActivity.this, -1, error_response, 1);
                            }
                        } catch (Exception e) {
                            // An exception while the dialog is shown is only logged, and
                            // hideProgressBar below still runs.
                            Utils.commonException(e);
                        }
                    } else {
                        // A non-2xx reply such as 404 or 500 shows the same connectivity text as a
                        // transport failure, so the user cannot tell the two apart.
                        Utility.showInfoDialog(InventoryScanActivity.this, -1, R.string.no_internet_unable_to_communicate, 1);
                    }
                    hideProgressBar();
                }

            };

    /**
     * Handles the reply to the XML post and treats each outcome the same way as jsonExportHandler,
     * except that the dialog calls are not wrapped in a try block.
     */
    private final Callback<ResponseBody> xmlExportHandler =
            new Callback<ResponseBody>() {
                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    Utility.showInfoDialog(InventoryScanActivity.this,
                            R.string.app_name,
                            R.string.no_internet_unable_to_communicate,
                            1);
                    hideProgressBar();
                }

                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            hideProgressBar();
                            Utility.showInfoDialog(InventoryScanActivity.this, -1, R.string.inventory_data_export_success, 1);
                        } else {
                            String error_response = response.message();
                            Utility.showInfoDialog(InventoryScanActivity.this, -1, error_response, 1);
                        }
                    } else {
                        Utility.showInfoDialog(InventoryScanActivity.this, -1, R.string.no_internet_unable_to_communicate, 1);
                    }
                    hideProgressBar();
                }

            };
    /**
     * Null until the filter preference holds a non-empty value. It is pushed to the fragment and
     * to activityReaderHelper.
     */
    private FilterConfigureObj configureObj = null;
    /**
     * Parsed from the export-field preference. Each export reads its per-field flags, so it must
     * be non-null before either export method runs.
     */
    private ExportFieldObj exportFieldObj = null;
    /**
     * Holds a request code that onActivityResult records and that onResume consumes and resets to
     * 0.
     */
    private int detail_update = 0;
    /**
     * Gates the database reload in getTransactionModel. Only false is ever assigned to it in this
     * class.
     */
    private boolean is_trans_data_received = false;
    /**
     * Export mode read from preferences with default 1. Values 1, 2, 3 and 5 build a file, 6 posts
     * over HTTP, and any other value makes the file path report error_msg.
     */
    private int selectedExportType = 1;
    /**
     * Replaced, not appended to, on each JSON export, and then sent as the request body.
     */
    ArrayList<ExportSampleObj> invDataArrayList = new ArrayList<>();
    /**
     * Replaced on each XML export, then wrapped in ArrayOfWedgeData and converted to XML text.
     */
    ArrayList<WedgeData> invDataXMLArrayList = new ArrayList<>();

    /**
     * Runs on the calling thread. It reloads the transaction and scan rows, then posts them to the
     * preference URL. HTTP_POST_FORMAT 1 sends JSON and 0 sends XML. Any other value, including
     * the -1 default, sends nothing and shows no dialog.
     */
    private void callAPIForHTTPHost() {
        transactionModel =
                InvTransDBHelper.getInvTransModel(trans_id);
        ArrayList<InventoryTransScanModel> scanDataList = InvTransDBHelper.getInvScanList(trans_id);
        if (!preferenceHelper.getPreferenceValue(PreferenceHelper.HTTP_POST_URL, "").equals("")) {
            String getURL = preferenceHelper.getPreferenceValue(PreferenceHelper.HTTP_POST_URL, "");
            // Adds a trailing slash when it is missing, so "host/api" becomes "host/api/". This is
            // set before getInstance, while each request still gets the unmodified getURL.
            ApiServiceForJSONExport.DEFAULT_BASE_URLS = getURL.substring(getURL.length() - 1).equals("/")
                    ? getURL : getURL + "/";
            ApiServiceForJSONExport apiServiceForJSONExport = ApiServiceForJSONExport.getInstance(preferenceHelper);
            int getFormatValue = preferenceHelper.getPreferenceValue(PreferenceHelper.HTTP_POST_FORMAT, -1);
            if (getFormatValue == 1) {
                showProgressBar();
                // With a null list the request still goes out, carrying whatever invDataArrayList
                // already holds (an empty list on first use).
                if (scanDataList != null) {
                    exportInventoryAsJsonData(scanDataList);
                }
                // enqueue returns at once, and jsonExportHandler later hides the progress bar and
                // shows the outcome.
                apiServiceForJSONExport.getWedgeExportService().saveSampleJSONData(getURL, invDataArrayList).enqueue(jsonExportHandler);
            } else if (getFormatValue == 0) {
                showProgressBar();
                try {
                    if (scanDataList != null) {
                        exportInventoryAsXMLData(scanDataList);
                    }
                    // The Gson field names of ArrayOfWedgeData and WedgeData become the element
                    // names once org.json turns the JSON into XML.
                    ArrayOfWedgeData arrayOfWedgeData = new ArrayOfWedgeData();
                    arrayOfWedgeData.setWedgeData(invDataXMLArrayList);

                    Gson gson = new Gson();
                    String jsonString = gson.toJson(arrayOfWedgeData);
                    // The root element and its two namespace declarations are literal text. Only
                    // the inner part comes from XML.toString over jsonString, so a rename of the root
                    // must change both the opening and the closing tag.
                    String xmlResult = "<ArrayOfWedgeData xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" \nxmlns=\"http://schemas.datacontract.org/2004/07/WedgeTestAPI\">" + XML.toString(new JSONObject(jsonString)) + "\n </ArrayOfWedgeData>";
                    // The XML text is sent as a raw body with a text/plain media type, not
                    // converted by Retrofit.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), xmlResult);
                    apiServiceForJSONExport.getWedgeExportService().saveSampleXMLData(getURL, requestBody).enqueue(xmlExportHandler);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    hideProgressBar();
                }
            }
        } else {
            // An empty HTTP_POST_URL preference stops the export before any service is built.
            Utility.showInfoDialog(this, R.string.app_name, R.string.invalid_url, R.string.ok_label);
        }
    }


    /**
     * Returns false when no fragment is attached. Otherwise the fragment must answer
     * IS_SCAN_STOPPED with a non-null Boolean, because the cast unboxes it.
     */
    private boolean isScanStopped() {
        boolean isStopped = false;
        if (fragmentListener != null) {
            isStopped = (boolean)
                    fragmentListener.fragmentAction(INVENTORY_CONSTANTS.IS_SCAN_STOPPED, null);
        }
        return isStopped;
    }

    /**
     * Reloads transactionModel while is_trans_data_received is false. Since only false is ever
     * assigned, each call from onCreate and onResume reads the database again.
     */
    private void getTransactionModel() {
        if (!is_trans_data_received) {
            transactionModel =
                    InvTransDBHelper.getInvTransModel(trans_id);
            is_trans_data_received = false;
        }
    }

    /**
     * An index that fromIndexValue cannot map returns null and counts as not CAEN. onStop relies
     * on this check.
     */
    private boolean isSelectedScannerTypeCaen() {
        boolean isCaen = false;
        SCANNER_TYPES scannerTypes = SCANNER_TYPES.fromIndexValue(selected_scanner_type);
        if (scannerTypes != null) {
            isCaen = scannerTypes.equals(SCANNER_TYPES.CAEN);
        }
        return isCaen;
    }

    /**
     * Picks the antenna settings screen for the connected reader family. It returns null when no
     * type is reported or the type matches none of the families listed, and onClick then shows the
     * not-connected dialog.
     */
    private Class<?> getAntennaClass() {
        Class<?> antennaClass = null;
        SCANNER_TYPES scannerTypes =
                (SCANNER_TYPES) activityAction(ACTIVITY_ACTION_CONSTANTS.GET_SELECTED_READER_TYPE, null);
        if (scannerTypes != null) {
            if (scannerTypes.equals(SCANNER_TYPES.RFD8500) ||
                    scannerTypes.equals(SCANNER_TYPES.MC33) ||
                    scannerTypes.equals(SCANNER_TYPES.ZebraHandhelds) ||
                    scannerTypes.equals(SCANNER_TYPES.MC3330R) ||
                    scannerTypes.equals(SCANNER_TYPES.MC3390R) ||
                    scannerTypes.equals(SCANNER_TYPES.RFD2000) ||
                    scannerTypes.equals(SCANNER_TYPES.RFD2K)) {
                antennaClass = AntennaSettingsActivity.class;
            } else if (scannerTypes.equals(SCANNER_TYPES.TSL)) {
                antennaClass = TSLAntennaSettingsActivity.class;
            } else if (scannerTypes.equals(SCANNER_TYPES.CS108)) {
                antennaClass = CSLAntennaSettingsActivity.class;
            } else if (scannerTypes.equals(SCANNER_TYPES.CAEN)) {
                antennaClass = CaenAntennaSettingsActivity.class;
            }
        }

        return antennaClass;
    }

    @Override
    public Object activityAction(int actionType, Object object) {
        Object actionObject;
        switch (actionType) {
            case ACTIVITY_ACTION_CONSTANTS.CALL_ACTIVITY_ON_PAUSE:
                // Calls the lifecycle method directly, so onPauseCalled or the onResume reloads
                // run, and the base class then sees the same action.
                onPause();
                return super.activityAction(actionType, object);
            case ACTIVITY_ACTION_CONSTANTS.CALL_ACTIVITY_ON_RESUME:
                onResume();
                return super.activityAction(actionType, object);
            case APP_CONSTANTS.GET_FRAGMENT_DATA:
                actionObject = instanceData;
                return actionObject;
            case INVENTORY_CONSTANTS.FILTER_CONFIGURE_OBJ_ACTION:
                actionObject = configureObj;
                return actionObject;
            case INVENTORY_CONSTANTS.GET_INV_TRANS_MODEL:
                actionObject = transactionModel;
                return actionObject;
            case ACTIVITY_ACTION_CONSTANTS.GET_SELECTED_READER_TYPE:
                return readerHelper.getCurrentDeviceType();
            case INVENTORY_CONSTANTS.GET_READER_HELPER:
                return readerHelper;
            case ACTIVITY_ACTION_CONSTANTS.SET_CONNECTION_STATUS:
                setConnectionDetails();
                return null;
            default:
                break;
        }

        // Permission rationale callbacks are handled before the remaining actions
        if (locationPermissionHelper.handleRationaleAction(actionType, object)) {
            return true;
        }
        if (storagePermissionHelper.handleRationaleAction(actionType, object)) {
            return true;
        }

        switch (actionType) {
            case ACTIVITY_ACTION_CONSTANTS.GET_LAT_LNG_LOCATION_DATA:
                return locationPermissionHelper.getCurrentLocation();
            case INVENTORY_CONSTANTS.CANCEL_TRANSACTION_ACTION:
                cancelTransactionAction();
                return null;
            case INVENTORY_CONSTANTS.EXPORT_TRANSACTION_ACTION:
                // Export only starts the permission check. The actual export runs when
                // STORAGE_PERMISSION_STATE arrives with true.
                checkStoragePermission();
                return null;
            case ACTIVITY_ACTION_CONSTANTS.GET_READER_STATE:
                return readerHelper.getConnectedHelper();
            case ACTIVITY_ACTION_CONSTANTS.GET_READER_TYPE:
                return readerHelper.getSpecificReader();
            case ACTIVITY_ACTION_CONSTANTS.GET_RFD2K_MODE_TYPE:
                return activityReaderHelper.getRFD2KModeValue();
            case ACTIVITY_ACTION_CONSTANTS.SWITCH_RFD2K_MODE_ACTION:
                return activityReaderHelper.switchRFD2KMode();
            case ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN:
                return readerHelper.startInventory();
            case ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN:
                // The result is negated, so the caller receives true when stopInventory returns
                // false.
                return !readerHelper.stopInventory();
            case ACTIVITY_ACTION_CONSTANTS.GET_CONFIG_OBJECT:
                // Rereads the preferences, then pushes the fresh filter config to the fragment.
                // The method then falls through to the super call at the end.
                getConfigureObj();
                if (fragmentListener != null)
                    fragmentListener.fragmentAction(INVENTORY_CONSTANTS.FILTER_CONFIGURE_OBJ_ACTION, configureObj);
                break;
            case ACTIVITY_ACTION_CONSTANTS.SET_CONFIG_OBJECT:
                getConfigureObj();
                activityReaderHelper.setConfigureObj(configureObj);
                break;
            case ACTIVITY_ACTION_CONSTANTS.READER_SCAN_ACTION:
                actionObject = activityReaderHelper.scanAction(null);
                return actionObject;
            case ACTIVITY_ACTION_CONSTANTS.GET_CONNECTED_DEVICE:
                // Returns null instead of failing when no reader is connected.
                return readerHelper.getConnectedHelper() != null ? readerHelper.getConnectedHelper().getConnectedDevice
                        () : null;
            case ACTIVITY_ACTION_CONSTANTS.READ_IMPACT_ESEAL:
                // object must be a String, otherwise the cast throws. The result comes back
                // through actionListener as READ_IMPACT_ESEAL_DATA.
                activityReaderHelper.readImpactESeal((String) object);
                break;
            case ACTIVITY_ACTION_CONSTANTS.READ_TID_MEMORY_BANK:
                // The TID result arrives later through actionListener as READ_TID_MEM and goes to
                // the fragment.
                activityReaderHelper.readTIDMemory((String) object);
                break;
            case ACTIVITY_ACTION_CONSTANTS.SCAN_BARCODE_BY_READER:
                return activityReaderHelper.scanByBarcode();
            case INVENTORY_CONSTANTS.CALL_INV_TRANSACTION_NOTE_ACTION:
                if (transactionModel != null) {
                    Intent noteIntent = new Intent(this, NotesActivity.class);
                    if (transactionModel != null) {
                        noteIntent.putExtra("notes_values", transactionModel.getNotes());
                    }
                    noteIntent.putExtra("notes_ref_values", transactionModel.getTransaction_id());
                    // The action constant doubles as the request code, which onActivityResult
                    // matches to save the edited notes.
                    startActivityForResult(noteIntent, actionType);
                }
                break;
            case PERMISSION_CONSTANTS.STORAGE_PERMISSION_STATE:
                // object must be a Boolean. Null or false leaves the export undone with no
                // message.
                if (object != null && ((boolean) object)) {
                    exportTransactionAction();
                }
                break;
            case LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION:
                if (object != null) {
                    // object must be a QueryInventoryTransScanModel. Only its EPC goes to the
                    // locate screen, and the action code is passed as the request code.
                    QueryInventoryTransScanModel scanModel = (QueryInventoryTransScanModel) object;
                    Utility.navigateToLocateTag(this, scanModel.getEpc_value(), LOCATE_TAG_CONSTANTS.INVENTORY_TAG_LOCATE, actionType);
                    return true;
                }
                break;
            default:
                break;
        }

        return super.activityAction(actionType, object);
    }

    /**
     * Needs at least one selected export field, otherwise a dialog explains it. Type 6 goes to the
     * HTTP path. Every other type builds a file off the main thread and returns to the main thread
     * to open it, share it or report an error.
     */
    private void exportTransactionAction() {
        boolean isExportSelectionVisible = Utility.checkExportFieldObjSelection(exportFieldObj);
        // Resolved on the main thread before subscribing, so the background callable can use it as
        // the exception text.
        String error_msg = getString(R.string.error_export_msg);
        if (isExportSelectionVisible) {
            if (selectedExportType == 6) {
                callAPIForHTTPHost();
            } else {
                showProgressBar();
                Single
                        .fromCallable(new Callable<File>() {
                            @Override
                            public File call() throws Exception {
                                // Runs on an io thread and assigns the shared transactionModel
                                // field from there.
                                transactionModel =
                                        InvTransDBHelper.getInvTransModel(trans_id);
                                ArrayList<InventoryTransScanModel> scanDataList = InvTransDBHelper.getInvScanList(trans_id);
                                File generatedFile = null;
                                // A type outside 1, 2, 3 and 5, for example 4, leaves
                                // generatedFile null, so the user sees error_msg through onError.
                                if (selectedExportType == 2 ||
                                        selectedExportType == 3 ||
                                        selectedExportType == 1 ||
                                        selectedExportType == 5){
                                    generatedFile = CsvTextParserHelper.generateCSVForTransaction(InventoryScanActivity.this, transactionModel, scanDataList, selectedExportType, exportFieldObj, InventoryScanActivity.this.preferenceHelper);
                                }
                                // A null file becomes a FileNotFoundException carrying error_msg,
                                // and onError shows that text.
                                if (generatedFile != null) {
                                    return generatedFile;
                                } else {
                                    throw new FileNotFoundException(error_msg);
                                }
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new io.reactivex.SingleObserver<File>() {
                                    // Shows the message of whatever failed: error_msg for a
                                    // missing file, or the text of a database or file-writing
                                    // error.
                                    public void onError(Throwable e) {
                                        hideProgressBar();
                                        Utility.showInfoDialog(InventoryScanActivity.this, null,
                                                e.getMessage(), 1);
                                    }

                                    // The Disposable is not kept, so once subscribed the work runs
                                    // to completion.
                                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                    }

                                    // selectedExportType is read again on the main thread when the
                                    // file is ready, not captured when the export started.
                                    public void onSuccess(File file) {
                                        hideProgressBar();
                                        int resMsgId = -1;
                                        if (selectedExportType == 2 ||
                                                selectedExportType == 3 ||
                                                selectedExportType == 1) {
                                            handleExportSuccess(file, selectedExportType);
                                        } else if (selectedExportType == 5) {
                                            //to share file
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            // Turns the file into a content URI through the
                                            // FileProvider authority. The file must lie in one of
                                            // that provider's configured paths, or getUriForFile
                                            // throws.
                                            Uri fileUri = FileProvider.getUriForFile(InventoryScanActivity.this,
                                                    "com.tormevan.wedge.fileprovider", file);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                            // Lets the receiving app read the URI without holding
                                            // storage permission.
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.setType("text/csv");
                                            // With no app able to take the CSV, resMsgId is set
                                            // and a dialog replaces the chooser.
                                            if (shareIntent.resolveActivity(getPackageManager()) == null) {
                                                resMsgId = R.string.no_share_app_label;
                                            } else {
                                                startActivity(Intent.createChooser(shareIntent, getString(R.string
                                                        .share_transaction_label)));
                                            }
                                        }

                                        // Only the share branch with no receiving app sets
                                        // resMsgId, so the other types show no dialog here.
                                        if (resMsgId != -1){
                                            Utility.showInfoDialog(InventoryScanActivity.this, -1, resMsgId,
                                                    1);
                                        }
                                    }
                                }
                        );
            }
        } else {
            // checkExportFieldObjSelection reported no selected field, so nothing is generated or
            // sent.
            Utility.showInfoDialog(this, -1, R.string.empty_export_field_column, 1);
        }
    }

    /**
     * Builds one ExportSampleObj per scan row and copies only the fields enabled in
     * exportFieldObj, leaving the others unset. For example, with only EPC and read count enabled,
     * a row with read count 3 gives an object with its EPC and "3".
     */
    private void exportInventoryAsJsonData(ArrayList<InventoryTransScanModel> scanDataList) {
        // A fresh list, so rows from an earlier export never leak into this request.
        invDataArrayList = new ArrayList<>();
        for (InventoryTransScanModel scanModel : scanDataList) {
            ExportSampleObj exportSampleObj = new ExportSampleObj();
            if (exportFieldObj.isEpc_state()) {
                exportSampleObj.setEPC(scanModel.getEpc_value());
            }
            if (exportFieldObj.isLocation_state()) {
                // Latitude and longitude are joined with "&", so 12.5 and 77.1 become "12.5&77.1".
                exportSampleObj.setLocation(scanModel.getLat() + "&" + scanModel.getLng());
            }
            if (exportFieldObj.isRead_count_state()) {
                exportSampleObj.setReadCount(String.valueOf(scanModel.getRead_count()));
            }
            if (exportFieldObj.isRead_time_state()) {
                exportSampleObj.setReadTime(String.valueOf(scanModel.getRead_time()));
            }
            if (exportFieldObj.isRssi_state()) {
                exportSampleObj.setRSSI(String.valueOf(scanModel.getRssi_value()));
            }
            if (exportFieldObj.isCompany_prefix()) {
                exportSampleObj.setCompanyPrefix(scanModel.getCompany_prefix());
            }
            if (exportFieldObj.isKey_identifier()) {
                exportSampleObj.setGS1KeyIdentifier(scanModel.getKey_identifier());
            }
            if (exportFieldObj.isReference()) {
                exportSampleObj.setReference(scanModel.getReference());
            }
            if (exportFieldObj.isPiece()) {
                exportSampleObj.setPiece(scanModel.getItip_piece());
            }
            if (exportFieldObj.isPiece_total()) {
                exportSampleObj.setPieceTotal(scanModel.getItip_total());
            }
            if (exportFieldObj.isSerial_number()) {
                exportSampleObj.setSerialNumber(scanModel.getSerial());
            }
            if (exportFieldObj.isGtin()) {
                exportSampleObj.setGTIN(scanModel.getGtin());
            }
            if (exportFieldObj.isSscc()) {
                exportSampleObj.setSSCC(scanModel.getSscc());
            }
            if (exportFieldObj.isGln()) {
                exportSampleObj.setGLN(scanModel.getGln());
            }
            if (exportFieldObj.isGrai()) {
                exportSampleObj.setGRAI(scanModel.getGrai());
            }
            if (exportFieldObj.isGsrn()) {
                exportSampleObj.setGSRN(scanModel.getGsrn());
            }
            if (exportFieldObj.isGsrnp()) {
                exportSampleObj.setGSRNP(scanModel.getGsrnp());
            }

            if (exportFieldObj.isGdti()) {
                exportSampleObj.setGDTI(scanModel.getGdti());
            }
            if (exportFieldObj.isGcn()) {
                exportSampleObj.setGCN(scanModel.getGcn());
            }
            if (exportFieldObj.isGsin()) {
                exportSampleObj.setGSIN(scanModel.getGsin());
            }
            if (exportFieldObj.isItip()) {
                exportSampleObj.setITIP(scanModel.getItip());
            }
            if (exportFieldObj.isUpui()) {
                exportSampleObj.setUPUI(scanModel.getUpui());
            }
            if (exportFieldObj.isPgln()) {
                exportSampleObj.setPGLN(scanModel.getPgln());
            }
            // The user memory bank goes out as the model's string form, not as raw bytes.
            if (exportFieldObj.isMemory_bank_state()) {
                exportSampleObj.setUserBank(scanModel.getUser_memory_bank_data_in_string());
            }
            if (exportFieldObj.isChip_manufacturer()) {
                exportSampleObj.setChipManufacturer(scanModel.getTid_chip_make());
            }
            if (exportFieldObj.isChip_model()) {
                exportSampleObj.setChipModel(scanModel.getTid_chip_model());
            }
            if (exportFieldObj.isChip_serial_number()) {
                exportSampleObj.setChipSerialNumber(scanModel.getTid_chip_serial_number());
            }
            // Bits and bytes are separate flags, so either size can be exported without the other.
            if (exportFieldObj.isChip_size_bits()) {
                exportSampleObj.setChipSerialSizeBits(scanModel.getTid_chip_serial_number_size_bits());
            }
            if (exportFieldObj.isChip_size_bytes()) {
                exportSampleObj.setChipSerialSizeBytes(scanModel.getTid_chip_serial_number_size_bytes());
            }
            if (exportFieldObj.isChip_serial_uri()) {
                exportSampleObj.setSTIDURI(scanModel.getTid_chip_serial_uri());
            }
            invDataArrayList.add(exportSampleObj);
        }
    }

    /**
     * Holds the same field-by-field mapping as exportInventoryAsJsonData but fills WedgeData for
     * the XML body. A field added to one export needs the same change here to keep the two outputs
     * aligned.
     */
    private void exportInventoryAsXMLData(ArrayList<InventoryTransScanModel> scanDataList) {
        invDataXMLArrayList = new ArrayList<>();
        for (InventoryTransScanModel scanModel : scanDataList) {
            WedgeData exportSampleObj = new WedgeData();
            if (exportFieldObj.isEpc_state()) {
                exportSampleObj.setEPC(scanModel.getEpc_value());
            }
            if (exportFieldObj.isLocation_state()) {
                exportSampleObj.setLocation(scanModel.getLat() + "&" + scanModel.getLng());
            }
            if (exportFieldObj.isRead_count_state()) {
                exportSampleObj.setReadCount(String.valueOf(scanModel.getRead_count()));
            }
            if (exportFieldObj.isRead_time_state()) {
                exportSampleObj.setReadTime(String.valueOf(scanModel.getRead_time()));
            }
            if (exportFieldObj.isRssi_state()) {
                exportSampleObj.setRSSI(String.valueOf(scanModel.getRssi_value()));
            }
            if (exportFieldObj.isCompany_prefix()) {
                exportSampleObj.setCompanyPrefix(scanModel.getCompany_prefix());
            }
            if (exportFieldObj.isKey_identifier()) {
                exportSampleObj.setGS1KeyIdentifier(scanModel.getKey_identifier());
            }
            if (exportFieldObj.isReference()) {
                exportSampleObj.setReference(scanModel.getReference());
            }
            if (exportFieldObj.isPiece()) {
                exportSampleObj.setPiece(scanModel.getItip_piece());
            }
            if (exportFieldObj.isPiece_total()) {
                exportSampleObj.setPieceTotal(scanModel.getItip_total());
            }
            if (exportFieldObj.isSerial_number()) {
                exportSampleObj.setSerialNumber(scanModel.getSerial());
            }
            if (exportFieldObj.isGtin()) {
                exportSampleObj.setGTIN(scanModel.getGtin());
            }
            if (exportFieldObj.isSscc()) {
                exportSampleObj.setSSCC(scanModel.getSscc());
            }
            if (exportFieldObj.isGln()) {
                exportSampleObj.setGLN(scanModel.getGln());
            }
            if (exportFieldObj.isGrai()) {
                exportSampleObj.setGRAI(scanModel.getGrai());
            }
            if (exportFieldObj.isGsrn()) {
                exportSampleObj.setGSRN(scanModel.getGsrn());
            }
            if (exportFieldObj.isGsrnp()) {
                exportSampleObj.setGSRNP(scanModel.getGsrnp());
            }

            if (exportFieldObj.isGdti()) {
                exportSampleObj.setGDTI(scanModel.getGdti());
            }
            if (exportFieldObj.isGcn()) {
                exportSampleObj.setGCN(scanModel.getGcn());
            }
            if (exportFieldObj.isGsin()) {
                exportSampleObj.setGSIN(scanModel.getGsin());
            }
            if (exportFieldObj.isItip()) {
                exportSampleObj.setITIP(scanModel.getItip());
            }
            if (exportFieldObj.isUpui()) {
                exportSampleObj.setUPUI(scanModel.getUpui());
            }
            if (exportFieldObj.isPgln()) {
                exportSampleObj.setPGLN(scanModel.getPgln());
            }
            if (exportFieldObj.isMemory_bank_state()) {
                exportSampleObj.setUserBank(scanModel.getUser_memory_bank_data_in_string());
            }
            if (exportFieldObj.isChip_manufacturer()) {
                exportSampleObj.setChipManufacturer(scanModel.getTid_chip_make());
            }
            if (exportFieldObj.isChip_model()) {
                exportSampleObj.setChipModel(scanModel.getTid_chip_model());
            }
            if (exportFieldObj.isChip_serial_number()) {
                exportSampleObj.setChipSerialNumber(scanModel.getTid_chip_serial_number());
            }
            if (exportFieldObj.isChip_size_bits()) {
                exportSampleObj.setChipSerialSizeBits(scanModel.getTid_chip_serial_number_size_bits());
            }
            if (exportFieldObj.isChip_size_bytes()) {
                exportSampleObj.setChipSerialSizeBytes(scanModel.getTid_chip_serial_number_size_bytes());
            }
            if (exportFieldObj.isChip_serial_uri()) {
                exportSampleObj.setSTIDURI(scanModel.getTid_chip_serial_uri());
            }
            invDataXMLArrayList.add(exportSampleObj);
        }
    }

    /**
     * Shows a success dialog whose whole message text is one clickable link. A tap opens the file
     * through handleFile and dismisses the dialog kept in fileDialog.
     */
    private void handleExportSuccess(File file, int selectedExportType) {
        final TextView exportView = new TextView(this);
        /**Export link setup**/
        String exportMessage = getString(R.string.export_open_msg);
        final SpannableString spanString = new SpannableString(exportMessage);
        // The span runs from 0 to the message length, so the entire text reacts to a tap.
        spanString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        view.invalidate();
                        // selectedExportType here is the parameter captured at success time, so
                        // later preference changes do not affect which viewer type is used.
                        handleFile(file, selectedExportType);
                        if (fileDialog != null) {
                            fileDialog.dismiss();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the base link styling, then sets the color depending on whether
                        // the view is pressed.
                        super.updateDrawState(ds);
                        // link color
                        ds.setColor(exportView.isPressed() ? Color.BLACK : Color.BLUE);
                        exportView.invalidate();
                    }
                },
                0,
                exportMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        exportView.setText(spanString);
        // Padding is derived from the horizontal margin dimension. If that resolves to 16 px, the
        // start and end padding are 32 and the top and bottom padding are 8.
        int btn_horizontal_margin =
                (int) (getResources().getDimension(R.dimen.activity_horizontal_margin));
        exportView.setPaddingRelative(
                2 * btn_horizontal_margin, btn_horizontal_margin / 2, 2 * btn_horizontal_margin,
                btn_horizontal_margin / 2);

        // Without LinkMovementMethod the ClickableSpan would never receive the tap.
        exportView.setMovementMethod(LinkMovementMethod.getInstance());
        exportView.setLinkTextColor(Color.BLUE);
        // A fully transparent highlight hides the background flash when the link is tapped.
        exportView.setHighlightColor(0x00000000);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.success_export_msg);
        builder.setCancelable(true);
        builder.setView(exportView);
        // A null listener makes the OK button just close the dialog.
        builder.setPositiveButton(R.string.ok_label, null);
        fileDialog = builder.create();
        fileDialog.show();
    }

    /**
     * Opens the exported file in another app. The MIME type follows the export type: 1 is
     * text/plain, 2 is text/csv and 3 is application/pdf. Any other value leaves an empty type
     * string.
     */
    private void handleFile(File file, int selectedExportType) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        String mimeType = "";
        if (selectedExportType == 1) {
            mimeType = "text/plain";
        } else if (selectedExportType == 2) {
            mimeType = "text/csv";
        } else if (selectedExportType == 3) {
            mimeType = "application/pdf";
        }
        viewIntent.setDataAndType(FileProvider.getUriForFile(InventoryScanActivity.this,
                "com.tormevan.wedge.fileprovider", file), mimeType);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showInfoDialog(InventoryScanActivity.this, -1,
                    R.string.no_share_app_label, -1);
        }
    }

    /**
     * Refreshes all three export and filter settings from preferences. A missing or empty JSON
     * string keeps the object already parsed, while selectedExportType is overwritten each time,
     * falling back to 1.
     */
    private void getConfigureObj() {
        String configObjValue =
                preferenceHelper.getPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE,
                        null);
        if (Utility.checkNonEmptyStringWithLength(configObjValue)) {
            configureObj = gson.fromJson(configObjValue, FilterConfigureObj.class);
        }

        String exportFieldVal =
                preferenceHelper.getPreferenceValue(PreferenceHelper.EXPORT_FIELD_OBJ_VALUE,
                        null);
        if (Utility.checkNonEmptyStringWithLength(exportFieldVal)) {
            exportFieldObj = gson.fromJson(exportFieldVal, ExportFieldObj.class);
        }
        selectedExportType =
                preferenceHelper.getPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 1);

    }

    /**
     * Back always asks for confirmation. Only actionId 1 leaves for InventoryActivity, and any
     * other choice keeps the scan screen open.
     */
    private void navigateToPreviousPage() {
        DialogUtils.showAlertDialog(
                this,
                new DialogResourceIdRefObj(
                        R.string.back_button_alert,
                        R.string.yes_label,
                        R.string.no_label),
                new DialogActionListener() {
                    @Override
                    public void dialogAction(int actionId) {
                        if (actionId == 1)
                            navigateIntentAction();
                    }
                });
    }

    /**
     * Asks before deleting anything. Only actionId 1 goes on to cancelTransaction.
     */
    private void cancelTransactionAction() {
        DialogUtils.showAlertDialog(
                this,
                new DialogResourceIdRefObj(
                        R.string.inv_trans_cancel_msg, R.string.yes_label,
                        R.string.no_label),
                new DialogActionListener() {
                    @Override
                    public void dialogAction(int actionId) {
                        if (actionId == 1) {
                            cancelTransaction();
                        }
                    }
                });
    }

    /**
     * Deletes the transaction on an io thread and then leaves for InventoryActivity on the main
     * thread. If the delete throws, the error message is shown and the screen stays.
     */
    private void cancelTransaction() {
        showProgressBar();
        Single
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Operation on background thread
                        InvTransDBHelper.removeTransactionItem(trans_id);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.SingleObserver<Boolean>() {
                            public void onError(Throwable e) {
                                hideProgressBar();
                                Utility.showInfoDialog(InventoryScanActivity.this, null,
                                        e.getMessage(), 1);
                            }

                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            }

                            public void onSuccess(Boolean success) {
                                // update UI
                                hideProgressBar();
                                navigateIntentAction();
                            }
                        }
                );
    }

    /**
     * Both the back confirmation and a completed cancel end here, returning to the inventory list.
     */
    private void navigateIntentAction() {
        Intent goToIntent = new Intent(InventoryScanActivity.this, InventoryActivity.class);
        Utility.navigateAction(goToIntent, this, true, true);
    }


    /**
     * The rationale text is passed to the helper, which decides whether to show it before
     * requesting access.
     */
    private void checkStoragePermission() {
        storagePermissionHelper.checkPermissionForStorage(getString(R.string.storage_rationale_msg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        currentContext = this;
        // ReaderHelper comes from getInstance, so the reader connection lives outside this
        // activity.
        readerHelper = ReaderHelper.getInstance(this);
        activityReaderHelper = new ActivityReaderHelper(this, this, readerHelper, preferenceHelper);
        if (readerHelper.getSelected_reader_type() != null) {
            selected_scanner_type = readerHelper.getSelected_reader_type().getDeviceType();
        }

        int title_menu_id = 0;
        initializeToolBar(title_menu_id);

        ImageView filterImageView =
                (ImageView) findViewById(R.id.iv_filter);
        ImageView antennaImageView =
                (ImageView) findViewById(R.id.iv_antenna);
        filterImageView.setVisibility(View.VISIBLE);
        antennaImageView.setVisibility(View.VISIBLE);
        filterImageView.setOnClickListener(this);
        antennaImageView.setOnClickListener(this);

        if (getIntent() != null) {
            trans_id = getIntent().getLongExtra("Inventory_Transaction_Id",
                    0L);
        }

        // Saved state is read after the intent, so a recreated activity keeps the id it saved even
        // if the intent differs.
        if (savedInstanceState != null) {
            this.instanceData = savedInstanceState;
            trans_id = savedInstanceState.getLong("Inventory_Transaction_Id",
                    0L);
        }

        // Any exception during setup is only printed, and the activity stays on screen with
        // whatever was set up.
        try {
            getTransactionModel();
            if (transactionModel != null) {
                gson = new GsonBuilder().create();
                setTitleContent(getString(R.string.inventory_label) + " : " + getString(R.string.scan_label));
                InventoryScanFragment inventoryScanFragment;
                locationPermissionHelper = new LocationPermissionHelper(this, savedInstanceState,
                        this);
                storagePermissionHelper = new StoragePermissionHelper(this, this);

                // After recreation the FragmentManager has already restored the fragment, so it is
                // looked up by tag rather than added a second time.
                if (savedInstanceState == null) {
                    inventoryScanFragment =
                            InventoryScanFragment.getInstance();
                    fragmentListener = inventoryScanFragment;
                    FragmentTransaction fragmentTransaction =
                            getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_layout,
                            inventoryScanFragment, INVENTORY_SCAN_FRAGMENT_TAG);
                    fragmentTransaction.commit();
                } else {
                    fragmentListener =
                            (FragmentListener) getSupportFragmentManager().findFragmentByTag(INVENTORY_SCAN_FRAGMENT_TAG);
                }

            } else {
                // Without a stored transaction the screen leaves at once, and the permission
                // helpers and Gson stay null.
                navigateIntentAction();
            }

            getConfigureObj();
            if (fragmentListener != null) {
                fragmentListener.fragmentAction(INVENTORY_CONSTANTS.FILTER_CONFIGURE_OBJ_ACTION, configureObj);
                // Asks the fragment to check the reader connection state right after it has
                // received the filter config.
                fragmentListener.fragmentAction(ACTIVITY_ACTION_CONSTANTS.CHECK_READER_CON_STATE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPauseActive = true;
        onPauseCalled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        storagePermissionHelper.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPauseActive = false;
        getTransactionModel();
        getConfigureObj();
        activityReaderHelper.setConfigureObj(configureObj);

        activityReaderHelper.onActivityResumed(fragmentListener);
        locationPermissionHelper.checkPermissionForLocation(
                getString(R.string.inv_trans_rationale_msg));
        // After notes are saved, onActivityResult sets detail_update to
        // CALL_INV_TRANSACTION_NOTE_ACTION. Because that runs before onResume, the fragment gets
        // the reloaded model here once, and then the flag returns to 0.
        if (detail_update != 0) {
            if (fragmentListener != null && detail_update == INVENTORY_CONSTANTS.CALL_INV_TRANSACTION_NOTE_ACTION) {
                fragmentListener.fragmentAction(detail_update, transactionModel);
            }
            detail_update = 0;
        }

        // The listener is added only when a reader is connected at resume time.
        if (readerHelper.getConnectedHelper() != null) {
            readerHelper.getConnectedHelper().addReaderListener(actionListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isSelectedScannerTypeCaen()) {
            readerHelper.stopInventory();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static flag so no pause state remains after this instance is destroyed.
        super.onDestroy();
        isOnPauseActive = false;
    }

    /**
     * Undoes what onResume started: it notifies activityReaderHelper, stops location updates when
     * the helper exists, and removes the reader listener when a reader is connected.
     */
    private void onPauseCalled() {
        is_trans_data_received = false;
        activityReaderHelper.onActivityPaused();
        if (locationPermissionHelper != null) {
            locationPermissionHelper.stopLocationUpdates();
        }

        if (readerHelper.getConnectedHelper() != null) {
            readerHelper.getConnectedHelper().removeReaderListener(actionListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("Inventory_Transaction_Id", trans_id);
        locationPermissionHelper.saveLocationState(outState);
        if (fragmentListener != null) {
            fragmentListener.fragmentAction(APP_CONSTANTS.SAVE_FRAGMENT_DATA, outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        navigateToPreviousPage();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter:
                if (isScanStopped()) {
                    Utility.navigateAction(new Intent(InventoryScanActivity.this,
                                    FilterConfigureActivity.class), this, false,
                            false);
                    return;
                }
                break;

            case R.id.iv_antenna:
                // A missing reader connection is reported before the scan state is checked.
                if (readerHelper.getConnectedHelper() == null) {
                    Utility.showInfoDialog(this, -1, R.string.reader_not_connected_label,
                            1);
                    return;
                }

                if (isScanStopped()) {
                    Class<?> antennaActivity = getAntennaClass();
                    if (antennaActivity != null) {
                        Intent intent = new Intent(InventoryScanActivity.this,
                                antennaActivity);
                        startActivity(intent);
                        return;
                    } else {
                        Utility.showInfoDialog(this, -1,
                                R.string.reader_not_connected_label, 1);
                        return;
                    }
                }
                break;
            default:
                return;
        }

        Utility.showInfoDialog(this, -1, R.string.reader_running_msg, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INVENTORY_CONSTANTS.CALL_INV_TRANSACTION_NOTE_ACTION && resultCode == RESULT_OK
                && data != null) {
            String message = data.getStringExtra("notes_values");
            if (transactionModel != null) {
                InvTransDBHelper.updateTransactionNotes(transactionModel.getTransaction_id(), message);
                detail_update = requestCode;
            }
        } else {
            if (!locationPermissionHelper.onActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
