/*
 * Wraps a CSScannerHelper behind the BaseReaderHelper interface as one shared instance, and passes
 * reader events on to a list of registered ReaderActionListener objects. Commands come in through
 * performAction and updateAction, which record local state (locate target, inventory flag, pending
 * impact/tamper request) and then delegate to the scanner helper. Results come back through
 * innerHelperAction and the inventory listener, which update connection and running state before
 * handing them to sendListenerDetails. Connecting takes two steps: connectDevice only records the
 * selected device, and a later STATUS_EVENT reporting SUCCESS makes it the connected device.
 */
package com.tormevan.wedge.reader.cs108;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.constants.CSL_READER_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.BaseReaderHelper;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.cs108.listeners.CSInnerHelperListener;
import com.tormevan.wedge.reader.cs108.listeners.DeviceScanListener;
import com.tormevan.wedge.reader.cs108.listeners.InventoryListener;
import com.tormevan.wedge.reader.listener.HelperBaseInteractionListener;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CSLBeeperObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.utils.Utils;

import java.util.ArrayList;

public class CSHelper extends BaseReaderHelper implements CSInnerHelperListener {

    /**
     * Created lazily by getInstance; once it exists, the context and listener passed on later
     * calls are ignored.
     */
    private static CSHelper rfdHelper;
    private final HelperBaseInteractionListener listener;
    private Context context;
    private CSScannerHelper csScannerHelper;
    /**
     * selectedDeviceObj holds the device given to connectDevice, and connectedObj receives it only
     * after a SUCCESS connect status.
     */
    private CSLDeviceObj connectedObj, selectedDeviceObj;

    private String locateTag = null;
    private boolean mIsBarcodeScan = false;
    /**
     * Holds READER_CONSTANTS.START_LOCATE_TAG while a locate runs and 0 otherwise;
     * getReaderProperties(LOCATE_TAG_STATUS) returns it unchanged.
     */
    private int locate_tag_state = 0;
    /**
     * 1 while inventory runs and 0 otherwise; it is returned as an int by
     * getReaderProperties(INVENTORY_STATE).
     */
    private int mIsInventoryRunning = 0;
    /**
     * Set by every RSSI reading and cleared 2000 ms later; the 3300 ms check reads it to tell
     * whether a newer reading arrived.
     */
    private boolean isLocateTagRead = false;

    /**
     * performAction fills the tag, address, length and buffer here for an impact/tamper read, and
     * resetActionSelection zeroes the byte counter and copy indexes.
     */
    private String sensorProfileTagData = "";
    private String sensorProfileAccessRWData = "";
    private short sensorProfileReadBytes = 0;
    private short sensorProfileLengthOrBytes = 0;
    private short sensorProfileNumBytes = 0;
    private short sensorProfileCurrAddress = 0;
    private int sensorProfileCopyToIndex = 0;
    private int sensorProfilePieces;
    private int sensorProfileCopyFromIndex = 0;
    private int sensorProfilePiecesPosition = 0;
    private short sensorProfileNumSamples;
    private short sensorProfileSamplesToGet = 0;
    private short sensorProfileSamplesGotten = 0;
    private short sensorProfileCommand;
    private int sensorProfileNumWord;
    private byte[] sensorProfileReadData;
    private int sensorProfileReadNumWord;
    private int sensorProfileBytesPerSample = 6;
    /**
     * Null until the first addReaderListener call, so sendListenerDetails does nothing before any
     * listener is added.
     */
    private ArrayList<ReaderActionListener> readerActionListenerList;
    private byte idmsg = (byte) 0;
    /**
     * Request flags, all cleared together by resetActionSelection; GetImpactTamperedStatus is the
     * one set here, and it gates code-6 replies in innerHelperAction.
     */
    private boolean readControlRegisterData = false;
    private boolean isLogging = false;
    private boolean resetTagMemory = false;
    private boolean SetInitDate = false;
    private boolean SetSamplingDelay = false;
    private boolean SetETA = false;
    private boolean SetBinConfiguration = false;
    private boolean StartLogger = false;
    private boolean StopLogger = false;
    private boolean GetNumberOfSamples = false;
    private boolean DownloadSamples = false;
    private boolean GetImpactTamperedStatus = false;

