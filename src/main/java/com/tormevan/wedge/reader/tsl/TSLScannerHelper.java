/*
 * Drives a TSL RFID reader through a shared AsciiCommander. It connects to a reader chosen by its
 * description text, configures alerts, the trigger switch, the power range and the sleep timeout,
 * and then issues inventory, tag-locate, memory-read and barcode-scan commands. Most commands have
 * their isSuccess and result values read straight after send. Replies that arrive later come
 * through responders registered on the commander: tags and barcodes become Handler messages, while
 * trigger presses, battery state, connection status and end-of-inventory become calls on the inner
 * listener. The flags isInventory, isLocateTag and isScan are shared between the start, stop and
 * callback paths, and they decide which message type and end event are reported. The expected
 * order is connectToReader, then configureDefaults to read the power range and register
 * responders, then operations; disconnect clears the configuration so the next connection starts
 * over.
 */
package com.tormevan.wedge.reader.tsl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.TSL_READER_CONSTANTS;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.TSLBeeperObj;
import com.tormevan.wedge.utils.Utility;

import app.format.element.AbRecord;
import app.format.element.AlRecord;
import app.format.element.BarcodeRecord;
import app.format.element.BlRecord;
import app.format.element.IvRecord;
import app.format.element.VersionRecord;
import app.format.element.SleepRecord;
import app.format.element.SwitchRecord;
import app.format.element.TransponderSession;
import app.model.AsciiCommander;
import app.model.ModelProfile;
import app.option.AlertDuration;
import app.option.BuzzerTone;
import app.option.ChargeState;
import app.option.QueryTarget;
import app.option.QuerySession;
import app.option.MemoryBank;
import app.option.SelectTarget;
import app.option.Option;
import app.option.SwitchAction;
import app.option.QuerySelect;
import app.option.SelectAction;
import app.reader.transport.ConnectionState;
import app.reader.transport.Reader;
import app.reader.transport.ReaderList;
import app.reader.transport.ReaderManager;
import app.util.MessageQueue;
import device.protocol.BarcodeListener;
import device.protocol.LoggingResponder;
import device.protocol.ResponseLifecycleListener;
import device.protocol.SwitchStateListener;
import device.protocol.SwitchStateParser;
import device.protocol.Transponder;
import device.protocol.TransponderListener;
import device.rfid.sdk.core.api.model.SwitchState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This helper class handles all the commands and input and output from the TSL Devices.
 */
class TSLScannerHelper {
    // Default inventory power levels as supported by TSL Reader devices
    private int DEV_MIN_POWER = 0, DEV_MAX_POWER = 0, SELECTED_POWER = 0;
    /**
     * These inventory limits start at 10..29 and configureDefaults only ever narrows them to the
     * device range. resetProperties restores them, so each connection starts again from 10..29.
     */
    private int TSL_INV_MIN_POWER = 10, TSL_INV_MAX_POWER = 29;
    // Application Context
    private Context context;
    // To interact with the connected reader device
    private AsciiCommander asciiCommander;
    /**
     * Filled by configureDefaults from the connected commander and read there for the device power
     * limits; resetProperties sets it back to null.
     */
    private ModelProfile deviceProperties;
    // To give command to the connected reader device
    private IvRecord inventoryCommand, inventoryResponderCommand, locateTagInventoryCommand;
    /**
     * Built and sent during configureDefaults; its success decides the connect status, and a reset
     * clears it.
     */
    private SleepRecord sleepTimeoutCommand;
    /**
     * One AlRecord reused across calls, so options set by configureDefaults stay on it until a
     * beeper update overrides them; resetProperties does not clear it.
     */
    private AlRecord alertCommand;
    /**
     * Trigger switch command, built lazily by configureSwitchAction and dropped on reset so the
     * next connection rebuilds it.
     */
    private SwitchRecord saCommand;
    private BarcodeRecord barcodeResponderCommand;
    /**
     * Parser registered on the commander so switch reports reach mSwitchDelegate; removed and
     * nulled by resetProperties.
     */
    private SwitchStateParser switchResponder;
    // Inner Listener interface for delegating the events from this helper class to required ones.
    private TSLHelperInnerListener listener;
    /**
     * Last battery reading; created on the first successful battery query and returned by
     * getPropertyDetails, null before that and after a reset.
     */
    private BatteryDetailObj batteryDetailObj;
    /**
     * Snapshot of the alert settings the reader accepted; stays null until an alert command
     * succeeds, and a reset keeps it.
     */
    private TSLBeeperObj tslBeeperObj;

