/*
 * Drives a Cs108Library4A reader connection. Device scanning and connecting, RFID inventory, tag
 * locating and barcode scanning each run as an AsyncTask on the thread pool. Power and beeper
 * settings are pushed through updateReader, and results go out through the static
 * innerHelperListener. Tag writes form a chain of steps on the main-looper handler:
 * readAccessPassword reads the reserved bank, then writeAccessAndKillPassword, writeUserMemory and
 * writeEPC follow, each setting a request flag and a bank flag before startAccessTask posts
 * updateRunnable. Each tick of updateRunnable launches an AccessTask configured by
 * processTickItems, waits for it, or folds a finished result in through processResult, then
 * re-posts itself every 100 ms until no bank is left. The sensor profile read in
 * getImpactTamperedStatus reuses the same runnable, with offset and length taken from a freshly
 * built WriteTagDataModel.
 */
package com.tormevan.wedge.reader.cs108;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.csl.cs108library4a.Cs108Library4A;
import com.csl.cs108library4a.Cs108Connector;
import com.csl.cs108library4a.ReaderDevice;
import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.CSL_READER_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.cs108.listeners.CSInnerHelperListener;
import com.tormevan.wedge.reader.cs108.listeners.DeviceConnectionListener;
import com.tormevan.wedge.reader.cs108.listeners.DeviceScanListener;
import com.tormevan.wedge.reader.cs108.listeners.InventoryListener;
import com.tormevan.wedge.reader.cs108.tasks.AccessTask;
import com.tormevan.wedge.reader.cs108.tasks.DeviceConnectionTask;
import com.tormevan.wedge.reader.cs108.tasks.DeviceScanTask;
import com.tormevan.wedge.reader.cs108.tasks.InventoryBarcodeTask;
import com.tormevan.wedge.reader.cs108.tasks.InventoryRfidTask;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.CSLBeeperObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.rfd2000.util.models.WriteTagDataModel;
import com.tormevan.wedge.utils.Utils;

import java.util.ArrayList;

/**
 * Each construction replaces the static listener used by returnError and every event, so the most
 * recently created helper's listener receives all events.
 */
public class CSScannerHelper {

    /**
     * Bank number of the current access, as passed to setAccessBank; it is compared with
     * restartAccessBank to count retries of the same bank.
     */
    int accessBank;

    /**
     * Which bank the running AccessTask targets; processResult uses it to clear the matching bank
     * flag, then resets it to NULL.
     */
    ReadWriteTypes readWriteTypes;

    /**
     * Holds the current step's input. updateRunnable reads its tag value for every AccessTask, and
     * its passwords and data to choose the next step, so it must be set before startAccessTask
     * runs.
     */
    WriteTagDataModel writeTagDataModel;

    /**
     * Hex string handed to setAccessWriteData for a write; one 16-bit word is four hex characters,
     * which is how processTickItems sizes it.
     */
    String writeData = "";

    String accEpcValue = "";

    /**
     * Last user-memory value read or written. A write whose data matches it as a regular
     * expression skips the resizing block, leaving accSize at 2 and writeData unchanged.
     */
    String accUserValue = "";

    /**
     * Last outcome text of the write chain, set by writeSuccess and error().
     */
    private String writeTagResponse = "";

    private String newEpcValue = "";

    private String userMemoryData = "";

    /**
     * processTickItems checks the bank flags in the order reserved, user, EPC, and the first one
     * set chooses the bank. processResult clears it after a non-null result so the next tick moves
     * on; reserved starts set.
     */
    private boolean isReservedChecked = true;

    private boolean isUserMemoryChecked = false;

    private boolean isEpcChecked = false;

    /**
     * Password handed to every AccessTask. It is replaced by the one read from the reserved bank
     * and by the model's password in later steps; an empty value sends the end of updateRunnable
     * straight to error().
     */
    private String accessPassword = Utils.DEFAULT_ACCESS_PASSWORD;

    private String accPassRWPC = "";


    /**
     * Set by processTickItems when no bank flag is set; on the first tick of a run this ends the
     * run without launching an AccessTask.
     */
    private boolean bcheckBoxAll = false;

    /**
     * Chooses CMD_18K6CREAD when true and CMD_18K6CWRITE otherwise, and stops processTickItems
     * from loading write data.
     */
    private boolean operationRead = false;

    /**
     * Retry guard. updateRunnable records the bank of each launched task here with restartCounter
     * at 3, and each later tick on the same bank uses up one count. processTickItems skips once
     * the count reaches zero, so a bank whose result stays null gets one attempt plus three
     * retries.
     */
    int restartAccessBank = -1;

    int restartCounter = 0;

    /**
     * Number of 100 ms re-posts allowed for a sensor profile request before updateRunnable stops
     * polling and resets its flags.
     */
    final private int MAX_READ_WRITE_WAIT_COUNT = 3;

    /**
     * Main-looper handler that runs updateRunnable, so its ticks run on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Task of the current access; it is null between tasks, which updateRunnable treats as the
     * signal to configure and launch the next bank.
     */
    private AccessTask accessTask;

    /**
     * True while a write chain is being polled; startAccessTask ignores calls while it is set
     * unless a sensor profile request is active.
     */
    boolean updating = false;

    private byte[] bytesSensorProfileReadData;


    /**
     * Zero means no launch decision has been made in this run yet. updateRunnable increments it on
     * each launch decision, except the one that ends an empty first tick.
     */
    int bankProcessing = 0;

    /**
     * Offset and count are in 16-bit words.
     */
    int accOffset = 1;

    int accSize = 0;

    private Cs108Library4A mCs108Library4a;
    private SensorConnector sensorConnector;

    // available devices
    public static ArrayList<BaseDeviceObj> baseDeviceObjsList = new ArrayList<>();

    /**
     * Devices found by the latest scan of this instance. connectDevice and disconnect update
     * entries here and in the static baseDeviceObjsList at the same index, so both lists must line
     * up.
     */
    private ArrayList<BaseDeviceObj> baseDeviceObjs = new ArrayList<>();

    /**
     * Index in both device lists of the connected reader; it is set after a successful connect and
     * used by disconnect.
     */
    private int currentPosition;

