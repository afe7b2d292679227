/*
 * Manages a Zebra RFD8500 reader over two links at once: a scanner SDK session and a separate
 * Bluetooth RFID channel. The constructor registers an event callback with the shared
 * SDKHandlerHelper, then builds the response parser and the Bluetooth handler, and loads the
 * scanner list. connectToScanner must run before any tag command. It opens the SDK session, then
 * the Bluetooth link to the bonded device with the same name, then turns on automatic session
 * re-establishment and initializes the reader properties. If any of those steps fails, it ends the
 * session. After that, inventory, read, locate and abort go out as ASCII SDK commands over
 * Bluetooth, and trigger control goes out as SDK XML opcodes.
 */
package com.tormevan.wedge.reader.rfd8500;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.tormevan.wedge.constants.MEMORY_BANK_ENUM;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.SDKHandlerHelper;
import com.tormevan.wedge.reader.pojo.AntennaConfigObj;
import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.tormevan.wedge.reader.pojo.RegionDetailsObj;
import com.tormevan.wedge.reader.pojo.ScannerData;
import com.tormevan.wedge.reader.pojo.UpdatePropertyObj;
import com.tormevan.wedge.reader.rfd8500.helpers.CommandHelper;
import com.tormevan.wedge.utils.Utility;
import com.zebra.ASCII_SDK_8500.ASCIIUtil;
import com.zebra.ASCII_SDK_8500.Command_Inventory;
import com.zebra.ASCII_SDK_8500.Command_LocateTag;
import com.zebra.ASCII_SDK_8500.Command_Read;
import com.zebra.ASCII_SDK_8500.Command_abort;
import com.zebra.ASCII_SDK_8500.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK_8500.Param_ReportConfig;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;

/**
 * Keeps mScannerInfoList and connectedScannerInfo in step with SDK callbacks and passes
 * configuration reads and writes to the parser.
 */
class RFScannerHelper {

    /**
     * Stays null if callback registration failed, and then every SDK-backed method here does
     * nothing or returns false.
     */
    private SDKHandler sdkHandler;
    /**
     * Set on a successful session or by a type 3 event. Cleared on a failed connect, on
     * disconnect, or when a type 2 event removes this scanner.
     */
    private DCSScannerInfo connectedScannerInfo;
    /**
     * The same list object is sent in notifications and returned by the getter, so holders see
     * later additions and removals.
     */
    private ArrayList<DCSScannerInfo> mScannerInfoList = new ArrayList<>();
    private RFIDScannerHandler rfidScannerHandler;
    private RFResponseParser responseParser;
    /**
     * Gets its Bluetooth data listener only in initializeReaderProperty, which runs after a
     * successful connect.
     */
    private CommandHelper commandHelper = new CommandHelper();
    private RFHelperInnerListener rfHelperInnerListener;

    public RFScannerHelper(Context context, RFHelperInnerListener rfHelperInnerListener) {
        this.rfHelperInnerListener = rfHelperInnerListener;
        SDKHandlerHelper sdkHandlerHelper = SDKHandlerHelper.getInstance(context);
        // The return value decides whether sdkHandler is fetched. All SDK events for this helper
        // come back through handleSDKHandlerData.
        boolean status = sdkHandlerHelper.addInteractionListener("R_F_D_Key", new SDKHandlerHelper.SDKHandlerHelperInteractionListener() {
            @Override
            public Object interactionListener(int dataType, Object dataObject) {
                return handleSDKHandlerData(dataType, dataObject);
            }
        });
        if (status) {
            sdkHandler = sdkHandlerHelper.getSdkHandler();
        }
        // The parser is created first because RFIDScannerHandler takes it and routes Bluetooth
        // replies to it.
        responseParser = new RFResponseParser(rfHelperInnerListener);
        rfidScannerHandler = new RFIDScannerHandler(context, responseParser);
        // Called last so that sdkHandler is already assigned. Otherwise the list stays empty.
        updateScannersList();
    }

    public void configureDefaults() {
        responseParser.configure();
    }

