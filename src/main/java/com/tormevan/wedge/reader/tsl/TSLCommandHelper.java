/*
 * Wraps an AsciiCommander with methods that build a reader command record (inventory, switch,
 * alert, barcode, sleep, battery, version, transponder read, abort), send it, and read the outcome
 * back from that same record. Between calls the helper caches device state: the version record and
 * model profile, the last battery reading, the last alert settings, and a selected power level
 * inside an inventory power range. getVersionInfoAndDeviceProperties narrows that range from the
 * device profile, processInventoryOutputPowerLevel picks SELECTED_POWER within it, and the
 * inventory, locate and read commands then send SELECTED_POWER. resetProperties returns every
 * cached value to its initial state.
 */
package com.tormevan.wedge.reader.tsl;

import android.text.TextUtils;

import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.TSLBeeperObj;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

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
import app.util.HexCodec;
import device.protocol.Transponder;
import device.protocol.TransponderListener;

class TSLCommandHelper {

    private static final String TAG = TSLCommandHelper.class.getSimpleName();
    private final AsciiCommander asciiCommander;
    private BatteryDetailObj batteryDetailObj;
    private VersionRecord versionInformationCommand;
    /**
     * Power bounds taken from the device profile; they stay 0 until
     * getVersionInfoAndDeviceProperties succeeds.
     */
    private int DEV_MIN_POWER = 0;
    private int DEV_MAX_POWER = 0;
    /**
     * Power sent with the inventory, locate and read commands. It is 0 until
     * processInventoryOutputPowerLevel runs while connected, and then holds the reader's reported
     * power or TSL_INV_MAX_POWER.
     */
    private int SELECTED_POWER = 0;

    private ModelProfile deviceProperties;

    /**
     * Default inventory power range of 10 to 29. Only getVersionInfoAndDeviceProperties narrows it
     * and only resetProperties restores it; getPowerLevel and the range check in
     * processInventoryOutputPowerLevel read it.
     */
    private int TSL_INV_MIN_POWER = 10;
    private int TSL_INV_MAX_POWER = 29;

    /**
     * Mirror of the alert settings last accepted by executeAlertCommandAction; null until the
     * first successful alert.
     */
    private TSLBeeperObj tslBeeperObj;

    TSLCommandHelper(AsciiCommander asciiCommander) {
        this.asciiCommander = asciiCommander;
    }

