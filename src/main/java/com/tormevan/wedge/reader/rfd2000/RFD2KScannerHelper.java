/*
 * Bridges the app to an RFID reader and a paired barcode scanner, turning reader callbacks into
 * actions sent to a single RF2KHelperInnerListener. The second constructor registers with the
 * shared SDKHandlerHelper and creates a serial-service Readers object. updateReadersList and the
 * attached eventHandler keep the device list current; connectToReader then stores the reader in
 * RFIDController.mConnectedReader, which most other methods read, and configureDefaults caches its
 * settings. Tag reads, trigger presses, battery and disconnection events arrive through
 * rfidEventsListener and are forwarded as DATA_EVENT, NOTIFY_EVENT or STATUS_EVENT actions.
 * disconnect undoes the connection and clearDefaults empties the cached configuration, so it must
 * be reloaded before the cached getters return data again.
 */
package com.tormevan.wedge.reader.rfd2000;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.util.Pair;

import com.tormevan.wedge.WedgeApplication;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.SDKHandlerHelper;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.tormevan.wedge.reader.pojo.RFD2KResponseObj;
import com.tormevan.wedge.reader.pojo.RFD2KUpdateObj;
import com.tormevan.wedge.reader.pojo.ScannerData;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.reader.rfd2000.util.RFIDController;
import com.tormevan.wedge.reader.rfd2000.util.RfidListeners;
import com.tormevan.wedge.utils.Utils;
import com.zebra.rfid.api3.ACCESS_OPERATION_CODE;
import com.zebra.rfid.api3.ACCESS_OPERATION_STATUS;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.DYNAMIC_POWER_OPTIMIZATION;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ENUM_TRIGGER_MODE;
import com.zebra.rfid.api3.Events;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.RFModeTable;
import com.zebra.rfid.api3.ReaderCapabilities;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RegionInfo;
import com.zebra.rfid.api3.RegulatoryConfig;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.START_TRIGGER_TYPE;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.StartTrigger;
import com.zebra.rfid.api3.StopTrigger;
import com.zebra.rfid.api3.SupportedRegions;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;
import com.zebra.rfid.api3.TagStorageSettings;
import com.zebra.rfid.api3.UNIQUE_TAG_REPORT_SETTING;
import com.zebra.rfid.api3.VersionInfo;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds per-connection reader state in its own fields and in static RFIDController fields, so a
 * second instance would share RFIDController.mConnectedReader with the first.
 */
public class RFD2KScannerHelper {

    /**
     * Receives every outgoing notification. Most calls pass a category (DATA_EVENT, NOTIFY_EVENT,
     * STATUS_EVENT) plus an InnerActionObj; the two memory-read methods pass a READER_CONSTANTS
     * code and a plain string or null instead.
     */
    private RF2KHelperInnerListener rfd2KHelperInnerListener;
    Activity activity;
    Handler dataHandler;
    private Context context;
    /**
     * Filled by updateReadersList and then kept current by eventHandler as readers appear and
     * disappear; the same list object is sent with each UPDATE_SCANNER_LIST notification.
     */
    private ArrayList<ReaderDevice> readerDevicesList;
    /**
     * Created lazily by initializeReader; disconnectReader disposes it and sets it to null so that
     * the next initializeReader call builds a fresh one.
     */
    private Readers readers;
    private SDKHandlerHelper sdkHandlerHelper;

    private final String ACCESS_TAG_MEMORY_LOCKED = "access tag memory locked error";
    private final String TIME_OUT = "TIME OUT";

    private final String RESERVED = "RESV";
    private final String EPC = "EPC";
    private final String TID = "TID";
    private final String USER = "USER";
    private final String ACCESS_PASSWORD = "ACCESS PASSWORD";
    private final String KILL_PASSWORD = "KILL PASSWORD";
    private final String LOCK = "LOCK";
    private final String UNLOCK = "UNLOCK";