    /**
     * updateBeeperConfiguration writes High, Medium or Low for types 0, 1 and 2. getBeeperDetails
     * maps a read-back time in the Min..Max range back to a type, so 999, 666 and 333 survive the
     * round trip.
     */
    int iVibrateTimeMax = 999;
    int iVibrateTimeMedium = 666;
    int iVibrateTimeHigh = 999;

    /**
     * One tick of the access state machine; it re-posts itself until a run finishes, then decides
     * the next step of the write chain.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // A null task means the previous result was already taken in by processResult, or
            // nothing was launched yet.
            boolean taskFinished = accessTask == null || accessTask.getStatus() == AsyncTask.Status.FINISHED;
            // true while the access operation still needs polling
            boolean complete = true;

            // processResult returns true only for a finished task and nulls it. So this block runs
            // only on a tick with no task: the first tick of a run, or the tick after a result is
            // folded in.
            if (!processResult() && taskFinished) {
                bcheckBoxAll = false;
                boolean readBank = processTickItems();
                // Example: on the first tick with no bank flag set, bcheckBoxAll is true and the
                // run ends at once. Otherwise the first check sees bankProcessing 0, bumps it to 1
                // and launches; on later ticks a true skip from processTickItems ends the run.
                // Short-circuiting means the increment is not evaluated when the first half is
                // true.
                if ((bankProcessing == 0 && bcheckBoxAll) || (bankProcessing++ != 0 && readBank)) {
                    complete = false;
                } else {
                    // A new bank resets the retry budget to three; relaunching the same bank keeps
                    // the count that processTickItems is using up.
                    if (restartAccessBank != accessBank) {
                        restartAccessBank = accessBank;
                        restartCounter = 3;
                    }

                    // The flag passed to AccessTask follows whether a sensor profile request is
                    // active.
                    if (isSensorProfileReadRequest || isSensorProfileWriteRequest){
                        isCallFromSensorProfile = true;
                    }else{
                        isCallFromSensorProfile = false;
                    }

                    accessTask = null;
                    // AccessTask gets the skip result as its first argument, plus the model's tag
                    // value, the current password and the read or write command. Bank, offset,
                    // count and write data were set on the library by processTickItems just
                    // before.
                    accessTask = new AccessTask(readBank, writeTagDataModel.getTagValue(), 1, 32, mCs108Library4a, accessPassword, 300, operationRead ? Cs108Connector.HostCommands.CMD_18K6CREAD : Cs108Connector.HostCommands.CMD_18K6CWRITE, 0, false, false, true, playerN, playerO,isCallFromSensorProfile,innerHelperListener,readStepCount,writeStepCount);
                    accessTask.execute();
                }
            }
            // Still polling. Sensor profile requests stop after MAX_READ_WRITE_WAIT_COUNT
            // re-posts, clearing updating and the sensor flags; other runs count too but re-post
            // every 100 ms without a limit.
            if (complete) {

                if (isSensorProfileReadRequest || isSensorProfileWriteRequest) {
                    if (readWriteWaitCount >= MAX_READ_WRITE_WAIT_COUNT) {
                        updating = false;
                        resetSensorProfileRequest();
                    } else {
                        readWriteWaitCount++;
                        mHandler.postDelayed(updateRunnable, 100);
                    }
                } else {
                    readWriteWaitCount++;
                    mHandler.postDelayed(updateRunnable, 100);
                }

            } else {
                // Run over: pick the next step of the write chain. Each step moves on only while
                // errorReturned is empty, which readAccessPassword and performReadOperation clear;
                // any case that does not return ends in error().
                updating = false;
                if (!accessPassword.isEmpty()) {

                    // Write Access Password Request end
                    if (isRequestFromWriteAccessAndKillPassword && (writeTagDataModel.getAccessRWData().isEmpty())) {
                        // With no user-memory data, the chain jumps from the password write
                        // straight to the EPC write by posing as the finished user-memory step.
                        isRequestFromWriteAccessAndKillPassword = false;
                        isRequestFromWriteUserMemory = true;
                    }

                    // Sensor profile runs end here, without a chain step and without error().
                    if(isSensorProfileReadRequest || isSensorProfileWriteRequest){
                        resetSensorProfileRequest();
                        return;
                    }

                    if (isRequestFromReadAccessPassword) {
                        isRequestFromReadAccessPassword = false;
                        if(errorReturned.isEmpty()) {
                            // Chain order: read the reserved bank, write the kill and access
                            // passwords, write user memory, write the EPC, report success.
                            writeAccessAndKillPassword(writeTagDataModel);
                            return;
                        }
                    } else if (isRequestFromWriteAccessAndKillPassword) {
                        isRequestFromWriteAccessAndKillPassword = false;
                        if(errorReturned.isEmpty()) {
                            writeUserMemory(writeTagDataModel);
                            return;
                        }
                    } else if (isRequestFromWriteUserMemory) {
                        isRequestFromWriteUserMemory = false;
                        if(errorReturned.isEmpty()){
                            // A non-empty password from the model replaces the one read from the
                            // tag for the EPC write.
                            if (!writeTagDataModel.getAccessRWpassword().isEmpty()) {
                                accessPassword = writeTagDataModel.getAccessRWpassword();
                            }
                            writeEPC(writeTagDataModel);
                            return;
                        }
                    } else if (isRequestFromWriteEpc) {
                        if(errorReturned.isEmpty()) {
                            writeSuccess();
                            return;
                        }
                    } else if (isSensorProfileReadStep1 || isSensorProfileWriteStep1) {
                        return;
                    }

                }
                error();

            }
        }
    };

    private Context mContext;

    private PreferenceHelper preferenceHelper;

    private DeviceConnectionTask deviceConnectionTask;

    private static CSInnerHelperListener innerHelperListener;

    private DeviceScanTask deviceScanTask;

    private Handler handler = new Handler(Looper.getMainLooper());

    private InventoryRfidTask inventoryRfidTask;

    private InventoryBarcodeTask inventoryBarcodeTask;

    /**
     * Power range reported by getPropertyDetails, in the units updateInventoryOutputPower takes;
     * the library holds ten times these values.
     */
    private int INV_MIN_POWER = 1;

    private int INV_MAX_POWER = 33;

