/*
 * Manages one TSL reader at a time. It lists nearby readers, connects through TSLScannerHelper,
 * and runs inventory, tag locating, barcode scans, power changes and beeper changes. Commands from
 * performAction and updateAction are queued on a background scanner handler thread. Tag and
 * barcode data arrive on a separate data handler thread and, together with events from
 * innerHelperAction, are passed on to every registered ReaderActionListener. A connect call runs
 * on an io thread and completes only when updateConnectionState sees the link up; that step also
 * creates both handler threads, so the handlers exist only after a connection. disconnectDevice
 * clears the threads, the listeners and the running flags.
 */
package com.tormevan.wedge.reader.tsl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SCAN_PROCESS_CONSTANTS;
import com.tormevan.wedge.constants.TSL_READER_CONSTANTS;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.BaseReaderHelper;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.ReaderUtils;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.HelperBaseInteractionListener;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.pojo.TSLBeeperObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import app.format.element.VersionRecord;
import app.reader.transport.ReaderList;
import app.reader.transport.Reader;
import app.reader.transport.ReaderManager;
import device.protocol.Transponder;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Implements TSLHelperInnerListener and passes itself to TSLScannerHelper in the constructor, so
 * the scanner helper can report events back through innerHelperAction.
 */
public class TSLHelper extends BaseReaderHelper implements TSLHelperInnerListener {

    private static final String TAG = TSLHelper.class.getSimpleName();

    /**
     * Single process-wide instance created by getInstance; later calls return it and ignore their
     * arguments.
     */
    private static TSLHelper rfdHelper;
    private final TSLScannerHelper tslScannerHelper;
    private final HelperBaseInteractionListener listener;

    private Context context;

    /**
     * Kept index-aligned with tslDeviceAddressList: the entry at position i in each list describes
     * the same reader, and getDeviceList adds, replaces and removes entries in both lists
     * together.
     */
    private final ArrayList<BaseDeviceObj> tslDeviceList = new ArrayList<>();
    private final ArrayList<String> tslDeviceAddressList = new ArrayList<>();

    /**
     * Created when a connection is confirmed and cleared by stopHandlerThread; scannerHandler runs
     * commands through serviceHandlerCallBack, and dataHandler delivers reader data through
     * dataHandlerCallBack.
     */
    private HandlerThread handlerThread, dataHandlerThread;
    private Handler scannerHandler, dataHandler;

    /**
     * 1 while the inventory loop should keep restarting, 0 otherwise; set from the value
     * startInventory returns.
     */
    private int mIsInventoryRunning = 0;
    /**
     * Holds READER_CONSTANTS.START_LOCATE_TAG while locating and 0 after a stop or reset.
     */
    private int locate_tag_state;

    /**
     * Tag being located; while it is non-null, each LOCATE_TAG_END_ACTION queues another locate
     * round.
     */
    private String locateTag = null;
    /**
     * True from a successful enableScanning until data arrives, the timeout fires or a stop is
     * requested.
     */
    private boolean mIsScan = false;

    /**
     * Non-null only while a connect attempt is pending; updateConnectionState uses this to tell a
     * connect result from a later state change.
     */
    private ReaderConnectionListener connectionListener;
    /**
     * selectedDeviceObj is the device of the pending connect; updateConnectionState makes it
     * connectedDeviceObj once it sees the link up.
     */
    private TSLDeviceObj selectedDeviceObj, connectedDeviceObj;
    private ArrayList<ReaderActionListener> readerActionListenerList;
    /**
     * Guards readerActionListenerList, which is read on the handler threads and changed by
     * callers.
     */
    private final Object listenerLock = new Object();


    /**
     * getVariableActionStatus reads both null and false as not running.
     */
    private Boolean isBatchModeInventoryRunning;

    /**
     * Last list returned by ReaderManager; it keeps its old value when ReaderManager returns no
     * list.
     */
    private ArrayList<Reader> tslReaderList = new ArrayList<>();