    /**
     * Registered with SDKHandlerHelper by the second constructor. It acts only when the code is 5
     * and the object is non-null: the object is cast to ScannerData and forwarded as
     * SCANNER_DATA_RECEIVED. It always returns null.
     */
    private final SDKHandlerHelper.SDKHandlerHelperInteractionListener sdkHandlerHelperInteractionListener = new SDKHandlerHelper.SDKHandlerHelperInteractionListener() {
        @Override
        public Object interactionListener(int what, Object object) {
            if (what == 5 && object != null) {
                ScannerData inArgsObj = (ScannerData) object;
                rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.DATA_EVENT, new InnerActionObj(READER_CONSTANTS.SCANNER_DATA_RECEIVED, inArgsObj));
            }
            return null;
        }
    };

    /**
     * Cached by configureDefaults from the connected reader; supportedRegions is taken from this
     * object at the same time.
     */
    private ReaderCapabilities readerCapabilities;
    private SupportedRegions supportedRegions;

    /**
     * The device whose reader was last connected by connectToReader. setEventListener dereferences
     * it, so that method needs a completed connectToReader first.
     */
    private ReaderDevice mConnectedDevice;
    private RFModeTable rfModeTable;
    private Antennas.SingulationControl singulationControl;

    /**
     * Both trigger settings are read back from the reader in configureDefaults.
     * isTriggerImmediateOrRepeat dereferences them, and updateRegulatory checks the start trigger
     * for null to tell whether defaults were ever loaded.
     */
    private StartTrigger settings_startTrigger;
    private StopTrigger settings_stopTrigger;
    private boolean regionNotSet;
    private int[] power_levels;
    private TagStorageSettings tagStorageSettings;
    public static boolean isRunning = true;
    private RegulatoryConfig regulatory;
    private DYNAMIC_POWER_OPTIMIZATION dynamicPowerSettings;
    private UNIQUE_TAG_REPORT_SETTING reportUniquetags;
    /**
     * Filled by getDeviceVersionInfo in configureDefaults and emptied in clearDefaults rather than
     * replaced.
     */
    private HashMap<String, String> versionInfo = new HashMap<>(5);
    /**
     * Passed to setLedBlinkEnable in configureDefaults; nothing in this class changes it from
     * true.
     */
    private boolean ledState = true;
    /**
     * Set only by handleBatteryEvent and reset to null by clearDefaults; getPropertyDetails
     * returns it for GET_BATTERY_STATE.
     */
    private BatteryDetailObj batteryDetailObj;
    /**
     * True after the serial-service reader list was fetched without an InvalidUsageException,
     * false after the Bluetooth fallback in updateReadersList.
     */
    private boolean is_rfid_service = false;
    private Context currentContext;
    private VersionInfo versionInfoObj;
    private boolean is_write_operation = false;
    /**
     * Shared by readTIDMemoryData and readImpactESealData. Their callbacks overwrite it, and each
     * method returns whatever it holds when accessOperationsRead returns.
     */
    private String readTagResponse = "";
    public static RFIDReader mReader;
    public static boolean isWriteRunning = true;
    private String writeTagResponse = "";

    /**
     * Sets only the activity, context and handler. It leaves the listener, SDK helper and readers
     * unset, so methods that notify rfd2KHelperInnerListener need the second constructor.
     */
    public RFD2KScannerHelper(Activity activity, Context context, Handler dataHandler) {
        this.activity = activity;
        this.context = context;
        this.dataHandler = dataHandler;
    }

    /**
     * Order matters here: the SDK helper is registered first so that WedgeApplication.sdkHandler
     * is set when addInteractionListener reports success, and the serial Readers object is created
     * last.
     */
    public RFD2KScannerHelper(Context currentContext, Context context, RF2KHelperInnerListener rfd2KHelperInnerListener) {
        this.rfd2KHelperInnerListener = rfd2KHelperInnerListener;
        this.currentContext = currentContext;
        this.context = context;
        sdkHandlerHelper = SDKHandlerHelper.getInstance(this.context);
        if (sdkHandlerHelper.addInteractionListener("R_F_D_2000_Key", sdkHandlerHelperInteractionListener)) {
            WedgeApplication.sdkHandler = sdkHandlerHelper.getSdkHandler();
        }
        initializeReader();
    }

    /**
     * Creates the Readers object and attaches eventHandler only when none exists. This makes
     * repeated calls from connectToReader and updateReadersList harmless while a Readers object is
     * alive.
     */
    private void initializeReader() {
        if (readers == null) {
            readers = new Readers(this.context, ENUM_TRANSPORT.SERVICE_SERIAL);
            Readers.attach(eventHandler);
        }
    }


    /**
     * Returns null when no reader is connected. Otherwise update_obj is 1 on success, and the
     * caught exception is stored in the result on failure. Example: scan = true selects
     * BARCODE_MODE, and scan = false selects RFID_MODE.
     */
    public RFD2KUpdateObj<Integer> changeTriggerMode(boolean scan) {
        if (RFIDController.mConnectedReader == null)
            return null;
        RFD2KUpdateObj<Integer> resObj = new RFD2KUpdateObj<>();
        try {
            RFIDController.mConnectedReader.Config.setTriggerMode(scan ? ENUM_TRIGGER_MODE.BARCODE_MODE : ENUM_TRIGGER_MODE.RFID_MODE, false);
            resObj.setUpdate_obj(1);
        } catch (InvalidUsageException e) {
            e.printStackTrace();
            resObj.setInvalidUsageException(e);
        } catch (OperationFailureException e) {
            e.printStackTrace();
            resObj.setOperationFailureException(e);
        }
        return resObj;
    }

    /**
     * Runs the session setup on an AsyncTask; the caller gets no result from this method.
     */
    public void connectToScanner(DCSScannerInfo dcsScannerInfo) {

        MyAsyncTask myAsyncTask = new MyAsyncTask(dcsScannerInfo);
        myAsyncTask.execute();
    }

    /**
     * doInBackground returns true only when the SDK reports DCSSDK_RESULT_SUCCESS. Every other
     * result, including a missing SDK handler, yields false.
     */
    private class MyAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        private DCSScannerInfo dcsScannerInfo;
        private int scannerId;

        public MyAsyncTask(DCSScannerInfo dcsScannerInfo) {
            this.dcsScannerInfo = dcsScannerInfo;
            // The scanner ID is read once at construction, so the session uses the ID the info
            // object had when connectToScanner was called.
            this.scannerId = dcsScannerInfo.getScannerID();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {


            SDKHandler sdkHandler = WedgeApplication.sdkHandler;

            // Starts as FAILURE, so a null SDK handler falls through to false without attempting a
            // session.
            DCSSDKDefs.DCSSDK_RESULT dcsssdk_result = DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE;
            if (sdkHandler != null) {
                // connectedScannerInfo is stored before the session attempt and is not cleared
                // when the attempt fails. enableScanning and disableScanning therefore rely on its
                // isActive check rather than on this assignment.
                connectedScannerInfo = dcsScannerInfo;
                dcsssdk_result = sdkHandler.dcssdkEstablishCommunicationSession(scannerId);
            }

            if (dcsssdk_result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) {
                return true;
            } else if (dcsssdk_result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE) {
                return false;
            }
            return false;
        }
    }

    /**
     * Sends an XML command to one scanner through the shared SDK handler. It returns true only on
     * DCSSDK_RESULT_SUCCESS; a null handler or any other result returns false, and outXML receives
     * whatever the SDK writes.
     */
    private boolean executeCommand(DCSSDKDefs.DCSSDK_COMMAND_OPCODE opCode, String inXML, StringBuilder outXML, int scannerId) {
        SDKHandler sdkHandler = WedgeApplication.sdkHandler;
        if (sdkHandler != null) {
            DCSSDKDefs.DCSSDK_RESULT dcsssdk_result = sdkHandler.dcssdkExecuteCommandOpCodeInXMLForScanner(opCode, inXML, outXML, scannerId);
            if (dcsssdk_result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) {
                return true;
            } else if (dcsssdk_result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE) {

            }
        }
        return false;
    }

    private DCSScannerInfo connectedScannerInfo;

    /**
     * Needs an active connected scanner; otherwise it returns false without sending anything. With
     * scanner ID 3, the input XML is "<inArgs><scannerID>3</scannerID></inArgs>" and the opcode is
     * DEVICE_PULL_TRIGGER.
     */
    public boolean enableScanning() {
        if (connectedScannerInfo != null && connectedScannerInfo.isActive()) {
            String inXML = "<inArgs>" +
                    "<scannerID>" + connectedScannerInfo.getScannerID() + "</scannerID>" +
                    "</inArgs>";
            StringBuilder outXML = new StringBuilder();
            return executeCommand(DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_DEVICE_PULL_TRIGGER, inXML, outXML, connectedScannerInfo.getScannerID());
        } else {
            return false;
        }
    }

    /**
     * Mirror of enableScanning: it uses the same XML and the same active-scanner check, but sends
     * DEVICE_RELEASE_TRIGGER.
     */
    public boolean disableScanning() {
        if (connectedScannerInfo != null && connectedScannerInfo.isActive()) {
            String inXML = "<inArgs>" +
                    "<scannerID>" + connectedScannerInfo.getScannerID() + "</scannerID>" +
                    "</inArgs>";
            StringBuilder outXML = new StringBuilder();
            return executeCommand(DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_DEVICE_RELEASE_TRIGGER, inXML, outXML, connectedScannerInfo.getScannerID());
        } else {
            return false;
        }
    }

    /**
     * Looks up one reader property by key and returns null when no reader is connected, when the
     * key is unknown, or when a region lookup fails. Some keys read the live reader and others
     * return values cached by configureDefaults or updateRegulatory.
     */
    public Object getPropertyDetails(int key, Object arg1) {

        RFIDReader rfidReader = RFIDController.mConnectedReader;
        if (rfidReader != null) {
            if (key == READER_CONSTANTS.GET_SUPPORTED_REGIONS) {
                return rfidReader.ReaderCapabilities.SupportedRegions;
            } else if (key == READER_CONSTANTS.GET_REGULATORY) {
                return regulatory;
            } else if (key == READER_CONSTANTS.GET_SELECTED_REGION) {
                // regulatory is set by configureDefaults or updateRegulatory; before either has
                // run, or after clearDefaults, this dereference has no object to read.
                return regulatory.getRegion();
            } else if (key == READER_CONSTANTS.RFD2K_MODE_TABLE_DATA) {
                return rfModeTable;
            } else if (key == READER_CONSTANTS.GET_SELECTED_ANTENNA) {
                return RFIDController.antennaRfConfig;
            } else if (key == READER_CONSTANTS.GET_READER_CAPABILITIES) {
                return rfidReader.ReaderCapabilities;
            } else if (key == READER_CONSTANTS.GET_BEEPER_DATA) {
                try {
                    // map the reader's beeper volume level to the app's beeper setting
                    switch (rfidReader.Config.getBeeperVolume().ordinal) {
                        case 0:
                            RFIDController.beeperObj = BeeperObj.HIGH_BEEP;
                            break;
                        case 1:
                            RFIDController.beeperObj = BeeperObj.MEDIUM_BEEP;
                            break;
                        case 2:
                            RFIDController.beeperObj = BeeperObj.LOW_BEEP;
                            break;
                        default:
                            RFIDController.beeperObj = BeeperObj.QUIET_BEEP;
                            break;
                    }
                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {
                    e.printStackTrace();
                }
                // If reading the volume throws and no earlier value was cached, HIGH_BEEP is
                // returned as the fallback.
                return RFIDController.beeperObj == null ? BeeperObj.HIGH_BEEP : RFIDController.beeperObj;
            } else if (key == READER_CONSTANTS.GET_BATTERY_STATE) {
                // Only requests a status refresh when nothing is cached. batteryDetailObj is
                // filled later by handleBatteryEvent, so this return can still be null unless that
                // event is handled before it.
                if (batteryDetailObj == null) {
                    getBatteryAndPowerStatus();
                }
                return batteryDetailObj;
            } else if (key == READER_CONSTANTS.GET_REGION_BY_CONFIG) {
                // arg1 must be a RegionInfo. A null arg1 or a failed lookup falls through to the
                // final return null.
                if (arg1 != null) {
                    RegionInfo regionInfo = (RegionInfo) arg1;
                    try {
                        return rfidReader.Config.getRegionInfo(regionInfo);
                    } catch (InvalidUsageException e) {
                        e.printStackTrace();
                    } catch (OperationFailureException e) {
                        e.printStackTrace();
                    }
                }
            } else if (key == READER_CONSTANTS.GET_DY_PW_DATA) {
                return getDynamicPowerValue();
            }
        }
        return null;
    }

    /**
     * Maps the cached DPO state to the app constants: ENABLE gives DYNAMIC_POWER_ENABLE, and
     * DISABLE or a null cache gives DYNAMIC_POWER_DIS_ENABLE.
     */
    private int getDynamicPowerValue() {
        return dynamicPowerSettings != null && dynamicPowerSettings.equals(DYNAMIC_POWER_OPTIMIZATION.ENABLE) ? READER_CONSTANTS.DYNAMIC_POWER_ENABLE : READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE;
    }

    /**
     * Asks the connected reader for device status with the first two flags set and the third
     * cleared. Battery data comes back through the BATTERY_EVENT branch of rfidEventsListener. It
     * does nothing without a reader, and exceptions are only logged.
     */
    public void getBatteryAndPowerStatus() {
        RFIDReader rfidReader = RFIDController.mConnectedReader;
        if (rfidReader != null) {
            try {
                rfidReader.Config.getDeviceStatus(true, true, false);
            } catch (InvalidUsageException e) {
                e.printStackTrace();
            } catch (OperationFailureException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last raw battery payload, kept alongside the parsed batteryDetailObj.
     */
    private Events.BatteryData batteryData;

    /**
     * Added to the reader in connectToReader, setEventListener and configureDefaults. Read events
     * go to handleTagReadData, and status events are dispatched by type below.
     */
    private RfidEventsListener rfidEventsListener = new RfidEventsListener() {
        @Override
        public void eventReadNotify(RfidReadEvents rfidReadEvents) {
            handleTagReadData(rfidReadEvents);
        }

        @Override
        public void eventStatusNotify(RfidStatusEvents rfidStatusEvents) {
            // Events whose data is null, or whose type matches none of the branches, are ignored.
            Events.StatusEventData statusEventData = rfidStatusEvents.StatusEventData;
            if (statusEventData != null) {
                STATUS_EVENT_TYPE statusEventType = statusEventData.getStatusEventType();
                if (statusEventType.equals(STATUS_EVENT_TYPE.BATTERY_EVENT)) {
                    handleBatteryEvent(rfidStatusEvents.StatusEventData.BatteryData);
                } else if (statusEventType.equals(STATUS_EVENT_TYPE.INVENTORY_START_EVENT)) {
                    handleStartInventoryEvent(rfidStatusEvents.StatusEventData.InventoryStartEventData);
                } else if (statusEventType.equals(STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT)) {
                    handleStopInventoryEvent(rfidStatusEvents.StatusEventData.InventoryStopEventData);
                } else if (statusEventType.equals(STATUS_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT)) {
                    handleOperationEndSummaryEvent(rfidStatusEvents.StatusEventData.OperationEndSummaryData);
                } else if (statusEventType == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                    handleTriggerEvent(statusEventData);
                } else if (statusEventType == STATUS_EVENT_TYPE.DISCONNECTION_EVENT) {
                    // A disconnection is handed to the shared ReaderHelper instead of calling
                    // disconnect here directly.
                    ReaderHelper.readerHelper.disConnectHelper();
                }
            }
        }
    };

    /**
     * Caches both the raw data and the parsed object, so a later GET_BATTERY_STATE query returns
     * this reading without asking the reader again.
     */
    private void handleBatteryEvent(Events.BatteryData battD) {
        batteryData = battD;
        batteryDetailObj = RF2KResponseHelper.parseBatteryData(batteryData);
        // The trailing 2 is passed to InnerActionObj unchanged; its meaning is defined by that
        // class.
        rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.BATTERY_STATE, batteryDetailObj, 2));
    }

    private void handleOperationEndSummaryEvent(Events.OperationEndSummaryData operationEndSummaryData) {

    }

    private void handleStopInventoryEvent(Events.InventoryStopEventData inventoryStopEventData) {

    }

    private void handleStartInventoryEvent(Events.InventoryStartEventData inventoryStartEventData) {

    }


    /**
     * Pulls buffered tags from the reader rather than using the event payload, which is only
     * checked for null. This needs RFIDController.mConnectedReader to still be set when the event
     * arrives.
     */
    private void handleTagReadData(RfidReadEvents rfidReadEvents) {
        if (rfidReadEvents != null) {
            TagData[] myTags = null;
            // Requests at most 100 tags per event; any tags beyond that stay buffered for the next
            // read event.
            myTags = RFIDController.mConnectedReader.Actions.getReadTags(100);
            if (myTags != null) {
                for (int index = 0; index < myTags.length; index++) {
                    TagData myTag = myTags[index];
                    if (myTag != null) {
                        if (myTag.getOpCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                            if (myTag.getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) {
                            }
                        }
                        // A null op status marks a plain inventory read, so both plain reads and
                        // successful access operations are forwarded, while failed access results
                        // are dropped.
                        if ((null == myTag.getOpStatus()) || (myTag.getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) {
                            // Tags carrying location info come from a locate run started by
                            // startLocateTag. Only the relative distance is forwarded, as a Short.
                            if (myTag.isContainsLocationInfo()) {
                                rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.DATA_EVENT, new InnerActionObj(READER_CONSTANTS.RFD2K_LOCATE_TAG_DATA, Short.valueOf(myTag.LocationInfo.getRelativeDistance())));
                            } else {
                                // Inventory tags are wrapped with their EPC, the raw TagData and
                                // the reader type RFD2K, so receivers can tell them apart from
                                // scanner data.
                                TagResponseData tagResponseData = new TagResponseData<>();
                                tagResponseData.setEpc_value(myTag.getTagID());
                                tagResponseData.setResponse_obj(myTag);
                                tagResponseData.setResponse_reader_type(SCANNER_TYPES.RFD2K);
                                rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.DATA_EVENT, new InnerActionObj(READER_CONSTANTS.INVENTORY_DATA_RECEIVED, tagResponseData));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Translates the handheld trigger into TRIGGER_ACTION_PRESS or TRIGGER_ACTION_RELEASE. keyCode
     * stays 0 for a missing payload or another event type, and nothing is sent then. The trigger
     * checks need configureDefaults to have cached the trigger settings.
     */
    private void handleTriggerEvent(Events.StatusEventData eventData) {
        int keyCode = 0;
        boolean keyDown = false;
        Events.HandheldTriggerEventData handleTriggerEventData = eventData.HandheldTriggerEventData;
        if (handleTriggerEventData != null) {
            if (handleTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED) {
                keyCode = READER_CONSTANTS.TRIGGER_ACTION_PRESS;
                keyDown = true;
            } else if (handleTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED) {
                keyCode = READER_CONSTANTS.TRIGGER_ACTION_RELEASE;
                keyDown = false;
            }
        }
        if (keyCode > 0) {
            if (isTriggerImmediateOrRepeat(keyDown)) {
                rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(keyCode, null));
            }
        }
    }


    /**
     * The settings are compared by their toString text, ignoring case. A press passes when the
     * start trigger is IMMEDIATE and the stop trigger is not HANDHELD_WITH_TIMEOUT. A release
     * passes when the start trigger is not HANDHELD and the stop trigger is IMMEDIATE.
     */
    private boolean isTriggerImmediateOrRepeat(boolean keyDown) {
        // Example: start IMMEDIATE with stop IMMEDIATE makes a press pass here. A release also
        // passes, through the next branch, because the start trigger is not HANDHELD.
        if (keyDown && settings_startTrigger.getTriggerType().toString().equalsIgnoreCase(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE.toString()) && !settings_stopTrigger.getTriggerType().toString().equalsIgnoreCase(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT.toString())) {
            return true;
        } else if (!keyDown && !settings_startTrigger.getTriggerType().toString().equalsIgnoreCase(START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD.toString()) && settings_stopTrigger.getTriggerType().toString().equalsIgnoreCase(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps readerDevicesList in step with readers as they come and go. It creates the list if it
     * does not exist yet, and notifies the listener only when the list actually changed, so
     * duplicate appear or disappear calls send nothing.
     */
    private Readers.RFIDReaderEventHandler eventHandler = new Readers.RFIDReaderEventHandler() {

        @Override
        public void RFIDReaderDisappeared(ReaderDevice readerDevice) {
            if (readerDevicesList == null)
                readerDevicesList = new ArrayList<ReaderDevice>();
            if (readerDevicesList.contains(readerDevice)) {
                readerDevicesList.remove(readerDevice);
                rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.UPDATE_SCANNER_LIST, readerDevicesList));
            }
        }

        @Override
        public void RFIDReaderAppeared(ReaderDevice readerDevice) {
            if (readerDevicesList == null)
                readerDevicesList = new ArrayList<ReaderDevice>();
            if (!readerDevicesList.contains(readerDevice)) {
                readerDevicesList.add(readerDevice);
                rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.UPDATE_SCANNER_LIST, readerDevicesList));
            }
        }
    };

    /**
     * Sends two DataWedge API broadcasts. The first creates an enabled profile only if it does not
     * already exist, and configures intent output with the given action, category and delivery
     * value. The second registers an application name for SCANNER_STATUS notifications.
     */
    public void createProfile() {
        Bundle profileConfig = new Bundle();
        profileConfig.putString("PROFILE_NAME", "ssw");
        profileConfig.putString("PROFILE_ENABLED", "true");
        profileConfig.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST"); // Create profile if it does not exist
        // Configure Intent output for captured data to be sent to this app (create a profile)
        Bundle intentConfig = new Bundle();
        intentConfig.putString("PLUGIN_NAME", "INTENT");
        Bundle intentProps = new Bundle();

        intentProps.putString("intent_output_enabled", "true");
        intentProps.putString("intent_action", "com.zebra.ssw");
        intentProps.putString("intent_category", "android.intent.category.DEFAULT");
        intentProps.putString("intent_delivery", "2");
        intentConfig.putBundle("PARAM_LIST", intentProps);
        profileConfig.putBundle("PLUGIN_CONFIG", intentConfig);

        Intent i = new Intent();
        i.setAction("com.symbol.datawedge.api.ACTION");
        i.putExtra("com.symbol.datawedge.api.SET_CONFIG", profileConfig);
        // The version-info request travels in the same broadcast as SET_CONFIG.
        i.putExtra("com.symbol.datawedge.api.GET_VERSION_INFO", "");
        context.sendBroadcast(i);

        Bundle b = new Bundle();
        b.putString("com.symbol.datawedge.api.APPLICATION_NAME", "com.tormevan.tmatlite");
        b.putString("com.symbol.datawedge.api.NOTIFICATION_TYPE", "SCANNER_STATUS");
        // A new Intent is built so that the SET_CONFIG extras from the first broadcast are not
        // sent again with the registration.
        i = new Intent();
        i.setAction("com.symbol.datawedge.api.ACTION");
        i.putExtra("com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION", b);
        context.sendBroadcast(i);
    }


    /**
     * Disposing and clearing the reference lets initializeReader recreate the Readers object, with
     * eventHandler attached again, on the next connect or list refresh.
     */
    private void disconnectReader() {
        if (readers != null) {
            readers.Dispose();
            readers = null;
        }
    }

    /**
     * Clears both this class's device and the static controller reference, which every reader
     * operation here checks or dereferences.
     */
    private void resetConnectedDevice() {
        this.mConnectedDevice = null;
        RFIDController.mConnectedReader = null;
    }
    
    /**
     * Tries the serial service first. On InvalidUsageException it disposes that Readers object,
     * opens a Bluetooth Readers object instead, and asks the user to enable Bluetooth if it is
     * off. A second failure leaves readerDevicesList as it was before.
     */
    public void updateReadersList() {
        try {
            initializeReader();
            readerDevicesList = readers.GetAvailableRFIDReaderList();
            is_rfid_service = true;
            if (RFIDController.mConnectedReader != null) {
                // Swaps the connected device instance into the fresh list so the list holds the
                // same object as mConnectedDevice. If the device is no longer listed, only
                // mConnectedDevice is cleared; RFIDController.mConnectedReader keeps its value.
                int index = readerDevicesList.indexOf(mConnectedDevice);
                if (index != -1)
                    readerDevicesList.set(index, mConnectedDevice);
                else
                    mConnectedDevice = null;
            }
        } catch (InvalidUsageException e) {
            e.printStackTrace();
            readers.Dispose();
            readers = null;
            is_rfid_service = false;
            // fall back to Bluetooth readers when the serial service is unavailable
            if (!ReaderHelper.isBluetoothEnabled()) {
                // The Bluetooth enable request is started as a new task because context may not be
                // an Activity.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            readers = new Readers(this.context, ENUM_TRANSPORT.BLUETOOTH);
            Readers.attach(eventHandler);
            try {
                readerDevicesList = readers.GetAvailableRFIDReaderList();
            } catch (InvalidUsageException ex) {
                ex.printStackTrace();
            }
        }
    }

    public ArrayList<ReaderDevice> getReaderDevicesList() {
        return readerDevicesList;
    }

    /**
     * Applies a regulatory config and caches it only after the reader accepts it. On success it
     * reloads defaults and requests battery status. A null reader or null argument returns an
     * empty result; a failure returns the exception in the result and skips the reload.
     */
    public RFD2KUpdateObj updateRegulatory(RegulatoryConfig regulatory) {
        RFIDReader rfidReader = RFIDController.mConnectedReader;
        RFD2KUpdateObj<RegulatoryConfig> resObj = new RFD2KUpdateObj<>();
        Exception tempException = null;
        if (rfidReader != null && regulatory != null) {
            try {
                rfidReader.Config.setRegulatoryConfig(regulatory);
                this.regulatory = regulatory;
                resObj.setUpdate_obj(regulatory);
            } catch (InvalidUsageException e) {
                tempException = e;
                resObj.setInvalidUsageException(e);
                tempException.printStackTrace();
            } catch (OperationFailureException e) {
                tempException = e;
                resObj.setOperationFailureException(e);
                tempException.printStackTrace();
            }

            if (tempException == null) {
                try {
                    // Passing true when no start trigger is cached makes configureDefaults run
                    // PostConnectReaderUpdate only for a reader whose defaults were never loaded,
                    // or were cleared.
                    configureDefaults(this.settings_startTrigger == null);
                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {
                    e.printStackTrace();
                }
                getBatteryAndPowerStatus();
            }
        }
        return resObj;
    }

    /**
     * Needs a connected reader. The state is read back after setting it, so the returned value
     * reflects what the reader reports rather than the request. Example: requesting
     * DYNAMIC_POWER_ENABLE on a reader that keeps DISABLE returns DYNAMIC_POWER_DIS_ENABLE.
     */
    public RFD2KUpdateObj<Integer> updateDyPowerConfiguration(int dyPowerValue) {
        RFD2KUpdateObj<Integer> resObj = new RFD2KUpdateObj<>();
        DYNAMIC_POWER_OPTIMIZATION dynamic_power_optimization = dyPowerValue == READER_CONSTANTS.DYNAMIC_POWER_ENABLE ? DYNAMIC_POWER_OPTIMIZATION.ENABLE : DYNAMIC_POWER_OPTIMIZATION.DISABLE;
        try {

            RFIDController.mConnectedReader.Config.setDPOState(dynamic_power_optimization);
            dynamicPowerSettings = RFIDController.mConnectedReader.Config.getDPOState();
            resObj.setUpdate_obj(getDynamicPowerValue());
        } catch (InvalidUsageException e) {
            e.printStackTrace();
            resObj.setInvalidUsageException(e);
        } catch (OperationFailureException e) {
            e.printStackTrace();
            resObj.setOperationFailureException(e);
        }
        return resObj;
    }

    /**
     * Edits antenna 1 only, copying transmit power index, tari and RF mode table index from the
     * argument onto the reader's current config, so every other field keeps its current value. A
     * null argument returns an empty result.
     */
    public RFD2KUpdateObj<Integer> updateAntennaConfiguration(Antennas.AntennaRfConfig tempRFConfig) {
        RFD2KUpdateObj<Integer> resObj = new RFD2KUpdateObj<>();
        if (tempRFConfig != null) {
            try {
                Antennas.AntennaRfConfig rf_config_local = RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1);
                RFIDController.antennaRfConfig = RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1);
                rf_config_local.setTransmitPowerIndex(tempRFConfig.getTransmitPowerIndex());
                rf_config_local.setTari(tempRFConfig.getTari());
                rf_config_local.setrfModeTableIndex(tempRFConfig.getrfModeTableIndex());
                RFIDController.mConnectedReader.Config.Antennas.setAntennaRfConfig(1, rf_config_local);
                // Read back after the write so the cached config matches what the reader applied,
                // not the local copy that was sent.
                RFIDController.antennaRfConfig = RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1);
                resObj.setUpdate_obj(1);
            } catch (InvalidUsageException e) {
                e.printStackTrace();
                resObj.setInvalidUsageException(e);
            } catch (OperationFailureException e) {
                e.printStackTrace();
                resObj.setOperationFailureException(e);
            }
        }
        return resObj;
    }

    /**
     * Needs mConnectedDevice to be set by connectToReader. Listener registration failures are only
     * logged, and the event flags are enabled afterwards regardless.
     */
    public void setEventListener() {
        try {
            RFIDController.mConnectedReader.Events.addEventsListener(rfidEventsListener);
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
        mConnectedDevice.getRFIDReader().Events.setReaderDisconnectEvent(true);
        mConnectedDevice.getRFIDReader().Events.setInventoryStopEvent(true);
        mConnectedDevice.getRFIDReader().Events.setInventoryStartEvent(true);
        mConnectedDevice.getRFIDReader().Events.setBatteryEvent(true);
        mConnectedDevice.getRFIDReader().Events.setBatchModeEvent(true);
    }

    /**
     * Returns null without a reader. The tag buffer is cleared before every run, and cleared once
     * more when the unique-tag report value is 1. response_obj is 1 when perform() does not throw.
     */
    public RFD2KResponseObj<Integer> startInventory() {
        if (RFIDController.mConnectedReader == null)
            return null;
        RFD2KResponseObj<Integer> resObj = new RFD2KResponseObj<>();
        RFIDController.mConnectedReader.Actions.purgeTags();
        try {
            UNIQUE_TAG_REPORT_SETTING uniqueTagReportSettings = RFIDController.reportUniquetags;
            if (uniqueTagReportSettings != null) {
                if (uniqueTagReportSettings.getValue() == 1) {
                    RFIDController.mConnectedReader.Actions.purgeTags();
                }
            }
            RFIDController.mConnectedReader.Actions.Inventory.perform();
            resObj.setResponse_obj(1);
        } catch (InvalidUsageException e) {
            e.printStackTrace();
            resObj.setInvalidUsageException(e);
        } catch (OperationFailureException e) {
            e.printStackTrace();
            resObj.setOperationFailureException(e);
        }
        return resObj;
    }

    /**
     * Returns null without a reader; response_obj is 1 when the stop call does not throw.
     */
    public RFD2KResponseObj<Integer> stopInventory() {
        if (RFIDController.mConnectedReader == null)
            return null;
        RFD2KResponseObj<Integer> resObj = new RFD2KResponseObj<>();
        try {
            RFIDController.mConnectedReader.Actions.Inventory.stop();
            resObj.setResponse_obj(1);
        } catch (InvalidUsageException e) {
            e.printStackTrace();
            resObj.setInvalidUsageException(e);
        } catch (OperationFailureException e) {
            e.printStackTrace();
            resObj.setOperationFailureException(e);
        }
        return resObj;
    }

    /**
     * Locates one tag by ID. Distance readings then reach the listener through handleTagReadData
     * as RFD2K_LOCATE_TAG_DATA.
     */
    public RFD2KResponseObj<Integer> startLocateTag(String tag_id) {
        if (RFIDController.mConnectedReader == null)
            return null;
        RFD2KResponseObj<Integer> resObj = new RFD2KResponseObj<>();
        try {
            RFIDController.mConnectedReader.Actions.TagLocationing.Perform(tag_id, null, null);
            resObj.setResponse_obj(1);
        } catch (InvalidUsageException e) {
            e.printStackTrace();
            resObj.setInvalidUsageException(e);
        } catch (OperationFailureException e) {
            e.printStackTrace();
            resObj.setOperationFailureException(e);
        }
        return resObj;
    }

    /**
     * Stops a locate run; it returns null without a reader and response_obj 1 on success.
     */
    public RFD2KResponseObj<Integer> stopLocateTag() {
        if (RFIDController.mConnectedReader == null)
            return null;
        RFD2KResponseObj<Integer> resObj = new RFD2KResponseObj<>();
        try {
            RFIDController.mConnectedReader.Actions.TagLocationing.Stop();
            resObj.setResponse_obj(1);
        } catch (InvalidUsageException e) {
            e.printStackTrace();
            resObj.setInvalidUsageException(e);
        } catch (OperationFailureException e) {
            e.printStackTrace();
            resObj.setOperationFailureException(e);
        }
        return resObj;
    }

    /**
     * Starts a read-event operation on the chosen memory bank. A disconnected reader gives a
     * result with nothing set, and a bank name matching none of the four checks leaves
     * ReadAccessParams with its default bank.
     */
    public RFD2KResponseObj<Integer> startInventoryWithMemoryBank(String memoryBankSelect) {
        if (RFIDController.mConnectedReader == null)
            return null;
        RFD2KResponseObj<Integer> resObj = new RFD2KResponseObj<>();
        if (RFIDController.mConnectedReader.isConnected()) {
            TagAccess tagAccess = new TagAccess();
            TagAccess.ReadAccessParams readAccessParams = tagAccess.new ReadAccessParams();
            // Count and offset are both 0 for this whole-bank read.
            readAccessParams.setCount(0);
            readAccessParams.setOffset(0);
            // The bank name is matched, ignoring case, against the literal "RESERVED" and the EPC,
            // TID and USER constants.
            if ("RESERVED".equalsIgnoreCase(memoryBankSelect))
                readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
            if (EPC.equalsIgnoreCase(memoryBankSelect))
                readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
            if (TID.equalsIgnoreCase(memoryBankSelect))
                readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
            if (USER.equalsIgnoreCase(memoryBankSelect))
                readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
            try {
                RFIDController.mConnectedReader.Actions.TagAccess.readEvent(readAccessParams, null, null);
                // The controller's running flag is raised only after readEvent did not throw.
                RFIDController.mIsInventoryRunning = true;
                resObj.setResponse_obj(1);
            } catch (InvalidUsageException e) {
                e.printStackTrace();
                resObj.setInvalidUsageException(e);
            } catch (OperationFailureException e) {
                e.printStackTrace();
                resObj.setOperationFailureException(e);
            }
        }
        return resObj;
    }

    /**
     * Reads the TID bank of one tag through RFIDController. The result reaches the listener under
     * READ_TID_MEM, either as the bank data or as an "Error Reading TID Memory" message with a
     * formatted reason.
     */
    public String readTIDMemoryData(String tagID) {
        RFIDController.getInstance().accessOperationsRead(tagID, "0", "0", Utils.DEFAULT_ACCESS_PASSWORD, TID, new RfidListeners() {
            @Override
            public void onSuccess(Object object) {

                try {

                    TagData tagData = (TagData) object;
                    if (tagData != null) {
                        if (tagData.getOpCode() != null) {
                            // A non-success status is turned into readable text. For a status
                            // whose text is "ABC_DEF", the steps give "abc def" and then "Abc
                            // def".
                            if (tagData.getOpStatus() != null && !tagData.getOpStatus().equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) {
                                readTagResponse = tagData.getOpStatus().toString().replaceAll("_", " ");
                                readTagResponse = readTagResponse.toLowerCase();
                                readTagResponse = readTagResponse.substring(0, 1).toUpperCase() + readTagResponse.substring(1).toLowerCase();
                                // A successful status with an op code other than READ sends
                                // nothing to the listener.
                                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_TID_MEM, "Error Reading TID Memory - " + readTagResponse);
                            } else if (tagData.getOpCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                                readTagResponse = tagData.getMemoryBankData();
                                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_TID_MEM, readTagResponse);
                            }
                        } else
                            rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_TID_MEM, "Error Reading TID Memory");
                    } else
                        rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_TID_MEM, "Error Reading TID Memory");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            public void onFailure(Exception e) {
                // The exception's info or vendor message is formatted like the status text. For
                // any other exception type, readTagResponse keeps its previous value before
                // formatting.
                if (e instanceof InvalidUsageException)
                    readTagResponse = ((InvalidUsageException) e).getInfo();
                else if (e instanceof OperationFailureException)
                    readTagResponse = ((OperationFailureException) e).getVendorMessage();

                readTagResponse = readTagResponse.replace("_", " ");
                readTagResponse = readTagResponse.substring(0, 1).toUpperCase() + readTagResponse.substring(1).toLowerCase();
                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_TID_MEM, "Error Reading TID Memory - " + readTagResponse);
                e.printStackTrace();
            }

            @Override
            public void onFailure(String message) {
                readTagResponse = message;
                readTagResponse = readTagResponse.replace("_", " ");
                readTagResponse = readTagResponse.substring(0, 1).toUpperCase() + readTagResponse.substring(1).toLowerCase();
                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_TID_MEM, "Error Reading TID Memory - " + readTagResponse);
            }
        });
        // This returns the field as it stands when accessOperationsRead returns; callers that need
        // the formatted result get it from the listener instead.
        return readTagResponse;
    }


    /**
     * Reports which transport the last updateReadersList call ended up using.
     */
    public boolean get_rfid_service() {
        return is_rfid_service;
    }


    /**
     * Drops every setting cached by configureDefaults and the connected device. The cached getters
     * then return null, and updateRegulatory will run PostConnectReaderUpdate on its next reload.
     */
    private void clearDefaults() {
        RFIDController.antennaRfConfig = null;
        singulationControl = null;
        rfModeTable = null;
        regulatory = null;
        tagStorageSettings = null;
        reportUniquetags = null;
        dynamicPowerSettings = null;
        settings_startTrigger = null;
        settings_stopTrigger = null;
        batteryDetailObj = null;
        if (versionInfo != null)
            versionInfo.clear();
        regionNotSet = false;
        mConnectedDevice = null;
    }

    /**
     * Ends the scanner session opened by MyAsyncTask; it does nothing without an SDK handler or
     * stored scanner info.
     */
    private void disconnectFromScanner() {
        SDKHandler sdkHandler = WedgeApplication.sdkHandler;
        if (sdkHandler != null && connectedScannerInfo != null)
            sdkHandler.dcssdkTerminateCommunicationSession(connectedScannerInfo.getScannerID());
    }

    /**
     * Order: delete prefilters, disconnect the reader, end the scanner session, then dispose
     * Readers. An exception skips the remaining steps inside the try, but the reset and clear
     * below always run.
     */
    public void disconnect() {
        if (RFIDController.mConnectedReader != null) {
            try {
                RFIDController.mConnectedReader.Actions.PreFilters.deleteAll();
                RFIDController.mConnectedReader.disconnect();
                disconnectFromScanner();
                disconnectReader();
                connectedScannerInfo = null;
            } catch (InvalidUsageException e) {
                e.printStackTrace();
            } catch (OperationFailureException e) {
                e.printStackTrace();
            }
        }
        resetConnectedDevice();
        clearDefaults();
    }

    /**
     * Exceptions from the configuration calls propagate, so code 1001 "SUCCESS" is sent only when
     * every step below completes. Needs the controller reader to be set.
     */
    public void configureDefaults(boolean pre) throws InvalidUsageException, OperationFailureException {
        // Listener registration errors are only logged. Every later call below can throw to the
        // caller, which leaves the remaining settings uncached and skips the SUCCESS notification.
        try {
            RFIDController.mConnectedReader.Events.addEventsListener(rfidEventsListener);
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
        RFIDController.mConnectedReader.Events.setReaderDisconnectEvent(true);
        RFIDController.mConnectedReader.Events.setInventoryStopEvent(true);
        RFIDController.mConnectedReader.Events.setInventoryStartEvent(true);
        RFIDController.mConnectedReader.Events.setBatteryEvent(true);
        RFIDController.mConnectedReader.Events.setBatchModeEvent(true);
        RFIDController.mConnectedReader.Events.setTagReadEvent(true);
        RFIDController.mConnectedReader.Events.setHandheldEvent(true);
        RFIDController.mConnectedReader.Events.setPowerEvent(true);
        RFIDController.mConnectedReader.Events.setOperationEndSummaryEvent(true);

        // pre is true for a reader whose defaults have not been loaded yet.
        if (pre) {
            RFIDController.mConnectedReader.PostConnectReaderUpdate();
        }
        regulatory = RFIDController.mConnectedReader.Config.getRegulatoryConfig();
        readerCapabilities = RFIDController.mConnectedReader.ReaderCapabilities;
        supportedRegions = readerCapabilities.SupportedRegions;
        regionNotSet = false;
        // Only RF mode table 0 is cached, and antenna config and singulation control are read for
        // antenna 1.
        rfModeTable = readerCapabilities.RFModes.getRFModeTableInfo(0);
        RFIDController.antennaRfConfig = RFIDController.mConnectedReader.Config.Antennas.getAntennaRfConfig(1);
        singulationControl = RFIDController.mConnectedReader.Config.Antennas.getSingulationControl(1);
        settings_startTrigger = RFIDController.mConnectedReader.Config.getStartTrigger();
        settings_stopTrigger = RFIDController.mConnectedReader.Config.getStopTrigger();
        tagStorageSettings = RFIDController.mConnectedReader.Config.getTagStorageSettings();
        // DPO is forced off on every load, and the cache is read back from the reader afterwards.
        RFIDController.mConnectedReader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
        dynamicPowerSettings = RFIDController.mConnectedReader.Config.getDPOState();
        reportUniquetags = RFIDController.mConnectedReader.Config.getUniqueTagReport();
        RFIDController.mConnectedReader.Config.getDeviceVersionInfo(versionInfo);
        // Trigger mode is set to RFID here, while changeTriggerMode passes false for the same
        // parameter.
        RFIDController.mConnectedReader.Config.setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, true);

        RFIDController.mConnectedReader.Config.setLedBlinkEnable(ledState);


        // Unique-tag reporting is switched on, and the controller copy that startInventory checks
        // is refreshed from the reader.
        RFIDController.mConnectedReader.Config.setUniqueTagReport(true);
        RFIDController.reportUniquetags = RFIDController.mConnectedReader.Config.getUniqueTagReport();
        versionInfoObj = RFIDController.mConnectedReader.versionInfo();
        rfd2KHelperInnerListener.innerHelperAction(RF2KHelperInnerListener.STATUS_EVENT, new InnerActionObj(READER_CONSTANTS.SC_CONNECT_STATE, "SUCCESS"));
    }

    /**
     * Connects to one device and returns whether its reader reports connected, together with any
     * recorded exception. Example: connect throws OperationFailureException and the reader is not
     * connected, giving (false, e). InvalidUsageException from connect is logged but not returned.
     */
    public Pair<Boolean, Exception> connectToReader(ReaderDevice readerDevice) {
        initializeReader();
        boolean connect_status = false;
        Exception exception = null;
        if (readerDevice != null) {
            try {
                readerDevice.getRFIDReader().connect();
            } catch (InvalidUsageException e) {
                e.printStackTrace();
            } catch (OperationFailureException e) {
                exception = e;
                e.printStackTrace();
            }
            // Connection state is read from the reader itself, so a connect call that threw can
            // still count as connected.
            connect_status = readerDevice.getRFIDReader().isConnected();
            if (connect_status) {
                mConnectedDevice = readerDevice;
                // Set before the listener is added, so events arriving afterwards find a reader in
                // handleTagReadData.
                RFIDController.mConnectedReader = mConnectedDevice.getRFIDReader();

                try {
                    RFIDController.mConnectedReader.Events.addEventsListener(rfidEventsListener);
                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {
                    e.printStackTrace();
                    exception = e;
                }

                mConnectedDevice.getRFIDReader().Events.setReaderDisconnectEvent(true);
                mConnectedDevice.getRFIDReader().Events.setInventoryStopEvent(true);
                mConnectedDevice.getRFIDReader().Events.setInventoryStartEvent(true);
                mConnectedDevice.getRFIDReader().Events.setBatteryEvent(true);
                mConnectedDevice.getRFIDReader().Events.setBatchModeEvent(true);
                // Any recorded exception, from connect or from listener registration, replaces the
                // controller's connection update with clearSettings, even when the reader reports
                // connected.
                if (exception == null) {
                    try {
                        RFIDController.getInstance().updateReaderConnection(false, context);
                    } catch (InvalidUsageException e) {
                        e.printStackTrace();
                    } catch (OperationFailureException e) {
                        e.printStackTrace();
                    }
                } else {
                    RFIDController.clearSettings();
                }

            }
        }
        return Pair.create(connect_status, exception);
    }


    /**
     * Reads the EPC bank of the tag named by the barcode text, passing 32 and 1 as the two numeric
     * string arguments where readTIDMemoryData passes 0 and 0.
     */
    public String readImpactESealData(String barcode_data) {
        RFIDController.getInstance().accessOperationsRead(barcode_data, String.valueOf(32), String.valueOf(1), Utils.DEFAULT_ACCESS_PASSWORD, EPC, new RfidListeners() {
            @Override
            public void onSuccess(Object object) {

                try {

                    TagData tagData = (TagData) object;
                    if (tagData != null) {
                        if (tagData.getOpCode() != null) {
                            if (tagData.getOpStatus() != null && !tagData.getOpStatus().equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) {
                                readTagResponse = tagData.getOpStatus().toString().replaceAll("_", " ");
                                readTagResponse = readTagResponse.toLowerCase();
                                readTagResponse = readTagResponse.substring(0, 1).toUpperCase() + readTagResponse.substring(1).toLowerCase();
                                // Unlike readTIDMemoryData, every error path sends null to the
                                // listener instead of an error message, while readTagResponse
                                // still receives the formatted text.
                                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, null);
                            } else if (tagData.getOpCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                                readTagResponse = tagData.getMemoryBankData();
                                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, readTagResponse);
                            }
                        } else
                            rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, null);
                    } else
                        rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            public void onFailure(Exception e) {
                if (e instanceof InvalidUsageException)
                    readTagResponse = ((InvalidUsageException) e).getInfo();
                else if (e instanceof OperationFailureException)
                    readTagResponse = ((OperationFailureException) e).getVendorMessage();

                readTagResponse = readTagResponse.replace("_", " ");
                readTagResponse = readTagResponse.substring(0, 1).toUpperCase() + readTagResponse.substring(1).toLowerCase();
                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, null);
                e.printStackTrace();

            }

            @Override
            public void onFailure(String message) {
                readTagResponse = message;
                readTagResponse = readTagResponse.replace("_", " ");
                readTagResponse = readTagResponse.substring(0, 1).toUpperCase() + readTagResponse.substring(1).toLowerCase();
                rfd2KHelperInnerListener.innerHelperAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, null);
            }
        });
        // Returns the shared field as it stands when accessOperationsRead returns, exactly as
        // readTIDMemoryData does.
        return readTagResponse;
    }


}