    /**
     * Used by both inventory and locate-tag. Inventory hits become TagResponseData, and RSSI
     * readings go out as CSL_LOCATE_TAG_DATA.
     */
    private InventoryListener inventoryListener = new InventoryListener() {
        @Override
        public void onInventoryDataReceived(ReaderDevice mtag) {

            TagResponseData tagResponseData = new TagResponseData();
            tagResponseData.setResponse_reader_type(SCANNER_TYPES.CS108);
            // The ReaderDevice address becomes the EPC value, and the whole object is attached as
            // the response.
            tagResponseData.setEpc_value(mtag.getAddress());
            tagResponseData.setResponse_obj(mtag);

            sendListenerDetails(READER_CONSTANTS.INVENTORY_DATA_RECEIVED, tagResponseData);
        }

        @Override
        public void onInventoryBarcodeDataReceived(ReaderDevice mtag) {
        }

        // Each reading schedules two main-thread tasks: one clears the flag at 2000 ms, and one
        // sends 0.0 at 3300 ms unless a later reading set the flag again. Example: readings at 0
        // and 2500 ms. The clear at 2000 is undone at 2500, so the check at 3300 sends nothing.
        // The second reading's clear at 4500 and check at 5800 then send 0.0 if nothing else came
        // in.
        @Override
        public void onGeigerRssiReceived(double rssiDB) {
            isLocateTagRead = true;

            sendListenerDetails(READER_CONSTANTS.CSL_LOCATE_TAG_DATA, csScannerHelper.getRssi(rssiDB));

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLocateTagRead = false;
                }
            }, 2000);

            // Report a zero signal when no further reading arrived in the meantime
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLocateTagRead)
                        sendListenerDetails(READER_CONSTANTS.CSL_LOCATE_TAG_DATA, 0.0f);
                }
            }, 3300);
        }
    };

    /**
     * The scanner helper gets this object as its CSInnerHelperListener, so its events come back
     * through innerHelperAction.
     */
    private CSHelper(Context context, HelperBaseInteractionListener listener) {

        this.context = context;
        this.listener = listener;

        csScannerHelper = new CSScannerHelper(context, this);
    }

    /**
     * Not synchronized; the instance keeps the first caller's context and listener.
     */
    public static CSHelper getInstance(Context context, HelperBaseInteractionListener listener) {
        if (rfdHelper == null) {
            rfdHelper = new CSHelper(context, listener);
        }
        return rfdHelper;
    }

    private void performInventory(int mAction, ReaderInputObj readerInputObj) {

        // 1028 starts the inventory, anything else stops it
        if (mAction == READER_CONSTANTS.START_INVENTORY) {

            csScannerHelper.startInventory(inventoryListener, readerInputObj);
            // Set right after the start request rather than on confirmation; it goes back to 0 on
            // stop or when an INVENTORY_END_STATE event arrives.
            mIsInventoryRunning = 1;
        } else {

            csScannerHelper.stopInventory();
            mIsInventoryRunning = 0;
        }
    }

    /**
     * Called before a new sensor request sets its own flag, so flags and counters left by an
     * earlier request cannot leak into it.
     */
    private void resetActionSelection() {

        isLogging = false;
        readControlRegisterData = false;
        resetTagMemory = false;
        SetInitDate = false;
        SetSamplingDelay = false;
        SetETA = false;
        SetBinConfiguration = false;
        StartLogger = false;
        StopLogger = false;
        GetNumberOfSamples = false;
        DownloadSamples = false;
        GetImpactTamperedStatus = false;
        idmsg = (byte) 0;
        sensorProfileReadBytes = 0;
        sensorProfileCopyFromIndex = 0;
        sensorProfileCopyToIndex = 0;
    }

    /**
     * Only clears local locate and inventory state; no stop command is sent to the reader.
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
     * Delivers the code and payload to each listener in the order they were added; the payload
     * type depends on the code.
     */
    private void sendListenerDetails(int Action_Data, Object data) {

        if (readerActionListenerList != null) {

            for (ReaderActionListener mListener : readerActionListenerList) {

                mListener.scannerAction(Action_Data, data);
            }
        }
    }

    @Override
    public void addReaderListener(ReaderActionListener mListener) {

        if (readerActionListenerList == null) {
            readerActionListenerList = new ArrayList<>();
        }

        // indexOf compares with equals, so a listener is added once only; null is ignored.
        if (mListener != null && readerActionListenerList.indexOf(mListener) == -1) {
            readerActionListenerList.add(mListener);
        }
    }

    @Override
    public void clearSettings() {
    }

    @Override
    public void connectDevice(BaseDeviceObj baseDeviceObj, ReaderConnectionListener readerConnectionListener) {

        // The cast throws ClassCastException for any other device type; connectedObj is left alone
        // until the connect status arrives.
        selectedDeviceObj = (CSLDeviceObj) baseDeviceObj;
        csScannerHelper.connectDevice(baseDeviceObj, readerConnectionListener);
    }

    @Override
    public boolean disconnectDevice() {

        // Errors are printed and swallowed, so the method returns true even on failure. Listeners
        // are cleared too, so callers must register again after reconnecting.
        try {
            if (csScannerHelper != null) {
                csScannerHelper.disconnect();
            }

            connectedObj = null;

            clearSettings();
            resetListenerList();
            resetActionValues();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public BaseDeviceObj getConnectedDevice() {
        return connectedObj;
    }

    /**
     * Three states are answered from fields here; any other action is passed to the scanner
     * helper.
     */
    @Override
    public Object getReaderProperties(int action, Object propertyObj) {

        if (action == READER_CONSTANTS.LOCATE_TAG_STATUS) {
            return locate_tag_state;
        }

        if (action == READER_CONSTANTS.INVENTORY_STATE) {
            return mIsInventoryRunning;
        }

        if (action == READER_CONSTANTS.BARCODE_SCAN_STATE) {
            return mIsBarcodeScan;
        }

        return csScannerHelper.getPropertyDetails(action);
    }

    @Override
    public boolean getVariableActionStatus(int action) {
        // Returns false for every action.
        return false;
    }

    @Override
    public void onActivityPaused(Context mContext) {
        csScannerHelper.onActivityPaused();
    }

    @Override
    public void onActivityResumed(Context mContext) {
        csScannerHelper.updateContext(mContext);
    }

    /**
     * Returns a value only for an impact/tamper read with a non-empty tag; every other path
     * returns null.
     */
    @Override
    public Object performAction(int mAction, Object mData) {

        switch (mAction) {
            case READER_CONSTANTS.START_LOCATE_TAG:

                // mData must be a String here and a ReaderInputObj for the inventory cases, or the
                // cast throws.
                String locateTagID = (String) mData;
                locate_tag_state = READER_CONSTANTS.START_LOCATE_TAG;
                locateTag = locateTagID;
                csScannerHelper.startLocateTag(locateTagID, inventoryListener);
                break;

            case READER_CONSTANTS.STOP_LOCATE_TAG:

                locate_tag_state = 0;
                locateTag = null;
                csScannerHelper.stopLocateTag();
                break;

            case READER_CONSTANTS.START_INVENTORY:
            case READER_CONSTANTS.STOP_INVENTORY:

                performInventory(mAction, (ReaderInputObj) mData);
                break;

            case READER_CONSTANTS.READ_IMPACT_ESEAL_DATA:

                String iTagData = (String) mData;
                // A null or empty tag ID falls through to return null without contacting the
                // reader.
                if (Utils.isNotNullOrEmpty(iTagData)) {

                    resetActionSelection();
                    // The flag is set before the call, so the reply that reaches innerHelperAction
                    // with code 6 is forwarded and not dropped.
                    GetImpactTamperedStatus = true;
                    sensorProfileTagData = iTagData;
                    sensorProfileCurrAddress = 32;
                    sensorProfileLengthOrBytes = 1;
                    sensorProfileReadData = new byte[1];
                    return csScannerHelper.getImpactTamperedStatus(iTagData, sensorProfileCurrAddress, sensorProfileLengthOrBytes);
                }
                break;
        }

        return null;
    }

    @Override
    public void removeReaderListener(ReaderActionListener mListener) {

        if (readerActionListenerList != null && mListener != null) {

            int index = readerActionListenerList.indexOf(mListener);
            if (index != -1) {
                readerActionListenerList.remove(index);
            }
        }
    }

    /**
     * Unlike disconnectDevice, this keeps the listeners and the locate/inventory state.
     */
    @Override
    public void resetConnectedDevice() {

        csScannerHelper.disconnect();
        connectedObj = null;
    }

    @Override
    public Object updateAction(int action, Object propertyObj) {

        // A null propertyObj returns null. The power value must be an Integer and the beeper value
        // a CSLBeeperObj.
        if (action == CSL_READER_CONSTANTS.SET_INVENTORY_POWER_LEVEL) {

            if (propertyObj != null) {
                return csScannerHelper.updateInventoryOutputPower((Integer) propertyObj);
            }
        }

        if (action == READER_CONSTANTS.UPDATE_BEEPER_STATE) {

            if (propertyObj != null) {
                return csScannerHelper.updateBeeperConfiguration((CSLBeeperObj) propertyObj);
            }
        }

        return null;
    }

    public String getConnectedReaderName() {
        return csScannerHelper.getConnectedReaderName();
    }

    public String getFirmware() {
        return csScannerHelper.getFirmwareValue();
    }

    public String getSerialNumber() {
        return csScannerHelper.getSerialNumber();
    }

    @Override
    public void initializeConfiguration() {
    }

    public void getDeviceList(DeviceScanListener deviceScanListener) {

        csScannerHelper.getDeviceList(deviceScanListener);
    }

    /**
     * Error events send READ_IMPACT_ESEAL_DATA with null data. Code 6 carries a String. Every
     * other code carries an InnerActionObj whose listener state becomes the action code sent on.
     * Always returns null.
     */
    @Override
    public Object innerHelperAction(int mAction, Object result) {

        // Default code for the code-6 path; the other paths replace it with the InnerActionObj's
        // state.
        int reader_action = READER_CONSTANTS.READ_IMPACT_ESEAL_DATA;
        if (mAction == CSInnerHelperListener.SENSOR_PROFILE_READ_WRITE_ERROR) {

            sendListenerDetails(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, null);
        } else {

            Object data;
            if (mAction == 6) {

                // Status text is only forwarded while an impact/tamper request is pending
                data = (String) result;
                if (!GetImpactTamperedStatus) {
                    return null;
                }
            } else {

                // A null result is dropped, and listeners are not told.
                if (result == null) {
                    return null;
                }

                InnerActionObj innerActionObj = (InnerActionObj) result;
                reader_action = innerActionObj.getListener_state();
                data = innerActionObj.getData();

                if (mAction == CSInnerHelperListener.STATUS_EVENT) {

                    if (reader_action == READER_CONSTANTS.SC_CONNECT_STATE) {

                        // A SUCCESS status promotes the selected device to the connected one.
                        if ("SUCCESS".equalsIgnoreCase(data.toString())) {
                            connectedObj = selectedDeviceObj;
                        } else if ("ERROR".equalsIgnoreCase(data.toString())) {
                            // On ERROR, listeners get SC_DIS_CONNECT_STATE with the selected
                            // device as data, and the saved reader name is cleared.
                            data = selectedDeviceObj;
                            PreferenceHelper.getInstance(context).setPreferenceValue(PreferenceHelper.READER_NAME, "");
                            reader_action = READER_CONSTANTS.SC_DIS_CONNECT_STATE;
                        }
                    }
                } else if (mAction == CSInnerHelperListener.NOTIFY_EVENT) {

                    // A disconnect notification also goes to the interaction listener, in addition
                    // to the action listeners reached below.
                    if (reader_action == READER_CONSTANTS.SC_DIS_CONNECT_STATE) {
                        PreferenceHelper.getInstance(context).setPreferenceValue(PreferenceHelper.READER_NAME, "");
                        listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, reader_action);
                    }
                } else if (reader_action == READER_CONSTANTS.INVENTORY_END_STATE) {

                    // End states are checked only for codes other than STATUS_EVENT and
                    // NOTIFY_EVENT.
                    mIsInventoryRunning = 0;

                } else if (reader_action == READER_CONSTANTS.LOCATE_TAG_END_STATE) {

                    locate_tag_state = 0;
                    locateTag = null;
                }
            }

            // Every path that gets here forwards the final code and data, including the rewritten
            // ERROR case.
            sendListenerDetails(reader_action, data);
        }

        return null;
    }
}