    private TSLHelper(Context context, HelperBaseInteractionListener listener) {
        this.listener = listener;
        // Keeps the application context, so the static instance holds none of its callers'
        // contexts.
        this.context = context.getApplicationContext();
        this.tslScannerHelper = new TSLScannerHelper(this.context, this);
    }

    /**
     * Period between battery polls, in milliseconds.
     */
    private static final int BATTERY_CALL_DURATION = 60000;
    private static final int BARCODE_SCAN_DURATION = 9;
    /**
     * Private message codes for scannerHandler, which also handles several READER_CONSTANTS codes.
     */
    private static final int GET_BATTERY_STATE = 1;
    private static final int GET_DEFAULT_DATA = 2;

    /**
     * 9 * 1000 + 1000 = 10000 ms, so the expiry timer waits one second longer than the scan
     * duration passed to enableScanning.
     */
    private static final int BARCODE_SCAN_DURATION_IN_MILLIS = BARCODE_SCAN_DURATION * 1000 + 1000;

    public static TSLHelper getInstance(Context context, HelperBaseInteractionListener listener) {
        if (rfdHelper == null) {
            rfdHelper = new TSLHelper(context, listener);
        }

        return rfdHelper;
    }

    @Override
    public void onActivityPaused(Context context) {

    }

    @Override
    public void onActivityResumed(Context context) {

    }

    @Override
    public void initializeConfiguration() {
        // Schedules the first battery poll; each poll in serviceHandlerCallBack schedules the
        // next, so polling repeats every 60 s until stopHandlerThread removes it. Needs
        // scannerHandler, which exists only after a connection.
        scannerHandler.sendMessageDelayed(scannerHandler.obtainMessage(GET_BATTERY_STATE, null), BATTERY_CALL_DURATION);
    }

    private void checkConnectionState() {
        // Asks the commander for the link state only while a connect attempt is waiting for its
        // result.
        if (this.tslScannerHelper.getAsciiCommander() != null) {
            if (this.connectionListener != null) {
                updateConnectionState(null);
            }
        }
    }

    @Override
    public void resetConnectedDevice() {
        // Unlike disconnectDevice, this keeps the listeners, the flags and the handler threads.
        this.tslScannerHelper.disconnect();
        this.connectedDeviceObj = null;
    }

    @Override
    public BaseDeviceObj getConnectedDevice() {
        return this.connectedDeviceObj;
    }

    @Override
    public void removeReaderListener(ReaderActionListener readerActionListener) {
        synchronized (this.listenerLock) {
            if (this.readerActionListenerList != null && readerActionListener != null) {
                // indexOf compares with equals, so an equal listener is removed even if it is a
                // different instance.
                int index = this.readerActionListenerList.indexOf(readerActionListener);
                if (index != -1)
                    this.readerActionListenerList.remove(index);
            }
        }
    }

    @Override
    public void addReaderListener(ReaderActionListener readerActionListener) {
        synchronized (this.listenerLock) {
            // Created on the first registration; the indexOf check below stops a listener from
            // being added twice.
            if (this.readerActionListenerList == null)
                this.readerActionListenerList = new ArrayList<>();

            if (readerActionListener != null) {
                int index = this.readerActionListenerList.indexOf(readerActionListener);
                if (index == -1) {
                    this.readerActionListenerList.add(readerActionListener);
                }
            }
        }
    }