    /**
     * Last power read back by getPropertyDetails, which is the library level divided by 10.
     */
    private int SELECTED_POWER = 0;

    /**
     * After a connect, it re-posts itself every 250 ms until the library's RFID write queue is
     * empty, then reports the connect state.
     */
    private Runnable runnableConfiguring;


    private int iVibrateTimeMin = 1;

    private int iVibrateTimLow = 333;

    /**
     * Request flags mark which chain step the current run belongs to; updateRunnable checks them
     * in this order when a run ends.
     */
    private boolean isRequestFromReadAccessPassword = false;
    private boolean isRequestFromWriteAccessAndKillPassword = false;
    private boolean isRequestFromWriteUserMemory = false;
    private boolean isRequestFromWriteEpc = false;

    /**
     * playerN plays the high beep and playerO the low beep; both are handed to the RFID inventory,
     * barcode and access tasks.
     */
    private CustomMediaPlayer playerO, playerN,playerL;

    /**
     * Public and static. This class only clears and reads it, and the write chain moves on only
     * while it is empty.
     */
    public static String errorReturned = "";

    /**
     * getImpactTamperedStatus sets the read request and read step 1; resetSensorProfileRequest
     * clears the request and step flags together.
     */
    private boolean isSensorProfileReadStep1 = false;
    private boolean isSensorProfileWriteStep1 = false;
    private boolean isSensorProfileReadRequest = false;
    private boolean isSensorProfileWriteRequest = false;
    private boolean isReadStep1Completed = false;
    private boolean isReadStep2Completed = false;
    private boolean isReadStep3Completed = false;
    private boolean isReadStep4Completed = false;
    private boolean isReadStep5Completed = false;

    private boolean isWriteStep1Completed = false;
    private boolean isWriteStep2Completed = false;
    private boolean isWriteStep3Completed = false;
    private boolean isWriteStep4Completed = false;
    private boolean isWriteStep5Completed = false;
    private boolean isCallFromSensorProfile = false;
    /**
     * Step counters passed to every AccessTask; getImpactTamperedStatus sets them to 1 and 0.
     */
    private int readStepCount = 1;
    private int writeStepCount = 1;

    /**
     * Counts re-posts since getImpactTamperedStatus reset it; it is compared with
     * MAX_READ_WRITE_WAIT_COUNT only for sensor profile runs.
     */
    private int readWriteWaitCount = 0;


    /**
     * The library is given a TextView for logging; it is created hidden and is not added to a
     * layout.
     */
    CSScannerHelper(Context mContext, CSInnerHelperListener innerHelperListener) {
        TextView tvLogData = new TextView(mContext);
        tvLogData.setVisibility(View.GONE);
        this.mContext = mContext;

        this.preferenceHelper = PreferenceHelper.getInstance(mContext);

        this.mCs108Library4a = new Cs108Library4A(mContext, tvLogData);

        // Static assignment: every instance shares this listener, and returnError relies on it
        // being set.
        CSScannerHelper.innerHelperListener = innerHelperListener;

        sensorConnector = new SensorConnector(mContext, mCs108Library4a);

        this.playerO = new CustomMediaPlayer(mContext, R.raw.beeplow);
        this.playerN = new CustomMediaPlayer(mContext, R.raw.beephigh);
        this.playerL = new CustomMediaPlayer(mContext, R.raw.beep3s1khz);

        runnableConfiguring = new Runnable() {
            @Override
            public void run() {
                // If the link is lost during configuration, it disconnects and reports ERROR
                // without re-posting.
                if (!mCs108Library4a.isBleConnected()) {
                    disconnect();
                    CSScannerHelper.innerHelperListener.innerHelperAction(CSInnerHelperListener.STATUS_EVENT, new InnerActionObj(READER_CONSTANTS.SC_CONNECT_STATE, "ERROR"));

                    return;
                }

                // A drained queue and an RFID failure both report SUCCESS; anything still queued
                // is waited on by re-posting after 250 ms.
                if (mCs108Library4a.mrfidToWriteSize() == 0 || mCs108Library4a.isRfidFailure()) {

                    CSScannerHelper.innerHelperListener.innerHelperAction(CSInnerHelperListener.STATUS_EVENT, new InnerActionObj(READER_CONSTANTS.SC_CONNECT_STATE, "SUCCESS"));
                } else {
                    handler.postDelayed(runnableConfiguring, 250);
                }

            }
        };

    }

    /**
     * Forwards each trigger change as a press or release NOTIFY_EVENT, with the state read from
     * the library at the moment of the callback.
     */
    private void setNotificationListener() {
        mCs108Library4a.setNotificationListener(new Cs108Connector.NotificationListener() {
            @Override
            public void onChange() {
                int triggerState = mCs108Library4a.getTriggerButtonStatus() ? READER_CONSTANTS.TRIGGER_ACTION_PRESS : READER_CONSTANTS.TRIGGER_ACTION_RELEASE;
                innerHelperListener.innerHelperAction(CSInnerHelperListener.NOTIFY_EVENT, new InnerActionObj(triggerState, null));


            }
        });
    }

    /**
     * Undoes the select and access settings that startInventory and startLocateTag apply: tag read
     * mode 0, EPC bank, offset and count zero.
     */
    private void resetSelectData() {
        mCs108Library4a.restoreAfterTagSelect();
        mCs108Library4a.setTagRead(0);
        mCs108Library4a.setAccessBank(1);
        mCs108Library4a.setAccessOffset(0);
        mCs108Library4a.setAccessCount(0);
    }

    public void setInventoryBeeper(boolean beep) {
        mCs108Library4a.setInventoryBeep(beep);
    }

    /**
     * Inventory and barcode tasks are only given the DESTORY cancel reason, while scan and connect
     * tasks are cancelled outright. The trigger listener is detached so button presses stop
     * producing events.
     */
    void onActivityPaused() {
        mCs108Library4a.setNotificationListener(null);

        stopDeviceScan();

        stopDeviceConnectTask();

        if (inventoryRfidTask != null) {
            inventoryRfidTask.taskCancelReason = InventoryRfidTask.TaskCancelRReason.DESTORY;
        }
        if (inventoryBarcodeTask != null) {
            inventoryBarcodeTask.taskCancelReason = InventoryBarcodeTask.TaskCancelRReason.DESTORY;
        }

        mCs108Library4a.setAutoBarStartSTop(false);

        resetSelectData();
    }