    /**
     * Initializing the class context, listener and getting the commander to facilitate interaction.
     *
     * @param context  Application Context
     * @param listener TSL Helper Inner listener to delegate events to the required class instance
     */
    public TSLScannerHelper(Context context, TSLHelperInnerListener listener) {
        this.listener = listener;
        // On a new instance the field is always null, so the shared commander is fetched here; an
        // exception is only printed, leaving the field null for the lazy checks in each method.
        if (asciiCommander == null) {
            try {
                this.context = context;
                asciiCommander = getCommander();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The command helper receives the commander as it stands after the block above, which is
        // null if setup threw.
        commandHelper = new TSLCommandHelper(asciiCommander);
    }

    // Reader list observers
    MessageQueue.Listener<Reader> mAddedObserver = new MessageQueue.Listener<Reader>() {
        @Override
        public void update(MessageQueue<? extends Reader> sender, Reader reader) {
        }
    };
    MessageQueue.Listener<Reader> mUpdatedObserver = new MessageQueue.Listener<Reader>() {
        @Override
        public void update(MessageQueue<? extends Reader> sender, Reader reader) {
        }
    };
    MessageQueue.Listener<Reader> mRemovedObserver = new MessageQueue.Listener<Reader>() {
        @Override
        public void update(MessageQueue<? extends Reader> sender, Reader reader) {
        }
    };
    // Flags for a running inventory, tag locate and barcode scan
    private boolean isInventory = false, isLocateTag = false, isScan = false;
    // Integer to check the current state of the inventory response. 1 - Active and 0 - Inactive.
    private int isResponseState = 0;
    /**
     * Read only by getReaderList, which hands out a copy as a list.
     */
    private Set<BluetoothDevice> pairedDevices = new HashSet<>();
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Turns trigger switch reports from the switch parser into trigger events for the inner
     * listener.
     */
    private final SwitchStateListener mSwitchDelegate = new SwitchStateListener() {
        @Override
        public void switchStateReceived(SwitchState switchState) {
            // OFF maps to trigger release and SINGLE to trigger press; any other switch state
            // keeps -1.
            int action = -1;
            if (SwitchState.OFF.equals(switchState))
                action = READER_CONSTANTS.TRIGGER_ACTION_RELEASE;
            else if (SwitchState.SINGLE.equals(switchState))
                action = READER_CONSTANTS.TRIGGER_ACTION_PRESS;
            // Only a positive action code is forwarded as a NOTIFY_EVENT, so states left at -1
            // send nothing.
            if (action > 0) {
                listener.innerHelperAction(TSLHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(action, null));
            }
        }
    };
    /**
     * Attached to the inventory responder; it tracks whether a response is in progress and reports
     * when one finishes.
     */
    private final ResponseLifecycleListener inventoryResponseLifecycleObj = new ResponseLifecycleListener() {
        @Override
        public void responseBegan() {
            // Marks a response as active.
            isResponseState = 1;
        }

        @Override
        public void responseEnded() {
            isResponseState = 0;
            // The end event goes out only while an inventory or locate is flagged; if both flags
            // are set the inventory end event is the one sent.
            if (listener != null && (isInventory || isLocateTag))
                listener.innerHelperAction(TSLHelperInnerListener.STATUS_EVENT, isInventory ? new InnerActionObj(TSL_READER_CONSTANTS.INVENTORY_END_ACTION, null) : new InnerActionObj(TSL_READER_CONSTANTS.LOCATE_TAG_END_ACTION, null));
        }
    };
    // To perform read command for the selected memory bank for the given offset
    private TransponderSession mReadCommand = TransponderSession.create();
    // To handle events, data received or output from the reader device and pass it on to the data
    // activity class using the handler
    private Handler dataHandler;
    private final BarcodeListener barcodeReceivedDelegate = new BarcodeListener() {
        @Override
        public void barcodeReceived(String barcode) {
            // The scan flag is cleared on every barcode, even an empty one, so enableScanning can
            // send a new scan.
            isScan = false;
            // Only non-empty barcodes reach the data handler; nothing is sent if no handler has
            // been set.
            if (dataHandler != null && Utility.checkNonEmptyStringWithLength(barcode))
                dataHandler.sendMessage(dataHandler.obtainMessage(READER_CONSTANTS.TSL_BARCODE_DATA_RECEIVED, barcode));
        }
    };
    private final TransponderListener inventoryResponderObj = new TransponderListener() {
        @Override
        public void transponderReceived(Transponder transponder, boolean more) {
            // isLocateTag picks the message type, so the same responder serves both inventory and
            // tag locate.
            if (dataHandler != null)
                dataHandler.sendMessage(dataHandler.obtainMessage(isLocateTag ? READER_CONSTANTS.TSL_LOCATE_TAG_DATA : READER_CONSTANTS.INVENTORY_DATA_RECEIVED, transponder));
        }
    };
    /**
     * Set once in the constructor with the commander present at that moment; used for power
     * processing and tag memory reads.
     */
    private TSLCommandHelper commandHelper;

    /**
     * To perform alert configuration settings in the reader device
     *
     * @return SUCCESS or ERROR for the alert configure command, null if it failed with an exception
     */
    private String alertCommandAction(TSLBeeperObj beeperObj) {
        // Applies the requested beeper settings to the shared alert command, sends it, and on
        // success copies what the reader reports into tslBeeperObj.
        boolean isSuccess = false;
        try {
            // The AlRecord is reused, so any field not overridden below keeps its earlier value;
            // this is how the defaults from configureDefaults survive a call with a null beeper
            // object.
            if (alertCommand == null)
                alertCommand = AlRecord.create();
            alertCommand.setSelectOption(Option.ON);
            alertCommand.setSessionOption(Option.ON);
            // A value of -1 in any beeper field leaves that setting unchanged; for buzzer and
            // vibrate, 1 means ON and any other value OFF.
            if (beeperObj != null) {
                int buzzerState = beeperObj.getBuzzer_state(), vibrateState = beeperObj.getVibrate_state(), beepType = beeperObj.getBeeper_type(), durationMode = beeperObj.getDuration_mode();
                if (buzzerState != -1)
                    alertCommand.setBuzzerState(buzzerState == 1 ? Option.ON : Option.OFF);
                if (vibrateState != -1)
                    alertCommand.setVibrateState(vibrateState == 1 ? Option.ON : Option.OFF);
                if (durationMode != -1)
                    alertCommand.setAlertDuration(TSLBeeperObj.getAlertDuration(durationMode));
                if (beepType != -1)
                    alertCommand.setBuzzerTone(TSLBeeperObj.getBuzzerTone(beepType));
            }
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.send(alertCommand);
            // The result is read straight after send, so the reply is expected to be in place by
            // then.
            isSuccess = alertCommand.isSuccess();
            // When a beeper object was given, result code "003" is also counted as success, and
            // the snapshot is then refreshed from the command's values.
            if (isSuccess || (beeperObj != null && alertCommand.getResultCode().equalsIgnoreCase("003"))) {
                isSuccess = true;
                if (tslBeeperObj == null)
                    tslBeeperObj = new TSLBeeperObj();
                tslBeeperObj.setBeeper_type(TSLBeeperObj.getBuzzerToneIdx(alertCommand.getBuzzerTone()));
                tslBeeperObj.setDuration_mode(TSLBeeperObj.getAlertDurationIdx(alertCommand.getAlertDuration()));
                Option buzzerState = alertCommand.getBuzzerState(), vibrateState = alertCommand.getVibrateState();
                // A null option is stored as -1, ON as 1 and OFF as 0, the same encoding read from
                // the input above.
                tslBeeperObj.setBuzzer_state(buzzerState != null ? (buzzerState.equals(Option.ON) ? 1 : 0) : -1);
                tslBeeperObj.setVibrate_state(vibrateState != null ? (vibrateState.equals(Option.ON) ? 1 : 0) : -1);
            }
            // Without a beeper object the answer is SUCCESS whatever the reader replied; null
            // comes only from an exception.
            return beeperObj != null ? (isSuccess ? "SUCCESS" : "ERROR") : "SUCCESS";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a fresh AbRecord to stop the running operation; stopInventory and stopLocateTag both
     * use it after clearing their flag.
     */
    private void abortAction() {
        AbRecord abortCommand = new AbRecord();
        if (asciiCommander == null)
            asciiCommander = getCommander();
        asciiCommander.send(abortCommand);
    }

    /**
     * Sends the trigger switch configuration and then registers the parser, so later switch
     * reports reach mSwitchDelegate.
     */
    private void configureSwitchAction() {
        if (asciiCommander == null)
            asciiCommander = getCommander();
        if (saCommand == null)
            saCommand = SwitchRecord.create();
        saCommand.setSourceOption(Option.ON);
        saCommand.setTargetOption(SwitchAction.ACTIVE);
        saCommand.setModeOption(SwitchAction.DEFAULT);
        saCommand.setSessionOption(Option.ON);
        saCommand.setSelectOption(Option.ON);
        asciiCommander.send(saCommand);
        if (switchResponder == null)
            switchResponder = new SwitchStateParser();
        switchResponder.setListener(mSwitchDelegate);
        asciiCommander.addResponder(switchResponder);
    }

    /**
     * Clears per-connection state so the next configureDefaults starts from scratch.
     */
    private void resetProperties() {
        if (asciiCommander == null)
            asciiCommander = getCommander();
        deviceProperties = null;
        sleepTimeoutCommand = null;
        batteryDetailObj = null;
        inventoryCommand = null;
        locateTagInventoryCommand = null;
        // Each responder is removed from the commander before its field is nulled, so the
        // commander stops feeding callbacks into this helper.
        asciiCommander.removeResponder(inventoryResponderCommand);
        inventoryResponderCommand = null;
        asciiCommander.removeResponder(barcodeResponderCommand);
        barcodeResponderCommand = null;
        saCommand = null;
        asciiCommander.removeResponder(switchResponder);
        switchResponder = null;
        isInventory = false;
        isScan = false;
        SELECTED_POWER = 0;
        DEV_MAX_POWER = 0;
        DEV_MIN_POWER = 0;
        TSL_INV_MIN_POWER = 10;
        TSL_INV_MAX_POWER = 29;
    }

    /**
     * To setup the default TSL Reader Device configurations for major features and events.
     */
    public void configureDefaults() {
        boolean isSuccess = false;
        try {
            if (asciiCommander == null)
                asciiCommander = getCommander();
            if (alertCommand == null)
                alertCommand = AlRecord.create();
            // These defaults are written onto the shared alert command before
            // alertCommandAction(null), which keeps them because a null beeper object changes
            // nothing.
            alertCommand.setSelectOption(Option.ON);
            alertCommand.setSessionOption(Option.ON);
            alertCommand.setBuzzerTone(BuzzerTone.LOW);
            alertCommand.setAlertDuration(AlertDuration.SHORT);
            alertCommand.setVibrateState(Option.OFF);
            alertCommand.setBuzzerState(Option.OFF);
            alertCommandAction(null);
            // The battery query and trigger setup run before the connection check; the battery
            // query catches its own errors.
            getBatteryDetails();
            configureSwitchAction();
            isSuccess = asciiCommander.isConnected();
            if (isSuccess) {
                deviceProperties = asciiCommander.getDeviceProperties();
                // The device limits come from getTierLevel and getModelId and can only narrow the
                // 10..29 range: device values 5 and 30 keep 10..29, while 12 and 25 give 12..25.
                DEV_MIN_POWER = deviceProperties.getTierLevel();
                DEV_MAX_POWER = deviceProperties.getModelId();
                if (DEV_MIN_POWER > TSL_INV_MIN_POWER)
                    TSL_INV_MIN_POWER = DEV_MIN_POWER;
                if (DEV_MAX_POWER < TSL_INV_MAX_POWER)
                    TSL_INV_MAX_POWER = DEV_MAX_POWER;
                // Passing -1 sends the power command with no power value, so SELECTED_POWER
                // becomes the value the reader reports, or TSL_INV_MAX_POWER if that command
                // fails.
                updateInventoryOutputPower(-1);
                sleepTimeoutCommand = SleepRecord.create(600);
                if (asciiCommander == null)
                    asciiCommander = getCommander();
                asciiCommander.send(sleepTimeoutCommand);
                // Overall success now rests on the sleep command, so a rejected sleep setting
                // reports ERROR even though the reader is connected.
                isSuccess = sleepTimeoutCommand.isSuccess();
            } else {
                // Reader not ready: fall back to a default power range
                DEV_MIN_POWER = 2;
                // This branch leaves the inventory limits unchanged and isSuccess false, so the
                // ERROR status is sent below.
                DEV_MAX_POWER = 30;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The inventory and barcode responders are registered only on success; without them no
        // tag, barcode or end-of-response callbacks reach this helper.
        if (isSuccess) {
            // Register the inventory and barcode responders
            if (asciiCommander == null)
                asciiCommander = getCommander();
            inventoryResponderCommand = new IvRecord();
            inventoryResponderCommand.setAcceptUnmarkedEcho(false);
            inventoryResponderCommand.setResponseListener(inventoryResponseLifecycleObj);
            inventoryResponderCommand.setListener(inventoryResponderObj);
            asciiCommander.addResponder(inventoryResponderCommand);
            barcodeResponderCommand = new BarcodeRecord();
            barcodeResponderCommand.setAcceptUnmarkedEcho(false);
            barcodeResponderCommand.setReportOption(Option.ON);
            barcodeResponderCommand.setBarcodeListener(barcodeReceivedDelegate);
            asciiCommander.addResponder(barcodeResponderCommand);
            // Reports the connect result through the listener so the caller learns whether
            // configuration completed.
            listener.innerHelperAction(TSLHelperInnerListener.STATUS_EVENT, new InnerActionObj(READER_CONSTANTS.SC_CONNECT_STATE, "SUCCESS"));
        } else
            listener.innerHelperAction(TSLHelperInnerListener.STATUS_EVENT, new InnerActionObj(READER_CONSTANTS.SC_CONNECT_STATE, "ERROR"));
    }

    /**
     * To connect a reader with the given description text
     *
     * @param description Description text of reader (identifying the reader from others)
     * @return True or False
     */
    public boolean connectToReader(String description) {
        boolean success = false;
        ReaderList readers = ReaderManager.getInstance().getReaderList();
        if (readers != null) {
            for (Reader reader : readers.getReaders()) {
                // Readers are matched by exact description text; the first match that has no
                // preferred type and no connected transport is used, and the loop stops there.
                if (reader.getDescriptionText().equals(description)) {
                    if (reader != null && !reader.hasPreferredType() && (reader.getActiveTransport() == null || reader.getActiveTransport().getStatus().getState() == ConnectionState.DISCONNECTED)) {
                        // A reader not in manual mode that has an active type connects through
                        // that type; otherwise connectSmart is used.
                        if (!reader.isManualMode() && reader.getActiveType() != null) {
                            success = reader.connectVia(reader.getActiveType());
                            if (success)
                                (asciiCommander == null ? getCommander() : asciiCommander).setReader(reader);
                        } else {
                            success = reader.connectSmart();
                            if (success)
                                (asciiCommander == null ? getCommander() : asciiCommander).setReader(reader);
                        }
                        break;
                    }
                }
            }
        }
        // False when there is no reader list, no reader qualifies, or the connect call fails.
        return success;
    }

    /**
     * To stop or cancel ongoing barcode scanning.
     */
    public void disableScanning() {
        // Only the local flag is cleared; no command goes to the reader, and the next
        // enableScanning can send again.
        if (isScan) {
            isScan = false;
        }
    }

    /**
     * Disconnect any connected reader with the system
     */
    public void disconnect() {
        // Configuration and responders are cleared before the readers disconnect.
        resetProperties();
        ReaderList readers = ReaderManager.getInstance().getReaderList();
        if (readers != null) {
            for (Reader reader : readers.getReaders()) {
                // Each reader that was connected is disconnected, not only the one picked by
                // connectToReader.
                if (reader.wasConnected())
                    reader.disconnect();
            }
        }
    }

    /**
     * Sends one barcode scan with the given scan time and returns true; while isScan is set, a
     * second call sends nothing and returns false, until a barcode arrives or disableScanning
     * runs.
     */
    public boolean enableScanning(int duration) {
        if (!isScan) {
            BarcodeRecord barcodeCommand = new BarcodeRecord();
            barcodeCommand.setScanTime(duration);
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.send(barcodeCommand);
            isScan = true;
            return true;
        }
        return false;
    }

    /**
     * To perform read operation of a tag with the desired param details.
     *
     * @param memoryBank TSL Memory Bank
     * @param startWord  Start Word
     */
    public void executeReadCommand(MemoryBank memoryBank, int startWord) {
        // The shared TransponderSession is fully reset on each call so no data, offset or bit
        // count from an earlier use remains; only the start word and memory bank vary.
        mReadCommand.setSelectOption(Option.ON);
        mReadCommand.setIeOption(Option.ON);
        mReadCommand.setQuerySession(QuerySession.DEFAULT);
        mReadCommand.setQueryTarget(QueryTarget.DEFAULT);
        mReadCommand.setQuerySelect(QuerySelect.DEFAULT);
        mReadCommand.setData(null);
        mReadCommand.setOffset(-1);
        mReadCommand.setDataBits(-1);
        mReadCommand.setCount(0);
        mReadCommand.setIndex(startWord);
        mReadCommand.setFsOption(Option.ON);
        mReadCommand.setTagOption(Option.ON);
        mReadCommand.setTargetOption(Option.ON);
        mReadCommand.setSelectTarget(SelectTarget.ALL);
        mReadCommand.setSelectAction(SelectAction.WRITE);
        mReadCommand.setSource(memoryBank);

        // A new receiver on each call sends every tag as INVENTORY_DATA_RECEIVED, so read results
        // reach the data handler the same way inventory tags do.
        mReadCommand.setReceiver(new TransponderListener() {
            @Override
            public void transponderReceived(Transponder tag, boolean moreAvailable) {
                if (dataHandler != null)
                    dataHandler.sendMessage(dataHandler.obtainMessage(READER_CONSTANTS.INVENTORY_DATA_RECEIVED, tag));
            }
        });

        // Setting isInventory lets stopInventory send an abort for the read as well.
        isInventory = true;
        isLocateTag = false;
        if (asciiCommander == null)
            asciiCommander = getCommander();
        asciiCommander.send(mReadCommand);
    }

    /**
     * Falls back to getCommander without storing the result, so each call made while the field is
     * null clears and rebuilds the shared commander's responders.
     */
    public AsciiCommander getAsciiCommander() {
        return asciiCommander != null ? asciiCommander : getCommander();
    }

    /**
     * Queries the battery and, on success, pushes the updated BatteryDetailObj to the listener as
     * a BATTERY_STATE event; failures are only printed.
     */
    public void getBatteryDetails() {
        try {
            if (asciiCommander == null)
                asciiCommander = getCommander();
            BlRecord batteryCommand = BlRecord.create();
            asciiCommander.send(batteryCommand);
            if (batteryCommand.isSuccess()) {
                if (batteryDetailObj == null)
                    batteryDetailObj = new BatteryDetailObj();
                // Charging is true only for ChargeState.CHARGING; the event cause holds the
                // state's code.
                batteryDetailObj.setCharging_status(batteryCommand.getChargeState().equals(ChargeState.CHARGING));
                batteryDetailObj.setEvent_cause(batteryCommand.getChargeState().getCode());
                batteryDetailObj.setLevel(batteryCommand.getBatteryLevel());
                listener.innerHelperAction(TSLHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.BATTERY_STATE, batteryDetailObj, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the shared commander for the stored context, clears its responders, and installs a
     * logging and a synchronous responder, so any responders this helper added earlier are
     * dropped; ReaderManager is initialised with the same context.
     */
    protected AsciiCommander getCommander() {
        AsciiCommander.createSharedInstance(context);
        AsciiCommander commander = AsciiCommander.sharedInstance();
        commander.clearResponders();
        commander.addResponder(new LoggingResponder());
        commander.addSynchronousResponder();
        ReaderManager.init(context);
        return commander;
    }

    /**
     * Returns the stored state for a property code; obj is not used, and any other code returns
     * null.
     */
    public Object getPropertyDetails(int code, Object obj) {
        switch (code) {
            case READER_CONSTANTS.GET_BEEPER_DATA:
                return tslBeeperObj;
            case READER_CONSTANTS.GET_BATTERY_STATE:
                return batteryDetailObj;
            case TSL_READER_CONSTANTS.GET_POWER_LEVEL:
                // The array order is minimum, maximum, selected; for example {10, 29, 29} when the
                // power query failed right after connecting with the default limits.
                return new int[]{TSL_INV_MIN_POWER, TSL_INV_MAX_POWER, SELECTED_POWER};
        }
        return null;
    }

    /**
     * To return the known reader devices.
     *
     * @return Array List of the known reader devices
     */
    public ArrayList<BluetoothDevice> getReaderList() {
        // A new list is built from the set on each call.
        return new ArrayList<>(pairedDevices);
    }

    /**
     * To fetch and return the basic device information of reader device connected to the system.
     *
     * @return Reader Version Information - Device details fetched out from the reader device
     */
    public VersionRecord getVersionInformationCommand() {
        if (asciiCommander == null)
            asciiCommander = getCommander();
        VersionRecord versionInformation = null;
        // The version details come from the commander's device properties rather than from a
        // separate command.
        versionInformation = asciiCommander.getDeviceProperties().getDeviceInfo();
        return versionInformation;
    }

    /**
     * To perform locate tag feature for the given tag id (EPC).
     *
     * @param tagId EPC of tag to be located
     * @return EPC of tag if command is success, else null
     */
    public String locateTag(String tagId) {
        try {
            // The select-based locate command is built once and reused; only power, data and bit
            // count change per call.
            if (locateTagInventoryCommand == null) {
                locateTagInventoryCommand = IvRecord.create();
                locateTagInventoryCommand.setSelectOption(Option.ON);
                locateTagInventoryCommand.setActionOption(Option.ON);
                locateTagInventoryCommand.setSessionOption(Option.ON);
                locateTagInventoryCommand.setElevationTarget(Option.OFF);
                locateTagInventoryCommand.setTargetOption(Option.ON);
                locateTagInventoryCommand.setQuerySession(QuerySession.DEFAULT);
                locateTagInventoryCommand.setQueryTarget(QueryTarget.DEFAULT);
                locateTagInventoryCommand.setSelectAction(SelectAction.DEFAULT);
                locateTagInventoryCommand.setMemoryBank(MemoryBank.EPC);
                locateTagInventoryCommand.setOffset(32);
            }
            locateTagInventoryCommand.setPower(SELECTED_POWER);
            locateTagInventoryCommand.setData(tagId);
            // Each character of the id counts as four bits, so a 24-character id gives 96 data
            // bits.
            locateTagInventoryCommand.setDataBits(tagId.length() * 4);
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.send(locateTagInventoryCommand);
            // On success the locate flags are set and a plain inventory command is sent, so tags
            // reported by the inventory responder go out as TSL_LOCATE_TAG_DATA.
            if (locateTagInventoryCommand.isSuccess()) {
                isLocateTag = true;
                isInventory = false;
                IvRecord inventoryCommand = new IvRecord();
                asciiCommander.send(inventoryCommand);
            } else
                tagId = null;
        } catch (Exception e) {
            tagId = null;
            e.printStackTrace();
        }
        // Returns the given id when the select succeeded, or null when it failed or threw.
        return tagId;
    }

    public void readImpactESealData(String tagId) {
        // Only the first element of the helper's result is forwarded, with the event code passed
        // directly as the listener action.
        String dataList[] = commandHelper.readTagData(tagId, null, 1, 1, 32, MemoryBank.EPC);
        listener.innerHelperAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, dataList[0]);
    }

    public void readTIDMemoryData(String tagId) {
        // As with the e-seal read, only the first element reaches the listener.
        String tidData[] = commandHelper.readTagData(tagId, null, 1, 6, 0, MemoryBank.TID);
        listener.innerHelperAction(READER_CONSTANTS.READ_TID_MEM, tidData[0]);
    }

    /**
     * Every tag, read and barcode message is dropped until a handler is set here.
     */
    public void setDataHandler(Handler dataHandler) {
        this.dataHandler = dataHandler;
    }

    /**
     * To perform inventory operation, or a read of the configured memory bank
     *
     * @param inputObj RFID Reader device Input Object (or) Inventory Input Object (for SDK devices)
     * @return Status code indicating the success of the performance
     */
    public int startInventory(ReaderInputObj inputObj) {
        // With no configuration, or a bank of NONE, a plain inventory runs; any other bank runs a
        // memory read instead.
        MemoryBank memoryBank = MemoryBank.NONE;
        if (inputObj != null && inputObj.getConfigureObj() != null)
            memoryBank = inputObj.getConfigureObj().getMemory_bank_option().getTSLBank();
        try {
            if (memoryBank != MemoryBank.NONE) {
                int startWord = 0;
                // The user start word is the configured memory size divided by 16, for example 512
                // gives 32; TID starts at word 6 and other banks at 0.
                if (memoryBank == MemoryBank.USER)
                    startWord = (inputObj.getConfigureObj().getUserMemorySize() / 16);
                else if (memoryBank == MemoryBank.TID)
                    startWord = 6;
                executeReadCommand(memoryBank, startWord);
            } else {
                // The inventory command is built once; only its power is refreshed on later calls.
                if (inventoryCommand == null) {
                    inventoryCommand = new IvRecord();
                    inventoryCommand.setSelectOption(Option.ON);
                    inventoryCommand.setSessionOption(Option.ON);
                    inventoryCommand.setTargetOption(Option.ON);
                    inventoryCommand.setTagOption(Option.ON);
                    inventoryCommand.setIdleSwitch(Option.ON);
                    inventoryCommand.setBankOption(Option.ON);
                    inventoryCommand.setElevationTarget(Option.ON);
                }
                // Uses the power chosen by the last power update, or 0 before any update has run.
                inventoryCommand.setPower(SELECTED_POWER);
                isInventory = true;
                isLocateTag = false;
                if (asciiCommander == null)
                    asciiCommander = getCommander();
                asciiCommander.send(inventoryCommand);
            }
            // Returns 1 whenever no exception occurred, whatever the reader answers later; 0 only
            // on an exception.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Nothing is sent unless an inventory or read is flagged, so repeated calls send at most one
     * abort.
     */
    public void stopInventory() {
        // The flag is cleared and an abort is sent to stop the inventory running on the reader.
        if (isInventory) {
            isInventory = false;
            abortAction();
        }
    }

    /**
     * Same pattern for tag locate: the flag is cleared first, and the abort is sent only if a
     * locate was flagged.
     */
    public void stopLocateTag() {
        if (isLocateTag) {
            isLocateTag = false;
            abortAction();
        }
    }

    /**
     * Returns SUCCESS, ERROR, or null on an exception, as produced by alertCommandAction.
     */
    public String updateBeeperConfiguration(TSLBeeperObj beeperObj) {
        return alertCommandAction(beeperObj);
    }

    /**
     * To configure the tx power level at the reader device
     *
     * @param power Power level to be configured based on the reader capabilities
     * @return True unless the configuration command failed with an exception
     */
    public boolean updateInventoryOutputPower(int power) {
        // The helper is called before the range check, so it also receives -1 and out-of-range
        // values.
        commandHelper.processInventoryOutputPowerLevel(power);
        // A power is applied only if it lies inside the current limits; for example 35 with limits
        // 10..29 sends the command without a power value.
        boolean isValidPower = (power != -1 && power >= TSL_INV_MIN_POWER && power <= TSL_INV_MAX_POWER);
        try {
            IvRecord inventoryRecord = IvRecord.create();
            inventoryRecord.setActionOption(Option.ON);
            inventoryRecord.setSessionOption(Option.ON);
            if (isValidPower)
                inventoryRecord.setPower(power);
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.send(inventoryRecord);
            // SELECTED_POWER, used later by inventory and locate, takes the power the reader
            // reports, or TSL_INV_MAX_POWER when the command fails.
            SELECTED_POWER = (inventoryRecord.isSuccess() ? inventoryRecord.getPowerValue() : TSL_INV_MAX_POWER);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False comes only from an exception; a rejected power command still returns true.
        return false;
    }

    /**
     * Stub method for updates of the scanner list
     */
    public void updateScannersList() {
    }
}
