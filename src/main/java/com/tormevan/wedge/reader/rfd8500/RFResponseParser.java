/*
 * Turns replies, notifications and echoed configuration commands from an RFD8500 reader into state
 * fields and listener events; all of them arrive through updateHelperAction. configure() starts a
 * fixed connect sequence. getDefaultValues sends the request for the step at
 * DEFAULT_ITEM_DATA_COUNT in default_values, and each checkConfigureResult overload calls it again
 * when the matching reply arrives, until the count passes the list size and a connect status is
 * reported. Until then checkConfigureResult returns 0 and handlers stop before reporting anything.
 * Afterwards it returns -4, and the same replies are reported as results of configureRegulatory,
 * configureAntenna, configureBeeper, configureDynamicPower or updateTriggerData.
 * initializeProperty must run before configure, because the parsing helpers fill the objects it
 * creates and every request goes through its CommandHelper.
 */
package com.tormevan.wedge.reader.rfd8500;

import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.reader.InnerActionObj;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.listener.ScannerHelperListener;
import com.tormevan.wedge.reader.pojo.AntennaConfigObj;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.tormevan.wedge.reader.pojo.PowerDetailObj;
import com.tormevan.wedge.reader.pojo.RFD8500TagObj;
import com.tormevan.wedge.reader.pojo.ReaderCapabilities;
import com.tormevan.wedge.reader.pojo.RegionDetailsObj;
import com.tormevan.wedge.reader.pojo.StartTriggerObj;
import com.tormevan.wedge.reader.pojo.StopTriggerObj;
import com.tormevan.wedge.reader.pojo.SupportedProfiles;
import com.tormevan.wedge.reader.pojo.SupportedRegions;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.reader.pojo.TemperatureDetailObj;
import com.tormevan.wedge.reader.pojo.UpdatePropertyObj;
import com.tormevan.wedge.reader.rfd8500.helpers.CommandHelper;
import com.tormevan.wedge.reader.rfd8500.helpers.ReaderResponseHelper;
import com.tormevan.wedge.utils.Utility;
import com.zebra.ASCII_SDK_8500.COMMAND_TYPE;
import com.zebra.ASCII_SDK_8500.Command;
import com.zebra.ASCII_SDK_8500.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK_8500.Command_SetDynamicPower;
import com.zebra.ASCII_SDK_8500.Command_SetRegulatory;
import com.zebra.ASCII_SDK_8500.Command_SetStartTrigger;
import com.zebra.ASCII_SDK_8500.Command_SetStopTrigger;
import com.zebra.ASCII_SDK_8500.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK_8500.MetaData;
import com.zebra.ASCII_SDK_8500.NOTIFICATION_TYPE;
import com.zebra.ASCII_SDK_8500.Notification;
import com.zebra.ASCII_SDK_8500.Notification_BatteryEvent;
import com.zebra.ASCII_SDK_8500.Notification_PowerEvent;
import com.zebra.ASCII_SDK_8500.Notification_TemperatureEvent;
import com.zebra.ASCII_SDK_8500.Notification_TriggerEvent;
import com.zebra.ASCII_SDK_8500.RESPONSE_TYPE;
import com.zebra.ASCII_SDK_8500.ResponseMsg;
import com.zebra.ASCII_SDK_8500.Response_AttributeInfo;
import com.zebra.ASCII_SDK_8500.Response_Capabilities;
import com.zebra.ASCII_SDK_8500.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK_8500.Response_Status;
import com.zebra.ASCII_SDK_8500.Response_SupportedLinkProfiles;
import com.zebra.ASCII_SDK_8500.Response_SupportedRegions;
import com.zebra.ASCII_SDK_8500.Response_TagData;
import com.zebra.ASCII_SDK_8500.Response_TagProximityPercent;
import com.zebra.ASCII_SDK_8500.Response_VersionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class RFResponseParser implements ScannerHelperListener {
    private static final String TAG = RFResponseParser.class.getSimpleName();

    /**
     * Step identifiers for the connect sequence; getDefaultValues maps each one to a single
     * request, and the order of default_values decides when each is sent.
     */
    private static final int GET_CAPABILITIES = 1;
    private static final int CONFIGURE_CONNECT_SUPPORT_REGION = 2;
    private static final int CONFIGURE_CONNECT_REGION_DETAILS = 4;
    private  static final  int CONFIGURE_CONNECT_VERSION_DETAILS = 3;
    private  static final  int PROTOCOL_CONFIGURE = 6;
    private  static final  int SUPPORTED_LINK_PROFILES = 5;
    private static final int DEVICE_INFO = 7;
    private static final int START_TRIGGER = 9;
    private static final int STOP_TRIGGER = 10;
    private static final int GET_ANTENNA = 11;
    private static final int GET_REGION = 12;
    private static final int GET_POWER = 13;

    /**
     * Ordered list of connect steps walked by getDefaultValues. Its size (13) is the threshold
     * DEFAULT_ITEM_DATA_COUNT is compared with. A step added here needs a branch in
     * getDefaultValues and a reply that calls a checkConfigureResult overload, or the sequence
     * stops at that step.
     */
    private static final ArrayList<Integer> default_values =
            new ArrayList<>();

    /**
     * Event codes accepted by updateHelperAction; each selects how the data argument is cast: 2001
     * to ResponseMsg, 2002 to Notification, 2003 to Command, 2004 to MetaData.
     */
    public static final int BLUETOOTH_DATA_ACTION = 2001;
    public static final int BLUETOOTH_NOTIFICATION_ACTION = 2002;
    public static final int BLUETOOTH_CONFIG_ACTION = 2003;
    public static final int COMMAND_END_ACTION = 2004;
    /**
     * Step identifier for the beeper attribute query, placed after DEVICE_INFO in default_values.
     */
    private static final int ATTR_INFO = 8;

    static {
        default_values.add(GET_CAPABILITIES);
        default_values.add(CONFIGURE_CONNECT_SUPPORT_REGION);
        default_values.add(CONFIGURE_CONNECT_VERSION_DETAILS);
        default_values.add(CONFIGURE_CONNECT_REGION_DETAILS);
        default_values.add(SUPPORTED_LINK_PROFILES);
        default_values.add(PROTOCOL_CONFIGURE);
        default_values.add(DEVICE_INFO);
        default_values.add(ATTR_INFO);
        default_values.add(START_TRIGGER);
        default_values.add(STOP_TRIGGER);
        default_values.add(GET_ANTENNA);
        default_values.add(GET_REGION);
        default_values.add(GET_POWER);
    }


    /**
     * Reader state built from replies; capabilities, supportedRegions and supportedProfiles are
     * filled in place by ReaderResponseHelper, so they must be the instances created by
     * initializeProperty when replies arrive.
     */
    ReaderCapabilities capabilities = null;
    SupportedRegions supportedRegions = null;
    RegionDetailsObj selectedRegionObj = null;
    SupportedProfiles supportedProfiles = null;

    /**
     * Latest values reported by the reader; after a successful set command the handlers null the
     * matching field, ask the reader again and store the fresh value when the echoed command or
     * notification arrives.
     */
    AntennaConfigObj selectedAntennaConfig = null;
    StartTriggerObj selectedStartTriggerObj = null;
    StopTriggerObj selectedStopTriggerObj = null;
    BatteryDetailObj batteryDetailObj = null;
    TemperatureDetailObj temperatureDetailObj = null;
    PowerDetailObj powerDetailObj = null;
    BeeperObj beeperObj = null;

    /**
     * Mirror of the reader's dynamic power state, recomputed from each echoed SetDynamicPower
     * command.
     */
    int dynamic_power_status = READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE;

    ArrayList<Response_AttributeInfo> attributeInfos = new ArrayList<>();
    /**
     * Collects every version reply in arrival order.
     */
    private  ArrayList<Response_VersionInfo> versionDetails =new ArrayList<>();

    private CommandHelper commandHelper;
    private RFHelperInnerListener listener;
    /**
     * Index of the next connect step in default_values. It equals the list size while the final
     * power check runs and becomes size + 1 once the connect status has been sent; every
     * checkConfigureResult overload tests for that value.
     */
    private int DEFAULT_ITEM_DATA_COUNT = 0;
    /**
     * Names the user update waiting for its echoed command (UPDATED_REGION_RETRIEVAL,
     * UPDATE_ANTENNA_RETRIEVAL or UPDATE_TRIGGER_ACTION); -1 means none.
     */
    private int CURRENT_ACTION = -1;
    /**
     * Separate from CURRENT_ACTION, so a pending beeper update does not disturb a pending region,
     * antenna or trigger update; holds only UPDATE_BEEPER_ACTION or -1.
     */
    private int ATTRIBUTE_ACTION = -1;
    /**
     * Index of the last region whose details were requested; -1 before the first request, and
     * reset each time the supported-region step runs.
     */
    private int SUPPORT_REGION_INDEX = -1;
    /**
     * Position in updateProperties of the trigger change now being applied.
     */
    private int UPDATE_PROPERTY_ACTION_COUNT = 0;
    private  ArrayList<UpdatePropertyObj> updateProperties = null;

    /**
     * Values for CURRENT_ACTION and ATTRIBUTE_ACTION; they are never compared with the step
     * identifiers above.
     */
    private static final int UPDATED_REGION_RETRIEVAL = 35;
    private static final int UPDATE_ANTENNA_RETRIEVAL = 36;
    private static final int UPDATE_BEEPER_ACTION = 37;
    private static final int UPDATE_TRIGGER_ACTION = 38;

    private static final String BEEPER_ATTR_TYPE = "B";
    /**
     * Attribute number queried in the ATTR_INFO step and written by configureBeeper;
     * handleAttributeResponse keeps only replies for this number.
     */
    private static final int BEEPER_ATTR_NUM = 140;

    public RFResponseParser(RFHelperInnerListener listener) {
        this.listener = listener;
    }

    /**
     * Reaction to an echoed configuration command. Returns -4 once connect has finished (count
     * above the list size), which tells the caller to report an update. Otherwise returns 0, and
     * for the five commands that answer the trigger, antenna, region and power steps it moves the
     * sequence on. The initial -1 is always overwritten.
     */
    private int checkConfigureResult(Command command) {
        int result = -1;
        if (DEFAULT_ITEM_DATA_COUNT > default_values.size()) {
            result = -4;
        } else {
            result = 0;
            if (command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER) ||
                    command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER)
                    || command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETDYNAMICPOWER)
                    || command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION)
                    || command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETREGULATORY) ) {
                getDefaultValues();
            }
        }
        return result;
    }

    /**
     * Notification variant. The three device-info notifications move the sequence on only when
     * battery, temperature and power have all been seen and the step sent last (count - 1) is
     * DEVICE_INFO. Example: count 7 means default_values.get(6), DEVICE_INFO, was just requested,
     * so the third notification advances. Once count is 8, get(7) is ATTR_INFO and later
     * notifications no longer match.
     */
    private int checkConfigureResult(Notification command) {
        int result = -1;
        if (DEFAULT_ITEM_DATA_COUNT > default_values.size()) {
            result = -4;
        } else {
            result = 0;
            if (command.getNotificationType().equals(NOTIFICATION_TYPE.BATTERYEVENT)
                    || command.getNotificationType().equals(NOTIFICATION_TYPE.TEMPERATUREEVENT)
                    || command.getNotificationType().equals(NOTIFICATION_TYPE.POWEREVENT)) {
                // DEFAULT_ITEM_DATA_COUNT > 0 keeps get(count - 1) from reading index -1 when a
                // notification arrives before configure has sent any step.
                if (powerDetailObj != null && temperatureDetailObj != null && batteryDetailObj != null
                        && DEFAULT_ITEM_DATA_COUNT > 0
                        && default_values.get(DEFAULT_ITEM_DATA_COUNT - 1) == DEVICE_INFO) {
                    getDefaultValues();
                }
            }
        }
        return result;
    }

    /**
     * Variant for the end-of-command metadata of query replies. Capabilities, supported regions,
     * version info, each region's regulatory config, link profiles and attribute info each start
     * the next step. For capabilities, the power level is first derived from the filled
     * capabilities object.
     */
    private int checkConfigureResult(RESPONSE_TYPE type) {
        int result = -1;
        if (DEFAULT_ITEM_DATA_COUNT > default_values.size()) {
            result = -4;
        } else {
            result = 0;
            if (type.equals(RESPONSE_TYPE.CAPABILITIES)) {
                ReaderResponseHelper.setReaderPowerLevel(capabilities);
                getDefaultValues();
            } else if (type.equals(RESPONSE_TYPE.SUPPORTEDREGIONS) ||
                    type.equals(RESPONSE_TYPE.VERSIONINFO) || type.equals(RESPONSE_TYPE.REGULATORYCONFIG)
                    || type.equals(RESPONSE_TYPE.SUPPORTEDLINKPROFILES)|| type.equals(RESPONSE_TYPE.ATTRIBUTEINFO) ) {
                getDefaultValues();
            }
        }
        return result;
    }

    /**
     * Status variant: a ProtocolConfig status advances the sequence whatever its Status text is.
     */
    private int checkConfigureResult(Response_Status command) {
        int result = -1;
        if (DEFAULT_ITEM_DATA_COUNT > default_values.size()) {
            result = -4;
        } else {
            result = 0;
            if(command.command.trim().equalsIgnoreCase("ProtocolConfig") ){
                getDefaultValues();
            }
        }
        return result;
    }


    /**
     * Sends the request for the current connect step and, unless region details are still pending,
     * moves DEFAULT_ITEM_DATA_COUNT past it so the next reply starts the following step. Region
     * details repeat the same step once per region. After the last region it recurses into the
     * next step directly, because that call was itself the last regulatory reply. Returns false
     * only at the end of the list, and callers ignore the result.
     */
    private boolean getDefaultValues() {
        boolean result = false;
        int count = 0;
        if (DEFAULT_ITEM_DATA_COUNT == default_values.size()) {
            // At the end of the list, connect finishes only when the antenna configuration is
            // unknown or reports power level 300. Otherwise configDefaultPowerLevel is sent and
            // the count stays at the list size, so a later echoed SetAntennaConfiguration
            // re-enters this check through checkConfigureResult.
            if (selectedAntennaConfig != null && selectedAntennaConfig.getPower_level() != 300) {
                commandHelper.configDefaultPowerLevel();
            }else {
                // Moving to size + 1 makes every checkConfigureResult overload return -4 from now
                // on. If a region update was started during connect, completion is reported as
                // REGION_STATUS instead of SC_CONNECT_STATE.
                DEFAULT_ITEM_DATA_COUNT++;
                int action = READER_CONSTANTS.SC_CONNECT_STATE;
                if (CURRENT_ACTION == UPDATED_REGION_RETRIEVAL) {
                    action = READER_CONSTANTS.REGION_STATUS;
                }
                listener.innerHelperAction(RFHelperInnerListener.STATUS_EVENT, new InnerActionObj(action, "SUCCESS"));
                CURRENT_ACTION = -1;
            }
            return false;
        } else {
            count = default_values.get(DEFAULT_ITEM_DATA_COUNT);
            if (count == GET_CAPABILITIES) {
                commandHelper.getReaderCapabilities();
            } else if (count == CONFIGURE_CONNECT_SUPPORT_REGION) {
                // Reset so that the region-details step later starts again from index 0 with a
                // fresh sort.
                SUPPORT_REGION_INDEX = -1;
                commandHelper.getSupportedRegions();
            } else if (count == CONFIGURE_CONNECT_VERSION_DETAILS)
                commandHelper.getReaderVersionDetails();
            else if (count == SUPPORTED_LINK_PROFILES)
                commandHelper.getSupportLinkProfiles();
            else if (count == PROTOCOL_CONFIGURE)
                commandHelper.configureProtocol();
            else if (count == DEVICE_INFO)
                commandHelper.getDeviceInfo(true, true, true);
            else if (count == ATTR_INFO) {
                commandHelper.getAttrInfo(BEEPER_ATTR_NUM);
            } else if (count == START_TRIGGER) {
                commandHelper.getCurrentStartTrigger();
            }
            else if (count == GET_ANTENNA) {
                commandHelper.getCurrentAntennaValue();
            }else if (count == GET_REGION) {
                commandHelper.getCurrentRegion();
            }
            else if (count == GET_POWER) {
                commandHelper.getCurrentDynamicPower();
            }
            else if (count == STOP_TRIGGER) {
                commandHelper.getCurrentStopTrigger();
            }else if (count == CONFIGURE_CONNECT_REGION_DETAILS) {
                // Requests one region's details per call and keeps the index on this step until
                // the last region is done. Example: with 3 regions, SUPPORT_REGION_INDEX goes 0,
                // 1, 2 across three calls. On the fourth call it equals length() - 1, so the step
                // advances.
                if (supportedRegions != null && supportedRegions.length() != 0) {
                    if (SUPPORT_REGION_INDEX != supportedRegions.length() - 1) {
                        getSupportRegionDetails(++SUPPORT_REGION_INDEX);
                        result = true;
                    }
                }
            }
            // Advancing right after sending means the count already points past the step when its
            // reply arrives; checkConfigureResult(Notification) relies on this when it reads
            // get(count - 1).
            if (!result) {
                DEFAULT_ITEM_DATA_COUNT++;
            }
            // all region details retrieved, continue with the next step
            if (count == CONFIGURE_CONNECT_REGION_DETAILS && !result) {
                getDefaultValues();
            }
        }
        return true;
    }


    /**
     * Records currentAction only if the start-trigger request call returns non-null; the
     * stop-trigger variant below does the same.
     */
    private void getSelectedStartTrigger(int currentAction) {
        if(commandHelper.getCurrentStartTrigger() != null){
            CURRENT_ACTION = currentAction;
        }
    }

    private void getSelectedStopTrigger(int currentAction) {
        if(commandHelper.getCurrentStopTrigger() != null){
            CURRENT_ACTION = currentAction;
        }
    }

    private void getSupportRegionDetails(int index) {
        // On the first request, both lists are sorted by region code, so that
        // getRegionDetail(index) follows that order on every later call.
        if (index == 0) {
            if (supportedRegions != null) {
                SUPPORT_REGION_INDEX = 0;
                Collections.sort(supportedRegions.getRegionList(), new Comparator<RegionDetailsObj>() {
                    @Override
                    public int compare(RegionDetailsObj regionDetailsObj, RegionDetailsObj t1) {
                        return regionDetailsObj.getRegion_code().compareTo(t1.getRegion_code());
                    }
                });
                Collections.sort(supportedRegions.getRegionDetailRetrievalList());
            }
        }
        if (supportedRegions != null && index < supportedRegions.length()) {
            String region_code = supportedRegions.getRegionDetail(index).getRegion_code();
            commandHelper.getRegionDetails(region_code);
        }
    }


    /**
     * Attribute replies for other numbers are ignored. A beeper reply replaces beeperObj, which
     * handleCommandStatus clears before reading the attribute back after a SetAttr.
     */
    private void handleAttributeResponse(Response_AttributeInfo attributeInfo) {
        if (attributeInfo.AttNum == BEEPER_ATTR_NUM) {
            beeperObj = ReaderResponseHelper.getBeeperDetails(attributeInfo);
        }
    }

    /**
     * Handles commands the reader echoes in reply to get requests. Each branch first stores the
     * reported value. It then returns while connect is running, because checkConfigureResult
     * returned 0 and may have sent the next step. After connect it reports the pending update if
     * CURRENT_ACTION names one.
     */
    private void handleCommandAction(Command command) {

        if (command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION)) {
            Command_SetAntennaConfiguration configuration = (Command_SetAntennaConfiguration) command;
            selectedAntennaConfig = ReaderResponseHelper.getSelectedAntennaObj(configuration);
            if (checkConfigureResult(command) == 0) {
                return;
            }
            if (CURRENT_ACTION == UPDATE_ANTENNA_RETRIEVAL) {
                listener.innerHelperAction(RFHelperInnerListener.UPDATE_EVENT, new InnerActionObj(READER_CONSTANTS.ANTENNA_STATUS, "SUCCESS"));
                CURRENT_ACTION = -1;
            }
        } else if (command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETREGULATORY)) {
            Command_SetRegulatory setRegulatory = (Command_SetRegulatory) command;
            selectedRegionObj = ReaderResponseHelper.getSelectedRegionDetails(supportedRegions, setRegulatory);
            if (checkConfigureResult(command) == 0) {
                return;
            }
            if (CURRENT_ACTION == UPDATED_REGION_RETRIEVAL) {
                listener.innerHelperAction(RFHelperInnerListener.UPDATE_EVENT, new InnerActionObj(READER_CONSTANTS.REGION_STATUS, "SUCCESS"));
                CURRENT_ACTION = -1;
            }
        } else if (command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER)) {
            selectedStartTriggerObj = ReaderResponseHelper.getSelectedStartTriggerDetails((Command_SetStartTrigger) command);
            if (checkConfigureResult(command) == 0) {
                return;
            }
            // A trigger echo marks the current updateProperties entry as successful and sends the
            // next one; this completes the exchange that checkUpdatePropertyResult starts on an OK
            // status.
            if (CURRENT_ACTION == UPDATE_TRIGGER_ACTION) {
                updatePropertyResultAndInc(true, "SUCCESS");
                checkUpdatePropertyAction();
            }
        } else if (command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER)) {
            selectedStopTriggerObj = ReaderResponseHelper.getSelectedStopTriggerDetails((Command_SetStopTrigger) command);
            if (checkConfigureResult(command) == 0) {
                return;
            }
            if (CURRENT_ACTION == UPDATE_TRIGGER_ACTION) {
                updatePropertyResultAndInc(true, "SUCCESS");
                checkUpdatePropertyAction();
            }
        }
        else if (command.getCommandType().equals(COMMAND_TYPE.COMMAND_SETDYNAMICPOWER)) {
            dynamic_power_status = ((Command_SetDynamicPower) command).getEnable() == true ? READER_CONSTANTS.DYNAMIC_POWER_ENABLE : READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE;
            // Unlike the other branches there is no pending-action check: every echo after connect
            // reports UPDATE_DY_PW_DATA.
            if (checkConfigureResult(command) != 0)
                listener.innerHelperAction(RFHelperInnerListener.DATA_EVENT, new InnerActionObj(READER_CONSTANTS.UPDATE_DY_PW_DATA, "SUCCESS"));
        }
    }

    /**
     * Branch order matters. A trigger update claims the trigger statuses while it runs. "Region
     * Not Set" is checked before the command name. The per-command charging messages for SetRegulatory and
     * SetAntennaConfiguration are matched before the generic charging branch, which reports 1019.
     */
    private void handleCommandStatus(Response_Status command) {
        String command_type = command.command.trim();

        // While a trigger update runs, SetStartTrigger and SetStopTrigger statuses are consumed by
        // checkUpdatePropertyResult. It returns false for other commands, which then fall through
        // to the branches below.
        if (CURRENT_ACTION == UPDATE_TRIGGER_ACTION && checkUpdatePropertyResult(command)) {
        } else if (command.Status.equalsIgnoreCase("Command Not Allowed- Region Not Set")) {
            // During connect the count is stepped back so the next getDefaultValues call resends
            // the refused step. Example: START_TRIGGER sent at count 8 moved the count to 9;
            // stepping back to 8 makes the SetRegulatory OK branch below resend START_TRIGGER.
            if (DEFAULT_ITEM_DATA_COUNT != default_values.size() + 1) {
                DEFAULT_ITEM_DATA_COUNT--;
            }
            listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT,new InnerActionObj(READER_CONSTANTS.REGION_NOT_SET,null));
        } else if (command_type.equalsIgnoreCase("ProtocolConfig")) {
            // Moves the connect sequence on; after connect, no event is raised for this status.
            if (checkConfigureResult(command) != 0) {
                if(command.Status.equals("OK")){
                }
            }
        } else if (command_type.equalsIgnoreCase("SetRegulatory")) {
            if (command.Status.equalsIgnoreCase("OK")) {
                selectedRegionObj = null;
                // After connect the region is read back, so the echoed SetRegulatory can report
                // REGION_STATUS. During connect the sequence resumes at the current count instead.
                if (DEFAULT_ITEM_DATA_COUNT == default_values.size() + 1) {
                    commandHelper.getCurrentRegion();
                } else {
                    getDefaultValues();
                }
            } else {
                if (command.Status.equalsIgnoreCase("Charging in Progress-Command Not allowed")) {
                    listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT, new InnerActionObj(READER_CONSTANTS.REGION_STATUS, "Charging in Progress-Command Not allowed"));
                } else {
                    listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT, new InnerActionObj(READER_CONSTANTS.REGION_STATUS, command.Status));
                }
            }
        } else if (command_type.equalsIgnoreCase("SetAntennaConfiguration")) {
            if (command.Status.equalsIgnoreCase("OK")) {
                selectedAntennaConfig = null;
                // Clearing selectedAntennaConfig first means the value stored after the echo is
                // fresh. The echo then reports ANTENNA_STATUS, or during the final power check
                // re-enters getDefaultValues.
                commandHelper.getCurrentAntennaValue();
            } else {
                if (command.Status.equalsIgnoreCase("Charging in Progress-Command Not allowed")) {
                    listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT, new InnerActionObj(READER_CONSTANTS.ANTENNA_STATUS, "Charging in Progress-Command Not allowed"));
                } else {
                    listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT, new InnerActionObj(READER_CONSTANTS.ANTENNA_STATUS, command.Status));
                }
            }
        }
        else if (command.Status.equalsIgnoreCase("Charging in Progress-Command Not allowed")) {
            listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT,new InnerActionObj(READER_CONSTANTS.CHARGER_ERROR_ACTION,"Charging in Progress-Command Not allowed",1));
        }
        else if (command_type.equalsIgnoreCase("SetAttr")) {
            // The set value is confirmed by reading BEEPER_ATTR_NUM back. Success is reported from
            // the COMMAND_END_ACTION branch of updateHelperAction once that attribute reply ends.
            if (command.Status.equalsIgnoreCase("OK")) {
                beeperObj = null;
                commandHelper.getAttrInfo(BEEPER_ATTR_NUM);
            } else {
                listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT,new InnerActionObj(READER_CONSTANTS.BEEPER_STATE,command.Status));
                // A refused SetAttr clears ATTRIBUTE_ACTION, so a later attribute reply is not
                // reported as the beeper result.
                ATTRIBUTE_ACTION = -1;
            }
        } else if (command_type.equalsIgnoreCase("SetDynamicPower")) {
            if (command.Status.equalsIgnoreCase("OK")) {
                dynamic_power_status = READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE;
                // A successful set is confirmed by reading the state back; the echoed
                // SetDynamicPower then reports UPDATE_DY_PW_DATA.
                commandHelper.getCurrentDynamicPower();
            } else {
                listener.innerHelperAction(RFHelperInnerListener.ERROR_EVENT,new InnerActionObj(READER_CONSTANTS.UPDATE_DY_PW_DATA,command.Status));
            }
        }
        // Every status is logged, including those consumed by the trigger branch.
        Utility.logMessage(1, TAG, command.command + "-" + command.Status);
    }

    /**
     * Trigger press and release go straight to the listener. Battery, temperature and power
     * notifications update their fields but are reported, with a third argument of 2, only after
     * connect; during connect they answer the DEVICE_INFO step.
     */
    private void handleNotificationResponse(Notification notification) {
        if (notification.getNotificationType().equals(NOTIFICATION_TYPE.TRIGGEREVENT)) {
            int action = 0;
            Notification_TriggerEvent triggerEvent = (Notification_TriggerEvent) notification;
            if (triggerEvent.TriggerValue.equals(ENUM_TRIGGER_ID.TRIGGER_PRESS)) {
                action = READER_CONSTANTS.TRIGGER_ACTION_PRESS;
            } else if (triggerEvent.TriggerValue.equals(ENUM_TRIGGER_ID.TRIGGER_RELEASE)) {
                action = READER_CONSTANTS.TRIGGER_ACTION_RELEASE;
            }
            // Any other trigger value leaves action at 0, so nothing is sent.
            if (action > 0) {
                listener.innerHelperAction(RFHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(action,null));
            }
        } else if (notification.getNotificationType().equals(NOTIFICATION_TYPE.BATTERYEVENT)) {
            Notification_BatteryEvent batteryEvent = (Notification_BatteryEvent) notification;
            batteryDetailObj = ReaderResponseHelper.getBatteryDetails(batteryEvent);
            if (checkConfigureResult(notification) == 0) {
                return;
            }
            listener.innerHelperAction(RFHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.BATTERY_STATE, batteryDetailObj, 2));

        } else if (notification.getNotificationType().equals(NOTIFICATION_TYPE.TEMPERATUREEVENT)) {
            Notification_TemperatureEvent temperatureEvent = (Notification_TemperatureEvent) notification;
            temperatureDetailObj = ReaderResponseHelper.getTemperatureDetails(temperatureEvent);
            if (checkConfigureResult(notification) == 0) {
                return;
            }
            listener.innerHelperAction(RFHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.TEMPERATURE_STATE, temperatureDetailObj, 2));
        } else if (notification.getNotificationType().equals(NOTIFICATION_TYPE.POWEREVENT)) {
            Notification_PowerEvent powerEvent = (Notification_PowerEvent) notification;
            powerDetailObj = ReaderResponseHelper.getPowerDetails(powerEvent);
            if (checkConfigureResult(notification) == 0) {
                return;
            }
            listener.innerHelperAction(RFHelperInnerListener.NOTIFY_EVENT, new InnerActionObj(READER_CONSTANTS.POWER_STATE, powerDetailObj, 2));
        } else if (notification.getNotificationType().equals(NOTIFICATION_TYPE.BATCHMODEEVENT)) {
        }
    }


    /**
     * Must be called before configure: ReaderResponseHelper fills these three objects in place,
     * and commandHelper is used for every request.
     */
    public void initializeProperty(CommandHelper commandHelper) {
        capabilities = new ReaderCapabilities();
        supportedRegions = new SupportedRegions();
        supportedProfiles = new SupportedProfiles();
        this.commandHelper = commandHelper;
    }

    /**
     * Returns the parser to its pre-connect state; count 0 and CURRENT_ACTION -1 let the next
     * configure start at the first step. initializeProperty must run again first, because
     * commandHelper and the aggregates are cleared here.
     */
    public void resetProperty(){
        capabilities = null;
        supportedRegions = null;
        supportedProfiles = null;
        commandHelper = null;
        selectedRegionObj = null;
        selectedAntennaConfig = null;
         batteryDetailObj = null;
         temperatureDetailObj = null;
         powerDetailObj = null ;
         beeperObj = null;
         selectedStartTriggerObj = null;
         selectedStopTriggerObj = null;
         DEFAULT_ITEM_DATA_COUNT = 0;
         CURRENT_ACTION = -1;
         dynamic_power_status = READER_CONSTANTS.DYNAMIC_POWER_DIS_ENABLE;
    }

    @Override
    public Object updateHelperAction(int event_to_perform, Object data) {
        if (event_to_perform == BLUETOOTH_DATA_ACTION) {
             if (data != null) {
                // Query replies only fill state here, and the sequence moves on when the matching
                // COMMAND_END_ACTION arrives. Status, tag and proximity replies are acted on at
                // once.
                ResponseMsg responseMsg = (ResponseMsg) data;
                if (RESPONSE_TYPE.CAPABILITIES == responseMsg.getResponseType()) {
                    Response_Capabilities capabilities = (Response_Capabilities) responseMsg;
                    ReaderResponseHelper.setReaderCapabilities(this.capabilities, capabilities);
                } else if (RESPONSE_TYPE.SUPPORTEDREGIONS == responseMsg.getResponseType()) {
                    Response_SupportedRegions supportedRegions = (Response_SupportedRegions) responseMsg;
                    ReaderResponseHelper.setSupportedRegion(this.supportedRegions, supportedRegions);
                } else if (RESPONSE_TYPE.VERSIONINFO == responseMsg.getResponseType()) {
                    Response_VersionInfo versionInfo= (Response_VersionInfo) responseMsg;
                    versionDetails.add(versionInfo);
                } else if (RESPONSE_TYPE.REGULATORYCONFIG == responseMsg.getResponseType()) {
                    Response_RegulatoryConfig regulatoryConfig = (Response_RegulatoryConfig) responseMsg;
                    ReaderResponseHelper.updateSupportRegionDetails(this.supportedRegions, regulatoryConfig);
                } else if (RESPONSE_TYPE.SUPPORTEDLINKPROFILES == responseMsg.getResponseType()) {
                    Response_SupportedLinkProfiles supportedLinkProfiles = (Response_SupportedLinkProfiles) responseMsg;
                    ReaderResponseHelper.setSupportedProfiles(this.supportedProfiles, supportedLinkProfiles);
                } else if (RESPONSE_TYPE.TAGDATA == responseMsg.getResponseType()) {
                    Response_TagData tagData = (Response_TagData) responseMsg;
                    // Each tag reply is wrapped in a TagResponseData marked RFD8500 and forwarded
                    // immediately as INVENTORY_DATA_RECEIVED.
                    RFD8500TagObj tag = ReaderResponseHelper.parseTagResponse(tagData, 0);
                    TagResponseData<RFD8500TagObj> tagResponseData = new TagResponseData<>();
                    tagResponseData.setEpc_value(tagData.EPCId);
                    tagResponseData.setResponse_obj(tag);
                    tagResponseData.setResponse_reader_type(SCANNER_TYPES.RFD8500);
                    listener.innerHelperAction(RFHelperInnerListener.DATA_EVENT, new InnerActionObj(READER_CONSTANTS.INVENTORY_DATA_RECEIVED,tagResponseData));
                } else if (RESPONSE_TYPE.STATUS == responseMsg.getResponseType()) {
                    handleCommandStatus((Response_Status) responseMsg);
                } else if(RESPONSE_TYPE.ATTRIBUTEINFO == responseMsg.getResponseType()){
                    handleAttributeResponse((Response_AttributeInfo)responseMsg);
                }
                else if (RESPONSE_TYPE.TAGPROXIMITYPERCENT == responseMsg.getResponseType()) {
                    Response_TagProximityPercent proximityPercent = (Response_TagProximityPercent) responseMsg;
                    listener.innerHelperAction(RFHelperInnerListener.DATA_EVENT,new InnerActionObj(READER_CONSTANTS.LOCATE_TAG_DATA,proximityPercent));
                }
             }
        }
        else if (event_to_perform == COMMAND_END_ACTION) {
             if (data != null) {
                 MetaData metaData= (MetaData)data;
                 RESPONSE_TYPE responseType = metaData.getResponseType();
                 // checkConfigureResult advances connect for matching types and returns 0 while
                 // connect runs. Beeper success is reported only after connect, and only when an
                 // attribute reply ends while a beeper update is pending.
                 if (checkConfigureResult(responseType) != 0) {
                     if (ATTRIBUTE_ACTION == UPDATE_BEEPER_ACTION) {
                         if (responseType.equals(RESPONSE_TYPE.ATTRIBUTEINFO)) {
                             listener.innerHelperAction(RFHelperInnerListener.DATA_EVENT,new InnerActionObj(READER_CONSTANTS.BEEPER_STATE,"SUCCESS"));
                             ATTRIBUTE_ACTION = -1;
                         }
                     }
                 }
            }
        }
        else if (event_to_perform == BLUETOOTH_CONFIG_ACTION) {
            if (data != null) {
                handleCommandAction((Command)data);
            }
        }
        else if(event_to_perform == BLUETOOTH_NOTIFICATION_ACTION){
            if (data != null) {
                handleNotificationResponse((Notification) data);
            }
        }
        return null;
    }

    /**
     * Starts the connect sequence at the step DEFAULT_ITEM_DATA_COUNT points to, which is 0 after
     * construction or resetProperty.
     */
    public void configure() {
        getDefaultValues();
    }

    /**
     * Applies trigger changes one at a time. Null entries are dropped and the first entry is sent;
     * each reply then sends the next until checkUpdatePropertyAction reports the whole list.
     * Always returns true. With an empty or null list, the UPDATE_EVENT is sent at once with an
     * empty list.
     */
    public boolean updateTriggerData( ArrayList<UpdatePropertyObj> updateProperties) {
        this.updateProperties = updateProperties;
        removeNullFromPropertyList();
        UPDATE_PROPERTY_ACTION_COUNT = 0;
        CURRENT_ACTION = UPDATE_TRIGGER_ACTION;
        checkUpdatePropertyAction();
        return true;
    }

    /**
     * A null list is replaced by an empty one, so checkUpdatePropertyAction can call size() on it.
     */
    private void removeNullFromPropertyList() {
        if(updateProperties!=null){
            Iterator<UpdatePropertyObj> iterator = updateProperties.iterator();

            while(iterator.hasNext()) {
                if (iterator.next() == null)
                    iterator.remove();
            }
        }
        else{
            updateProperties = new ArrayList<>();
        }
    }

    /**
     * Sends the entry at UPDATE_PROPERTY_ACTION_COUNT, choosing start or stop trigger by the type
     * of its input object. Once the count reaches the list size, the whole list goes to the
     * listener with each entry's status and message set, and the update state is cleared. Example:
     * with two entries, counts 0 and 1 send commands and count 2 reports.
     */
    private void checkUpdatePropertyAction() {
        if (UPDATE_PROPERTY_ACTION_COUNT < updateProperties.size()) {
            UpdatePropertyObj updatePropertyObj = updateProperties.get(UPDATE_PROPERTY_ACTION_COUNT);
            if (updatePropertyObj.getInput_obj() instanceof StartTriggerObj) {
                commandHelper.configureStartTrigger((StartTriggerObj) updatePropertyObj.getInput_obj());
            } else if (updatePropertyObj.getInput_obj() instanceof StopTriggerObj) {
                commandHelper.configureStopTrigger((StopTriggerObj) updatePropertyObj.getInput_obj());
            }
        }
        else{
            // action stays 0 unless a trigger update is running.
            int action = 0;
            if(CURRENT_ACTION == UPDATE_TRIGGER_ACTION){
                action = READER_CONSTANTS.UPDATE_TRIGGER_DATA;
            }
            listener.innerHelperAction(RFHelperInnerListener.UPDATE_EVENT,new InnerActionObj(action,updateProperties,0));
            CURRENT_ACTION = -1;
            UPDATE_PROPERTY_ACTION_COUNT = 0;
            updateProperties = new ArrayList<>();
        }
    }

    /**
     * Handles a trigger status during a trigger update. OK leaves the entry pending and reads the
     * trigger back, so handleCommandAction marks it successful on the echo. Any other status marks
     * the entry failed with that status text and sends the next one. Returns false only for other
     * commands.
     */
    private boolean checkUpdatePropertyResult(Response_Status responseStatus) {
        String command_type = responseStatus.command.trim();
        boolean result = false;
        if(command_type.equalsIgnoreCase("SetStartTrigger")){
                    if(responseStatus.Status.equalsIgnoreCase("OK")){
                        selectedStartTriggerObj = null;
                        commandHelper.getCurrentStartTrigger();
                        return true;
                    }
        }
        else if(command_type.equalsIgnoreCase("SetStopTrigger")){
            if (CURRENT_ACTION == UPDATE_TRIGGER_ACTION ){
                if(responseStatus.Status.equalsIgnoreCase("OK")){
                    selectedStopTriggerObj = null;
                    commandHelper.getCurrentStopTrigger();
                    return true;
                }
            }
            else{
                return true;
            }
        }
        else
            return result;
        updatePropertyResultAndInc(false,responseStatus.Status);
        checkUpdatePropertyAction();
        return true;
    }

    /**
     * Records the outcome on the current entry and moves to the next. Callers reach it only while
     * CURRENT_ACTION is UPDATE_TRIGGER_ACTION, which checkUpdatePropertyAction resets once the
     * index reaches the list size.
     */
    private void updatePropertyResultAndInc(boolean result, String message) {
        UpdatePropertyObj updatePropertyObj = updateProperties.get(UPDATE_PROPERTY_ACTION_COUNT);
        updatePropertyObj.setStatus(result);
        updatePropertyObj.setMessage(message);
        UPDATE_PROPERTY_ACTION_COUNT++;
    }


    /**
     * Writes the value to attribute BEEPER_ATTR_NUM with type B and marks a beeper update pending.
     * The SetAttr status and the attribute read-back that follows produce the result event. Always
     * returns true.
     */
    public boolean configureBeeper( BeeperObj beeperObj) {
        commandHelper.configBeeperValue(beeperObj.getValue(), BEEPER_ATTR_NUM,  BEEPER_ATTR_TYPE,0);
         ATTRIBUTE_ACTION = UPDATE_BEEPER_ACTION;
        return true;
    }

    /**
     * Sends the region and marks it pending. An OK status reads the region back, and the echoed
     * SetRegulatory reports REGION_STATUS. Returns true before any reply arrives.
     */
    public boolean configureRegulatory(RegionDetailsObj rfRegionObject) {
        commandHelper.configRegulatorValue(rfRegionObject);
        CURRENT_ACTION = UPDATED_REGION_RETRIEVAL;
        return true;
    }

    /**
     * Passes the stored antenna configuration along with the new one. The result arrives as
     * ANTENNA_STATUS after the read-back that an OK status triggers.
     */
    public boolean configureAntenna(AntennaConfigObj rfPowerObject) {
        commandHelper.configAntennaValue(rfPowerObject, selectedAntennaConfig);
        CURRENT_ACTION = UPDATE_ANTENNA_RETRIEVAL;
        return true;
    }


    /**
     * No pending marker is set, because any echoed SetDynamicPower after connect reports
     * UPDATE_DY_PW_DATA.
     */
    public boolean configureDynamicPower(int status) {
        commandHelper.configDynamicPower(status);
        return true;
    }
}