    @Override
    public boolean getVariableActionStatus(int action) {
        switch (action) {
            case READER_CONSTANTS.GET_BATCH_MODE_STATUS:
                // isBatchModeInventoryRunning is a Boolean, so it is checked for null before
                // unboxing; every other action returns false.
                if (this.isBatchModeInventoryRunning != null && this.isBatchModeInventoryRunning) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void clearSettings() {
        // Also called by disconnectDevice; setting the flag to 0 stops INVENTORY_END_ACTION from
        // restarting inventory.
        this.isBatchModeInventoryRunning = null;
        mIsInventoryRunning = 0;
    }

    @Override
    public Object getReaderProperties(int action, Object value) {
        switch (action) {

            // These three states are held in this class; any other action is answered by
            // TSLScannerHelper.getPropertyDetails.
            case READER_CONSTANTS.INVENTORY_STATE:
                return mIsInventoryRunning;
            case READER_CONSTANTS.LOCATE_TAG_STATUS:
                return this.locate_tag_state;
            case READER_CONSTANTS.BARCODE_SCAN_STATE:
                return this.mIsScan;
        }

        return this.tslScannerHelper.getPropertyDetails(action, value);
    }

    public ArrayList<BaseDeviceObj> getDeviceList() {
        ArrayList<String> updatedAddressList = new ArrayList<>();
        try {
            this.tslScannerHelper.updateScannersList();
            ReaderManager.getInstance().shutdown();

            ReaderList readerList = ReaderManager.getInstance().getReaderList();
            if (readerList != null) {
                tslReaderList = readerList.getReaders();
            }

            // Lists the readers for which ReaderUtils.checkTSLReaderDevice returns false, keyed by
            // their description text, which is used as the MAC address.
            if (tslReaderList != null && tslReaderList.size() != 0) {
                for (Reader reader : tslReaderList) {
                    String readerModel = reader.getDisplayName();
                    if (!ReaderUtils.checkTSLReaderDevice(readerModel)) {
                        String macAddress = reader.getDescriptionText();
                        if (Utility.checkNonEmptyStringWithLength(macAddress)) {
                            updatedAddressList.add(macAddress);
                            TSLDeviceObj deviceObj = new TSLDeviceObj();
                            // A known address reuses its existing TSLDeviceObj, so callers that
                            // hold that object see the updated fields.
                            int index = this.tslDeviceAddressList.indexOf(macAddress);
                            if (index > -1) {
                                deviceObj = (TSLDeviceObj) this.tslDeviceList.get(index);
                            }
                            deviceObj.setMacAddress(macAddress);
                            deviceObj.setReaderModel(readerModel);
                            deviceObj.setReaderName(readerModel);
                            // A device counts as connected only if its address matches the
                            // connected device and reader.isActiveConnected() also holds.
                            if (this.connectedDeviceObj != null && this.connectedDeviceObj.getMacAddress().equals(macAddress) && (reader.isActiveConnected())) {
                                deviceObj.setIs_connected(true);
                                deviceObj.setActive(true);
                                connectedDeviceObj = deviceObj;
                            } else {
                                deviceObj.setActive(false);
                                deviceObj.setIs_connected(false);
                            }
                            // A new address is appended to both lists at once, keeping their
                            // indexes aligned.
                            if (index < 0) {
                                tslDeviceList.add(deviceObj);
                                tslDeviceAddressList.add(macAddress);
                            } else {
                                tslDeviceList.set(index, deviceObj);
                            }
                        }
                    }
                }
            } else {
                // If no readers are reported while a device is marked connected, the interaction
                // listener is told of a disconnect.
                if (this.connectedDeviceObj != null)
                    this.listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, SCANNER_DISCONNECTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If the scan threw before any address was collected, this list is empty and both
            // lists are cleared.
            if (updatedAddressList.size() > 0) {
                // drop devices that are no longer reported, keeping both lists aligned
                int i = 0;
                Iterator<String> addressIterator = this.tslDeviceAddressList.iterator();
                while (addressIterator.hasNext()) {
                    String address = addressIterator.next();
                    if (!updatedAddressList.contains(address)) {
                        addressIterator.remove();
                        tslDeviceList.remove(i);
                    } else {
                        i++;
                    }
                }
            } else {
                this.tslDeviceAddressList.clear();
                this.tslDeviceList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.tslDeviceList;
    }

    @Override
    public void connectDevice(BaseDeviceObj deviceObj, ReaderConnectionListener connectionListener) {
        // Both values are read later by updateConnectionState, which completes the attempt when
        // the connected broadcast arrives.
        this.selectedDeviceObj = (TSLDeviceObj) deviceObj;
        this.connectionListener = connectionListener;

        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean status = false;
                try {
                    // Runs on an io thread; the result is observed on the main thread.
                    status = tslScannerHelper.connectToReader(selectedDeviceObj.getMacAddress());
                    return status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return status;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Boolean result) {
                // Only failure is handled here. On true the attempt stays pending, so
                // updateConnectionState can report success and reset the selection.
                boolean status = false;
                if (result != null)
                    status = result;
                String reason = "";
                if (!status)
                    reason = "Error In Connection";
                if (!status && TSLHelper.this.connectionListener != null) {
                    TSLHelper.this.connectionListener.errorListener(reason);
                    resetSelectedDeviceObj();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error thrown by the callable is handled like a failed connect.
                if (TSLHelper.this.connectionListener != null)
                    TSLHelper.this.connectionListener.errorListener(e.getMessage());
                resetSelectedDeviceObj();
            }
        });

    }

    @Override
    public Object updateAction(int action, Object value) {
        switch (action) {
            case READER_CONSTANTS.UPDATE_BEEPER_STATE:
                if (value != null) {
                    // Returns what the scanner helper reports; other actions and null values
                    // return null.
                    return this.tslScannerHelper.updateBeeperConfiguration((TSLBeeperObj) value);
                }
                break;
            case TSL_READER_CONSTANTS.SET_INVENTORY_POWER_LEVEL:
                if (value != null) {
                    // Applied later on scannerHandler; the outcome reaches listeners as
                    // ANTENNA_STATUS.
                    setPowerLevel(action, value);
                }
                break;
        }
        return null;
    }

    @Override
    public Object performAction(int action, Object value) {
        switch (action) {
            case READER_CONSTANTS.START_INVENTORY:
            case READER_CONSTANTS.STOP_INVENTORY:
                performInventory(action, value);
                break;
            case READER_CONSTANTS.START_BARCODE_SCAN:
            case READER_CONSTANTS.STOP_BARCODE_SCAN:
                performBarCodeScan(action);
                break;
            case READER_CONSTANTS.BROADCAST_RECEIVER_ACTION:
                // A null value means the commander is polled; otherwise the value must be the
                // broadcast Intent.
                if (value == null)
                    checkConnectionState();
                else
                    updateConnectionState((Intent) value);
                break;
            case READER_CONSTANTS.START_LOCATE_TAG:
                if (value != null) {
                    // The tag is set before queuing because locateTagAction reads it on the
                    // handler thread.
                    this.locateTag = (String) value;
                    performLocateTag(action);
                }
                break;
            case READER_CONSTANTS.STOP_LOCATE_TAG:
                // Clearing locateTag stops the locate loop from queuing another round after the
                // current one.
                this.locateTag = null;
                performLocateTag(action);
                break;
            case READER_CONSTANTS.READ_TID_MEM: {
                String tagValue = (String) value;
                if (Utils.isNotNullOrEmpty(tagValue))
                    this.tslScannerHelper.readTIDMemoryData(tagValue);
                break;
            }
            case READER_CONSTANTS.READ_IMPACT_ESEAL_DATA: {
                String tagValue = (String) value;
                if (Utils.isNotNullOrEmpty(tagValue))
                    this.tslScannerHelper.readImpactESealData(tagValue);
                break;
            }
        }
        return null;
    }

    @Override
    public boolean disconnectDevice() {
        // True only when disconnect was called on the helper without throwing.
        boolean status = false;
        try {
            if (this.tslScannerHelper != null) {
                this.tslScannerHelper.disconnect();
                status = true;
            }

            this.connectedDeviceObj = null;
            clearSettings();
            // Action listeners are cleared, so they must register again after reconnecting.
            resetListenerList();
            resetActionValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the steps above threw.
        stopHandlerThread();

        return status;
    }

    private void setPowerLevel(int action, Object value) {
        try {
            // serviceHandlerCallBack casts the value to int, so it must be an Integer.
            this.scannerHandler.sendMessage(this.scannerHandler.obtainMessage(action, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void locateTagAction() {
        // A null result from locateTag ends locating and sends LOCATE_TAG_END_STATE; otherwise the
        // next round is queued when innerHelperAction receives LOCATE_TAG_END_ACTION.
        if (this.tslScannerHelper.locateTag(this.locateTag) == null) {
            sendListenerDetails(READER_CONSTANTS.LOCATE_TAG_END_STATE, null);
        }
    }

    private void performBarCodeScan(int action) {
        try {

            if (action == READER_CONSTANTS.START_BARCODE_SCAN) {
                this.scannerHandler.sendMessage(this.scannerHandler.obtainMessage(action));
            } else {
                // A stop runs on the caller's thread and sends no listener event.
                stopBarCodeAction(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performInventory(int action, Object value) {
        try {
            if (action == READER_CONSTANTS.START_INVENTORY) {
                this.scannerHandler.sendMessage(this.scannerHandler.obtainMessage(action, value));
            } else {
                // A stop runs directly on the calling thread; clearing the flag stops
                // INVENTORY_END_ACTION from queuing another start.
                this.tslScannerHelper.stopInventory();
                mIsInventoryRunning = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performLocateTag(int action) {
        try {
            if (action == READER_CONSTANTS.START_LOCATE_TAG) {
                this.locate_tag_state = action;
                this.scannerHandler.sendMessage(this.scannerHandler.obtainMessage(action));
            } else {
                this.locate_tag_state = 0;
                this.tslScannerHelper.stopLocateTag();
                this.locateTag = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles each scannerHandler message on one background thread, so reader commands run one at
     * a time in arrival order.
     */
    private final Handler.Callback serviceHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int msg_what = message.what;
            Object msg_obj = message.obj;
            switch (msg_what) {
                case GET_DEFAULT_DATA:
                    tslScannerHelper.configureDefaults();
                    break;
                case READER_CONSTANTS.START_LOCATE_TAG:
                    locateTagAction();
                    break;
                case READER_CONSTANTS.START_BARCODE_SCAN:
                    // On success, a timeout message is scheduled 10000 ms later; a failed enable
                    // is reported as SCANNER_CONNECTION_STATUS 0, the same event the timeout
                    // sends.
                    boolean status = tslScannerHelper.enableScanning(BARCODE_SCAN_DURATION);
                    if (status) {
                        mIsScan = true;
                        // Removing any pending timeout first keeps only one timer, so a repeated
                        // start restarts the countdown.
                        scannerHandler.removeMessages(TSL_READER_CONSTANTS.BARCODE_SCAN_EXPIRE_ACTION);
                        // 1204 acts as the barcode scan timeout
                        scannerHandler.sendMessageDelayed(scannerHandler.obtainMessage(TSL_READER_CONSTANTS.BARCODE_SCAN_EXPIRE_ACTION, null), BARCODE_SCAN_DURATION_IN_MILLIS);
                    } else {
                        sendListenerDetails(SCAN_PROCESS_CONSTANTS.SCANNER_CONNECTION_STATUS, 0);
                    }
                    break;
                case TSL_READER_CONSTANTS.BARCODE_SCAN_EXPIRE_ACTION:
                    stopBarCodeAction(true);
                    break;
                case TSL_READER_CONSTANTS.SET_INVENTORY_POWER_LEVEL:
                    boolean result = tslScannerHelper.updateInventoryOutputPower((int)msg_obj);
                    sendListenerDetails(READER_CONSTANTS.ANTENNA_STATUS, result ? "SUCCESS" : "ERROR");
                    break;
                case GET_BATTERY_STATE:
                    tslScannerHelper.getBatteryDetails();
                    // Schedules the next poll, which forms the 60 s polling loop.
                    scannerHandler.sendMessageDelayed(scannerHandler.obtainMessage(GET_BATTERY_STATE, null), BATTERY_CALL_DURATION);
                    break;
                case READER_CONSTANTS.START_INVENTORY:
                    inventoryAction(msg_obj);
                    break;
            }
            // Returning false lets the Handler call its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    };

    private void stopBarCodeAction(boolean sendListener) {
        // The mIsScan check turns repeated stops into no-ops; only the timeout path passes true
        // and notifies listeners.
        if (mIsScan) {
            mIsScan = false;
            scannerHandler.removeMessages(TSL_READER_CONSTANTS.BARCODE_SCAN_EXPIRE_ACTION);
            if (sendListener) {
                sendListenerDetails(SCAN_PROCESS_CONSTANTS.SCANNER_CONNECTION_STATUS, 0);
            }
            this.tslScannerHelper.disableScanning();
        }
    }

    /**
     * Runs on the data handler thread and turns reader data into listener events.
     */
    private final Handler.Callback dataHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int msg_what = message.what;
            switch (msg_what) {
                case READER_CONSTANTS.TSL_BARCODE_DATA_RECEIVED:
                    // Data ends the scan: the flag and the pending timeout are cleared, so the
                    // timeout will not disable scanning afterwards.
                    mIsScan = false;
                    scannerHandler.removeMessages(TSL_READER_CONSTANTS.BARCODE_SCAN_EXPIRE_ACTION);
                    sendListenerDetails(msg_what, message.obj);
                    break;
                case READER_CONSTANTS.TSL_LOCATE_TAG_DATA:
                    sendListenerDetails(msg_what, (Transponder) message.obj);
                    break;
                case READER_CONSTANTS.INVENTORY_DATA_RECEIVED:
                    // message.obj must be a Transponder; its text becomes the EPC.
                    Transponder transponderData = (Transponder) message.obj;
                    // Wraps the transponder with TSL as the reader type and its text as the EPC
                    // value.
                    TagResponseData response = new TagResponseData<Transponder>();
                    response.setResponse_reader_type(SCANNER_TYPES.TSL);
                    response.setEpc_value(transponderData.getText());
                    response.setResponse_obj(transponderData);
                    sendListenerDetails(msg_what, response);
                    break;
            }
            return false;
        }
    };

    @Override
    public Object innerHelperAction(int type, Object value) {

        // These two types carry their result directly, not wrapped in InnerActionObj, and are
        // forwarded unchanged.
        switch (type) {
            case READER_CONSTANTS.READ_TID_MEM:
            case READER_CONSTANTS.READ_IMPACT_ESEAL_DATA:
                sendListenerDetails(type, value);
                return null;
        }

        // All other events must carry an InnerActionObj, and a null value sends nothing. Every
        // case ends in the one sendListenerDetails call below, with the state and data as the case
        // may have changed them.
        if (value != null) {
            InnerActionObj actionObj = (InnerActionObj) value;
            int listener_state = actionObj.getListener_state();
            Object data = actionObj.getData();
            switch (type) {
                case TSLHelperInnerListener.UPDATE_EVENT:
                case TSLHelperInnerListener.DATA_EVENT:
                    break;

                case TSLHelperInnerListener.ERROR_EVENT:
                    // A charger error with action type 1 clears the locate and inventory flags, so
                    // neither loop restarts.
                    if (actionObj.getAction_type() == 1) {
                        if (listener_state == READER_CONSTANTS.CHARGER_ERROR_ACTION)
                            resetActionValues();
                    }
                    break;
                case TSLHelperInnerListener.NOTIFY_EVENT:
                    // A disconnect also goes to the interaction listener, in addition to the
                    // action listeners below.
                    if (listener_state == SCANNER_DISCONNECTED)
                        this.listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, listener_state);
                    break;
                case TSLHelperInnerListener.STATUS_EVENT:
                    switch (listener_state) {
                        case TSL_READER_CONSTANTS.LOCATE_TAG_END_ACTION:
                            // The end of each locate round queues the next one until locateTag is
                            // cleared.
                            if (this.locateTag != null)
                                this.scannerHandler.sendMessage(this.scannerHandler.obtainMessage(READER_CONSTANTS.START_LOCATE_TAG));
                            break;
                        case TSL_READER_CONSTANTS.INVENTORY_END_ACTION:
                            // In the same way, inventory restarts after each round while the flag
                            // is 1; this message carries no ReaderInputObj.
                            if (this.mIsInventoryRunning == 1)
                                this.scannerHandler.sendMessage(this.scannerHandler.obtainMessage(READER_CONSTANTS.START_INVENTORY));
                            break;
                        case SCANNER_CONNECTED:
                            // An ERROR result becomes SCANNER_DISCONNECTED carrying the connected
                            // device. Otherwise the version record fills in the connected device's
                            // serial number, firmware and protocol before listeners hear of the
                            // connect.
                            if (data.toString().equalsIgnoreCase("ERROR")) {
                                listener_state = SCANNER_DISCONNECTED;
                                data = this.connectedDeviceObj;
                            } else {
                                VersionRecord record = this.tslScannerHelper.getVersionInformationCommand();
                                if (record != null) {
                                    this.connectedDeviceObj.setReaderHWSerialNumber(record.getName());
                                    this.connectedDeviceObj.setFirmware(record.getFirmwareVersion());
                                    this.connectedDeviceObj.setProtocol(record.getProtocolVersion());
                                }
                            }
                            break;
                    }
                    break;
            }
            sendListenerDetails(listener_state, data);
        }

        return null;
    }

    /**
     * Ends a pending connect attempt, so later broadcasts are treated as state changes.
     */
    private void resetSelectedDeviceObj() {
        this.selectedDeviceObj = null;
        this.connectionListener = null;
    }

    /**
     * Connection state codes sent to both kinds of listener.
     */
    private static final int SCANNER_CONNECTED = 1001;
    private static final int SCANNER_DISCONNECTED = 1002;

    /**
     * Example: a reason starting with "Device connected" gives true, "Device arrived" returns with
     * no effect, and any other or missing reason gives false; with a null intent the commander is
     * asked instead.
     */
    private void updateConnectionState(Intent intent) {
        boolean isConnected = false;
        if (intent != null) {
            String reason = intent.getStringExtra("reason_key");
            if (reason != null) {
                if (reason.equals("Device arrived"))
                    return;
                else if (reason.startsWith("Device connected")) {
                    isConnected = true;
                }
            }
        } else
            isConnected = this.tslScannerHelper.getAsciiCommander().isConnected();

        if (this.connectionListener != null) {
            // A pending connect completes here: the handlers are rebuilt, the connection listener
            // is told, and the defaults are queued.
            if (isConnected) {
                this.connectedDeviceObj = this.selectedDeviceObj;
                this.connectedDeviceObj.setActive(true);

                // Stopping first means the null checks below create new threads for this
                // connection.
                stopHandlerThread();

                if (this.handlerThread == null) {
                    this.handlerThread = new HandlerThread(TAG + "_Service Handler_Thread", Process.THREAD_PRIORITY_BACKGROUND);
                    this.handlerThread.start();
                }

                if (this.scannerHandler == null)
                    this.scannerHandler = new Handler(this.handlerThread.getLooper(), this.serviceHandlerCallBack);

                if (this.dataHandlerThread == null) {
                    this.dataHandlerThread = new HandlerThread(TAG + "_Data_Service Handler_Thread", Process.THREAD_PRIORITY_BACKGROUND);
                    this.dataHandlerThread.start();
                }

                if (this.dataHandler == null)
                    this.dataHandler = new Handler(this.dataHandlerThread.getLooper(), this.dataHandlerCallBack);

                // Gives the scanner helper the data handler whose callback turns reader data into
                // listener events.
                this.tslScannerHelper.setDataHandler(this.dataHandler);

                ConnectionStatus status = new ConnectionStatus();
                status.setConnectionData(this.connectedDeviceObj);
                status.setStatus(true);
                this.connectionListener.successListener(status);
                // Queued after the handlers exist, so configureDefaults runs on the scanner
                // thread.
                configureDefaults();
            } else {
                this.connectionListener.errorListener("Error In Connection");
            }


            // The attempt is closed whether it succeeded or failed.
            resetSelectedDeviceObj();

        } else {
            // With no pending connect, this is a plain state change reported to the interaction
            // listener.
            if (this.connectedDeviceObj != null) {
                this.connectedDeviceObj.setActive(isConnected);
            }
            this.listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, isConnected ? SCANNER_CONNECTED : SCANNER_DISCONNECTED);
        }
    }

    private void configureDefaults() {
        // Does nothing before a connection has created scannerHandler.
        if (this.scannerHandler != null)
            this.scannerHandler.sendMessage(this.scannerHandler.obtainMessage(GET_DEFAULT_DATA));
    }

    /**
     * Callbacks run on whichever thread calls this, often a handler thread. The list is copied
     * under the listener lock and the copy is iterated.
     */
    private void sendListenerDetails(int notify_event, Object value) {
        ArrayList<ReaderActionListener> listeners = null;
        synchronized (this.listenerLock) {
            if (this.readerActionListenerList != null)
                listeners = new ArrayList<>(this.readerActionListenerList);
        }
        // Because the loop runs over a copy, a listener can add or remove listeners from inside
        // scannerAction.
        if (listeners != null) {
            for (ReaderActionListener readerActionListener : listeners) {
                readerActionListener.scannerAction(notify_event, value);
            }
        }
    }

    private void resetListenerList() {
        synchronized (this.listenerLock) {
            if (this.readerActionListenerList != null)
                this.readerActionListenerList.clear();
        }
    }

    /**
     * Android's quitSafely lets messages that are already due run, then drops delayed ones such as
     * a pending scan timeout.
     */
    private void stopHandlerThread() {

        try {
            if (this.scannerHandler != null) {
                // Only the battery poll is removed by name; quitSafely below handles the rest.
                this.scannerHandler.removeMessages(GET_BATTERY_STATE);
                this.scannerHandler = null;
            }

            if (this.handlerThread != null) {
                this.handlerThread.quitSafely();
                this.handlerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.dataHandler != null) {
                // Detached from the scanner helper first, so nothing is posted to a handler that
                // is being discarded.
                this.tslScannerHelper.setDataHandler(null);
                this.dataHandler.removeCallbacksAndMessages(null);
                this.dataHandler = null;
            }

            if (this.dataHandlerThread !=  null) {
                this.dataHandlerThread.quitSafely();
                this.dataHandlerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the running flags; locateTag and the barcode state are left as they are.
     */
    private void resetActionValues() {
        if (this.locate_tag_state == READER_CONSTANTS.START_LOCATE_TAG)
            this.locate_tag_state = 0;

        if (mIsInventoryRunning == 1)
            mIsInventoryRunning = 0;
    }

    private void inventoryAction(Object value) {
        // The return value becomes the running flag; any value other than 1 ends the loop and
        // sends INVENTORY_END_STATE.
        mIsInventoryRunning = this.tslScannerHelper.startInventory((ReaderInputObj) value);
        if (mIsInventoryRunning != 1)
            sendListenerDetails(READER_CONSTANTS.INVENTORY_END_STATE, null);
    }

}
