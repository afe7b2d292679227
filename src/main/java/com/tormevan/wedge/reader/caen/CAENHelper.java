/*
 * Discovers Bluetooth RFID readers, connects to one over classic RFCOMM or BLE, runs tag inventory
 * and forwards tags, reader details and battery levels to registered listeners. Static fields
 * (connectedReader, caenReaders, connectedDeviceObj, CONNECTION_SUCCESFULL) are shared by the
 * connector threads, the two broadcast receivers, a background HandlerThread and the inventory
 * executor. initializeHelper must run before getDeviceList or a classic connect, because both use
 * caenScannerHelper. onActivityResumed must register the receivers before a classic connect,
 * because BTConnector waits for the ACL event that mReceiver records. After connectDevice
 * succeeds, startInventory and stopInventory bracket tag reading, and disconnectDevice stops
 * inventory and ends the handler thread.
 */
package com.tormevan.wedge.reader.caen;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.tormevan.wedge.R;
import com.tormevan.wedge.SplashActivity;
import com.tormevan.wedge.constants.CSL_READER_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.reader.BaseReaderHelper;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.ReaderUtils;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.HelperBaseInteractionListener;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.CAENDeviceObj;
import com.tormevan.wedge.reader.pojo.CAENTagObj;
import com.tormevan.wedge.reader.pojo.ConnectionStatus;
import com.tormevan.wedge.reader.pojo.ReaderDetailObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import ble.rfid.ReaderEvent;
import ble.rfid.ScanListener;
import app.rfid.BLEConnectionListener;
import app.rfid.FirmwareInfo;
import app.rfid.RFIDException;
import app.rfid.InventoryTag;
import app.rfid.RfidReader;
import app.rfid.SelectMode;
import app.rfid.TagAccessor;
import app.rfid.TagListener;
import app.rfid.TagsEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CAENHelper extends BaseReaderHelper implements CAENHelperInnerListener, TagListener, BLEConnectionListener {
    /**
     * Attributes
     */
    protected static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String TAG = CAENHelper.class.getSimpleName();
    /**
     * Readers known to be connected; each connector sets it to a one-element vector holding
     * connectedReader on success, and failures, disconnects and ACL drops set it to null or empty
     * it; checkReaderListEmpty reads it to choose an error message.
     */
    public static Vector<RfidReader> caenReaders;
    public static CAENDeviceObj connectedDeviceObj;
    /**
     * Read by InventoryTask when it starts, to choose the last argument of writeTagBytes; changing
     * it affects only inventories started afterwards.
     */
    public static boolean isHardTriggerEnabled=  false;
    /**
     * Set to true by mReceiver on an ACL connected broadcast and polled by connectCaenReader on
     * the BTConnector thread; volatile so the polling loop sees the receiver's write.
     */
    public static volatile boolean CONNECTION_SUCCESFULL =  false;
    /**
     * Set when a classic connect fails.
     */
    public static boolean CONNECTION_ERROR =  false;


    //region FLAG_OF_TAG_MEMORY_BANKS
    public static short ImpactTamperedAddressCaen = 0x0040;
    public static short TID_MemBnk = 2;
    public static short EPC_MemBnk = 1;
    public static short USER_MemBnk = 3;
    //endregion

    /**
     * Antenna power range in dBm offered by the antenna screen; the reader refuses what it cannot
     * set.
     */
    private static final int CAEN_MIN_POWER = 0;
    private static final int CAEN_MAX_POWER = 30;

    /**
     * The single active reader; connectors create it, and failures, Bluetooth switching off and
     * ACL disconnects set it back to null, so every use checks it for null first.
     */
    public static RfidReader connectedReader=  null;
    protected static boolean DESTROYED = false;
    /**
     * Singleton created lazily by getInstance.
     */
    private static CAENHelper caenHelper;
    /**
     * Guards readerActionListenerList; listeners are added, removed, cleared and copied only while
     * holding it.
     */
    private final Object MONITOR = new Object();
    ReaderConnectionListener connectionListener;
    BaseDeviceObj baseDeviceObj;
    private Context context;
    private HandlerThread handlerThread;
    private Handler scannerHandler;
    /**
     * A HashSet, so registering the same listener twice still gives it one callback per event.
     */
    private Set<ReaderActionListener> readerActionListenerList;
    private final HelperBaseInteractionListener listener;
    /**
     * CAEN variables
     */
    private CAENScannerHelper caenScannerHelper;
    private CAENDeviceObj caenDeviceObj;
    /**
     * Last battery value; written by the handler thread (message 1) and by GetBatteryLevelTask,
     * read by performAction. It starts at 0 until the first query.
     */
    private static int batteryLevel;

    /**
     * caenDeviceList and caenDeviceAddressList are parallel: the address at index i belongs to the
     * device object at index i, which updateReaderList uses to update entries in place.
     */
    private ArrayList<BaseDeviceObj> caenDeviceList = new ArrayList<>();
    private ArrayList<String> caenDeviceAddressList = new ArrayList<>();
    /**
     * Names of devices reported by the BLE scan; connectDevice picks the BLE path for a device
     * whose name is here. Nothing in this class clears it, so names collect across refreshes.
     */
    private ArrayList<String> caenBLEDeviceNames = new ArrayList<>();
    private ArrayList<BluetoothDevice> caenReaderList = new ArrayList<>();
    private ExecutorService executor = null;

    /**
     * Private so instances come only from getInstance; the listener given on the first call is
     * kept for the singleton's lifetime.
     */
    private CAENHelper(HelperBaseInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the no_scanner_found string id when caenReaders is null or empty, and -1 as a "no
     * error" marker otherwise.
     */
    private int checkReaderListEmpty() {
        if (null == caenReaders || caenReaders.size() == 0) {
            return R.string.no_scanner_found;
        } else {
            return -1;
        }
    }

    /**
     * Queues message 2 (reader details) ahead of message 1 (battery); the handler's looper runs
     * them in that order on the background thread.
     */
    private void configureReaderProperties() {
        if (null != scannerHandler) {
            scannerHandler.sendMessage(scannerHandler.obtainMessage(2, null));
            scannerHandler.sendMessage(scannerHandler.obtainMessage(1, null));
        }
    }

    /**
     * Stops inventory on every known reader, then on connectedReader, only while the adapter is
     * enabled; RFIDExceptions are logged so one failing reader does not stop the rest.
     * caenScannerHelper must be set, or the NullPointerException reaches disconnectDevice.
     */
    private void disConnectReader() {
        if (caenReaders != null) {
            for (RfidReader r : caenReaders) {
                try {
                    if (caenScannerHelper.getBluetoothAdapter().isEnabled()) {
                        r.stopInventory();
                    }
                } catch (RFIDException rfidException) {
                    rfidException.printStackTrace();
                }
            }
        }
        // connectedReader is stopped separately because it may be set while caenReaders is null,
        // for example after a failed list update.
        try {
            if (connectedReader != null && caenScannerHelper.getBluetoothAdapter().isEnabled()) {
                connectedReader.stopInventory();
            }
        } catch (RFIDException rfidException) {
            rfidException.printStackTrace();
        }
        // connectedReader itself is kept; only the reader list is dropped.
        caenReaders = null;
    }

    /**
     * Double-checked creation under the class lock; once the instance exists, the listener
     * argument is ignored.
     */
    public static CAENHelper getInstance(HelperBaseInteractionListener listener) {
        if (null == caenHelper) {
            synchronized (CAENHelper.class) {
                if (null == caenHelper) {
                    caenHelper = new CAENHelper(listener);
                }
            }
        }
        return caenHelper;
    }

    /**
     * Asks the connected reader for firmware info, with up to three attempts: each RFIDException
     * raises counter, and after the third (counter 3 > 2) the loop ends and null is returned. A
     * success returns at once. Null is also returned with no reader or on any other exception.
     */
    public static FirmwareInfo getReaderInfo() {
        try {
            if (connectedReader != null) {
                boolean isReaderInfo = true;
                int counter = 0;
                while (isReaderInfo) {
                    try {
                        return connectedReader.getFirmwareInfo();
                    } catch (RFIDException rfidException) {
                        rfidException.printStackTrace();
                        counter++;
                        if (counter > 2) {
                            isReaderInfo = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Packs a hex string into 12 bytes as six 2-byte words, taking four hex characters per word.
     * Once fewer than four characters remain, that word and every later word are zero. For
     * example, a 6-character string fills only bytes 0 and 1 from its first four characters, and
     * bytes 2 to 11 stay 0.
     */
    private byte[] getWriteValueInByteArray(String writeValue) {
        byte[] passedData = new byte[12];
        int subStringStart = 0;
        int subStringEnd = 4;
        for (int i = 0; i < 6; i++) {
            if (writeValue.length() >= subStringEnd) {
                byte[] memData = RFIDTag.hexStringToByteArray(writeValue.substring(subStringStart, subStringEnd));
                // A chunk that converts to a single byte is stored as the low byte, with 0 as the
                // high byte.
                passedData[i * 2] = memData.length == 1 ? 0 : memData[0];
                passedData[(i * 2) + 1] = memData.length == 1 ? memData[0] : memData[1];
                subStringStart = subStringEnd;
                subStringEnd += 4;
            } else {
                passedData[i * 2] = 0;
                passedData[(i * 2) + 1] = 0;
            }
        }
        return passedData;
    }

    /**
     * Empties the listener set but keeps the set object, so later addReaderListener calls reuse
     * it.
     */
    private void resetListenerList() {
        synchronized (MONITOR) {
            if (null != readerActionListenerList) {
                readerActionListenerList.clear();
            }
        }
    }

    /**
     * Sends the connection detail both to action listeners and to the interaction listener given
     * at construction.
     */
    private void sendConnectionStatus(ReaderDetailObj readerDetailObj) {

        //region Generating Log Message
        Utility.logMessage(Log.VERBOSE, TAG, "Send Connection Detail Method");
        //endregion

        sendListenerDetails(READER_CONSTANTS.SC_CONNECT_STATE, readerDetailObj);

        listener.updateReaderHelper(READER_CONSTANTS.SC_CONNECT_STATE, readerDetailObj);
    }

    /**
     * Copies the set while holding MONITOR and calls listeners after releasing it, so a listener
     * may add or remove listeners inside its callback without a ConcurrentModificationException
     * and without blocking other threads on the lock. With no set yet, nothing is sent.
     */
    private void sendListenerDetails(int action, Object data) {
        Set<ReaderActionListener> listener1 = null;
        synchronized (MONITOR) {
            if (null == this.readerActionListenerList) {
                return;
            }
            listener1 = new HashSet<>(this.readerActionListenerList);
        }
        for (ReaderActionListener readerActionListener : listener1) {
            readerActionListener.scannerAction(action, data);
        }
    }

    /**
     * Builds a ReaderDetailObj for call type `type` (the handler passes 1) and publishes it.
     * Firmware info is fetched twice, and each fetch may retry up to three times, so this can
     * block; it runs on the handler thread.
     */
    private void sendReaderDetailInfo(int type) {
        try {
            ReaderDetailObj readerDetailObj = new ReaderDetailObj();
            readerDetailObj.setCall_type(type);
            if (connectedReader != null) {
                if (getReaderInfo() != null) {
                    FirmwareInfo firmwareInfo = getReaderInfo();
                    readerDetailObj.setReader_id(firmwareInfo.getId());
                    readerDetailObj.setReader_serial_number(firmwareInfo.getSerialNumber());
                    readerDetailObj.setReader_model(firmwareInfo.getId());
                    readerDetailObj.setFirm_ware(connectedReader.queryString());
                    readerDetailObj.setProtocol(connectedReader.getMode().toString());
                    readerDetailObj.setProvider("Intel");
                } else {
                    readerDetailObj.setError_message_id(R.string.error_in_getting_reader_info);
                }
            } else {
                int error_message_resource_id = checkReaderListEmpty();
                // The error id is chosen from the reader list: with caenReaders null or empty it
                // is no_scanner_found for any type; with a non-empty list, checkReaderListEmpty
                // returns -1, so type 0 stores error_in_reader_connection and any other type
                // stores -1.
                readerDetailObj.setError_message_id(error_message_resource_id == -1 ? (type == 0 ? R.string.error_in_reader_connection : error_message_resource_id) : error_message_resource_id);
            }
            sendConnectionStatus(readerDetailObj);
            // For type 0 the interaction listener is called again after sendConnectionStatus.
            if (type == 0) {
                listener.updateReaderHelper(READER_CONSTANTS.SC_CONNECT_STATE, readerDetailObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the background HandlerThread and a Handler on its looper only when missing, so
     * repeated calls reuse the running pair.
     */
    private void startHandlerThread() {
        if (null == handlerThread) {
            handlerThread = new HandlerThread(TAG + "_Service Handler_Thread", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
        }
        if (null == scannerHandler) {
            scannerHandler = new Handler(handlerThread.getLooper(), serviceHandlerCallBack);
        }
    }

    /**
     * Drops every pending message before quitting, then nulls both fields so startHandlerThread
     * builds a fresh thread and handler next time.
     */
    private void stopHandlerThread() {
        try {
            if (null != scannerHandler) {
                scannerHandler.removeCallbacksAndMessages(null);
                scannerHandler = null;
            }
            if (null != handlerThread) {

                // quitSafely lets a message already being handled finish before the looper stops.
                handlerThread.quitSafely();
                handlerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds caenDeviceList from the paired readers and a 5-second BLE scan. The connected
     * device, if any, goes first, marked connected and active. Every other usable reader is added
     * or updated in place by MAC address as inactive and disconnected. device_found is true when
     * no reader was found; in that case, with a device still recorded as connected, the listener
     * is told it is disconnected.
     */
    private void updateReaderList() {
        boolean device_found = true;
        try {
            if (null != caenScannerHelper) {
                if (null == caenDeviceList) {
                    caenDeviceList = new ArrayList<>();
                } else {
                    caenDeviceList.clear();
                }
                if (null == caenDeviceAddressList) {
                    caenDeviceAddressList = new ArrayList<>();
                } else {
                    caenDeviceAddressList.clear();
                }

                // Refreshes and reads the classic reader list from caenScannerHelper; the BLE scan
                // below appends to this same list.
                caenScannerHelper.updateScannersList();
                caenReaderList = caenScannerHelper.getReaderList();
                ble.rfid.RfidReader.scan(5000L, new ScanListener() {
                    @Override
                    public void onStartScan() {

                    }

                    @Override
                    public void onDeviceFound(BluetoothDevice bluetoothDevice) {
                        // Devices already in the list are skipped, so a reader both paired and
                        // advertising appears once.
                        if (!caenReaderList.contains(bluetoothDevice)) {
                            caenBLEDeviceNames.add(bluetoothDevice.getName());
                            caenReaderList.add(bluetoothDevice);
                        }
                    }

                    @Override
                    public void onStopScan() {

                    }
                });
                if (null != caenReaderList) {
                    device_found = caenReaderList.size() == 0;
                }
                if (!device_found) {
                    CAENDeviceObj connectedScanner;
                    String connectedScannerAddress = "";
                    // The connected device is copied into a new object, recorded as
                    // connectedDeviceObj, and its address stored at index 0 so the loop below
                    // skips it.
                    if (null != connectedDeviceObj) {
                        connectedScannerAddress = Utility.emptyString(connectedDeviceObj.getMacAddress());
                        connectedScanner = new CAENDeviceObj(connectedDeviceObj.getBluetoothDevice());
                        connectedScanner.setMacAddress(connectedDeviceObj.getMacAddress());
                        connectedScanner.setReaderModel(connectedDeviceObj.getReaderModel());
                        connectedScanner.setReaderName(connectedDeviceObj.getReaderName());
                        connectedScanner.setSerialNumber(connectedDeviceObj.getSerialNumber());
                        if (null != connectedReader) {
                            connectedScanner.setFirmWare("");
                            connectedScanner.setProtocol("");
                            connectedScanner.setProvider("Intel");
                        }
                        connectedScanner.setIs_connected(true);
                        connectedScanner.setActive(true);
                        caenDeviceList.add(connectedScanner);
                        connectedDeviceObj = connectedScanner;

                        //region Save Address of Added Devices
                        caenDeviceAddressList.add(connectedScannerAddress);
                        //endregion
                    }
                    for (BluetoothDevice caenReader : caenReaderList) {
                        String caenReaderName = caenReader.getName();
                        // Devices whose name checkCAENReaderDevice accepts are skipped, as are
                        // devices with an empty address and the connected device.
                        if (ReaderUtils.checkCAENReaderDevice(caenReaderName)) {
                            continue;
                        }
                        String caenReaderAddress = caenReader.getAddress();
                        if (!Utility.checkNonEmptyStringWithLength(caenReaderAddress)) {
                            continue;
                        }
                        if (caenReaderAddress.equalsIgnoreCase(connectedScannerAddress)) {
                            continue;
                        }
                        // A match in the address list means this reader is already in
                        // caenDeviceList, so it is updated at the same index rather than added
                        // again.
                        int connectedScannerIndex = caenDeviceAddressList.indexOf(caenReaderAddress);
                        if (connectedScannerIndex > -1) {
                            connectedScanner = (CAENDeviceObj) caenDeviceList.get(connectedScannerIndex);
                        } else {
                            connectedScanner = new CAENDeviceObj(caenReader);
                        }
                        connectedScanner.setMacAddress(caenReaderAddress);
                        connectedScanner.setReaderModel((null != getReaderInfo()) ? getReaderInfo().getId() : "");
                        connectedScanner.setReaderName(caenReaderName);
                        connectedScanner.setSerialNumber((null != getReaderInfo()) ? getReaderInfo().getSerialNumber() : "");
                        connectedScanner.setActive(false);
                        connectedScanner.setIs_connected(false);
                        if (connectedScannerIndex < 0) {
                            caenDeviceList.add(connectedScanner);
                            caenDeviceAddressList.add(caenReaderAddress);
                        } else {
                            caenDeviceList.set(connectedScannerIndex, connectedScanner);
                        }
                    }
                }
            }
            // Exceptions are only logged, so the caller gets whatever list was built before the
            // failure.
            if (device_found && null != connectedDeviceObj) {
                listener.updateReaderHelper(HelperBaseInteractionListener.UPDATE_CONNECTION_STATE, READER_CONSTANTS.SC_DIS_CONNECT_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an inventory event into a TagResponseData tagged SCANNER_TYPES.CAEN and sends it as
     * INVENTORY_DATA_RECEIVED. Only the first tag of the event is used, and the EPC is the hex
     * form of its tag id bytes, stamped with the current time.
     */
    @Override
    public void CAENRFIDTagNotify(TagsEvent tagsEvent) {
        InventoryTag tag = tagsEvent.getTags().get(0);
        Log.e("EPC", "-=-=-=-=-=-=-=-" + RFIDTag.toHexString(tag.getTagIdBytes()));
        try {
            CAENTagObj caenTagObj = new CAENTagObj(RFIDTag.toHexString(tag.getTagIdBytes()), null, tag.getFlags(), Calendar.getInstance().getTime());
            TagResponseData<CAENTagObj> tagResponseData = new TagResponseData<>();
            tagResponseData.setEpc_value(RFIDTag.toHexString(tag.getTagIdBytes()));
            tagResponseData.setResponse_reader_type(SCANNER_TYPES.CAEN);
            tagResponseData.setResponse_obj(caenTagObj);
            sendListenerDetails(READER_CONSTANTS.INVENTORY_DATA_RECEIVED, tagResponseData);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Null listeners are ignored; the set is created on the first registration.
     */
    @Override
    public void addReaderListener(ReaderActionListener readerActionListener) {
        if (null == readerActionListener) {
            return;
        }
        synchronized (MONITOR) {
            if (null == this.readerActionListenerList) {
                this.readerActionListenerList = new HashSet<>(1);
            }
            this.readerActionListenerList.add(readerActionListener);
        }
    }

    @Override
    public void clearSettings() {

    }

    /**
     * Stores the device and callback for the connector threads, then connects on a new thread.
     * Devices seen in the BLE scan go through BLEConnector and all others through BTConnector's
     * RFCOMM socket. A device that is not a CAENDeviceObj is stored but not connected, and no
     * callback is made.
     */
    @Override
    public void connectDevice(BaseDeviceObj baseDeviceObj, ReaderConnectionListener connectionListener) {
        this.baseDeviceObj = baseDeviceObj;
        this.connectionListener = connectionListener;
        if (baseDeviceObj instanceof CAENDeviceObj) {
            caenDeviceObj = (CAENDeviceObj) baseDeviceObj;
            connectedDeviceObj = caenDeviceObj;
            if (caenBLEDeviceNames.contains(caenDeviceObj.getBluetoothDevice().getName())) {
                new BLEConnector(caenDeviceObj.getBluetoothDevice()).start();
            } else
                new BTConnector(caenDeviceObj.getBluetoothDevice()).start();
        }
    }

    /**
     * Returns false only when disConnectReader throws something other than an RFIDException; the
     * handler thread is stopped either way.
     */
    @Override
    public boolean disconnectDevice() {
        boolean disconnected;
        try {
            disConnectReader();
            disconnected = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            disconnected = false;
        }
        stopHandlerThread();
        return disconnected;
    }

    @Override
    public BaseDeviceObj getConnectedDevice() {
        return connectedDeviceObj;
    }

    /**
     * Blocks for the refresh in updateReaderList and returns the shared list object, which the
     * next refresh clears and refills.
     */
    public ArrayList<BaseDeviceObj> getDeviceList() {
        updateReaderList();
        return caenDeviceList;
    }

    /**
     * Returns 0 without a reader or when the query fails.
     */
    public int getReaderBatteryLevel() {
        if (connectedReader != null) {
            try {
                return connectedReader.queryCount();
            } catch (RFIDException rfidException) {
                rfidException.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 1406 gives the antenna power in dBm as [minimum, maximum, current], the current level read
     * from the reader; null without a reader or on a read error.
     */
    @Override
    public Object getReaderProperties(int property_id, Object data) {
        // Other property ids, or no reader, give null.
        if (property_id == CSL_READER_CONSTANTS.GET_POWER_LEVEL && connectedReader != null) {
            try {
                return new int[]{CAEN_MIN_POWER, CAEN_MAX_POWER, connectedReader.queryLevel()};
            } catch (RFIDException rfidException) {
                rfidException.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean getVariableActionStatus(int status_id) {

        return false;
    }

    @Override
    public void initializeConfiguration() {

    }

    /**
     * Sets the context used by the connectors and unRegisterReceivers; a null context leaves the
     * helper unconfigured.
     */
    public void initializeHelper(Context context) {
        if (null != context) {
            this.context = context;
            caenScannerHelper = new CAENScannerHelper(this);
        }
    }

    /**
     * Relays inner-helper events to action listeners, skipping events with null data; always
     * returns null.
     */
    @Override
    public Object innerHelperAction(int action, Object data) {
        if (data != null) {
            sendListenerDetails(action, data);
        }
        return null;
    }

    /**
     * Unregisters both receivers; unRegisterReceivers uses the context stored by initializeHelper.
     */
    @Override
    public void onActivityPaused(Context context) {
        unRegisterReceivers();
    }

    /**
     * Registers mReceiver for ACL and discovery events and mBroadcastReceiver1 for adapter state
     * changes. BTConnector needs mReceiver registered to see the ACL connected event, or its wait
     * times out after 10 s. Registration errors are logged, not thrown.
     */
    @Override
    public void onActivityResumed(Context context) {
        try {
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter1.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
            filter1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter1.addAction(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(mReceiver, filter1);
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(mBroadcastReceiver1, filter);
        } catch (IllegalArgumentException iaEx) {
            iaEx.printStackTrace();
        }
    }

    private final BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {

        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Drop the reader once Bluetooth is switched off
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Integer.MIN_VALUE as the default means a missing extra never matches STATE_OFF.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                if (state == BluetoothAdapter.STATE_OFF) {
                    connectedReader = null;
                }
            }
        }
    };

    /**
     * Tracks ACL link changes: a connect sets CONNECTION_SUCCESFULL for BTConnector. A disconnect
     * of the connected device, or of any device when none is recorded, clears the saved reader
     * name and connectedDeviceObj, stops inventory on every reader, removes them from caenReaders
     * and sets connectedReader to null.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CAENHelper.DESTROYED) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.STATE_ON) && !BluetoothAdapter.getDefaultAdapter().isEnabled() || action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                CONNECTION_SUCCESFULL = true;
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) && !BluetoothAdapter.getDefaultAdapter().isEnabled() || action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                BluetoothDevice aclDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // An ACL disconnect from some other Bluetooth device is ignored, so unrelated
                // devices do not drop the reader.
                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) && aclDevice != null && connectedDeviceObj != null && !aclDevice.equals(connectedDeviceObj.getBluetoothDevice())) {
                    return;
                }
                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    PreferenceHelper.getInstance(context).setPreferenceValue(PreferenceHelper.READER_NAME, "");
                    connectedDeviceObj = null;
                    // The reader-wide disconnect is skipped while a connect request is under way,
                    // so the new connection is not torn down.
                    if (!SplashActivity.isConnectRequestInitiated) {
                        ReaderHelper.getInstance(context).disConnectHelper();
                    }
                }


                // Every index is collected even when stopInventory fails, so each reader is queued
                // for removal.
                Vector<Integer> indexToRemove = new Vector<Integer>();
                int vecIndex = 0;
                if (caenReaders != null) {
                    for (RfidReader r : caenReaders) {
                        try {
                            indexToRemove.add(vecIndex);
                            if (r != null) {
                                r.stopInventory();
                            }
                        } catch (RFIDException rfidException) {
                            rfidException.printStackTrace();
                        }
                        vecIndex++;
                    }
                }

                for (int i = 0; i < indexToRemove.size(); i++) {
                    if (caenReaders != null) {
                        caenReaders.remove((int) indexToRemove.get(i));
                    }
                }

                connectedReader = null;
            }
        }
    };

    @Override
    public void onBLEConnectionEvent(RfidReader rfidReader, ReaderEvent readerEvent) {

    }

    /**
     * Handles only GET_BATTERY_STATE. The value sent is the cached batteryLevel, and
     * GetBatteryLevelTask then refreshes that cache in the background. Each report therefore shows
     * the level from the previous query, which is 0 if none has finished yet. Always returns null.
     */
    @Override
    public Object performAction(int action, Object data) {
        if (action == READER_CONSTANTS.GET_BATTERY_STATE) {
            if (connectedReader != null) {

                BatteryDetailObj batteryDetailObj = new BatteryDetailObj();
                batteryDetailObj.setCharging_status(false);
                batteryDetailObj.setEvent_cause("");
                batteryDetailObj.setLevel(batteryLevel);
                sendListenerDetails(READER_CONSTANTS.BATTERY_STATE, batteryDetailObj);

                listener.updateReaderHelper(READER_CONSTANTS.BATTERY_STATE, batteryDetailObj);

                GetBatteryLevelTask getBatteryLevelTask = new GetBatteryLevelTask();
                getBatteryLevelTask.execute();
            }
        }

        return null;
    }

    /**
     * Null listeners and an uncreated set are ignored.
     */
    @Override
    public void removeReaderListener(ReaderActionListener readerActionListener) {
        if (null == readerActionListener) {
            return;
        }
        synchronized (MONITOR) {
            if (null != this.readerActionListenerList) {
                this.readerActionListenerList.remove(readerActionListener);
            }
        }
    }

    @Override
    public void resetConnectedDevice() {

    }

    /**
     * Connects over BLE on its own thread, then restarts the handler thread and queues reader
     * detail and battery messages. error1, error2 and errorMsg live per connector instance.
     */
    private class BLEConnector extends Thread {
        BluetoothDevice bleDevice = null;
        boolean error1 = false;
        boolean error2 = false;
        private String errorMsg = "";


        BLEConnector(BluetoothDevice bluetoothDevice) {
            this.bleDevice = bluetoothDevice;
            setName("BLEConnector");
        }

        /**
         * Called directly on the connector thread, so the connection listener's callbacks run off
         * the main thread. An RFIDException error is reported by its message; any other error
         * object is passed through as is.
         */
        protected void onPostExecute(ConnectionStatus connectionStatus) {
            if (connectionStatus != null) {
                if (connectionStatus.getError_obj() == null) {
                    connectionListener.successListener(connectionStatus);
                } else {
                    try {
                        RFIDException rfidException = (RFIDException) connectionStatus.getError_obj();
                        connectionListener.errorListener(rfidException.getErrorMessage());
                    } catch (ClassCastException ce) {
                        Utils.commonException(ce);
                        connectionListener.errorListener(connectionStatus.getError_obj());
                    }
                }
            }
        }

        @Override
        public void run() {

            super.run();
            connectedReader = new RfidReader();
            ConnectionStatus connectionStatus = new ConnectionStatus();
            try {
                // The listener is registered before connectBle so this helper receives the
                // reader's BLE connection events.
                connectedReader.addConnectionListener(CAENHelper.this);
                connectedReader.connectBle(context.getApplicationContext(), bleDevice);
                connectionStatus.setConnectionData(baseDeviceObj);
                connectionStatus.setStatus(true);
                connectionStatus.setError_obj(null);
            } catch (RFIDException expectedRFIDEx) {
                errorMsg = expectedRFIDEx.getErrorMessage();
                error1 = true;
                connectionStatus.setError_obj(expectedRFIDEx);
                connectedReader = null;
                caenReaders = null;
            }

            // Stopping and then starting gives the new connection a fresh handler thread with an
            // empty queue, with no messages left from an earlier reader.
            stopHandlerThread();
            startHandlerThread();
            // A non-empty errorMsg marks a failed connect; then only message 2 is queued, and with
            // connectedReader null the detail sent carries an error id chosen by
            // checkReaderListEmpty.
            if (errorMsg.isEmpty()) {
                if (null != connectedReader) {
                    configureReaderProperties();
                }
                caenReaders = new Vector<>();
                caenReaders.add(connectedReader);
            } else {
                if (null != scannerHandler) {
                    scannerHandler.sendMessage(scannerHandler.obtainMessage(2, null));
                }
            }
            onPostExecute(connectionStatus);
        }
    }

    /**
     * Connects over a classic RFCOMM socket on its own thread. A connect counts as successful only
     * after mReceiver reports an ACL connection, within 10 s. The result reaches
     * connectionListener through onPostExecute.
     */
    private class BTConnector extends Thread {
        private String errorMsg = "";
        private BluetoothDevice bluetoothDevice = null;
        private BluetoothSocket sock;


        BTConnector(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
            setName("BTConnector");
        }

        /**
         * Creates a new reader and attaches it to the socket opened by run. On success it returns
         * a status with no error object. On failure it closes the socket if the error was an
         * RFIDException, clears connectedDeviceObj, connectedReader and caenReaders, sets
         * CONNECTION_ERROR and errorMsg, and returns the exception as the status error.
         */
        private ConnectionStatus connectCaenReader() {
            connectedReader = new RfidReader();
            ConnectionStatus connectionStatus = new ConnectionStatus();
            try {
                connectedReader.connectSocket(sock);
                // Spins until mReceiver sees an ACL connection, for at most 10 s; without one the
                // reader counts as not ready.
                long deadline = System.currentTimeMillis() + 10000L;
                while (!CONNECTION_SUCCESFULL) {
                    if (System.currentTimeMillis() > deadline)
                        throw new RFIDException("@ Reader Not Ready");
                    Thread.yield();
                }
                // The flag is cleared after use so the next connect waits for its own ACL event
                // instead of seeing this one.
                CONNECTION_SUCCESFULL = false;
                connectionStatus.setConnectionData(baseDeviceObj);
                connectionStatus.setStatus(true);
                connectionStatus.setError_obj(null);
                return connectionStatus;
            } catch (IndexOutOfBoundsException e) {
                connectedDeviceObj = null;
                errorMsg = e.getMessage();
                CONNECTION_ERROR = true;
                Log.e("Reader Status", "-=-=-=-=-=-=-=-" + errorMsg);
                errorMsg.equals("RFID Error:  Reader Not Ready");

                connectedReader = null;
                caenReaders = null;
                connectionStatus.setError_obj(e);
                return connectionStatus;
            } catch (RFIDException expectedRFIDEx) {
                expectedRFIDEx.printStackTrace();
                // The socket is closed on an RFIDException, including the not-ready timeout above,
                // so a failed attempt does not leave it open.
                if (sock != null) {
                    try {
                        sock.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                }
                connectedDeviceObj = null;
                errorMsg = expectedRFIDEx.getErrorMessage();
                CONNECTION_ERROR = true;
                Log.e("Reader Status", "-=-=-=-=-=-=-=-" + errorMsg);
                errorMsg.equals("RFID Error:  Reader Not Ready");

                connectedReader = null;
                caenReaders = null;
                connectionStatus.setError_obj(expectedRFIDEx);
                return connectionStatus;
            }
        }

        /**
         * Runs on the connector thread like BLEConnector's version; a null status, as when an
         * existing reader is kept, produces no callback.
         */
        @SuppressLint("MissingPermission")
        protected void onPostExecute(ConnectionStatus connectionStatus) {
            if (connectionStatus != null) {
                if (connectionStatus.getError_obj() == null)
                    connectionListener.successListener(connectionStatus);
                else {
                    try {
                        RFIDException rfidException = (RFIDException) connectionStatus.getError_obj();
                        connectionListener.errorListener((rfidException.getErrorMessage()));
                    } catch (ClassCastException ce) {
                        connectionListener.errorListener((connectionStatus.getError_obj()));
                    }
                }
            }
        }

        /**
         * Every branch sets error1 to false, so the loop body runs once. With no reader it
         * connects. With a reader that returns no firmware info while the adapter is enabled, it
         * stops that reader's inventory, clears CONNECTION_SUCCESFULL and reconnects. Otherwise it
         * keeps the existing reader with a null status.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            super.run();
            boolean error1 = true;
            ConnectionStatus connectionStatus = null;
            while (error1) {
                try {
                    // A socket creation failure is reported to the listener at once, and the
                    // method returns before touching the handler thread or reader list.
                    sock = bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID);
                } catch (IOException e) {
                    connectionStatus = new ConnectionStatus();
                    connectionStatus.setError_obj(e);
                    onPostExecute(connectionStatus);
                    return;
                }

                if (connectedReader == null) {
                    connectionStatus = connectCaenReader();
                    error1 = false;
                } else if ((getReaderInfo() == null) && caenScannerHelper.getBluetoothAdapter().isEnabled()) {
                    try {
                        if (connectedReader != null) {
                            connectedReader.stopInventory();
                        }
                        CONNECTION_SUCCESFULL = false;
                    } catch (RFIDException rfidException) {
                        rfidException.printStackTrace();
                    }

                    connectionStatus = connectCaenReader();
                    error1 = false;

                } else
                    error1 = false;

            }
            // As in BLEConnector, the handler thread is restarted so this connection's detail and
            // battery messages run on a fresh queue.
            stopHandlerThread();
            startHandlerThread();
            if (errorMsg.isEmpty()) {
                if (null != connectedReader) {
                    configureReaderProperties();
                }
                caenReaders = new Vector<>();
                caenReaders.add(connectedReader);
            } else {
                if (null != scannerHandler) {
                    scannerHandler.sendMessage(scannerHandler.obtainMessage(2, null));
                }
            }
            onPostExecute(connectionStatus);

        }
    }

    /**
     * Returns false without a reader. Otherwise it replaces any running executor, interrupting its
     * task, with a new single-thread executor running InventoryTask, and returns before inventory
     * has actually started.
     */
    public boolean startInventory() {
        if (connectedReader != null) {
            if (null != executor && !executor.isShutdown()) {
                executor.shutdownNow();
                executor = null;
            }
            executor = Executors.newFixedThreadPool(1);
            executor.submit(new InventoryTask());
            return true;
        }
        return false;
    }

    /**
     * Starts tag reading on the reader's "Source_0" accessor and registers this helper as tag
     * listener so events arrive in CAENRFIDTagNotify. If the accessor cannot be obtained, nothing
     * is started and no error reaches the caller.
     */
    private class InventoryTask implements Runnable {

        InventoryTask() {

        }

        @Override
        public void run() {
            TagAccessor ta = null;
            try {
                if (connectedReader != null)
                    ta = connectedReader.getSource("Source_0");
            } catch (RFIDException rfidException) {
                rfidException.printStackTrace();
            }
            if (ta != null) {
                try {
                    // A failure here is logged and the inventory start below is still attempted.
                    ta.setAttribute(0);
                } catch (RFIDException rfidException) {
                    rfidException.printStackTrace();
                }
                try {
                    if (connectedReader != null)
                        connectedReader.addTagListener((CAENHelper.this));
                    ta.setFlag(SelectMode.DEFAULT);
                    // isHardTriggerEnabled is read now, when the task runs, not when
                    // startInventory was called.
                    ta.writeTagBytes(new byte[]{}, (short) 0, (short) 0, isHardTriggerEnabled ? (short) 39 : (short) 7);
                } catch (
                        RFIDException rfidException) {
                    rfidException.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the tag listener first so no more tags are delivered, then waits for the reader to
     * go idle twice with 66 ms pauses, and finally shuts the executor down. Any exception,
     * including an interrupted sleep, makes it return false, and then the executor is not shut
     * down.
     */
    public boolean stopInventory() {
        try {
            if (connectedReader != null)
                connectedReader.removeTagListener(CAENHelper.this);
            if (connectedReader != null)
                connectedReader.waitForIdle();
            Thread.sleep(66);
            if (connectedReader != null)
                connectedReader.waitForIdle();
            Thread.sleep(66);
            if(null != executor && !executor.isShutdown()) {
                executor.shutdownNow();
                executor = null;
            }

            return true;
        } catch (RFIDException rfidException) {
            rfidException.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 1405 sets the antenna power to the given dBm and returns "SUCCESS", or the reader's error
     * message when it refuses; null without a reader or a level.
     */
    @Override
    public Object updateAction(int action, Object data) {
        // Other actions, a null level or no reader give null; data must be an Integer, or the cast
        // throws a ClassCastException that is not caught here.
        if (action == CSL_READER_CONSTANTS.SET_INVENTORY_POWER_LEVEL && data != null && connectedReader != null) {
            try {
                connectedReader.setPower((Integer) data);
                return "SUCCESS";
            } catch (RFIDException rfidException) {
                return rfidException.getErrorMessage();
            }
        }
        return null;
    }

    /**
     * Static so it holds no reference to the helper; it only updates the shared batteryLevel and
     * sends nothing itself.
     */
    private static class GetBatteryLevelTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (connectedReader != null)
                try {
                    batteryLevel = connectedReader.queryCount();
                } catch (RFIDException ex) {
                    ex.printStackTrace();
                }
            return null;

        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged, so calling this twice is harmless.
     */
    public void unRegisterReceivers() {
        try {
            context.unregisterReceiver(mReceiver);
            context.unregisterReceiver(mBroadcastReceiver1);
        } catch (IllegalArgumentException ilgEx) {
            ilgEx.printStackTrace();
        }
    }

    /**
     * Runs on the background HandlerThread. Message 2 publishes reader details with call type 1,
     * message 1 queries and publishes the battery level, and message 7 forwards a trigger press
     * with no data. Other message codes are ignored.
     */
    private final Handler.Callback serviceHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    sendReaderDetailInfo(1);
                    break;

                case 1:
                    if (connectedReader != null) {
                        BatteryDetailObj batteryDetailObj = new BatteryDetailObj();
                        batteryDetailObj.setCharging_status(false);
                        batteryDetailObj.setEvent_cause("");
                        // Refreshes the shared cache so the next GET_BATTERY_STATE request reports
                        // this value first.
                        batteryLevel = getReaderBatteryLevel();
                        batteryDetailObj.setLevel(batteryLevel);
                        sendListenerDetails(READER_CONSTANTS.BATTERY_STATE, batteryDetailObj);

                        listener.updateReaderHelper(READER_CONSTANTS.BATTERY_STATE, batteryDetailObj);
                    }
                    break;

                case 7:
                    sendListenerDetails(READER_CONSTANTS.TRIGGER_ACTION_PRESS, null);
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    };
    private boolean is_write_operation = false;

}
