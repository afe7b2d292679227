/*
 * Adapts an RFID reader driven through RFScannerHelper to the BaseReaderHelper contract, as one
 * shared instance. Callers list devices with getDeviceList, connect on a background thread with
 * connectDevice, then call initializeConfiguration to start a once-a-minute battery poll on a
 * dedicated HandlerThread. disconnectDevice stops that poll and clears the listeners and state.
 * Commands from performAction and updateAction go to RFScannerHelper, while this class keeps the
 * locate, inventory and scan flags that getReaderProperties returns. Events come back through
 * innerHelperAction, which adjusts that state and passes each event to every registered
 * ReaderActionListener.
 */
package com.tormevan.wedge.reader.rfd8500;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.BaseReaderHelper;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.ReaderUtils;
import com.tormevan.wedge.reader.listener.HelperBaseInteractionListener;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.AntennaConfigObj;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.pojo.RFDDeviceObj;
import com.tormevan.wedge.reader.pojo.RegionDetailsObj;
import com.zebra.scannercontrol.DCSScannerInfo;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AFYHelper extends BaseReaderHelper implements RFHelperInnerListener {
    private static final String TAG = "AFYHelper";
    private final RFScannerHelper rfScannerHelper;
    /**
     * Holds the devices built by the last getDeviceList call; innerHelperAction searches it to
     * turn a disconnected scanner ID into its device object.
     */
    private final ArrayList<BaseDeviceObj> rfidDeviceList = new ArrayList<>();
    private RFDDeviceObj connectedDeviceObj;
    /**
     * Set to 1 when an inventory is started and back to 0 when it is stopped or reset;
     * INVENTORY_STATE returns it unchanged.
     */
    private int mIsInventoryRunning = 0;
    /**
     * Holds START_LOCATE_TAG while a locate is running, otherwise 0.
     */
    private int locate_tag_state;
    private boolean mIsScan = false;
    /**
     * Has three states; after clearSettings it is null, which getVariableActionStatus reads as
     * false.
     */
    private Boolean isBatchModeInventoryRunning;
    private ArrayList<ReaderActionListener> readerActionListenerList;
    private ArrayList<DCSScannerInfo> rfidReaderList = new ArrayList<>();
    private static AFYHelper rfdHelper;
    private Handler scannerHandler;
    // Polls the battery details once a minute while connected
    private final Handler.Callback serviceHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                rfScannerHelper.getBatteryDetails();
                // Reposting from inside the callback keeps the chain going, so after
                // initializeConfiguration's first post the poll repeats until stopHandlerThread
                // removes message 1 or the looper quits.
                scannerHandler.sendMessageDelayed(scannerHandler.obtainMessage(1, null), 60000);
            }
            return false;
        }
    };
    private HandlerThread handlerThread;
    private final HelperBaseInteractionListener listener;

    private AFYHelper(Context context, HelperBaseInteractionListener listener) {
        this.listener = listener;
        rfScannerHelper = new RFScannerHelper(context.getApplicationContext(), this);
    }

    /**
     * Only the first call's context and listener are used; later calls return the same instance
     * and ignore their arguments.
     */
    public static AFYHelper getInstance(Context context, HelperBaseInteractionListener listener1) {
        if (rfdHelper == null) {
            rfdHelper = new AFYHelper(context, listener1);
        }
        return rfdHelper;
    }

    @Override
    public void onActivityPaused(Context activityContext) {

    }

    @Override
    public void onActivityResumed(Context activityContext) {

    }

    @Override
    public void addReaderListener(ReaderActionListener listener) {
        // The list is created on first use; null listeners and listeners already present (by
        // equals) are skipped, so each listener gets an event at most once.
        if (readerActionListenerList == null) {
            readerActionListenerList = new ArrayList<>();
        }
        if (listener != null) {
            if (readerActionListenerList.indexOf(listener) == -1) {
                readerActionListenerList.add(listener);
            }
        }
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

    private void resetListenerList() {
        if (readerActionListenerList != null) {
            readerActionListenerList.clear();
        }
    }

    /**
     * Listeners are called in the order they were registered, on whichever thread delivers the
     * event.
     */
    private void sendListenerDetails(int state, Object data) {
        if (readerActionListenerList != null) {
            for (ReaderActionListener listener : readerActionListenerList) {
                listener.scannerAction(state, data);
            }
        }
    }

    @Override
    public void clearSettings() {
        // Setting null rather than false makes the batch status read as false until something
        // assigns it again.
        isBatchModeInventoryRunning = null;
        mIsInventoryRunning = 0;
    }

    @Override
    public void resetConnectedDevice() {
        // Unlike disconnectDevice, this keeps the listener list, the state flags and the battery
        // poll thread.
        rfScannerHelper.disconnect();
        connectedDeviceObj = null;
    }

    private void stopHandlerThread() {
        try {
            if (scannerHandler != null) {
                // Removing message 1 ends the poll chain, and quitSafely still runs messages that
                // are already due; both fields are nulled so the next successful connect builds
                // new ones.
                scannerHandler.removeMessages(1);
                scannerHandler = null;
            }
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectDevice(BaseDeviceObj connectedDevice, ReaderConnectionListener listener) {
        final BaseDeviceObj deviceObj = connectedDevice;
        final ReaderConnectionListener readerConnectListener = listener;
        // The cast runs on the calling thread, so an object of another type throws here rather
        // than reaching errorListener.
        final RFDDeviceObj rfdDeviceObj = (RFDDeviceObj) connectedDevice;
        // The callable runs on an io thread and the result is delivered on the Android main
        // thread, so both listener callbacks run on the UI thread.
        Single.fromCallable(new Callable<ConnectionStatus>() {
            @Override
            public ConnectionStatus call() {
                ConnectionStatus connectionStatus = new ConnectionStatus();
                connectionStatus.setConnectionData(deviceObj);
                boolean isConnected = false;
                DCSScannerInfo scannerInfo = rfdDeviceObj.getScannerInfo();

                try {
                    // A failed connect is only logged. Success is judged afterwards from
                    // scannerInfo.isActive(), so the status is false unless the scanner reports
                    // itself active.
                    rfScannerHelper.connectToScanner(scannerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (scannerInfo.isActive()) {
                    connectedDeviceObj = (RFDDeviceObj) deviceObj;
                    isConnected = true;
                    // Any earlier poll thread is stopped first, so the null checks below always
                    // create a new thread and handler; initializeConfiguration depends on this
                    // handler existing.
                    stopHandlerThread();
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread(TAG + "_Service Handler_Thread", Process.THREAD_PRIORITY_BACKGROUND);
                        handlerThread.start();
                    }
                    if (scannerHandler == null) {
                        scannerHandler = new Handler(handlerThread.getLooper(), serviceHandlerCallBack);
                    }
                    // Defaults are applied only after a connect that succeeds, and still on the io
                    // thread.
                    rfScannerHelper.configureDefaults();
                }
                connectionStatus.setStatus(isConnected);
                return connectionStatus;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ConnectionStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ConnectionStatus connectionStatus) {
                        readerConnectListener.successListener(connectionStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only when the callable throws, for example when getScannerInfo
                        // returns null and isActive is called on it.
                        readerConnectListener.errorListener(e.getMessage());
                    }
                });
    }

    @Override
    public boolean disconnectDevice() {
        boolean isDisconnected = false;
        try {
            if (rfScannerHelper != null) {
                rfScannerHelper.disconnect();
                isDisconnected = true;
            }
            connectedDeviceObj = null;
            resetListenerList();
            clearSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the poll stops even when the disconnect throws.
        stopHandlerThread();
        return isDisconnected;
    }

    @Override
    public BaseDeviceObj getConnectedDevice() {
        return connectedDeviceObj;
    }

    public ArrayList<BaseDeviceObj> getDeviceList() {
        // The helper's scanner list is refreshed first, then rfidDeviceList is rebuilt from
        // scratch.
        rfScannerHelper.updateScannersList();
        rfidReaderList = rfScannerHelper.getmScannerInfoList();
        rfidDeviceList.clear();
        if (rfidReaderList == null || rfidReaderList.size() == 0) {
            // With no scanners listed, a remembered connection is reported to the base listener as
            // SC_DIS_CONNECT_STATE; connectedDeviceObj itself stays as it was.
            if (connectedDeviceObj != null) {
                listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, READER_CONSTANTS.SC_DIS_CONNECT_STATE);
            }
        } else {
            for (DCSScannerInfo rfidInfo : rfidReaderList) {
                if (rfidInfo != null) {
                    String deviceName = rfidInfo.getScannerName();
                    // A device is kept only if its name passes both ReaderUtils checks.
                    if (ReaderUtils.checkTSLReaderDevice(deviceName) && ReaderUtils.checkCS4070ReaderDevice(deviceName)) {
                        RFDDeviceObj rfidDeviceObj = new RFDDeviceObj(rfidInfo);
                        // An active scanner is marked connected and becomes connectedDeviceObj; if
                        // several are active, the last one in the list wins.
                        if (rfidInfo.isActive()) {
                            rfidDeviceObj.setIs_connected(true);
                            connectedDeviceObj = rfidDeviceObj;
                        }
                        rfidDeviceList.add(rfidDeviceObj);
                    }
                }
            }
        }
        return rfidDeviceList;
    }

    @Override
    public void initializeConfiguration() {
        // Needs a successful connectDevice first, because scannerHandler is created only there;
        // the first battery read happens 60000 ms after this call.
        scannerHandler.sendMessageDelayed(scannerHandler.obtainMessage(1, null), 60000);
    }

    @Override
    public Object performAction(int action, Object data) {
        // START_LOCATE_TAG with null data skips this branch, and data must be a String tag ID; the
        // helper's result is returned as it comes.
        if (action == READER_CONSTANTS.START_LOCATE_TAG && data != null) {
            locate_tag_state = action;
            String tagID = (String) data;
            return rfScannerHelper.startLocateTag(tagID);
        } else if (action == READER_CONSTANTS.STOP_LOCATE_TAG) {
            locate_tag_state = 0;
            rfScannerHelper.stopLocateTag();
            return Boolean.TRUE;
        } else if (action == READER_CONSTANTS.START_INVENTORY || action == READER_CONSTANTS.STOP_INVENTORY) {
            // Inventory and barcode actions return null; their effect shows only in the state
            // flags.
            performInventory(action, data);
        } else if (action == READER_CONSTANTS.START_BARCODE_SCAN || action == READER_CONSTANTS.STOP_BARCODE_SCAN) {
            performBarCodeScan(action);
        }
        return null;
    }

    @Override
    public Object getReaderProperties(int property, Object data) {
        // Locate, barcode and inventory state are answered from this class's fields; every other
        // property goes to RFScannerHelper.
        if (property == READER_CONSTANTS.LOCATE_TAG_STATUS) {
            return locate_tag_state;
        } else if (property == READER_CONSTANTS.BARCODE_SCAN_STATE) {
            return mIsScan;
        } else if (property == READER_CONSTANTS.INVENTORY_STATE) {
            return mIsInventoryRunning;
        }
        return rfScannerHelper.getPropertyDetails(property, data);
    }

    @Override
    public boolean getVariableActionStatus(int variableAction) {
        if (variableAction == READER_CONSTANTS.GET_BATCH_MODE_STATUS) {
            return isBatchModeInventoryRunning != null && isBatchModeInventoryRunning;
        }
        return false;
    }

    @Override
    public Object updateAction(int action, Object data) {
        boolean isUpdated;
        // Regulatory and antenna updates return null even when they are applied, the other three
        // return the helper's boolean, and any action with null data returns null.
        if (action == READER_CONSTANTS.UPDATE_REGULATORY && data != null) {
            RegionDetailsObj regionDetailsObj = (RegionDetailsObj) data;
            rfScannerHelper.updateRegulatory(regionDetailsObj);
        } else if (action == READER_CONSTANTS.UPDATE_ANTENNA && data != null) {
            rfScannerHelper.updateAntennaConfiguration((AntennaConfigObj) data);
        } else if (action == READER_CONSTANTS.UPDATE_BEEPER_STATE && data != null) {
            isUpdated = rfScannerHelper.updateBeeperConfiguration((BeeperObj) data);
            return isUpdated;
        } else if (action == READER_CONSTANTS.UPDATE_DY_PW_DATA && data != null) {
            isUpdated = rfScannerHelper.updateDyPowerConfiguration((Integer) data);
            return isUpdated;
        } else if (action == READER_CONSTANTS.UPDATE_TRIGGER_DATA && data != null) {
            // The raw ArrayList is passed to the helper without checking its element type.
            isUpdated = rfScannerHelper.updateTriggerDetails((ArrayList) data);
            return isUpdated;
        }
        return null;
    }

    private void performBarCodeScan(final int action) {
        // Runs on an io thread, and its result is not used; mIsScan changes only when the helper
        // reports success, so a failed enable or disable leaves the previous flag in place.
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean isUpdated;
                if (action == READER_CONSTANTS.START_BARCODE_SCAN) {
                    isUpdated = rfScannerHelper.enableScanning();
                    if (!isUpdated) {
                        return null;
                    }
                    mIsScan = true;
                } else {
                    isUpdated = rfScannerHelper.disableScanning();
                    if (!isUpdated) {
                        return null;
                    }
                    mIsScan = false;
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void performInventory(final int action, final Object data) {
        try {
            // Null data starts an inventory with a null input. Any action other than
            // START_INVENTORY stops it.
            if (action == READER_CONSTANTS.START_INVENTORY) {
                ReaderInputObj readerInput = null;
                if (data != null) {
                    readerInput = (ReaderInputObj) data;
                }
                rfScannerHelper.startInventory(readerInput);
                // The flag is set only after the helper call returns normally; an exception is
                // logged and leaves the flag unchanged.
                mIsInventoryRunning = 1;
            } else {
                rfScannerHelper.stopInventory();
                mIsInventoryRunning = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Object innerHelperAction(int listenerState, Object data) {
        // With null data, nothing is sent to the listeners.
        if (data != null) {
            InnerActionObj innerActionObj = (InnerActionObj) data;
            int innerListenerState = innerActionObj.getListener_state();
            Object sendData = innerActionObj.getData();
            // UPDATE and DATA events skip the handling below and reach the listeners unchanged.
            if (listenerState != RFHelperInnerListener.UPDATE_EVENT && listenerState != RFHelperInnerListener.DATA_EVENT) {
                if (listenerState == RFHelperInnerListener.ERROR_EVENT) {
                    int action_type = innerActionObj.getAction_type();
                    // An action type of 1 with CHARGER_ERROR_ACTION clears the running locate and
                    // inventory flags, so state queries stop reporting them.
                    if (action_type == 1 && innerListenerState == READER_CONSTANTS.CHARGER_ERROR_ACTION) {
                        resetActionValues();
                    }
                } else if (listenerState == RFHelperInnerListener.NOTIFY_EVENT) {
                    if (innerListenerState == READER_CONSTANTS.SC_DIS_CONNECT_STATE) {
                        // Replace the scanner id by the matching known device
                        if (sendData != null) {
                            boolean isFound = false;
                            for (BaseDeviceObj rfidDeviceObj : rfidDeviceList) {
                                // Example: sendData 7 matches the device whose scanner ID is 7,
                                // and that device object replaces the integer; with no match, the
                                // listeners get null.
                                if (((RFDDeviceObj) rfidDeviceObj).getScannerInfo().getScannerID() == (Integer) sendData) {
                                    sendData = rfidDeviceObj;
                                    isFound = true;
                                    break;
                                }
                            }
                            if (!isFound) {
                                sendData = null;
                            }
                        }
                        // The base listener is told of the disconnect even when no device matched;
                        // connectedDeviceObj is not cleared here.
                        listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, innerListenerState);
                    }
                }
            }
            // Every event with non-null data ends here, keyed by the inner listener state rather
            // than by listenerState.
            sendListenerDetails(innerListenerState, sendData);
        }
        return null;
    }

    private void resetActionValues() {
        // Only a running state is reset; other locate or inventory values are left alone.
        if (locate_tag_state == READER_CONSTANTS.START_LOCATE_TAG) {
            locate_tag_state = 0;
        }
        if (mIsInventoryRunning == 1) {
            mIsInventoryRunning = 0;
        }
    }

}
