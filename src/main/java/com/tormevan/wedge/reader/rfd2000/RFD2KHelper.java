/*
 * Connects an RFID reader and its barcode scanner to the app and passes reader and scanner events
 * to a list of ReaderActionListener objects. A single shared instance comes from getInstance,
 * which also registers it as the delegate of the shared SDKHandler. connectDevice runs on a Bolts
 * background task: it links the scanner over Bluetooth when a serial number matches, connects the
 * RFID reader, sorts connection errors, sets antenna power and starts a private HandlerThread.
 * Commands from performAction and updateAction are posted to that thread's Handler and run in
 * serviceHandlerCallBack, and their outcomes go to listeners through sendListenerDetails. A
 * BroadcastReceiver, registered while an activity is resumed, handles screen state, decoded scans
 * and scanner-plugin results. The inventory, locate and trigger-mode fields it keeps are read back
 * through getReaderProperties.
 */
package com.tormevan.wedge.reader.rfd2000;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.tormevan.wedge.WedgeApplication;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.pojo.RFD2KSwitchModeObj;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.BaseReaderHelper;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.SDKHandlerHelper;
import com.tormevan.wedge.reader.listener.HelperBaseInteractionListener;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.pojo.ListenerInputObj;
import com.tormevan.wedge.reader.pojo.RFD2KDeviceObj;
import com.tormevan.wedge.reader.pojo.RFD2KResponseObj;
import com.tormevan.wedge.reader.pojo.RFD2KUpdateObj;
import com.tormevan.wedge.reader.pojo.ScannerData;
import com.tormevan.wedge.reader.rfd2000.util.RFIDController;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDResults;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.RegulatoryConfig;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.FirmwareUpdateEvent;
import com.zebra.scannercontrol.IDcsSdkApiDelegate;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Hands itself to RFD2KScannerHelper at construction, so that helper's callbacks arrive in
 * innerHelperAction. It also acts as the scanner SDK delegate, so barcode events arrive in
 * dcssdkEventBarcode.
 */
public class RFD2KHelper extends BaseReaderHelper implements RF2KHelperInnerListener, IDcsSdkApiDelegate {

    /**
     * READER_HELPER GLOBAL VARIABLES
     */
    private static final String
            TAG = RFD2KHelper.class.getSimpleName();
    private final ArrayList<BaseDeviceObj> rfidScannerList = new ArrayList<>();
    /**
     * Set to 1 only when a start-inventory call returns without a vendor error message, and back
     * to 0 on stop, on a start error, or in clearSettings. The screen-off handling and
     * INVENTORY_STATE read it.
     */
    private int mIsInventoryRunning = 0;
    private SDKHandlerHelper sdkHandlerHelper;
    /**
     * Holds READER_CONSTANTS.START_LOCATE_TAG while a locate is running and 0 at all other times;
     * performLocateTag resets it to 0 on every call before deciding.
     */
    private int locate_tag_state;
    /**
     * Non-null only between onActivityResumed and onActivityPaused, so
     * performScannerPluginStatusAction acts only while an activity is in the foreground.
     */
    private Context currentContext;
    /**
     * Plugin mode: 0 after clearSettings, 1 after a successful enable result, 2 after a successful
     * disable result or initializeDefaults. enableDisableScannerPlugin reads it to choose the
     * opposite mode.
     */
    private int scanner_plugin_status = 0;
    /**
     * Cleared each time an enable or disable command is broadcast, and set once the receiver gets
     * the matching result for either identifier, whether it succeeded or failed.
     */
    private boolean scannerStatusReceived = false;
    private Context context;
    private HelperBaseInteractionListener listener;
    /**
     * Created lazily by addReaderListener and null until the first listener is added;
     * disconnectDevice empties it, so listeners must register again after a disconnect.
     */
    private ArrayList<ReaderActionListener> readerActionListenerList;
    // region Decode Data
    private static final String SCAN_WRITE_ACTION = "com.zebra.ssw";
    /**
     * Extra keys read from decode intents in handleDecodeData.
     */
    private static final String LABEL_TYPE = "com.symbol.datawedge.label_type";
    private static final String DATA_STRING_TAG = "com.symbol.datawedge.data_string";
    /**
     * Runs on externalHandlerThread and dispatches on msg.what, so reader calls posted from the UI
     * thread, the receiver or performAction run here one at a time in posting order. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private final Handler.Callback serviceHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Posted 500 ms after a connection that ends without any resolution status;
                    // see the continuation in connectDevice.
                    initializeDefaults();
                    break;
                case READER_CONSTANTS.START_INVENTORY:
                case READER_CONSTANTS.STOP_INVENTORY:
                    // start / stop inventory
                    performInventory(msg.what, (ReaderInputObj) msg.obj);
                    break;
                case READER_CONSTANTS.START_LOCATE_TAG:
                case READER_CONSTANTS.STOP_LOCATE_TAG:
                    // start / stop locate tag
                    performLocateTag(msg.what, msg.obj);
                    break;
                case 5:
                    // msg.obj must be an Intent; its STATUS extra decides whether a disable
                    // command is sent.
                    performScannerPluginStatusAction((Intent) msg.obj);
                    break;

                case READER_CONSTANTS.SWITCH_RFD2K_TRIGGER_MODE:
                    // Toggles the trigger mode based on scanner_plugin_status, for example from 1
                    // to a disable request.
                    enableDisableScannerPlugin();
                    break;

                case 1:
                    // poll battery and power status every minute
                    rfd2KScannerHelper.getBatteryAndPowerStatus();
                    externalHandler.sendMessageDelayed(externalHandler.obtainMessage(1, null), 60000L);

                    break;

                case READER_CONSTANTS.UPDATE_REGULATORY:
                    updateRegulatoryAction((RegulatoryConfig) msg.obj);
                    break;
                case READER_CONSTANTS.UPDATE_ANTENNA:
                    updateAntennaProperty((Antennas.AntennaRfConfig) msg.obj);
                    break;
                case READER_CONSTANTS.UPDATE_DY_PW_DATA:
                    // Unboxes an Integer; updateAction posts this message only with non-null data.
                    updateDynamicPowerSetting((int) msg.obj);
                    break;
                case 4:
                    // Message 4 carries a ListenerInputObj whose action type and response are sent
                    // on to every listener from this thread.
                    ListenerInputObj listenerInputObj = (ListenerInputObj) msg.obj;
                    sendListenerDetails(listenerInputObj.getAction_type(), listenerInputObj.getAction_response());
                    break;

                case 6:
                    // Decode intents that the receiver forwards for SCAN_WRITE_ACTION are handled
                    // here, off the main thread.
                    handleDecodeData((Intent) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Reported for BARCODE_SCAN_STATE and reset by clearSettings.
     */
    private boolean mIsScan = false;
    /**
     * Together with barcodeScannedStarted and scanTime, tracks the SCANNING and WAITING
     * notifications handled in the receiver.
     */
    private Boolean barcodeScanned = false;
    private boolean barcodeScannedStarted = false;
    /**
     * Wall-clock milliseconds of the last SCANNING notification, compared against BEAM_TIMEOUT.
     */
    private long scanTime;
    // endregion
    private ArrayList<ReaderDevice> rfid2KReaderList = new ArrayList<>();
    /**
     * getDeviceList clears and rebuilds this list and returns the same instance, so a list a
     * caller holds changes on the next call.
     */
    private ArrayList<BaseDeviceObj> rfid2KDeviceList = new ArrayList<>();
    /**
     * Set by a successful connectDevice, or by getDeviceList when a reader reports it is
     * connected; cleared by disconnectDevice, resetConnectedDevice and failed connections.
     */
    private RFD2KDeviceObj connectedDeviceObj = null;
    /**
     * SCANNER PLUGIN SETTINGS
     */
    private static final String enumeratedList = "com.symbol.datawedge.api.ACTION_ENUMERATEDSCANNERLIST";
    private static final String scanner_status = "com.symbol.datawedge.scanner_status";
    private static final String DW_API_RESULT_ACTION = "com.symbol.datawedge.api.RESULT_ACTION";
    private static final String KEY_ENUMERATED_SCANNERLIST = "DWAPI_KEY_ENUMERATEDSCANNERLIST";
    private static final String NOTIFICATION_ACTION = "com.symbol.datawedge.api.NOTIFICATION_ACTION";
    private static final String NOTIFICATION_TYPE_SCANNER_STATUS = "SCANNER_STATUS";
    private static final String NOTIFICATION_TYPE_PROFILE_SWITCH = "PROFILE_SWITCH";
    private static final String NOTIFICATION_TYPE_CONFIGURATION_UPDATE = "CONFIGURATION_UPDATE";