    /**
     * Builds an inventory record that carries matchString as select data and is sent at
     * SELECTED_POWER. Returns false when disconnected or when building or sending throws.
     */
    boolean configureLocateTagInventoryCommand(String matchString) {
        try {
            if (asciiCommander.isConnected()) {
                final IvRecord ivRecord = IvRecord.create();
                ivRecord.setSelectOption(Option.ON);
                ivRecord.setActionOption(Option.ON);
                ivRecord.setSessionOption(Option.ON);
                ivRecord.setElevationTarget(Option.OFF);
                ivRecord.setTargetOption(Option.ON);
                ivRecord.setQuerySession(QuerySession.DEFAULT);
                ivRecord.setQueryTarget(QueryTarget.DEFAULT);
                ivRecord.setSelectAction(SelectAction.DEFAULT);
                ivRecord.setMemoryBank(MemoryBank.DEFAULT);
                ivRecord.setOffset(32);
                ivRecord.setPower(SELECTED_POWER);
                ivRecord.setData(matchString);
                // Data length is given in bits at four per character, so a 24-character hex string
                // gives 96 bits; a null matchString throws here and the method returns false.
                ivRecord.setDataBits(matchString.length() * 4);

                asciiCommander.send(ivRecord);//issues Inventory command
                return ivRecord.isSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike most methods here it has no try/catch, so an exception from send reaches the caller.
     */
    boolean configureSwitchAction() {
        if (asciiCommander.isConnected()) {
            final SwitchRecord switchRecord = SwitchRecord.create();
            switchRecord.setSourceOption(Option.ON);
            switchRecord.setTargetOption(SwitchAction.ACTIVE);
            switchRecord.setModeOption(SwitchAction.DEFAULT);
            switchRecord.setSessionOption(Option.ON);
            switchRecord.setSelectOption(Option.ON);

            asciiCommander.send(switchRecord);//issues Configure Switch Action command
            return switchRecord.isSuccess();
        }
        return false;
    }

    /**
     * Sent with no connection check and no exception handling, and its result is not read.
     */
    void executeAbortCommand() {
        final AbRecord abortRecord = new AbRecord();
        asciiCommander.send(abortRecord);
    }

    boolean executeAlertCommandAction(TSLBeeperObj tslBeeperObj2Write) {
        boolean isCommandSuccess;
        try {
            if (asciiCommander.isConnected()) {
                final AlRecord alRecord = AlRecord.create();

                alRecord.setSelectOption(Option.ON);
                alRecord.setSessionOption(Option.ON);
                Option buzzerState = Option.OFF;
                Option vibrateState = Option.OFF;
                AlertDuration alertDuration = AlertDuration.DEFAULT;
                BuzzerTone buzzerTone = BuzzerTone.DEFAULT;

                // A null argument sends buzzer and vibrate off, with the default tone and
                // duration.
                if (tslBeeperObj2Write != null) {
                    int buzzerStateIdx = tslBeeperObj2Write.getBuzzer_state();
                    int vibrateStateIdx = tslBeeperObj2Write.getVibrate_state();
                    int buzzerToneIdx = tslBeeperObj2Write.getBeeper_type();
                    int alertDurationIdx = tslBeeperObj2Write.getDuration_mode();

                    // Only index 1 turns a state on; any other value, including -1, turns it off.
                    buzzerState = (buzzerStateIdx == 1) ? Option.ON : Option.OFF;
                    vibrateState = (vibrateStateIdx == 1) ? Option.ON : Option.OFF;
                    alertDuration = TSLBeeperObj.getAlertDuration(alertDurationIdx);
                    buzzerTone = TSLBeeperObj.getBuzzerTone(buzzerToneIdx);
                }

                alRecord.setBuzzerTone(buzzerTone);
                alRecord.setAlertDuration(alertDuration);
                alRecord.setVibrateState(vibrateState);
                alRecord.setBuzzerState(buzzerState);

                asciiCommander.send(alRecord); //issues Alert Command

                // A result code of "003" also counts as success, but only when the caller supplied
                // settings; a null argument needs a plain success.
                isCommandSuccess = (alRecord.isSuccess()) || (tslBeeperObj2Write != null && alRecord.getResultCode().equalsIgnoreCase("003"));

                if (isCommandSuccess) {
                    if (tslBeeperObj == null) {
                        tslBeeperObj = new TSLBeeperObj();
                    }

                    // The cache is filled from what the record holds after sending rather than
                    // from the argument, so it reflects the values actually sent.
                    tslBeeperObj.setBeeper_type(TSLBeeperObj.getBuzzerToneIdx(alRecord.getBuzzerTone()));
                    tslBeeperObj.setDuration_mode(TSLBeeperObj.getAlertDurationIdx(alRecord.getAlertDuration()));

                    Option sentBuzzerState = alRecord.getBuzzerState();
                    Option sentVibrateState = alRecord.getVibrateState();

                    // A state the record does not hold is cached as -1, which keeps it apart from
                    // 0 for off.
                    tslBeeperObj.setBuzzer_state(sentBuzzerState != null ? (sentBuzzerState.equals(Option.ON) ? 1 : 0) : -1);
                    tslBeeperObj.setVibrate_state(sentVibrateState != null ? (sentVibrateState.equals(Option.ON) ? 1 : 0) : -1);
                }

                return isCommandSuccess;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * trigger_mode is passed to the record unchanged as its scan time; false when disconnected or
     * on exception.
     */
    boolean executeBarcodeCommand(int trigger_mode) {
        boolean isCommandSuccess = false;
        try {
            if (asciiCommander.isConnected()) {
                final BarcodeRecord barcodeRecord = new BarcodeRecord();
                barcodeRecord.setScanTime(trigger_mode);
                asciiCommander.send(barcodeRecord); //issues barcode command
                isCommandSuccess = barcodeRecord.isSuccess();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCommandSuccess;
    }

    /**
     * Inventory with the tag, bank, idle-switch and elevation options enabled, sent at
     * SELECTED_POWER.
     */
    boolean executeInventoryCommand() {
        boolean isSuccess = false;
        try {
            if (asciiCommander.isConnected()) {
                final IvRecord ivRecord = new IvRecord();
                ivRecord.setSelectOption(Option.ON);
                ivRecord.setSessionOption(Option.ON);
                ivRecord.setTargetOption(Option.ON);
                ivRecord.setTagOption(Option.ON);
                ivRecord.setIdleSwitch(Option.ON);
                ivRecord.setBankOption(Option.ON);
                ivRecord.setElevationTarget(Option.ON);
                ivRecord.setPower(SELECTED_POWER);

                asciiCommander.send(ivRecord);//issues Inventory command
                isSuccess = ivRecord.isSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * validTimeOut goes to SleepRecord.create unchecked, and exceptions propagate to the caller.
     */
    boolean executeSleepTimeOutCommand(int validTimeOut) {
        if (asciiCommander.isConnected()) {
            final SleepRecord sleepRecord = SleepRecord.create(validTimeOut);
            asciiCommander.send(sleepRecord);
            return sleepRecord.isSuccess();
        }
        return false;
    }

    /**
     * Returns the cached reading without contacting the reader.
     */
    public BatteryDetailObj getBatteryDetailObj() {
        return batteryDetailObj;
    }

    /**
     * Queries the battery and updates the cached object in place. A failed command keeps and
     * returns the previous reading, a lost connection clears it and returns null, and an exception
     * returns whatever was cached.
     */
    BatteryDetailObj getBatteryDetails() {
        try {
            if (asciiCommander.isConnected()) {
                BlRecord batteryRecord = BlRecord.create();
                asciiCommander.send(batteryRecord);

                if (batteryRecord.isSuccess()) {
                    if (batteryDetailObj == null) {
                        batteryDetailObj = new BatteryDetailObj();
                    }
                    // Charging status is true only for CHARGING, while the event cause takes that
                    // charge state's code.
                    batteryDetailObj.setCharging_status(batteryRecord.getChargeState().equals(ChargeState.CHARGING));
                    batteryDetailObj.setEvent_cause(batteryRecord.getChargeState().getCode());
                    batteryDetailObj.setLevel(batteryRecord.getBatteryLevel());
                }
            } else {
                batteryDetailObj = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryDetailObj;
    }

    /**
     * Order is min, max, selected; with no device profile and no power chosen yet this is {10, 29,
     * 0}.
     */
    public int[] getPowerLevel() {
        return new int[]{TSL_INV_MIN_POWER, TSL_INV_MAX_POWER, SELECTED_POWER};
    }

    public TSLBeeperObj getTslBeeperObj() {
        return tslBeeperObj;
    }

    /**
     * The version record is created once and resent on later calls until resetProperties clears
     * it.
     */
    boolean getVersionInfoAndDeviceProperties() {
        boolean isSuccess = false;
        if (asciiCommander.isConnected()) {
            if (versionInformationCommand == null) {
                versionInformationCommand = VersionRecord.create();
            }

            asciiCommander.send(versionInformationCommand);//Issues get version Info command
            isSuccess = versionInformationCommand.isSuccess();

            if (isSuccess) {
                deviceProperties = new ModelProfile(versionInformationCommand);
                // The minimum comes from the profile's tier level and the maximum from its model
                // id.
                DEV_MIN_POWER = deviceProperties.getTierLevel();
                DEV_MAX_POWER = deviceProperties.getModelId();

                // The range can only shrink: defaults 10..29 with device values 15 and 35 give
                // 15..29, and a later call cannot widen it again; only resetProperties can.
                if (DEV_MIN_POWER > TSL_INV_MIN_POWER) {
                    TSL_INV_MIN_POWER = DEV_MIN_POWER;
                }

                if (DEV_MAX_POWER < TSL_INV_MAX_POWER) {
                    TSL_INV_MAX_POWER = DEV_MAX_POWER;
                }
            }
        }
        return isSuccess;
    }

    public VersionRecord getVersionInformationCommand() {
        return versionInformationCommand;
    }

    /**
     * Returns the power now in effect, or -1 when disconnected or on exception.
     */
    int processInventoryOutputPowerLevel(int power) {
        try {
            if (asciiCommander.isConnected()) {

                final IvRecord ivRecord = IvRecord.create();
                ivRecord.setActionOption(Option.ON);
                ivRecord.setSessionOption(Option.ON);

                // only a power value inside the supported range is sent
                if (power != -1 && power >= TSL_INV_MIN_POWER && power <= TSL_INV_MAX_POWER) {
                    ivRecord.setPower(power);
                }
                // The record is still sent when the requested power is out of range, just without
                // a power value.
                asciiCommander.send(ivRecord);
                // On success SELECTED_POWER takes the power the record reports after sending; on
                // failure it falls back to TSL_INV_MAX_POWER, for example 29 with the default
                // range.
                SELECTED_POWER = (ivRecord.isSuccess()) ? ivRecord.getPowerValue() : TSL_INV_MAX_POWER;
                return SELECTED_POWER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // memBank is the number of read attempts; the error is reported only when all attempts failed
    public String[] readTagData(String matchString, String accessPassword, int memBank, int startAddress, int numOfWords, MemoryBank offset) {
        int num = 0;
        String readData = null;
        String errorMsg = null;
        // Slot 0 holds the hex read data and slot 1 the error text; both start null, and the
        // listener below writes into this same array.
        final String[] response_msg = new String[]{readData, errorMsg};

        // exceptionMsg carries over between attempts, so the reported error comes from the last
        // failed attempt.
        String resultCode, exceptionMsg = null;

        while (num < memBank) {
            try {

                // A null or disconnected commander ends the loop at once without logging; num is
                // then below memBank, so no retry error is added.
                if (asciiCommander != null && asciiCommander.isConnected()) {
                    final TransponderSession session = TransponderSession.create();
                    session.setSelectOption(Option.ON);
                    session.setSessionOption(Option.ON);
                    session.setPower(SELECTED_POWER);
                    session.setAcceptUnmarkedEcho(false);

                    // A null or empty password falls back to Utils.DEFAULT_ACCESS_PASSWORD.
                    if (Utils.isNotNullOrEmpty(accessPassword)) {
                        session.setAccessPassword(accessPassword);
                    } else {
                        session.setAccessPassword(Utils.DEFAULT_ACCESS_PASSWORD);
                    }

                    session.setIndex(startAddress);
                    session.setCount(numOfWords);
                    session.setSource(offset);

                    session.setErrorOption(Option.OFF);
                    session.setMemoryBank(MemoryBank.DEFAULT);

                    session.setData(matchString);
                    session.setOffset(32);
                    // As in the locate command, each matchString character counts as four bits of
                    // select data.
                    session.setDataBits(matchString.length() * 4);
                    session.setQuerySelect(QuerySelect.DEFAULT);
                    session.setSelectAction(SelectAction.WRITE);
                    session.setQuerySession(QuerySession.DEFAULT);

                    session.setQueryTarget(QueryTarget.READ);
                    session.setSelectTarget(SelectTarget.ALL);

                    // An error string joins the codes as "code (EA)" followed directly by "code
                    // (EB)" with no separator, and it is stored only if it is not blank.
                    session.setReceiver(new TransponderListener() {
                        @Override
                        public void transponderReceived(final Transponder transponder, final boolean moreComing) {
                            if (transponder != null) {
                                byte[] data = transponder.getPayload();
                                if (data != null) {
                                    response_msg[0] = HexCodec.toHex(data);  // Read Data
                                }

                                String errorInfo = (transponder.getErrorInfo() == null ? "" : transponder.getErrorInfo().getCode() + " (EA)") + (transponder.getErrorSource() == null ? "" : transponder.getErrorSource().getCode() + " (EB)");
                                if (errorInfo.trim().length() > 0) {
                                    response_msg[1] = errorInfo;
                                }
                            }
                        }
                    });

                    asciiCommander.send(session);

                    // Success stops retrying before the log call below. On failure the message is
                    // the result code, then " : " and the result params joined by spaces, so code
                    // E with params a and b gives "E : a b".
                    if (session.isSuccess()) {
                        break;
                    } else {
                        resultCode = session.getResultCode();
                        exceptionMsg = resultCode;
                        if (session.getResultParams() != null) {
                            if (Utility.checkNonEmptyStringWithLength(resultCode)) {
                                exceptionMsg = resultCode + " : ";
                            }
                            exceptionMsg = exceptionMsg + TextUtils.join(" ", session.getResultParams());
                        }
                    }
                } else {
                    break;
                }

            } catch (Exception e) {
                // An exception counts as a failed attempt, and its message replaces the previous
                // one.
                exceptionMsg = e.getMessage();
            }
            // Reached only after a failed attempt, since success and disconnection both break out
            // first.
            Utility.logMessage(1, TAG, exceptionMsg);
            num++;
        }

        // When every attempt was used, the last failure message is placed before any transponder
        // error text, separated by a space and trimmed.
        String nullEmptyCheckProcess = Utility.emptyString(num >= memBank ? exceptionMsg : null);
        if (Utility.checkNonEmptyStringWithLength(nullEmptyCheckProcess)) {
            response_msg[1] = (nullEmptyCheckProcess + " " + Utility.emptyString(response_msg[1])).trim();
        }
        return response_msg;
    }

    /**
     * Restores the same defaults as the field initializers, so the next version query clamps again
     * from 10..29.
     */
    void resetProperties() {
        versionInformationCommand = null;
        deviceProperties = null;
        batteryDetailObj = null;
        tslBeeperObj = null;
        SELECTED_POWER = DEV_MAX_POWER = DEV_MIN_POWER = 0;
        TSL_INV_MIN_POWER = 10;
        TSL_INV_MAX_POWER = 29;
    }

    /**
     * Sends an inventory record with no options or power set by this helper; false when
     * disconnected or on exception.
     */
    boolean simpleInventory() {
        boolean isSuccess = false;
        try {
            if (asciiCommander.isConnected()) {
                final IvRecord ivRecord = new IvRecord();
                asciiCommander.send(ivRecord);//issues Inventory command
                isSuccess = ivRecord.isSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