    /**
     * Finds the bonded device whose name matches the scanner name, ignoring case, and starts a
     * Bluetooth connect. It then polls every 100 ms until the handler records a result and returns
     * that result. If no name matches, it returns false at once without waiting.
     */
    private boolean connectToReader(DCSScannerInfo availableScannerInfo) {
        boolean readerConnectedStatus = false;
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (availableScannerInfo.getScannerName().equalsIgnoreCase(device.getName())) {
                // Clears any earlier result so the wait loop below reacts only to this connect
                // attempt.
                rfidScannerHandler.setConnected(null);
                rfidScannerHandler.getBluetoothService().connect(device);
                readerConnectedStatus = true;
                break;
            }
        }

        if (readerConnectedStatus) {
            // Wait until the bluetooth service reports the connection result
            while (rfidScannerHandler.getConnected() == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return rfidScannerHandler.getConnected();
        }
        return false;
    }

    private void disconnectFromScanner() {
        if (sdkHandler != null) {
            if (connectedScannerInfo != null) {
                sdkHandler.dcssdkTerminateCommunicationSession(connectedScannerInfo.getScannerID());
            }
        }
    }

    /**
     * The order matters: SDK session, then Bluetooth link, then auto re-establishment, then
     * property setup. Example: the session succeeds but the scanner name is empty or Bluetooth is
     * off. Then btDiscoverable stays false, the block at the end ends the session and clears
     * connectedScannerInfo, and the method returns false.
     */
    public boolean connectToScanner(DCSScannerInfo scannerInfo) {
        boolean readerConnectingStatus = false;
        if (sdkHandler != null && scannerInfo != null) {
            DCSSDKDefs.DCSSDK_RESULT result = sdkHandler.dcssdkEstablishCommunicationSession(scannerInfo.getScannerID());
            if (result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) {
                // Assigned before the Bluetooth step because disconnectFromScannerHandler reads it
                // to find the device to drop.
                connectedScannerInfo = scannerInfo;
                boolean btDiscoverable = false;
                if (Utility.checkNonEmptyStringWithLength(scannerInfo.getScannerName()) && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    btDiscoverable = connectToReader(scannerInfo);
                }

                if (btDiscoverable) {
                    result = sdkHandler.dcssdkEnableAutomaticSessionReestablishment(true, scannerInfo.getScannerID());
                    if (result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) {
                        initializeReaderProperty();
                        readerConnectingStatus = true;
                    } else {
                        disconnectFromScannerHandler();
                        readerConnectingStatus = false;
                    }
                }
            }

            // Runs on every failure path, including a failed session open, so a half-opened
            // session never stays recorded.
            if (!readerConnectingStatus) {
                sdkHandler.dcssdkTerminateCommunicationSession(scannerInfo.getScannerID());
                connectedScannerInfo = null;
            }
        }
        return readerConnectingStatus;
    }

    /**
     * Clears the list, then fills it with available scanners followed by active ones.
     */
    public void updateScannersList() {
        if (sdkHandler != null) {
            mScannerInfoList.clear();
            sdkHandler.dcssdkGetAvailableScannersList(mScannerInfoList);
            sdkHandler.dcssdkGetActiveScannersList(mScannerInfoList);
        }
    }