    /**
     * Both are created in connectDevice only after a successful connection. performAction,
     * updateAction and initializeConfiguration use externalHandler without a null check, so they
     * require that connection first.
     */
    private HandlerThread externalHandlerThread;
    private Handler externalHandler;
    /**
     * Registered in onActivityResumed and unregistered in onActivityPaused; it runs on the main
     * thread and hands decode work to externalHandler.
     */
    private BroadcastReceiver scannerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null or empty action are ignored.
            if (!Utility.checkNonEmptyStringWithLength(action)) {
                return;
            }
            switch (action) {

                //register screen on and off action in order to turn off the scan mode
                case Intent.ACTION_SCREEN_ON:
                    m_ScreenOn = true;
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    //check if inventory is running
                    if (mIsInventoryRunning != 1) {
                        //this screen off is to turn off the trigger
                        m_ScreenOn = false;
                    }

                    break;
                //broad cast action from the datawedge
                case SCAN_WRITE_ACTION:
                    //pass the received intent from the scan action to the code handler
                    if (externalHandler != null) {
                        externalHandler.sendMessage(externalHandler.obtainMessage(6, intent));
                    }
                    break;
                //result of the scanner input plugin enable / disable request
                case DW_API_RESULT_ACTION:
                    // COMMAND names the API that was called, and COMMAND_IDENTIFIER echoes the
                    // identifier set in enableDisableScannerPlugIn, which is how enable and
                    // disable results are told apart.
                    String commandIdentifier = intent.getStringExtra("COMMAND");
                    String strCommandIdentifier = intent.getStringExtra("COMMAND_IDENTIFIER");
                    String strResult = intent.getStringExtra("RESULT");

                    boolean result_processed = false;
                    String error_message = null;
                    String resultCode = "";
                    if (commandIdentifier != null) {
                        if (commandIdentifier.equals("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN")) {
                            if (strCommandIdentifier.equals("TAGMATIKS_AT_ENABLE_SCANNER")) {
                                Bundle bundle = null;
                                // RESULT_INFO is optional; without it resultCode stays an empty
                                // string.
                                if (intent.hasExtra("RESULT_INFO")) {
                                    bundle = intent.getBundleExtra("RESULT_INFO");
                                }
                                if (bundle != null) {
                                    resultCode = bundle.getString("RESULT_CODE");
                                }

                                // Any RESULT other than SUCCESS leaves scanner_plugin_status
                                // unchanged and reports the result code as the error.
                                if (!strResult.equals("SUCCESS")) {
                                    Utility.logMessage(2, TAG, "RFD2K Scanner Enable Failed" + resultCode);
                                    error_message = resultCode;
                                } else {
                                    scanner_plugin_status = 1;
                                    Utility.logMessage(2, TAG, "RFD2K Scanner Enabled");
                                }
                                result_processed = true;
                                scannerStatusReceived = true;
                            } else if (strCommandIdentifier.equals("TAGMATIKS_AT_DISABLE_SCANNER")) {
                                Bundle bundle = null;
                                if (intent.hasExtra("RESULT_INFO")) {
                                    bundle = intent.getBundleExtra("RESULT_INFO");
                                }
                                if (bundle != null) {
                                    resultCode = bundle.getString("RESULT_CODE");
                                }
                                // Same handling as the enable branch, except that a successful
                                // result sets mode 2.
                                if (!strResult.equals("SUCCESS")) {
                                    Utility.logMessage(2, TAG, "RFD2K Scanner Disable Failed" + resultCode);
                                    error_message = resultCode;
                                } else {
                                    scanner_plugin_status = 2;
                                    Utility.logMessage(2, TAG, "RFD2K Scanner Disabled");
                                }
                                result_processed = true;
                                scannerStatusReceived = true;
                            }

                            // Listeners get SWITCH_RFD2K_RESULT with a null error and the new mode
                            // on success, or with the result code and the unchanged mode on
                            // failure.
                            if (result_processed) {
                                RFD2KSwitchModeObj rfd2KSwitchModeObj = new RFD2KSwitchModeObj();
                                rfd2KSwitchModeObj.setErr_msg(error_message);
                                rfd2KSwitchModeObj.setCurrent_mode(scanner_plugin_status);
                                sendListenerDetails(READER_CONSTANTS.SWITCH_RFD2K_RESULT, rfd2KSwitchModeObj);
                            }
                        }
                    }
                    break;
                case NOTIFICATION_ACTION:
                    //action result is received over here
                    if (intent.hasExtra("com.symbol.datawedge.api.NOTIFICATION")) {
                        Bundle b = intent.getBundleExtra("com.symbol.datawedge.api.NOTIFICATION");
                        String NOTIFICATION_TYPE = b.getString("NOTIFICATION_TYPE");
                        if (NOTIFICATION_TYPE != null) {
                            switch (NOTIFICATION_TYPE) {
                                case NOTIFICATION_TYPE_SCANNER_STATUS:  // Scanner status
                                    String status = b.getString("STATUS");
                                    if (Utility.checkNonEmptyStringWithLength(status)) {
                                        // status = WAITING, SCANNING, IDLE, CONNECTED, DISCONNECTED etc.
                                        if (status.equalsIgnoreCase("WAITING")) {
                                            if (barcodeScanned == false) {
                                                if (barcodeScannedStarted) {
                                                    long current_time = System.currentTimeMillis();
                                                    long lapsed_time = current_time - scanTime;
                                                    if (lapsed_time >= BEAM_TIMEOUT) {
                                                        barcodeScannedStarted = false;
                                                    }
                                                }
                                            }
                                        }
                                        // Each SCANNING notification restarts the timer and marks
                                        // a scan as started but not yet decoded.
                                        if (status.equalsIgnoreCase("SCANNING")) {
                                            barcodeScanned = false;
                                            barcodeScannedStarted = true;
                                            scanTime = System.currentTimeMillis();
                                        }
                                    }
                                    break;
                                // Profile switches are only logged; configuration updates are
                                // accepted and ignored.
                                case NOTIFICATION_TYPE_PROFILE_SWITCH:  // Profile switch
                                    Log.d(TAG, "PROFILE_SWITCH: "
                                            + "profileName: " + b.getString("PROFILE_NAME")
                                            + ", profileEnabled: " + b.getBoolean("PROFILE_ENABLED"));
                                    break;

                                case NOTIFICATION_TYPE_CONFIGURATION_UPDATE:  // Configuration update
                                    break;
                            }
                        }
                    }
                    break;


            }


        }
    };
    /**
     * Performs all reader and scanner SDK calls on behalf of this class; it is created once in the
     * constructor.
     */
    private RFD2KScannerHelper rfd2KScannerHelper;
    public static final int TOTAL_ANTENNA_POWER = 10;
    public static final int MINIMUM_ANTENNA_POWER = 1;
    // STATIC

    public static final int MAXIMUM_ANTENNA_POWER = 30;
    /**
     * The shared instance. The context and listener passed on the first getInstance call are the
     * ones kept.
     */
    private static RFD2KHelper rfd2KHelper;
    /**
     * Milliseconds allowed between SCANNING and WAITING before the started flag is dropped.
     */
    private static final long BEAM_TIMEOUT = 5000;
    /**
     * Assigned the same list object as WedgeApplication.mScannerInfoList, so updateScannersList
     * clearing and refilling it in place changes the application's list too.
     */
    private static ArrayList<DCSScannerInfo> mScannerInfoList;
    /**
     * Replaced with a new empty list on every getInstance call.
     */
    private static ArrayList<DCSScannerInfo> mOfflineScannerInfoList;
    private boolean m_ScreenOn = true;
    /**
     * Private so that instances come only from getInstance; the scanner helper gets both the given
     * context and its application context.
     */
    private RFD2KHelper(Context context, HelperBaseInteractionListener listener) {
        this.listener = listener;
        this.context = context;
        rfd2KScannerHelper = new RFD2KScannerHelper(context, context.getApplicationContext(), this);
    }

    /**
     * Broadcasts a scanner-input-plugin enable or disable command. SEND_RESULT asks for a result
     * broadcast, which the receiver handles under DW_API_RESULT_ACTION and matches by
     * COMMAND_IDENTIFIER. scannerStatusReceived is cleared first so it reflects only this request.
     */
    private void enableDisableScannerPlugIn(boolean value) {
        scannerStatusReceived = false;
        if (value) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.symbol.datawedge.api.ACTION");
            broadcastIntent.putExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN", "ENABLE_PLUGIN");
            broadcastIntent.putExtra("SEND_RESULT", "true");
            broadcastIntent.putExtra("COMMAND_IDENTIFIER", "TAGMATIKS_AT_ENABLE_SCANNER");
            context.sendBroadcast(broadcastIntent);
        } else {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.symbol.datawedge.api.ACTION");
            broadcastIntent.putExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN", "DISABLE_PLUGIN");
            broadcastIntent.putExtra("SEND_RESULT", "true");
            broadcastIntent.putExtra("COMMAND_IDENTIFIER", "TAGMATIKS_AT_DISABLE_SCANNER");
            context.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Chooses disable when the mode is 1 and enable when it is 0 or 2, then asks the reader to
     * change its trigger mode. The plugin broadcast is sent only if that call returns an object
     * carrying no vendor error; a vendor error is reported as SWITCH_RFD2K_RESULT, and a null
     * result sends nothing at all.
     */
    private void enableDisableScannerPlugin() {
        try {
            boolean value = true;
            if (scanner_plugin_status == 1) {
                value = false;
            }
            RFD2KUpdateObj<Integer> activeUpdate = rfd2KScannerHelper.changeTriggerMode(value);
            String vendorMessage = null;
            if (activeUpdate != null) {
                if (activeUpdate.getInvalidUsageException() != null) {
                    vendorMessage = activeUpdate.getInvalidUsageException().getVendorMessage();
                } else if (activeUpdate.getOperationFailureException() != null) {
                    vendorMessage = activeUpdate.getOperationFailureException().getVendorMessage();
                }
                if (Utility.checkNonEmptyStringWithLength(vendorMessage)) {
                    RFD2KSwitchModeObj rfd2KSwitchModeObj = new RFD2KSwitchModeObj();
                    rfd2KSwitchModeObj.setErr_msg(vendorMessage);
                    sendListenerDetails(READER_CONSTANTS.SWITCH_RFD2K_RESULT, rfd2KSwitchModeObj);
                    return;
                }
                enableDisableScannerPlugIn(value);
            }

        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * Every call, not just the first, re-reads the shared scanner list, resets the offline list,
     * creates the SDKHandler if none exists, makes this instance its delegate and reruns the SDK
     * setup.
     */
    public static RFD2KHelper getInstance(Context context, HelperBaseInteractionListener listener) {
        if (rfd2KHelper == null) {
            rfd2KHelper = new RFD2KHelper(context, listener);
        }

        mScannerInfoList = WedgeApplication.mScannerInfoList;
        mOfflineScannerInfoList = new ArrayList<>();
        if (WedgeApplication.sdkHandler == null) {
            WedgeApplication.sdkHandler = new SDKHandler(context.getApplicationContext());
        }
        WedgeApplication.sdkHandler.dcssdkSetDelegate(rfd2KHelper);
        initializeDcsSdkWithAppSettings(context);
        return rfd2KHelper;
    }

    /**
     * Wraps the decoded string as bytes in the platform default charset, labels it with the
     * intent's label type and a fixed scanner ID of 1, and sends it to listeners as
     * SCANNER_DATA_RECEIVED.
     */
    private void handleDecodeData(Intent intent) {
        //  Received a barcode scan
        String decodedData = intent.getStringExtra(DATA_STRING_TAG);
        String decodedLabelType = intent.getStringExtra(LABEL_TYPE);
        ScannerData scannerData = new ScannerData();
        scannerData.setBarcodeData(decodedData.getBytes());
        scannerData.setBarcodeTypeLabel(decodedLabelType);
        scannerData.setFromScannerID(1);
        sendListenerDetails(READER_CONSTANTS.SCANNER_DATA_RECEIVED, scannerData);
    }

    /**
     * Enables scanner detection and sets the Bluetooth normal, SNAPI and BLE operational modes in
     * turn before subscribing to events.
     */
    public static void initializeDcsSdkWithAppSettings(Context context) {


        WedgeApplication.sdkHandler.dcssdkEnableAvailableScannersDetection(true);

        //Set operational mode i.e bluetooth
        WedgeApplication.sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        WedgeApplication.sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI);
        WedgeApplication.sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_LE);

        //Subscribe for scanner arrival, removal, session and barcode events
        int notifications_mask = DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value |
                DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value |
                DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT.value |
                DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION.value |
                DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value;
        WedgeApplication.sdkHandler.dcssdkSubsribeForEvents(notifications_mask);

        //Subscribe for scanner barcode events
        WedgeApplication.sdkHandler.dcssdkSubsribeForEvents(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value);
    }

    /**
     * Applies the reader defaults and records mode 2; if an SDK exception is thrown, the mode is
     * left as it was.
     */
    private void initializeDefaults() {
        try {
            rfd2KScannerHelper.configureDefaults(false);
            scanner_plugin_status = 2;
        } catch (InvalidUsageException | OperationFailureException exception) {

            Utils.commonException(exception);
        }
    }

    /**
     * Start runs a plain inventory when no memory bank is given or the bank is "None", and
     * otherwise reads that bank. The running flag becomes 1 only on a non-null result without a
     * vendor message; a null result leaves the flag unchanged. Stop always sets the flag to 0,
     * even on an error, and any vendor message goes to listeners as INVENTORY_ERROR_MSG.
     */
    private void performInventory(int action, ReaderInputObj readerInputObj) {
        try {
            String vendorMessage = null;
            if (action == READER_CONSTANTS.START_INVENTORY) {
                String memory_bank = "";
                if (readerInputObj != null) {
                    if (readerInputObj.getConfigureObj() != null) {
                        memory_bank = readerInputObj.getConfigureObj().getMemory_bank_option().getBank_name();
                    }
                }
                RFD2KResponseObj<Integer> updates;
                if (Utils.isNullOrEmpty(memory_bank) || memory_bank.equalsIgnoreCase("None")) {
                    updates = rfd2KScannerHelper.startInventory();
                } else {
                    updates = rfd2KScannerHelper.startInventoryWithMemoryBank(memory_bank);
                }
                if (updates != null) {
                    if (updates.getInvalidUsageException() != null) {
                        vendorMessage = updates.getInvalidUsageException().getVendorMessage();
                    } else if (updates.getOperationFailureException() != null) {
                        vendorMessage = updates.getOperationFailureException().getVendorMessage();
                    }

                    if (!Utility.checkNonEmptyStringWithLength(vendorMessage)) {
                        mIsInventoryRunning = 1;
                    } else {
                        mIsInventoryRunning = 0;
                    }
                }
            } else {

                RFD2KResponseObj<Integer> updates = rfd2KScannerHelper.stopInventory();
                if (updates != null) {
                    if (updates.getInvalidUsageException() != null) {
                        vendorMessage = updates.getInvalidUsageException().getVendorMessage();
                    } else if (updates.getOperationFailureException() != null) {
                        vendorMessage = updates.getOperationFailureException().getVendorMessage();
                    }
                }
                mIsInventoryRunning = 0;
            }
            if (Utility.checkNonEmptyStringWithLength(vendorMessage)) {
                sendListenerDetails(READER_CONSTANTS.INVENTORY_ERROR_MSG, vendorMessage);
            }

        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * The state is reset to 0 first, so stop, a start with null data, or a failed start all end at
     * 0. A start sets the state before calling the reader and reverts it if a vendor message comes
     * back. Errors go to listeners as LOCATE_TAG_ERROR_MSG.
     */
    private void performLocateTag(int action, Object data) {

        try {
            locate_tag_state = 0;
            String errorMessage = null;
            if (action == READER_CONSTANTS.START_LOCATE_TAG && data != null) {
                String tagId = (String) data;
                locate_tag_state = action;
                RFD2KResponseObj<Integer> updates = rfd2KScannerHelper.startLocateTag(tagId);
                if (updates != null) {
                    if (updates.getInvalidUsageException() != null) {
                        errorMessage = updates.getInvalidUsageException().getVendorMessage();
                    } else if (updates.getOperationFailureException() != null) {
                        errorMessage = updates.getOperationFailureException().getVendorMessage();
                    }
                    if (Utility.checkNonEmptyStringWithLength(errorMessage)) {
                        locate_tag_state = 0;
                    }
                }
            } else if (action == READER_CONSTANTS.STOP_LOCATE_TAG) {
                RFD2KResponseObj<Integer> updates = rfd2KScannerHelper.stopLocateTag();
                if (updates != null) {
                    if (updates.getInvalidUsageException() != null) {
                        errorMessage = updates.getInvalidUsageException().getVendorMessage();
                    } else if (updates.getOperationFailureException() != null) {
                        errorMessage = updates.getOperationFailureException().getVendorMessage();
                    }
                }

            }
            if (Utility.checkNonEmptyStringWithLength(errorMessage)) {
                sendListenerDetails(READER_CONSTANTS.LOCATE_TAG_ERROR_MSG, errorMessage);
            }

        } catch (Exception e) {
            Utils.commonException(e);
        }
    }

    /**
     * Sends a disable command only when STATUS contains "DISABLED", an activity is resumed and the
     * plugin is marked enabled. For example, STATUS "DISABLED" with mode 1 sends the disable
     * broadcast, and its successful result moves the mode to 2.
     */
    private void performScannerPluginStatusAction(Intent intent) {
        String action = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                action = bundle.getString("STATUS");
            }
        }
        if (Utility.checkNonEmptyStringWithLength(action) && action.contains("DISABLED")) {
            if (currentContext != null) {
                if (scanner_plugin_status == 1) {
                    enableDisableScannerPlugIn(false);
                }
            }
        }
    }

    //if the call is from activity done in resume then register the broad cast
    private void registerBroadcast(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(scanner_status);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(DW_API_RESULT_ACTION);
        intentFilter.addAction(enumeratedList);
        intentFilter.addAction(SCAN_WRITE_ACTION);
        intentFilter.addAction(NOTIFICATION_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(scannerBroadcastReceiver, intentFilter);
    }

    /**
     * Clears only the running values: a locate state of START_LOCATE_TAG and an inventory flag of
     * 1.
     */
    private void resetActionValues() {
        if (locate_tag_state == READER_CONSTANTS.START_LOCATE_TAG) {
            locate_tag_state = 0;
        }
        if (mIsInventoryRunning == 1) {
            mIsInventoryRunning = 0;
        }
    }

    private void resetListenerList() {
        if (readerActionListenerList != null) {
            readerActionListenerList.clear();
        }
    }

    /**
     * Calls each listener synchronously on the calling thread, which may be the handler thread,
     * the main thread or the scanner SDK's callback thread.
     */
    private void sendListenerDetails(int state, Object data) {
        if (readerActionListenerList != null) {
            for (ReaderActionListener readerActionListener : readerActionListenerList) {
                readerActionListener.scannerAction(state, data);
            }
        }
    }

    /**
     * Removes pending defaults and battery-poll messages before dropping the Handler. quitSafely
     * then lets messages that are already due finish and discards delayed ones, so the thread ends
     * after its current work.
     */
    private void stopHandlerThread() {
        try {
            if (externalHandler != null) {
                externalHandler.removeMessages(3);
                externalHandler.removeMessages(1);

                externalHandler = null;

            }
            if (externalHandlerThread != null) {
                externalHandlerThread.quitSafely();

                externalHandlerThread = null;
            }
        } catch (Exception e) {
            Utils.commonException(e);
        }

    }

    //unregister when activity is paused
    private void unRegisterBroadcast(Context context) {
        try {
            context.unregisterReceiver(scannerBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports ANTENNA_STATUS as the vendor message on an SDK error, "ERROR" when no update object
     * came back, and "SUCCESS" otherwise.
     */
    private void updateAntennaProperty(Antennas.AntennaRfConfig config) {
        String error = "";
        RFD2KUpdateObj<Integer> updateObj = rfd2KScannerHelper.updateAntennaConfiguration(config);
        if (updateObj.getInvalidUsageException() != null) {
            error = updateObj.getInvalidUsageException().getVendorMessage();
        } else if (updateObj.getOperationFailureException() != null) {
            error = updateObj.getOperationFailureException().getVendorMessage();
        } else if (updateObj.getUpdate_obj() == null) {
            error = "ERROR";
        } else {
            error = "SUCCESS";
        }
        sendListenerDetails(READER_CONSTANTS.ANTENNA_STATUS, error);
    }

    /**
     * Asks the helper to rescan, then takes its reader list as the new source for getDeviceList.
     */
    private void updateDeviceList() {
        rfd2KScannerHelper.updateReadersList();
        this.rfid2KReaderList = rfd2KScannerHelper.getReaderDevicesList();
    }

    /**
     * Same result scheme as updateAntennaProperty, reported under UPDATE_DY_PW_DATA.
     */
    private void updateDynamicPowerSetting(int config) {
        String error = "";
        RFD2KUpdateObj<Integer> tenPercentPowerResponse = rfd2KScannerHelper.updateDyPowerConfiguration(config);
        if (tenPercentPowerResponse.getInvalidUsageException() != null) {
            error = tenPercentPowerResponse.getInvalidUsageException().getVendorMessage();
        } else if (tenPercentPowerResponse.getOperationFailureException() != null) {
            error = tenPercentPowerResponse.getOperationFailureException().getVendorMessage();
        } else if (tenPercentPowerResponse.getUpdate_obj() == null) {
            error = "ERROR";
        } else {
            error = "SUCCESS";
        }

        sendListenerDetails(READER_CONSTANTS.UPDATE_DY_PW_DATA, error);

    }

    /**
     * Same result scheme as updateAntennaProperty, reported under REGION_STATUS.
     */
    private void updateRegulatoryAction(RegulatoryConfig config) {
        String error = "";
        RFD2KUpdateObj updateObj = rfd2KScannerHelper.updateRegulatory(config);
        if (updateObj.getInvalidUsageException() != null) {
            error = updateObj.getInvalidUsageException().getVendorMessage();
        } else if (updateObj.getOperationFailureException() != null) {
            error = updateObj.getOperationFailureException().getVendorMessage();
        } else if (updateObj.getUpdate_obj() == null) {
            error = "ERROR";
        } else {
            error = "SUCCESS";
        }
        sendListenerDetails(READER_CONSTANTS.REGION_STATUS, error);
    }

    @Override
    public void addReaderListener(ReaderActionListener listener) {
        if (readerActionListenerList == null) {
            readerActionListenerList = new ArrayList<>();
        }
        if (listener != null && readerActionListenerList.indexOf(listener) == -1) {
            readerActionListenerList.add(listener);
        }
    }

    /**
     * Refreshes the reader list on a background thread. Only if that succeeds does the
     * continuation run on the UI thread, where it creates the profile when the RFID service is
     * available and reports RFD2K_AVAIL_STATE either way; a faulted refresh produces no report.
     */
    public void checkRFIDService() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                rfd2KScannerHelper.updateReadersList();
                return null;
            }
        }).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                boolean isRFIDService = rfd2KScannerHelper.get_rfid_service();
                if (isRFIDService) {
                    rfd2KScannerHelper.createProfile();
                }
                listener.updateReaderHelper(READER_CONSTANTS.RFD2K_AVAIL_STATE, isRFIDService);
                return null;
            }

        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Resets the inventory flag, the scan flag and the plugin mode to 0 or false; the locate state
     * is left as it is.
     */
    @Override
    public void clearSettings() {
        mIsInventoryRunning = 0;
        mIsScan = false;
        scanner_plugin_status = 0;
    }

    @Override
    public void connectDevice(final BaseDeviceObj deviceObj, final ReaderConnectionListener listener) {
        final RFD2KDeviceObj rfd2KDeviceObj = (RFD2KDeviceObj) deviceObj;
        updateScannersList();
        Task.callInBackground(new Callable<ConnectionStatus>() {
            @Override
            public ConnectionStatus call() {
                ConnectionStatus connectionStatus = new ConnectionStatus();
                connectionStatus.setConnectionData(deviceObj);
                ReaderDevice connectionDevice = rfd2KDeviceObj.getReaderDevice();
                Exception readerException = null;
                boolean is_connected = false;
                DCSScannerInfo deviceInfo = null;
                int scannerId = 0;
                // Matches the reader's address against each scanner's hardware serial number; the
                // last match wins, and a scanner ID of 0 means no match, so no Bluetooth scanner
                // link is made.
                for (DCSScannerInfo scannerInfo : mScannerInfoList) {
                    if (scannerInfo.getScannerHWSerialNumber().equals(connectionDevice.getAddress())) {
                        //connect bt
                        scannerId = scannerInfo.getScannerID();
                        deviceInfo = scannerInfo;
                    }
                }

                if (scannerId != 0) {
                    //connect bluetooth
                    rfd2KScannerHelper.connectToScanner(deviceInfo);
                }

                //connect RFID
                androidx.core.util.Pair rfidConnectionResponse = null;
                // connectToReader returns a pair of a Boolean success flag and an Exception. If
                // the call itself throws, the pair stays null, which leaves the device unconnected
                // with no resolution status.
                try {
                    rfidConnectionResponse = rfd2KScannerHelper.connectToReader(connectionDevice);
                } catch (Exception e) {
                    Utils.commonException(e);
                }

                if (rfidConnectionResponse != null) {
                    Object connectionSuccess = rfidConnectionResponse.first;
                    if (connectionSuccess != null) {
                        is_connected = (Boolean) connectionSuccess;
                    }
                    readerException = (Exception) rfidConnectionResponse.second;
                }
                boolean is_connection_state_obtained = true;
                // A password error gives RFID_PASSWORD and drops the connection. An unconfigured
                // region gives RFID_REGION and keeps it. Any other OperationFailureException gives
                // UNKNOWN_ERROR with the exception attached and drops it. Exceptions of other
                // types drop it without a resolution status.
                if (readerException != null) {
                    if (readerException instanceof OperationFailureException) {
                        OperationFailureException ofe = (OperationFailureException) readerException;
                        if (ofe.getResults() == RFIDResults.RFID_CONNECTION_PASSWORD_ERROR) {
                            //show password input
                            connectionStatus.setResolution_status(ConnectionStatus.RESOLUTION_STATUS.RFID_PASSWORD);
                            is_connection_state_obtained = false;
                        } else if (ofe.getResults() == RFIDResults.RFID_READER_REGION_NOT_CONFIGURED) {
                            // the connection is kept so that the region can be configured
                            connectionStatus.setResolution_status(ConnectionStatus.RESOLUTION_STATUS.RFID_REGION);
                        } else {
                            connectionStatus.setResolution_status(ConnectionStatus.RESOLUTION_STATUS.UNKNOWN_ERROR);
                            connectionStatus.setError_obj(readerException);
                            is_connection_state_obtained = false;
                        }
                    } else {
                        is_connection_state_obtained = false;
                    }

                }

                if (!is_connection_state_obtained) {
                    // Disconnect
                    if (is_connected) {
                        rfd2KScannerHelper.disconnect();
                        is_connected = false;
                        connectedDeviceObj = null;
                    }
                } else {
                    if (is_connected) {
                        // Unless the region still needs configuring, sets antenna 1 to transmit
                        // power index 30*10 = 300. RFIDController.antennaRfConfig is read again
                        // after the set so it mirrors what the reader now holds.
                        if (RFIDController.mConnectedReader != null && connectionStatus.getResolution_status() != ConnectionStatus.RESOLUTION_STATUS.RFID_REGION) {

                            try {
                                Antennas.AntennaRfConfig s = RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1);
                                RFIDController.antennaRfConfig = RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1);
                                s.setTransmitPowerIndex(30*10);
                                RFIDController.mConnectedReader.Config.Antennas.setAntennaRfConfig(1, s);
                                RFIDController.antennaRfConfig = RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1);

                            } catch (InvalidUsageException e) {
                                Utils.commonException(e);
                            } catch (OperationFailureException e) {
                                Utils.commonException(e);
                            }
                        }
                    }
                }
                rfd2KDeviceObj.setIs_connected(is_connected);
                if (is_connected) {
                    connectedDeviceObj = rfd2KDeviceObj;
                    // Any earlier handler thread is stopped, so each successful connection gets a
                    // fresh thread and Handler; 10 is passed as the thread priority.
                    stopHandlerThread();
                    if (externalHandlerThread == null) {
                        externalHandlerThread = new HandlerThread(TAG + "_Service Handler_Thread", 10);
                        externalHandlerThread.start();
                    }

                    if (externalHandler == null) {
                        externalHandler = new Handler(externalHandlerThread.getLooper(), serviceHandlerCallBack);
                    }

                }
                connectionStatus.setStatus(is_connected);
                return connectionStatus;
            }
        }).continueWith(new Continuation<ConnectionStatus, Void>() {
            @Override
            public Void then(Task<ConnectionStatus> task) {
                // Runs on the UI thread. A cancelled or faulted task, or a null result, goes to
                // errorListener. Otherwise the status goes to successListener, and only a result
                // without a resolution status schedules initializeDefaults 500 ms later.
                if (task.isCancelled()) {
                    listener.errorListener("Task Cancelled");
                } else if (task.isFaulted() || task.getResult() == null) {
                    listener.errorListener("Task Faulted");
                } else {
                    ConnectionStatus connectionStatus = task.getResult();
                    listener.successListener(connectionStatus);
                    if(connectionStatus.getResolution_status() == null && externalHandler != null) {
                        externalHandler.sendMessageDelayed(externalHandler.obtainMessage(3, null),500);
                    }

                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    public boolean disconnectDevice() {
        boolean disconnected = false;
        try {
            if (rfd2KScannerHelper != null) {
                rfd2KScannerHelper.disconnect();
                disconnected = true;
            }
            connectedDeviceObj = null;
            //reset all the listeners here
            resetListenerList();
            clearSettings();
        } catch (Exception e) {
            Utils.commonException(e);
        }
        stopHandlerThread();

        return disconnected;
    }

    @Override
    public BaseDeviceObj getConnectedDevice() {
        return connectedDeviceObj;
    }

    /**
     * Wraps every non-null reader in a new device object and records any reader that reports it is
     * connected as the connected device. When no readers are found but a device was connected, the
     * saved reader name is cleared and a disconnected state is reported.
     */
    public ArrayList<BaseDeviceObj> getDeviceList() {
        updateDeviceList();
        rfid2KDeviceList.clear();
        if (rfid2KReaderList != null && rfid2KReaderList.size() != 0) {
            for (ReaderDevice device : rfid2KReaderList) {
                if (device == null) {
                    continue;
                }
                RFD2KDeviceObj rfd2KDeviceObj = new RFD2KDeviceObj(device);
                if (device.getRFIDReader().isConnected()) {
                    rfd2KDeviceObj.setIs_connected(true);
                    connectedDeviceObj = rfd2KDeviceObj;
                }
                rfid2KDeviceList.add(rfd2KDeviceObj);
            }
        } else {
            //if the list is empty then reset the saved reader name and report the disconnection
            if (connectedDeviceObj != null) {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
                preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, "");
                listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, READER_CONSTANTS.SC_DIS_CONNECT_STATE);
            }
        }

        return rfid2KDeviceList;
    }

    @Override
    public Object getReaderProperties(int action, Object otherData) {
        switch (action) {
            case READER_CONSTANTS.LOCATE_TAG_STATUS:
                return locate_tag_state;
            case READER_CONSTANTS.INVENTORY_STATE:
                return mIsInventoryRunning;
            case READER_CONSTANTS.BARCODE_SCAN_STATE:
                return mIsScan;
            case READER_CONSTANTS.RFD2K_TRIGGER_MODE:
                return scanner_plugin_status;

            default:
                return rfd2KScannerHelper.getPropertyDetails(action, otherData);
        }
    }

    @Override
    public boolean getVariableActionStatus(int actionId) {
        return false;
    }

    @Override
    public void initializeConfiguration() {
        externalHandler.sendMessageDelayed(externalHandler.obtainMessage(1, null), 0);
    }

    @Override
    public Object innerHelperAction(int i, Object o) {
        switch (i) {
            case READER_CONSTANTS.READ_TID_MEM:
                sendListenerDetails(READER_CONSTANTS.READ_TID_MEM, o);
                break;
            case READER_CONSTANTS.READ_IMPACT_ESEAL_DATA:
                sendListenerDetails(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA,o);
                break;
            default:
               if(o != null){
                   InnerActionObj actionObj = (InnerActionObj) o;
                   int what = actionObj.getListener_state();
                   Object data = actionObj.getData();
                   if (i == RF2KHelperInnerListener.ERROR_EVENT) {
                       actionObj.getAction_type();
                   }
                   sendListenerDetails(what, data);
               }
                break;
        }
        return null;
    }

    @Override
    public void onActivityPaused(Context context) {
        unRegisterBroadcast(context);
        currentContext = null;
    }

    @Override
    public void onActivityResumed(Context context) {
        registerBroadcast(context);
        currentContext = context;
    }

    @Override
    public Object performAction(int action, Object data) {

        switch (action) {
            case READER_CONSTANTS.START_LOCATE_TAG:
            case READER_CONSTANTS.STOP_LOCATE_TAG:
                externalHandler.sendMessage(externalHandler.obtainMessage(action, data));
                return true;
            case READER_CONSTANTS.START_INVENTORY:
            case READER_CONSTANTS.STOP_INVENTORY:
                externalHandler.sendMessage(externalHandler.obtainMessage(action, data));
                return null;
            case READER_CONSTANTS.SWITCH_RFD2K_TRIGGER_MODE:
                externalHandler.sendMessage(externalHandler.obtainMessage(action, null));
                return null;
            case READER_CONSTANTS.READ_TID_MEM:
                //read TID
                if (Utils.isNotNullOrEmpty((String) data)) {
                    return rfd2KScannerHelper.readTIDMemoryData((String) data);
                }
                return null;
            case READER_CONSTANTS.READ_IMPACT_ESEAL_DATA:
                if (Utils.isNotNullOrEmpty((String) data)) {
                    return rfd2KScannerHelper.readImpactESealData((String) data);
                }
                return null;
        }

        return null;
    }

    @Override
    public void removeReaderListener(ReaderActionListener listener) {
        if (readerActionListenerList != null && listener != null) {
            int index = readerActionListenerList.indexOf(listener);
            if (index != -1) {
                readerActionListenerList.remove(index);
            }
        }
    }

    @Override
    public void resetConnectedDevice() {
        if (externalHandler != null) {
            externalHandler.removeMessages(1);
        }
        rfd2KScannerHelper.disconnect();
        connectedDeviceObj = null;
    }

    public void setEventListener() {
        rfd2KScannerHelper.setEventListener();
    }

    @Override
    public Object updateAction(int action, Object data) {
        switch (action) {
            case READER_CONSTANTS.UPDATE_REGULATORY:
            case READER_CONSTANTS.UPDATE_ANTENNA:
                if (data != null) {
                    externalHandler.sendMessage(externalHandler.obtainMessage(action, data));
                }
                break;
            case READER_CONSTANTS.UPDATE_DY_PW_DATA:
                if (data != null) {
                    externalHandler.sendMessage(externalHandler.obtainMessage(action, data));
                    return true;
                }
                break;
        }
        return null;
    }

    /**
     * Fills a new list with the available scanners and then appends the active ones, and copies
     * the result into the shared list, which is cleared in place. Nothing changes when no
     * SDKHandler exists.
     */
    public void updateScannersList() {

        if (WedgeApplication.sdkHandler != null) {
            //Create list to get available scanners from API
            mScannerInfoList.clear();
            ArrayList<DCSScannerInfo> scannersList = new ArrayList<DCSScannerInfo>();
            WedgeApplication.sdkHandler.dcssdkGetAvailableScannersList(scannersList);

            WedgeApplication.sdkHandler.dcssdkGetActiveScannersList(scannersList);

            mScannerInfoList.addAll(scannersList);
        }
    }

    /**
     * Appearance, disappearance and session events are subscribed in
     * initializeDcsSdkWithAppSettings but do nothing here; connectDevice refreshes the scanner
     * list through updateScannersList instead.
     */
    @Override
    public void dcssdkEventScannerAppeared(DCSScannerInfo dcsScannerInfo) {

    }

    @Override
    public void dcssdkEventScannerDisappeared(int i) {

    }

    @Override
    public void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo dcsScannerInfo) {

    }

    @Override
    public void dcssdkEventCommunicationSessionTerminated(int i) {

    }

    @Override
    public void dcssdkEventBarcode(byte[] bytes, int i, int i1) {
        ScannerData scannerData = new ScannerData();
        scannerData.setBarcodeData(bytes);
        scannerData.setBarcodeType(i);
        scannerData.setFromScannerID(i1);
        sendListenerDetails(5, scannerData);
    }

    @Override
    public void dcssdkEventImage(byte[] bytes, int i) {

    }

    @Override
    public void dcssdkEventVideo(byte[] bytes, int i) {

    }

    @Override
    public void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent) {

    }

    @Override
    public void dcssdkEventAuxScannerAppeared(DCSScannerInfo dcsScannerInfo, DCSScannerInfo dcsScannerInfo1) {

    }
}