    private void stopDeviceConnectTask() {
        if (deviceConnectionTask != null) {
            deviceConnectionTask.cancel(true);
            deviceConnectionTask = null;
        }
    }

    private void stopDeviceScan() {
        if (deviceScanTask != null) {
            deviceScanTask.cancel(true);
            deviceScanTask = null;
        }
    }

    /**
     * Returns silently when inventoryCheck fails; the disconnected case is reported through the
     * listener there.
     */
    void startInventory(final InventoryListener listener, ReaderInputObj inputParams) {

        if (!inventoryCheck()) {
            return;
        }

        // inventory
        int bankUser = -1;
        int offsetUser = 0;
        int sizeUser = 0;
        int bankTid = -1;
        int offsetTid = 0;
        int sizeTid = 0;

        FilterConfigureObj filterConfigureObj = inputParams.getConfigureObj();

        if (filterConfigureObj != null && filterConfigureObj.isUSERMemoryBankEnabled()) {
            bankUser = 3;
            offsetUser = 0;

            int userMemorySize = filterConfigureObj.getUserMemorySize();

            // Example: a user memory size of 64 gives 4 words; 70 also gives 4, since the
            // remainder is dropped.
            sizeUser = userMemorySize / 16; // word division
        } else {
            bankUser = 1; // default epc
        }

        // TID is read as 6 words from offset 0 when enabled; otherwise it is passed as bank -1
        // with size 0.
        if (filterConfigureObj != null && filterConfigureObj.isTIDMemoryBankEnabled()) {
            bankTid = 2;
            offsetTid = 0;
            sizeTid = 6;
        }

        // The access settings are loaded before startOperation, and the task is given the same
        // bank, offset and size values.
        mCs108Library4a.setTagRead(2);
        mCs108Library4a.setAccessBank(bankUser, bankTid);
        mCs108Library4a.setAccessOffset(offsetUser, offsetTid);
        mCs108Library4a.setAccessCount(sizeUser, sizeTid);
        mCs108Library4a.startOperation(Cs108Library4A.OperationTypes.TAG_INVENTORY);

        inventoryRfidTask = new InventoryRfidTask(
                bankUser,
                bankTid,
                sizeUser,
                sizeTid,
                offsetUser,
                offsetTid,
                false,
                mCs108Library4a.getInventoryBeep(),
                false,
                new ArrayList<>(),
                mCs108Library4a,
                sensorConnector,
                null,
                null,
                playerN,
                playerO,
                listener);

        // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
        // default serial executor.
        inventoryRfidTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gate for RFID work. A lost link clears the saved reader name and sends a disconnect
     * NOTIFY_EVENT, while an RFID failure or pending library writes return false with no event. On
     * success the old task reference is dropped.
     */
    private boolean inventoryCheck() {
        if (!mCs108Library4a.isBleConnected()) {
            PreferenceHelper.getInstance(mContext).setPreferenceValue(PreferenceHelper.READER_NAME, "");
            innerHelperListener.innerHelperAction(CSInnerHelperListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.SC_DIS_CONNECT_STATE, "ERROR"));
            return false;
        }

        if (mCs108Library4a.isRfidFailure()) {
            return false;
        }


        if (mCs108Library4a.mrfidToWriteSize() != 0) {
            return false;
        }

        inventoryRfidTask = null;
        return true;
    }

    /**
     * With a task running, its listener is cleared, its cancel reason is set to STOP and the
     * reference is dropped. With none, the operation is aborted here and INVENTORY_END_STATE is
     * sent from this method.
     */
    void stopInventory() {
        if (inventoryRfidTask != null) {
            inventoryRfidTask.listener = null;
            inventoryRfidTask.taskCancelReason = InventoryRfidTask.TaskCancelRReason.STOP;
            inventoryRfidTask = null;
        } else {
            mCs108Library4a.abortOperation();
            innerHelperListener.innerHelperAction(CSInnerHelperListener.STATUS_EVENT, new InnerActionObj(READER_CONSTANTS.INVENTORY_END_STATE, null));
        }

        resetSelectData();
    }