    /**
     * Drops only the Bluetooth link, by matching the bonded device name. It does nothing if
     * Bluetooth is off or no scanner is connected.
     */
    private void disconnectFromScannerHandler() {
        if (connectedScannerInfo != null) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                    if (connectedScannerInfo.getScannerName().equalsIgnoreCase(device.getName())) {
                        rfidScannerHandler.getBluetoothService().disconnect(device);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The abort is sent first, while the Bluetooth link is still up. Both disconnect steps read
     * connectedScannerInfo, so it is cleared last.
     */
    public void disconnect() {
        stopInventory();
        disconnectFromScanner();
        disconnectFromScannerHandler();
        resetReaderProperty();
        connectedScannerInfo = null;
    }

    public void getBatteryDetails() {
        // Sends a device info request with only the first flag set. The method returns nothing.
        commandHelper.getDeviceInfo(true, false, false);
    }

    private void resetReaderProperty() {
        responseParser.resetProperty();
    }

    /**
     * The helper must get the Bluetooth data listener before the parser receives the helper.
     */
    private void initializeReaderProperty() {
        commandHelper.setRfBluetoothDataListener(rfidScannerHandler.getRFBluetoothDataListener());
        responseParser.initializeProperty(commandHelper);
    }

    /**
     * Example: a null readerInputObj, a null filter, a null option or BANK_NONE each send a plain
     * inventory. EPC, TID or USER take the memory bank read path.
     */
    public void startInventory(ReaderInputObj readerInputObj) {
        FilterConfigureObj filterConfigureObj = null;
        boolean isMemoryBankSelected = false;
        if (readerInputObj != null) {
            filterConfigureObj = readerInputObj.getConfigureObj();
            isMemoryBankSelected = (filterConfigureObj != null && filterConfigureObj.getMemory_bank_option() != null && !filterConfigureObj.getMemory_bank_option().equals(MEMORY_BANK_ENUM.BANK_NONE));
        }
        if (!isMemoryBankSelected) {
            Command_Inventory command_inventory = new Command_Inventory();
            rfidScannerHandler.getRFBluetoothDataListener().sendCommand(command_inventory);
        } else {
            startInventoryWithMemoryBank(filterConfigureObj);
        }
    }

    /**
     * Asks for first and last seen time, RSSI, channel index and seen count with each tag. It
     * selects the bank from the filter option and sets offset and length to 0.
     */
    private void startInventoryWithMemoryBank(FilterConfigureObj filterConfigureObj) {
        Command_Read command_read = new Command_Read();
        Param_ReportConfig reportConfig = new Param_ReportConfig();
        reportConfig.setIncFirstSeenTime(true);
        reportConfig.setIncLastSeenTime(true);
        reportConfig.setIncRSSI(true);
        reportConfig.setIncChannelIndex(true);
        reportConfig.setIncTagSeenCount(true);
        command_read.ReportConfig = reportConfig;
        ENUM_MEMORY_BANK bank;
        switch (filterConfigureObj.getMemory_bank_option()) {
            case EPC:
                bank = ENUM_MEMORY_BANK.EPC;
                command_read.setBank(bank);
                break;
            case TID:
                bank = ENUM_MEMORY_BANK.TID;
                command_read.setBank(bank);
                break;
            case USER:
                bank = ENUM_MEMORY_BANK.USER;
                command_read.setBank(bank);
                break;
            default:
                break;
        }
        command_read.setOffset(((short) 0));
        command_read.setLength(((short) 0));
        rfidScannerHandler.getRFBluetoothDataListener().sendCommand(command_read);
    }

    /**
     * Returns true only on DCSSDK_RESULT_SUCCESS. Any other result, or a null sdkHandler, gives
     * false.
     */
    private boolean executeCommand(DCSSDKDefs.DCSSDK_COMMAND_OPCODE opcode, String inXML, StringBuilder outXML, int scannerID) {
        if (sdkHandler != null) {
            DCSSDKDefs.DCSSDK_RESULT result = sdkHandler.dcssdkExecuteCommandOpCodeInXMLForScanner(opcode, inXML, outXML, scannerID);
            if (result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) {
                return true;
            } else if (result == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE) {

            }
        }
        return false;
    }

    /**
     * Needs a connected scanner that reports itself active. The scan enable result is not checked,
     * so the return value reflects only the pull trigger command.
     */
    public boolean enableScanning() {
        boolean result = false;
        String inXML;
        StringBuilder outXML = new StringBuilder();

        if (connectedScannerInfo != null && connectedScannerInfo.isActive()) {
            // The scanner ID is wrapped in the inArgs XML that the SDK opcode call expects.
            inXML = "<inArgs><scannerID>" + connectedScannerInfo.getScannerID() + "</scannerID></inArgs>";
            executeCommand(DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_DEVICE_SCAN_ENABLE, inXML, outXML, connectedScannerInfo.getScannerID());
            inXML = "<inArgs><scannerID>" + connectedScannerInfo.getScannerID() + "</scannerID></inArgs>";
            result = executeCommand(DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_DEVICE_PULL_TRIGGER, inXML, new StringBuilder(), connectedScannerInfo.getScannerID());
        }
        return result;
    }

    /**
     * Releases the trigger on the active connected scanner. It returns false when none is
     * connected or the command fails.
     */
    public boolean disableScanning() {
        boolean result = false;
        String inXML;
        StringBuilder outXML = new StringBuilder();

        if (connectedScannerInfo != null && connectedScannerInfo.isActive()) {
            inXML = "<inArgs><scannerID>" + connectedScannerInfo.getScannerID() + "</scannerID></inArgs>";
            result = executeCommand(DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_DEVICE_RELEASE_TRIGGER, inXML, outXML, connectedScannerInfo.getScannerID());
        }
        return result;
    }

    /**
     * Sends an abort over Bluetooth. stopLocateTag and disconnect send the same command.
     */
    public void stopInventory() {
        Command_abort command_abort = new Command_abort();
        rfidScannerHandler.getRFBluetoothDataListener().sendCommand(command_abort);
    }

    /**
     * Converts the hex tag string into the EPC byte array for the locate command. Any exception
     * while parsing or sending is printed and the method returns false.
     */
    public boolean startLocateTag(String tag) {
        try {
            Command_LocateTag command_LocateTag = new Command_LocateTag();
            Object data = ASCIIUtil.ParseArrayFromString(tag, "byteArray", "HEX");
            command_LocateTag.setepc((byte[]) data);
            rfidScannerHandler.getRFBluetoothDataListener().sendCommand(command_LocateTag);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void stopLocateTag() {
        Command_abort command_abort = new Command_abort();
        rfidScannerHandler.getRFBluetoothDataListener().sendCommand(command_abort);
    }

    /**
     * Every branch returns null. Payloads are cast to the type each case expects, and a null
     * payload is ignored.
     */
    private Object handleSDKHandlerData(int dataType, Object dataObject) {
        Object returnObj = null;
        switch (dataType) {
            case 1:
                if (dataObject != null) {
                    DCSScannerInfo scanner = (DCSScannerInfo) dataObject;
                    boolean notifyScannerList = true;
                    // Matches by scanner ID, so a repeat of a known scanner is neither added nor
                    // announced.
                    for (DCSScannerInfo dcsScannerInfo : mScannerInfoList) {
                        if (dcsScannerInfo.getScannerID() == scanner.getScannerID()) {
                            notifyScannerList = false;
                            break;
                        }
                    }
                    if (notifyScannerList) {
                        mScannerInfoList.add(scanner);
                        // The listener receives the whole list, not just the new scanner.
                        rfHelperInnerListener.innerHelperAction(RFHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.UPDATE_SCANNER_LIST, mScannerInfoList));
                    }
                }
                break;
            case 2:
                if (dataObject != null) {
                    int scannerID = ((Integer) dataObject).intValue();
                    // Removes the first entry with that ID and breaks out at once, which keeps the
                    // for-each iterator from being used after the change.
                    for (DCSScannerInfo dcsScannerInfo : mScannerInfoList) {
                        if (dcsScannerInfo.getScannerID() == scannerID) {
                            if (connectedScannerInfo != null) {
                                if (dcsScannerInfo.getScannerID() == connectedScannerInfo.getScannerID()) {
                                    connectedScannerInfo = null;
                                }
                            }
                            mScannerInfoList.remove(dcsScannerInfo);
                            break;
                        }
                    }
                    // Notifies even when no entry matched the ID.
                    rfHelperInnerListener.innerHelperAction(RFHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.UPDATE_SCANNER_LIST, mScannerInfoList));
                }
                break;
            case 3:
                if (dataObject != null) {
                    DCSScannerInfo scanner = (DCSScannerInfo) dataObject;
                    // The scanner is adopted only when none is recorded, so an existing connection
                    // is never replaced.
                    if (connectedScannerInfo == null) {
                        connectedScannerInfo = scanner;
                    }
                }
                break;
            case 4:
                if (dataObject != null) {
                    int scannerId = (int) dataObject;
                    if (connectedScannerInfo != null) {
                        // Only the connected scanner's ID triggers the notice.
                        // connectedScannerInfo itself is left as it is.
                        if (connectedScannerInfo.getScannerID() == scannerId) {
                            rfHelperInnerListener.innerHelperAction(RFHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.SC_DIS_CONNECT_STATE, scannerId));
                        }
                    }
                }
                break;
            case 5:
                if (dataObject != null) {
                    ScannerData data = (ScannerData) dataObject;
                    // Scanned data goes out as a DATA_EVENT rather than a NOTIFY_EVENT.
                    rfHelperInnerListener.innerHelperAction(RFHelperInnerListener.DATA_EVENT, new InnerActionObj(READER_CONSTANTS.SCANNER_DATA_RECEIVED, data));
                }
                break;
        }
        return returnObj;
    }

    /**
     * Each setter in this group passes its object to the parser and returns the parser's success
     * flag.
     */
    public boolean updateRegulatory(RegionDetailsObj regionDetailsObj) {
        return responseParser.configureRegulatory(regionDetailsObj);
    }

    public boolean updateAntennaConfiguration(AntennaConfigObj antennaConfigObj) {
        return responseParser.configureAntenna(antennaConfigObj);
    }

    public boolean updateBeeperConfiguration(BeeperObj beeperObj) {
        return responseParser.configureBeeper(beeperObj);
    }

    public boolean updateDyPowerConfiguration(int power) {
        return responseParser.configureDynamicPower(power);
    }

    public boolean updateTriggerDetails(ArrayList<UpdatePropertyObj> updatePropertyObjArrayList) {
        return responseParser.updateTriggerData(updatePropertyObjArrayList);
    }

    /**
     * Maps a READER_CONSTANTS property type to the matching parser field and returns whatever that
     * field holds now. An unrecognized type returns null.
     */
    public Object getPropertyDetails(int propertyType, Object propertyObj) {

        if (propertyType == READER_CONSTANTS.GET_SUPPORTED_REGIONS) {
            return responseParser.supportedRegions;
        } else if (propertyType == READER_CONSTANTS.GET_SELECTED_REGION) {
            return responseParser.selectedRegionObj;
        } else if (propertyType == READER_CONSTANTS.GET_SUPPORTED_LINK_PROFILES) {
            return responseParser.supportedProfiles;
        } else if (propertyType == READER_CONSTANTS.GET_SELECTED_ANTENNA) {
            return responseParser.selectedAntennaConfig;
        } else if (propertyType == READER_CONSTANTS.GET_READER_CAPABILITIES) {
            return responseParser.capabilities;
        } else if (propertyType == READER_CONSTANTS.GET_POWER_STATE) {
            return responseParser.powerDetailObj;
        } else if (propertyType == READER_CONSTANTS.GET_BATTERY_STATE) {
            return responseParser.batteryDetailObj;
        } else if (propertyType == READER_CONSTANTS.GET_TEMPERATURE_STATE) {
            return responseParser.temperatureDetailObj;
        } else if (propertyType == READER_CONSTANTS.GET_BEEPER_DATA) {
            return responseParser.beeperObj;
        } else if (propertyType == READER_CONSTANTS.GET_DY_PW_DATA) {
            return responseParser.dynamic_power_status;
        } else if (propertyType == READER_CONSTANTS.GET_START_TRIGGER_DATA) {
            return responseParser.selectedStartTriggerObj;
        } else if (propertyType == READER_CONSTANTS.GET_STOP_TRIGGER_DATA) {
            return responseParser.selectedStopTriggerObj;
        }

        return null;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public ArrayList<DCSScannerInfo> getmScannerInfoList() {
        return mScannerInfoList;
    }
}
