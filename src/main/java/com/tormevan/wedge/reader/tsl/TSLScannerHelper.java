package com.tormevan.wedge.reader.tsl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.TSLBeeperObj;
import com.tormevan.wedge.utils.Utility;

import app.model.a_2;
import app.format.element.c_2;
import app.format.element.d_2;
import app.format.element.h_2;
import app.reader.transport.e_2;
import app.reader.transport.f_2;
import d.j.a.a.a.f.k_2;
import d.j.a.a.a.f.m_2;
import d.j.a.a.a.f.o;
import d.j.a.a.a.f.p;
import d.j.a.a.a.f.s;
import device.protocol.g_2;
import device.protocol.i_2;
import device.protocol.j_2;
import device.protocol.l_2;
import device.protocol.n_2;
import d.j.a.b.b_2;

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
     * device range. resetProperties does not restore them, so a range narrowed for one reader
     * carries over to the next connection.
     */
    private int TSL_INV_MIN_POWER = 10, TSL_INV_MAX_POWER = 29;
    // Application Context
    private Context context;
    // To interact with the connected reader device
    private a_2 asciiCommander;
    private d.j.a.a.a.c_2 deviceProperties;
    // To give command to the connected reader device
    private d.j.a.a.a.d.f_2 inventoryCommand, inventoryResponderCommand, locateTagInventoryCommand;
    private h_2 sleepTimeoutCommand;
    private d.j.a.a.a.d.b_2 alertCommand;
    private d.j.a.a.a.d.i_2 saCommand;
    private c_2 barcodeResponderCommand;
    private l_2 switchResponder;
    // Inner Listener interface for delegating the events from this helper class to required ones.
    private TSLHelperInnerListener listener;
    private BatteryDetailObj batteryDetailObj;
    private TSLBeeperObj tslBeeperObj;

    /**
     * Initializing the class context, listener and getting the commander to facilitate interaction.
     *
     * @param context  Application Context
     * @param listener TSL Helper Inner listener to delegate events to the required class instance
     */
    public TSLScannerHelper(Context context, TSLHelperInnerListener listener) {
        this.listener = listener;
        if (asciiCommander == null) {
            try {
                // context must be assigned before getCommander, which passes it to the commander
                // setup. If setup throws, asciiCommander stays null and later methods try
                // getCommander again.
                this.context = context;
                asciiCommander = getCommander();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // commandHelper keeps the commander obtained here. A commander assigned later by other
        // methods is not handed to it.
        commandHelper = new TSLCommandHelper(asciiCommander);
    }

    // Reader list observers
    b_2.a_2<f_2> mAddedObserver = new b_2.a_2<f_2>() {
        @Override
        public void update(b_2<? extends f_2> sender, f_2 reader) {
        }
    };
    b_2.a_2<f_2> mUpdatedObserver = new b_2.a_2<f_2>() {
        @Override
        public void update(b_2<? extends f_2> sender, f_2 reader) {
        }
    };
    b_2.a_2<f_2> mRemovedObserver = new b_2.a_2<f_2>() {
        @Override
        public void update(b_2<? extends f_2> sender, f_2 reader) {
        }
    };
    // Flags for a running inventory, tag locate and barcode scan
    private boolean isInventory = false, isLocateTag = false, isScan = false;
    // Integer to check the current state of the inventory response. 1 - Active and 0 - Inactive.
    private int isResponseState = 0;
    private Set<BluetoothDevice> pairedDevices = new HashSet<>();
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private final i_2 mSwitchDelegate = new i_2() {
        @Override
        public void switchStateReceived(p switchState) {
            // Any other switch state leaves action at -1, and nothing is forwarded.
            int action = -1;
            if (p.c.equals(switchState))
                action = 1025;
            else if (p.d.equals(switchState))
                action = 1024;
            if (action > 0) {
                listener.innerHelperAction(2, new InnerActionObj(action, null));
            }
        }
    };
    private final g_2 inventoryResponseLifecycleObj = new g_2() {
        @Override
        public void responseBegan() {
            isResponseState = 1;
        }

        @Override
        public void responseEnded() {
            isResponseState = 0;
            // isInventory is tested first, so if both flags are set the end of the response is
            // reported as 1201. These flags are not cleared here.
            if (listener != null && (isInventory || isLocateTag))
                listener.innerHelperAction(5, isInventory ? new InnerActionObj(1201, null) : new InnerActionObj(1207, null));
        }
    };
    // To perform read command for the selected memory bank for the given offset
    private d.j.a.a.a.d.g_2 mReadCommand = d.j.a.a.a.d.g_2.X0();
    // To handle events, data received or output from the reader device and pass it on to the data
    // activity class using the handler
    private Handler dataHandler;
    private final d.j.a.a.a.h.f_2 barcodeReceivedDelegate = new d.j.a.a.a.h.f_2() {
        @Override
        public void barcodeReceived(String barcode) {
            // The scan flag is cleared on every barcode callback, even for an empty one, so
            // enableScanning can start a new scan. Strings that fail the non-empty check are
            // dropped.
            isScan = false;
            if (dataHandler != null && Utility.checkNonEmptyStringWithLength(barcode))
                dataHandler.sendMessage(dataHandler.obtainMessage(1053, barcode));
        }
    };
    private final j_2 inventoryResponderObj = new j_2() {
        @Override
        public void transponderReceived(n_2 transponder, boolean more) {
            if (dataHandler != null)
                dataHandler.sendMessage(dataHandler.obtainMessage(isLocateTag ? 1055 : 1007, transponder));
        }
    };
    private TSLCommandHelper commandHelper;

    /**
     * To perform alert configuration settings in the reader device
     *
     * @return SUCCESS or ERROR for the alert configure command, null if it failed with an exception
     */
    private String alertCommandAction(TSLBeeperObj beeperObj) {
        boolean isSuccess = false;
        try {
            if (alertCommand == null)
                alertCommand = d.j.a.a.a.d.b_2.Y0();
            alertCommand.B(s.d);
            alertCommand.q(s.d);
            // Fields set to -1 are left untouched. alertCommand is reused across calls, so such
            // fields keep whatever value was last sent.
            if (beeperObj != null) {
                int buzzerState = beeperObj.getBuzzer_state(), vibrateState = beeperObj.getVibrate_state(), beepType = beeperObj.getBeeper_type(), durationMode = beeperObj.getDuration_mode();
                if (buzzerState != -1)
                    alertCommand.S0(buzzerState == 1 ? s.d : s.e);
                if (vibrateState != -1)
                    alertCommand.T0(vibrateState == 1 ? s.d : s.e);
                if (durationMode != -1)
                    alertCommand.R0(TSLBeeperObj.getAlertDuration(durationMode));
                if (beepType != -1)
                    alertCommand.W0(TSLBeeperObj.getBuzzerTone(beepType));
            }
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.r(alertCommand);
            isSuccess = alertCommand.n0();
            // A response code of "003" is accepted as success only when explicit beeper settings
            // were given. On success the cached tslBeeperObj is rebuilt from the command's
            // read-back values, and a null read-back state is stored as -1.
            if (isSuccess || (beeperObj != null && alertCommand.l0().equalsIgnoreCase("003"))) {
                isSuccess = true;
                if (tslBeeperObj == null)
                    tslBeeperObj = new TSLBeeperObj();
                tslBeeperObj.setBeeper_type(TSLBeeperObj.getBuzzerToneIdx(alertCommand.P0()));
                tslBeeperObj.setDuration_mode(TSLBeeperObj.getAlertDurationIdx(alertCommand.K0()));
                s buzzerState = alertCommand.L0(), vibrateState = alertCommand.M0();
                tslBeeperObj.setBuzzer_state(buzzerState != null ? (buzzerState.equals(s.d) ? 1 : 0) : -1);
                tslBeeperObj.setVibrate_state(vibrateState != null ? (vibrateState.equals(s.d) ? 1 : 0) : -1);
            }
            // With a null beeperObj the result is always "SUCCESS", whatever the reader answered.
            // null is returned only when an exception was thrown.
            return beeperObj != null ? (isSuccess ? "SUCCESS" : "ERROR") : "SUCCESS";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void abortAction() {
        d.j.a.a.a.d.a_2 abortCommand = new d.j.a.a.a.d.a_2();
        if (asciiCommander == null)
            asciiCommander = getCommander();
        asciiCommander.r(abortCommand);
    }

    private void configureSwitchAction() {
        if (asciiCommander == null)
            asciiCommander = getCommander();
        if (saCommand == null)
            saCommand = d.j.a.a.a.d.i_2.Y0();
        saCommand.S0(s.d);
        saCommand.T0(o.h);
        saCommand.W0(o.d);
        saCommand.q(s.d);
        saCommand.B(s.d);
        asciiCommander.r(saCommand);
        if (switchResponder == null)
            switchResponder = new l_2();
        switchResponder.J0(mSwitchDelegate);
        asciiCommander.h(switchResponder);
    }

    private void resetProperties() {
        if (asciiCommander == null)
            asciiCommander = getCommander();
        deviceProperties = null;
        sleepTimeoutCommand = null;
        batteryDetailObj = null;
        inventoryCommand = null;
        locateTagInventoryCommand = null;
        // Responders are removed from the commander before their references are cleared, so no
        // callbacks arrive after the reset.
        asciiCommander.z(inventoryResponderCommand);
        inventoryResponderCommand = null;
        asciiCommander.z(barcodeResponderCommand);
        barcodeResponderCommand = null;
        saCommand = null;
        asciiCommander.z(switchResponder);
        switchResponder = null;
        isInventory = false;
        isScan = false;
        SELECTED_POWER = 0;
        DEV_MAX_POWER = 0;
        DEV_MIN_POWER = 0;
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
                alertCommand = d.j.a.a.a.d.b_2.Y0();
            // These defaults must be set on the shared alertCommand before
            // alertCommandAction(null) runs, since that call sends the command without changing
            // any of its settings.
            alertCommand.B(s.d);
            alertCommand.q(s.d);
            alertCommand.W0(d.j.a.a.a.f.c_2.d);
            alertCommand.R0(d.j.a.a.a.f.a_2.d);
            alertCommand.T0(s.e);
            alertCommand.S0(s.e);
            alertCommandAction(null);
            getBatteryDetails();
            configureSwitchAction();
            isSuccess = asciiCommander.w();
            if (isSuccess) {
                deviceProperties = asciiCommander.s();
                DEV_MIN_POWER = deviceProperties.d();
                DEV_MAX_POWER = deviceProperties.c();
                // The clamp example: a device range of 5..30 keeps 10..29, while a device range of
                // 15..25 becomes 15..25.
                if (DEV_MIN_POWER > TSL_INV_MIN_POWER)
                    TSL_INV_MIN_POWER = DEV_MIN_POWER;
                if (DEV_MAX_POWER < TSL_INV_MAX_POWER)
                    TSL_INV_MAX_POWER = DEV_MAX_POWER;
                // Passing -1 leaves the power unset, so SELECTED_POWER takes the value the reader
                // reports, or TSL_INV_MAX_POWER if the command fails.
                updateInventoryOutputPower(-1);
                sleepTimeoutCommand = h_2.O0(600);
                if (asciiCommander == null)
                    asciiCommander = getCommander();
                asciiCommander.r(sleepTimeoutCommand);
                isSuccess = sleepTimeoutCommand.n0();
            } else {
                // Reader not ready: fall back to a default power range
                DEV_MIN_POWER = 2;
                DEV_MAX_POWER = 30;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Responders are registered only after a successful setup. A failed sleep-timeout command
        // therefore also reports "ERROR".
        if (isSuccess) {
            // Register the inventory and barcode responders
            if (asciiCommander == null)
                asciiCommander = getCommander();
            inventoryResponderCommand = new d.j.a.a.a.d.f_2();
            inventoryResponderCommand.H0(false);
            inventoryResponderCommand.D0(inventoryResponseLifecycleObj);
            inventoryResponderCommand.b1(inventoryResponderObj);
            asciiCommander.h(inventoryResponderCommand);
            barcodeResponderCommand = new c_2();
            barcodeResponderCommand.H0(false);
            barcodeResponderCommand.S0(s.d);
            barcodeResponderCommand.Q0(barcodeReceivedDelegate);
            asciiCommander.h(barcodeResponderCommand);
            listener.innerHelperAction(5, new InnerActionObj(1001, "SUCCESS"));
        } else
            listener.innerHelperAction(5, new InnerActionObj(1001, "ERROR"));
    }

    /**
     * To connect a reader with the given description text
     *
     * @param description Description text of reader (identifying the reader from others)
     * @return True or False
     */
    public boolean connectToReader(String description) {
        boolean success = false;
        e_2 readers = d.j.a.a.a.e.g_2.t().s();
        if (readers != null) {
            for (f_2 reader : readers.b()) {
                if (reader.z().equals(description)) {
                    // The first reader that matches and passes these checks ends the loop, whether
                    // or not connecting succeeds. A match that fails the checks lets the search
                    // continue.
                    if (reader != null && !reader.F() && (reader.x() == null || reader.x().b().b() == d.j.a.a.a.e.a_2.DISCONNECTED)) {
                        if (!reader.j() && reader.B() != null) {
                            success = reader.q(reader.B());
                            if (success)
                                (asciiCommander == null ? getCommander() : asciiCommander).D(reader);
                        } else {
                            success = reader.p();
                            if (success)
                                (asciiCommander == null ? getCommander() : asciiCommander).D(reader);
                        }
                        break;
                    }
                }
            }
        }
        return success;
    }

    /**
     * To stop or cancel ongoing barcode scanning.
     */
    public void disableScanning() {
        // Only the flag is cleared; nothing is sent to the reader.
        if (isScan) {
            isScan = false;
        }
    }

    /**
     * Disconnect any connected reader with the system
     */
    public void disconnect() {
        // Resetting first removes the responders before any reader is disconnected.
        resetProperties();
        e_2 readers = d.j.a.a.a.e.g_2.t().s();
        if (readers != null) {
            for (f_2 reader : readers.b()) {
                if (reader.E())
                    reader.u();
            }
        }
    }

    public boolean enableScanning(int duration) {
        // While a scan is flagged as running, this returns false and sends nothing. The flag is
        // cleared by a barcode callback or by disableScanning.
        if (!isScan) {
            c_2 barcodeCommand = new c_2();
            barcodeCommand.R0(duration);
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.r(barcodeCommand);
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
    public void executeReadCommand(d.j.a.a.a.f.e_2 memoryBank, int startWord) {
        // mReadCommand is one shared instance. Every setting is rewritten on each call so that
        // values from a previous read do not carry over.
        mReadCommand.B(s.d);
        mReadCommand.U0(s.d);
        mReadCommand.f0(d.j.a.a.a.f.j_2.d);
        mReadCommand.n(k_2.d);
        mReadCommand.M(d.j.a.a.a.f.l_2.d);
        mReadCommand.e(null);
        mReadCommand.g0(-1);
        mReadCommand.c(-1);
        mReadCommand.t(0);
        mReadCommand.a(startWord);
        mReadCommand.S0(s.d);
        mReadCommand.L(s.d);
        mReadCommand.l(s.d);
        mReadCommand.k(m_2.c);
        mReadCommand.z(d.j.a.a.a.f.n_2.c);
        mReadCommand.A(memoryBank);

        mReadCommand.W0(new j_2() {
            @Override
            public void transponderReceived(n_2 tag, boolean moreAvailable) {
                if (dataHandler != null)
                    dataHandler.sendMessage(dataHandler.obtainMessage(1007, tag));
            }
        });

        // Setting isInventory makes the end of the response report 1201. Read results are always
        // sent as 1007, never 1055.
        isInventory = true;
        isLocateTag = false;
        if (asciiCommander == null)
            asciiCommander = getCommander();
        asciiCommander.r(mReadCommand);
    }

    public a_2 getAsciiCommander() {
        return asciiCommander != null ? asciiCommander : getCommander();
    }

    public void getBatteryDetails() {
        try {
            if (asciiCommander == null)
                asciiCommander = getCommander();
            d_2 batteryCommand = d_2.U0();
            asciiCommander.r(batteryCommand);
            // The listener is notified only when the command succeeds. On failure,
            // batteryDetailObj keeps its previous value.
            if (batteryCommand.n0()) {
                if (batteryDetailObj == null)
                    batteryDetailObj = new BatteryDetailObj();
                batteryDetailObj.setCharging_status(batteryCommand.Q0().equals(d.j.a.a.a.f.d_2.e));
                batteryDetailObj.setEvent_cause(batteryCommand.Q0().d());
                batteryDetailObj.setLevel(batteryCommand.P0());
                listener.innerHelperAction(2, new InnerActionObj(1034, batteryDetailObj, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This does not store the commander it returns; callers assign it themselves.
     */
    protected a_2 getCommander() {
        a_2.p(context);
        a_2 commander = a_2.E();
        commander.o();
        commander.h(new d.j.a.a.a.h.k_2());
        commander.i();
        d.j.a.a.a.e.g_2.o(context);
        return commander;
    }

    public Object getPropertyDetails(int code, Object obj) {
        switch (code) {
            case 1042:
                return tslBeeperObj;
            case 1039:
                return batteryDetailObj;
            case 1206:
                // A new array is built on each call, in the order minimum, maximum, selected
                // power.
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
        return new ArrayList<>(pairedDevices);
    }

    /**
     * To fetch and return the basic device information of reader device connected to the system.
     *
     * @return Reader Version Information - Device details fetched out from the reader device
     */
    public d.j.a.a.a.d.k_2 getVersionInformationCommand() {
        if (asciiCommander == null)
            asciiCommander = getCommander();
        d.j.a.a.a.d.k_2 versionInformation = null;
        versionInformation = asciiCommander.s().b();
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
            // The locate command is configured once and then reused. Only the power and the target
            // tag are refreshed on each call.
            if (locateTagInventoryCommand == null) {
                locateTagInventoryCommand = d.j.a.a.a.d.f_2.f1();
                locateTagInventoryCommand.B(s.d);
                locateTagInventoryCommand.b0(s.d);
                locateTagInventoryCommand.q(s.d);
                locateTagInventoryCommand.a1(s.e);
                locateTagInventoryCommand.l(s.d);
                locateTagInventoryCommand.f0(d.j.a.a.a.f.j_2.d);
                locateTagInventoryCommand.n(k_2.d);
                locateTagInventoryCommand.z(d.j.a.a.a.f.n_2.d);
                locateTagInventoryCommand.C(d.j.a.a.a.f.e_2.d);
                locateTagInventoryCommand.g0(32);
            }
            locateTagInventoryCommand.I(SELECTED_POWER);
            locateTagInventoryCommand.e(tagId);
            // The length is passed as four per character of tagId, so a 24-character EPC gives 96.
            // A null tagId throws here, which is caught, and the method returns null.
            locateTagInventoryCommand.c(tagId.length() * 4);
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.r(locateTagInventoryCommand);
            // After the locate command succeeds, a further plain inventory command is sent and the
            // flags switch to locate mode.
            if (locateTagInventoryCommand.n0()) {
                isLocateTag = true;
                isInventory = false;
                d.j.a.a.a.d.f_2 inventoryCommand = new d.j.a.a.a.d.f_2();
                asciiCommander.r(inventoryCommand);
            } else
                tagId = null;
        } catch (Exception e) {
            tagId = null;
            e.printStackTrace();
        }
        return tagId;
    }

    public void readImpactESealData(String tagId) {
        String dataList[] = commandHelper.readTagData(tagId, null, 1, 1, 32, d.j.a.a.a.f.e_2.d);
        listener.innerHelperAction(10569, dataList[0]);
    }

    public void readTIDMemoryData(String tagId) {
        String tidData[] = commandHelper.readTagData(tagId, null, 1, 6, 0, d.j.a.a.a.f.e_2.e);
        listener.innerHelperAction(10568, tidData[0]);
    }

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
        d.j.a.a.a.f.e_2 memoryBank = d.j.a.a.a.f.e_2.c;
        if (inputObj != null && inputObj.getConfigureObj() != null)
            memoryBank = inputObj.getConfigureObj().getMemory_bank_option().getTSLBank();
        try {
            if (memoryBank != d.j.a.a.a.f.e_2.c) {
                int startWord = 0;
                // The start word comes from integer division by 16. A user memory size of 128
                // gives word 8, and 100 gives word 6. inputObj cannot be null here, because a bank
                // other than c is only chosen when getConfigureObj() is non-null.
                if (memoryBank == d.j.a.a.a.f.e_2.f)
                    startWord = (inputObj.getConfigureObj().getUserMemorySize() / 16);
                else if (memoryBank == d.j.a.a.a.f.e_2.e)
                    startWord = 6;
                executeReadCommand(memoryBank, startWord);
            } else {
                // The inventory command is built once. Its power is refreshed from SELECTED_POWER
                // on every start.
                if (inventoryCommand == null) {
                    inventoryCommand = new d.j.a.a.a.d.f_2();
                    inventoryCommand.B(s.d);
                    inventoryCommand.q(s.d);
                    inventoryCommand.l(s.d);
                    inventoryCommand.L(s.d);
                    inventoryCommand.Y0(s.d);
                    inventoryCommand.U(s.d);
                    inventoryCommand.a1(s.d);
                }
                inventoryCommand.I(SELECTED_POWER);
                isInventory = true;
                isLocateTag = false;
                if (asciiCommander == null)
                    asciiCommander = getCommander();
                asciiCommander.r(inventoryCommand);
            }
            // This returns 1 once the command has been handed over, and 0 only if an exception was
            // thrown.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void stopInventory() {
        // Only the flag is cleared, so an inventory already running on the reader is not stopped
        // by this call.
        if (isInventory) {
            isInventory = false;
        }
    }

    public void stopLocateTag() {
        if (isLocateTag) {
            isLocateTag = false;
        }
    }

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
        // The command helper receives the raw value first, including -1 and out-of-range values.
        commandHelper.processInventoryOutputPowerLevel(power);
        // -1 and any value outside the inventory limits are not sent. With limits 10..29, a
        // request of 35 leaves the reader's power as it is, and SELECTED_POWER records what the
        // reader reports back.
        boolean isValidPower = (power != -1 && power >= TSL_INV_MIN_POWER && power <= TSL_INV_MAX_POWER);
        try {
            d.j.a.a.a.d.f_2 inventoryRecord = d.j.a.a.a.d.f_2.f1();
            inventoryRecord.b0(s.d);
            inventoryRecord.q(s.d);
            if (isValidPower)
                inventoryRecord.I(power);
            if (asciiCommander == null)
                asciiCommander = getCommander();
            asciiCommander.r(inventoryRecord);
            // The method returns true even when the reader rejects the command; in that case
            // SELECTED_POWER falls back to the maximum.
            SELECTED_POWER = (inventoryRecord.n0() ? inventoryRecord.P() : TSL_INV_MAX_POWER);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stub method for updates of the scanner list
     */
    public void updateScannersList() {
    }
}