    /**
     * The tag to find is selected by EPC at the current power level, then searched for with
     * TAG_SEARCHING.
     */
    void startLocateTag(String epc, final InventoryListener listener) {
        if (!inventoryCheck()) {
            return;
        }

        // locate
        mCs108Library4a.setSelectedTag(epc, 1, mCs108Library4a.getPwrlevel());
        mCs108Library4a.startOperation(Cs108Library4A.OperationTypes.TAG_SEARCHING);

        inventoryRfidTask = new InventoryRfidTask(
                -1,
                -1,
                0,
                0,
                0,
                0,
                false,
                false,
                true,
                null,
                mCs108Library4a,
                sensorConnector,
                null,
                null,
                null,
                null,
                listener);

        inventoryRfidTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as stopInventory, except the task reference is kept.
     */
    void stopLocateTag() {
        if (inventoryRfidTask != null) {
            inventoryRfidTask.listener = null;
            inventoryRfidTask.taskCancelReason = InventoryRfidTask.TaskCancelRReason.STOP;
        } else {
            mCs108Library4a.abortOperation();
            innerHelperListener.innerHelperAction(CSInnerHelperListener.STATUS_EVENT, new InnerActionObj(READER_CONSTANTS.LOCATE_TAG_END_STATE, null));
        }

        resetSelectData();
    }

    /**
     * Auto start/stop of the barcode engine is switched on before the task starts, and off again
     * in stopBarcodeScan and onActivityPaused.
     */
    void startBarcodeScan(final InventoryListener listener) {
        if (!checkBarCodeInventory()) {
            return;
        }

        mCs108Library4a.setAutoBarStartSTop(true);

        inventoryBarcodeTask = new InventoryBarcodeTask(
                new ArrayList<>(),
                playerO,
                playerN,
                mCs108Library4a,
                listener);

        inventoryBarcodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same link check as inventoryCheck; a barcode failure returns false without an event.
     */
    private boolean checkBarCodeInventory() {
        if (!mCs108Library4a.isBleConnected()) {
            PreferenceHelper.getInstance(mContext).setPreferenceValue(PreferenceHelper.READER_NAME, "");
            innerHelperListener.innerHelperAction(CSInnerHelperListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.SC_DIS_CONNECT_STATE, "ERROR"));
            return false;
        }

        if (mCs108Library4a.isBarcodeFailure()) {
            return false;
        }

        inventoryBarcodeTask = null;

        return true;
    }

    void stopBarcodeScan() {
        mCs108Library4a.setAutoBarStartSTop(false);

        if (inventoryBarcodeTask != null) {
            inventoryBarcodeTask.listener = null;
            inventoryBarcodeTask.taskCancelReason = InventoryBarcodeTask.TaskCancelRReason.STOP;
        }
    }


    /**
     * Both device lists must hold an entry at currentPosition. An empty instance list skips the
     * bookkeeping, but the library disconnect still happens first.
     */
    void disconnect() {
        mCs108Library4a.disconnect(false);
        if (baseDeviceObjs.size() == 0) {
            return;
        }
        CSLDeviceObj cslDeviceObj = (CSLDeviceObj) baseDeviceObjs.get(currentPosition);
        if (cslDeviceObj != null) {
            cslDeviceObj.setIs_connected(false);
            cslDeviceObj.getReaderDevice().setConnected(false);

            baseDeviceObjs.set(currentPosition, cslDeviceObj);
            baseDeviceObjsList.set(currentPosition, cslDeviceObj);
        }
    }

    /**
     * baseDeviceObj must be a CSLDeviceObj present in baseDeviceObjs, since its index there is
     * reused for the static list. A pending scan or connect is cancelled first.
     */
    void connectDevice(final BaseDeviceObj baseDeviceObj, final ReaderConnectionListener listener) {
        stopDeviceScan();

        stopDeviceConnectTask();

        final ConnectionStatus connectionStatus = new ConnectionStatus();


        final int index = baseDeviceObjs.indexOf(baseDeviceObj);
        final CSLDeviceObj cslDeviceObj = (CSLDeviceObj) baseDeviceObj;

        connectionStatus.setConnectionData(cslDeviceObj);

        deviceConnectionTask = new DeviceConnectionTask(cslDeviceObj.getReaderDevice(), mCs108Library4a, new DeviceConnectionListener() {
            @Override
            public void onDeviceConnected(boolean isConnected) {
                if (isConnected) {
                    // The beeper preference defaults to on when it was never saved.
                    setInventoryBeeper(preferenceHelper.getPreferenceValue(PreferenceHelper.CSL_BEEPER_PREFERENCE, true));
                    cslDeviceObj.getReaderDevice().setConnected(true);
                    cslDeviceObj.setIs_connected(true);
                    baseDeviceObjs.set(index, cslDeviceObj);
                    baseDeviceObjsList.set(index, cslDeviceObj);
                    connectionStatus.setStatus(true);
                    listener.successListener(connectionStatus);

                    // after connecting, configure below settings
                    configureDefaults();

                    // Set only after the success listener and configuration posting; a failed
                    // connect leaves it unchanged.
                    currentPosition = index;
                } else {

                    // On failure the library is disconnected and the lists keep their previous
                    // state.
                    mCs108Library4a.disconnect(false);
                    connectionStatus.setStatus(false);
                    listener.errorListener(connectionStatus);
                }
            }
        });
        deviceConnectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs runnableConfiguring on the main looper, where it keeps re-posting itself until the
     * write queue drains.
     */
    private void configureDefaults() {
        handler.post(runnableConfiguring);
    }

    /**
     * Spins without sleeping until the library's RFID write queue is empty, then returns true. It
     * returns false once the queue size has not dropped for more than 5000 ms. Example: sizes 3,
     * then 2, then stuck at 2 for over 5 s gives false; any drop restarts the 5 s window. It
     * blocks the calling thread the whole time.
     */
    private boolean updateReader() {

        int timer = 5000;
        long start = System.currentTimeMillis();
        long lastChange = start;
        int lastSize = mCs108Library4a.mrfidToWriteSize();
        while (true) {
            int size = mCs108Library4a.mrfidToWriteSize();
            if (size == 0) {
                return true;
            }
            long tick = System.currentTimeMillis();
            if (size < lastSize) {
                lastSize = size;
                lastChange = tick;
            } else {
                if (tick - lastChange > timer) {
                    return false;
                }
            }
        }
    }

    /**
     * Scans only when no reader is linked. With a link, the cached instance list is returned, or
     * the static list when the instance list is empty.
     */
    void getDeviceList(final DeviceScanListener listener) {

        stopDeviceScan();

        boolean isBLEConnected = mCs108Library4a.isBleConnected();

        if (!isBLEConnected) {

            baseDeviceObjs.clear();

            // The scan task fills baseDeviceObjs in place, so the list cleared here is the one
            // connectDevice later indexes.
            deviceScanTask = new DeviceScanTask(mCs108Library4a, baseDeviceObjs, listener);

            deviceScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            listener.onReaderListChanged(baseDeviceObjs != null && baseDeviceObjs.size() > 0 ? baseDeviceObjs : baseDeviceObjsList);
        }
    }

    /**
     * Bank numbers as strings, stored in WriteTagDataModel by performReadOperation.
     */
    private String RESERVED_MemBnk = "0";
    private String EPC_MemBnk = "1";
    private String TID_MemBnk = "2";
    private String USER_MemBnk = "3";


    /**
     * Action code 6 with WRITE_STATE is the same event returnError sends; only the text tells
     * success from failure.
     */
    private void writeSuccess() {
        writeTagResponse = "Write Tag Success";
        innerHelperListener.innerHelperAction(6, new InnerActionObj(READER_CONSTANTS.WRITE_STATE, "Write Tag Success"));
    }

    /**
     * The stored text includes errorReturned, while the listener gets the generic retry message.
     */
    private void error() {
        writeTagResponse = mContext.getString(R.string.err_access_op_failed, errorReturned);
        returnError(mContext.getResources().getString(R.string.err_access_op_failed, mContext.getResources().getString(R.string.please_try_again)));
    }

    /**
     * Static, so failures can be reported without an instance; it depends on a constructed helper
     * having set innerHelperListener.
     */
    public static void returnError(String error_obj) {
        innerHelperListener.innerHelperAction(6, new InnerActionObj(READER_CONSTANTS.WRITE_STATE, error_obj));
    }

    /**
     * Clearing the EPC and user flags as well keeps a later run from picking up these banks.
     */
    private void resetSensorProfileRequest() {
        isSensorProfileReadRequest = false;
        isSensorProfileWriteRequest = false;
        isSensorProfileReadStep1 = false;
        isSensorProfileWriteStep1 = false;
        isEpcChecked = false;
        isUserMemoryChecked = false;
    }

    /**
     * Starts the write chain: it resets the error and password and reads 4 words of the reserved
     * bank, whose result supplies the access password for the following writes.
     */
    void readAccessPassword(WriteTagDataModel writeTagDataModel) {
        errorReturned = "";
        accessPassword = Utils.DEFAULT_ACCESS_PASSWORD;
        isRequestFromReadAccessPassword = true;
        isReservedChecked = true;
        this.writeTagDataModel = writeTagDataModel;
        operationRead = true;
        startAccessTask();
    }

    /**
     * Last chain step. processTickItems sizes the write from newEpcValue, and success is reported
     * when the run ends with no error.
     */
    private void writeEPC(WriteTagDataModel writeTagDataModel) {
        isRequestFromWriteEpc = true;
        newEpcValue = writeTagDataModel.getNewTagValue();
        isEpcChecked = true;

        this.writeTagDataModel = writeTagDataModel;

        operationRead = false;

        if (!writeTagDataModel.getAccessRWpassword().isEmpty()) {
            accessPassword = writeTagDataModel.getAccessRWpassword();
        }
        startAccessTask();
    }

    /**
     * The model's password is used as is; an empty one leaves accessPassword empty and the run
     * ends in error().
     */
    private void writeUserMemory(WriteTagDataModel writeTagDataModel) {
        isRequestFromWriteUserMemory = true;
        userMemoryData = writeTagDataModel.getAccessRWData();
        isUserMemoryChecked = true;

        this.writeTagDataModel = writeTagDataModel;

        operationRead = false;

        accessPassword = writeTagDataModel.getAccessRWpassword();

        startAccessTask();
    }

    /**
     * Writes the kill password followed by the access password into the reserved bank, each
     * falling back to the default when empty.
     */
    private void writeAccessAndKillPassword(WriteTagDataModel writeTagDataModel) {
        isRequestFromWriteAccessAndKillPassword = true;
        writeData = writeTagDataModel.getKillPassword().isEmpty() ? Utils.DEFAULT_ACCESS_PASSWORD : writeTagDataModel.getKillPassword();
        writeData += writeTagDataModel.getAccessRWpassword().isEmpty() ? Utils.DEFAULT_ACCESS_PASSWORD : writeTagDataModel.getAccessRWpassword();

        isReservedChecked = true;

        this.writeTagDataModel = writeTagDataModel;

        operationRead = false;

        startAccessTask();
    }

    /**
     * Example: readAccessPassword calls this with updating false, so the first tick runs 1000 ms
     * later with the retry state reset. A call while a chain is running and no sensor profile
     * request is active does nothing. Any pending tick is removed, so only one chain of ticks
     * runs.
     */
    private void startAccessTask() {
        if (!updating || (isSensorProfileWriteRequest || isSensorProfileReadRequest)) {
            updating = true;
            bankProcessing = 0;
            restartAccessBank = -1;
            mHandler.removeCallbacks(updateRunnable);
            mHandler.postDelayed(updateRunnable, 1000);
        }
    }

    /**
     * Picks the first flagged bank and loads bank, offset, count and write data into the library.
     * It returns true when there is nothing to launch: no flag set, retry budget spent, count
     * zero, or a library setter refusing.
     */
    private boolean processTickItems() {
        boolean skip = false;

        if (isReservedChecked) {
            accessBank = 0; // 0 == reserved, 1 == epc, 2 == tid, 3 == user
            accOffset = 0;
            accSize = 4;
            readWriteTypes = ReadWriteTypes.RESERVE;
        } else if (isUserMemoryChecked) {

            if (isSensorProfileReadRequest || isSensorProfileWriteRequest){
                // Offset and length come back as strings written by performReadOperation; a
                // non-numeric value throws NumberFormatException.
                accOffset = Integer.parseInt(writeTagDataModel.getOffsetText());
                accSize =  Integer.parseInt(writeTagDataModel.getLengthText());
            }else {
                accOffset = 0;
                accSize = 2;
            }

            accessBank = 3;
            readWriteTypes = ReadWriteTypes.USER;

            // Example: 10 hex characters of user data give 10 / 4 = 2 words, plus one for the
            // remainder, so 3 words.
            if (!operationRead && userMemoryData.length() >= 4 && !userMemoryData.matches(accUserValue)) {
                accSize = (userMemoryData.length()) / 4;
                if (userMemoryData.length() % 4 != 0) {
                    accSize++;
                }
                writeData = userMemoryData;
            }


        } else if (isEpcChecked) {
            accessBank = 1;
            readWriteTypes = ReadWriteTypes.EPC;
            String pcData = "";
            String xpcData = "";

            if (isSensorProfileReadRequest || isSensorProfileWriteRequest){
                accOffset = Integer.parseInt(writeTagDataModel.getOffsetText());
                accSize = Integer.parseInt(writeTagDataModel.getLengthText());
                if (!operationRead) {
                    pcData = writeTagDataModel.getAccessRWpassword();
                    xpcData = writeTagDataModel.getAccessRWData();
                }
            } else {
                // Outside sensor profile, EPC writes start at word 1 with the PC word; without a
                // 4-character PC the offset moves to 2 and only the EPC is written.
                accOffset = 1;
                accSize = 0;
                if (!operationRead) {
                    pcData = accPassRWPC;
                    xpcData = newEpcValue;
                }
            }

            if (!operationRead) {
                if (!xpcData.isEmpty()) {

                    // Example: a 24-character EPC adds 6 words. With PC 3000 the word count is 6,
                    // so accSize stays 6, becomes 7 with the PC word, and 28 characters are
                    // written from word 1.
                    accSize += xpcData.length() / 4;
                    if (xpcData.length() % 4 != 0) {
                        accSize++;
                    }
                    if (pcData.length() == 4) {
                        int wordCount = getPC2EpcWordCount(pcData);
                        // The EPC word count in the PC caps how many EPC words are written.
                        if (wordCount < accSize) {
                            accSize = wordCount;
                        }
                        accSize += 1;
                        writeData = pcData + xpcData;
                    } else {
                        accOffset = 2;
                        writeData = xpcData;
                    }
                } else {
                    // A PC alone is written as one word; with neither PC nor EPC data the bank is
                    // skipped.
                    if (pcData.length() == 4) {
                        accSize = 1;
                        writeData = pcData;
                    } else {
                        skip = true;
                    }
                }
            }


        } else {
            bcheckBoxAll = true;
            skip = true;
        }

        // A bank is relaunched while restartCounter is above zero, using one count each time.
        if (restartAccessBank == accessBank) {
            if (restartCounter == 0) {
                skip = true;
            } else {
                restartCounter--;
            }
        }

        if (!skip && !mCs108Library4a.setAccessBank(accessBank)) {
            skip = true;
        }

        if (!skip && !mCs108Library4a.setAccessOffset(accOffset)) {
            skip = true;
        }

        if (!skip) {
            // A zero count is treated as nothing to access, as in an EPC read outside sensor
            // profile, where accSize stays 0.
            if (accSize == 0 || !mCs108Library4a.setAccessCount(accSize)) {
                skip = true;
            }
        }

        // Write data is loaded only for writes; reads leave the library's write data as it was.
        if (!skip && !operationRead) {
            if (!mCs108Library4a.setAccessWriteData(writeData)) {
                skip = true;
            }
        }

        return skip;
    }


    /**
     * Example: "3000" gives 3 * 2 = 6 words; "3800" gives 6 plus 1, because the second digit is 8
     * or more, so 7 words. pcString needs at least two hex digits.
     */
    int getPC2EpcWordCount(String pcString) {
        // the top five bits of the PC word hold the EPC length in words
        int wcount = Integer.valueOf(pcString.substring(0, 1), 16) * 2;
        if (Integer.valueOf(pcString.substring(1, 2), 16) / 8 != 0) {
            wcount++;
        }
        return wcount;
    }

    /**
     * Returns false while there is no finished task. Otherwise it takes the result in, nulls
     * accessTask and returns true, even when the result is null. A null result leaves the bank
     * flag set, so the next tick retries that bank.
     */
    private boolean processResult() {
        if (accessTask == null) {
            return false;
        }

        if (accessTask.getStatus() != AsyncTask.Status.FINISHED) {
            return false;
        }

        String item = accessTask.accessResult;

        if (item != null) {


            if(readWriteTypes == ReadWriteTypes.RESERVE){
                isReservedChecked=false;
                readWriteTypes = ReadWriteTypes.NULL;

                // Characters 8 to 16 of the reserved-bank result hold words 2 and 3, taken as the
                // access password. Example: a 16-character result yields its last 8 characters, 12
                // characters yield the last 4, and 8 or fewer leave the password unchanged.
                if(item.length() > 8) {
                    if (item.length() < 16) {
                        accessPassword = (String) item.subSequence(8, item.length());
                    } else {
                        accessPassword = (String) item.subSequence(8, 16);
                    }

                    Log.e("accessPassword", "=-=-=-"+accessPassword);
                }

            }else if(readWriteTypes == ReadWriteTypes.USER){
                // Sensor profile runs keep the bank flag set after a result. The bank is then
                // relaunched until the retry budget runs out or the wait limit stops polling.
                if(!isSensorProfileReadRequest &&!isSensorProfileWriteRequest) {
                    isUserMemoryChecked = false;
                    readWriteTypes = ReadWriteTypes.NULL;
                    // For writes the model's data is stored, not the result, so the next write of
                    // the same data is not resized.
                    accUserValue = operationRead ? item : writeTagDataModel.getAccessRWData();
                }
            }else if(readWriteTypes == ReadWriteTypes.EPC){
                if(!isSensorProfileReadRequest &&!isSensorProfileWriteRequest) {
                    isEpcChecked=false;
                    readWriteTypes = ReadWriteTypes.NULL;
                }
            }else if(readWriteTypes == ReadWriteTypes.PC){
                readWriteTypes = ReadWriteTypes.NULL;
            }

        }

        accessTask = null;
        return true;
    }

    String getSerialNumber(){
        return mCs108Library4a.getHostProcessorICSerialNumber();
    }

    public String getFirmwareValue() {
        return mCs108Library4a.getBluetoothICFirmwareVersion();
    }

    /**
     * Example: 30 becomes 300 in the library, matching the division by 10 in getPropertyDetails.
     * It blocks in updateReader until the write queue drains or stalls.
     */
    String updateInventoryOutputPower(int powerCSL) {
        mCs108Library4a.setPowerLevel(powerCSL*10);

        boolean isSuccess = updateReader();

        return (isSuccess ? "SUCCESS" : "ERROR");
    }


    /**
     * Vibrate type 0, 1 or 2 sets 999, 666 or 333; any other type leaves the vibrate time
     * unchanged. It waits in updateReader like the power update.
     */
    String updateBeeperConfiguration(CSLBeeperObj cslBeeperObj) {

        if (cslBeeperObj == null) {
            return "ERROR";
        }

        mCs108Library4a.setInventoryBeep(cslBeeperObj.isBeeperEnabled());

        mCs108Library4a.setInventoryVibrate(cslBeeperObj.isVibrateEnabled());
        switch (cslBeeperObj.getVibrateDurationType()) {
            case 0: // HIGH
                mCs108Library4a.setVibrateTime(iVibrateTimeHigh);
                break;
            case 1: // medium
                mCs108Library4a.setVibrateTime(iVibrateTimeMedium);
                break;
            case 2: // low
                mCs108Library4a.setVibrateTime(iVibrateTimLow);
                break;
        }

        boolean isSuccess = updateReader();

        return (isSuccess ? "SUCCESS" : "ERROR");
    }

    /**
     * Returns a BatteryDetailObj, an int array of minimum, maximum and current power, or a
     * CSLBeeperObj depending on item; other items give null. Example: a library level of 300 gives
     * {1, 33, 30}.
     */
    public Object getPropertyDetails(int item) {
        switch (item) {

            case READER_CONSTANTS.GET_BATTERY_STATE:
                return getBatteryDetails();

            case CSL_READER_CONSTANTS.GET_POWER_LEVEL:
                SELECTED_POWER = (int) (mCs108Library4a.getPwrlevel() / 10);
                return new int[]{INV_MIN_POWER, INV_MAX_POWER, SELECTED_POWER};

            case READER_CONSTANTS.GET_BEEPER_DATA:
                return getBeeperDetails();

        }

        return null;
    }

    /**
     * Example: "85%" gives level 85; text that does not start with a number leaves the object
     * without level or cause.
     */
    private BatteryDetailObj getBatteryDetails() {
        BatteryDetailObj batteryDetailObj = new BatteryDetailObj();

        String batteryLevel = mCs108Library4a.getBatteryDisplay(false);

        try {
            int battery = Integer.valueOf(batteryLevel.split("%")[0]);
            batteryDetailObj.setEvent_cause(batteryLevel);
            batteryDetailObj.setLevel(battery);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return batteryDetailObj;
    }

    /**
     * Example: 333 or less maps to low (2), 334 to 666 to medium (1), and above that to high (0).
     * Times outside 1 to 999 leave the type unset.
     */
    private CSLBeeperObj getBeeperDetails() {
        CSLBeeperObj cslBeeperObj = new CSLBeeperObj();

        cslBeeperObj.setBeeperEnabled(mCs108Library4a.getInventoryBeep());
        cslBeeperObj.setVibrateEnabled(mCs108Library4a.getInventoryVibrate());

        int vibrateTime = mCs108Library4a.getVibrateTime();

        if (vibrateTime >= iVibrateTimeMin && vibrateTime <= iVibrateTimeMax) {

            int type = 0;

            if (vibrateTime <= iVibrateTimLow) {
                type = 2; // low
            } else if (vibrateTime <= iVibrateTimeMedium) {
                type = 1; // medium
            } else {
                type = 0; // high
            }

            cslBeeperObj.setVibrateDurationType(type);
        }

        return cslBeeperObj;
    }

    /**
     * Tags the bank of the running AccessTask; processTickItems sets RESERVE, USER or EPC, and
     * processResult handles those and PC.
     */
    enum ReadWriteTypes {
        NULL,
        RESERVE,
        PC,
        EPC,
        XPC,
        TID,
        USER,
        EPC1
    }


    /**
     * Rebinds to a new context by rebuilding the sensor connector around the same library. The
     * trigger listener is reinstalled only while linked; otherwise the saved reader name is
     * cleared and a disconnect is reported.
     */
    void updateContext(Context context) {
        TextView tvLogData = new TextView(context);
        tvLogData.setVisibility(View.GONE);

        sensorConnector = new SensorConnector(context, mCs108Library4a);

        if(mCs108Library4a.isBleConnected()){
            setNotificationListener();
        }else{
            PreferenceHelper.getInstance(context).setPreferenceValue(PreferenceHelper.READER_NAME, "");
            innerHelperListener.innerHelperAction(CSInnerHelperListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.SC_DIS_CONNECT_STATE, "ERROR"));
        }

    }

    /**
     * Returns the name of the first CS108 entry in the static list that is marked connected, or an
     * empty string when none is or its device has no name.
     */
    public String getConnectedReaderName() {
        String readerName = "";

        if(baseDeviceObjsList != null && !baseDeviceObjsList.isEmpty()){
            for (BaseDeviceObj baseDeviceObj : baseDeviceObjsList) {
                SCANNER_TYPES scanner_types = baseDeviceObj.getScanner_types();
                boolean is_connected = baseDeviceObj.is_connected();

                if (scanner_types.equals(SCANNER_TYPES.CS108)) {
                    ReaderDevice eReaderData = ((CSLDeviceObj) baseDeviceObj).getReaderDevice();
                    if (is_connected) {
                        readerName = eReaderData != null
                                && eReaderData.getName() != null ? eReaderData.getName() : "";

                        return readerName;
                    }
                }
            }
        }

        return readerName;
    }

    /**
     * The offset applies only when the library's battery display setting is non-zero. Example: -60
     * becomes 46.98; otherwise the value passes through.
     */
    float getRssi( double rssiValue) {
        if(mCs108Library4a.getBatteryDisplaySetting() != 0){
            rssiValue += 106.98f;
        }
        return (float) rssiValue;
    }

    /**
     * Starts an asynchronous sensor profile read of the EPC bank at offset for length words and
     * returns null at once. rwPassword goes in as the tag value, while the access password is
     * reset to the default.
     */
    public byte[] getImpactTamperedStatus(String rwPassword, short offset, short length){
        readStepCount = 1;
        writeStepCount=0;
        isSensorProfileReadStep1 = true;
        isSensorProfileReadRequest = true;

        isUserMemoryChecked = false;
        isEpcChecked = true;

        readWriteWaitCount = 0;

        performReadOperation(rwPassword,offset,length,EPC_MemBnk);
        return null;
    }

    /**
     * Builds a fresh model with default passwords, so an earlier write chain's data is dropped.
     * Offset and length are stored as strings that processTickItems parses back. Reserved reads
     * are switched off so the EPC or user flag chosen by the caller is used.
     */
    private void performReadOperation(String tagValue, short offset, short length, String bank){
        errorReturned ="";
        accessPassword = Utils.DEFAULT_ACCESS_PASSWORD;

        isReservedChecked = false;

        writeTagDataModel = new WriteTagDataModel();
        writeTagDataModel.setAccessRWpassword(Utils.DEFAULT_ACCESS_PASSWORD);
        writeTagDataModel.setOffsetText(String.valueOf(offset));
        writeTagDataModel.setLengthText(String.valueOf(length));
        writeTagDataModel.setTagValue(tagValue);
        writeTagDataModel.setBankItem(bank);
        writeTagDataModel.setKillPassword(Utils.DEFAULT_ACCESS_PASSWORD);


        operationRead = true;

        startAccessTask();
    }


}
