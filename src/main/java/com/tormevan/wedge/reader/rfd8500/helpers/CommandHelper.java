/*
 * Builds Zebra ASCII SDK commands for an RFD8500 reader from the app's configuration objects and
 * hands them to one RFBluetoothDataListener to send. Each public method either fills a typed
 * Command and passes it through callCommand, or asks for a current setting through
 * callDefaultCommand with a COMMAND_TYPE and CONFIG_TYPE.CURRENT. Each returns the name of the
 * command it sent, or null when no listener is set, so setRfBluetoothDataListener must be called
 * before any command method. The listener reference is the only state, and no reply is read here.
 */
package com.tormevan.wedge.reader.rfd8500.helpers;

import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.reader.pojo.AntennaConfigObj;
import com.tormevan.wedge.reader.pojo.RegionDetailsObj;
import com.tormevan.wedge.reader.pojo.StartTriggerObj;
import com.tormevan.wedge.reader.pojo.StopTriggerObj;
import com.tormevan.wedge.reader.rfd8500.RFBluetoothDataListener;
import com.tormevan.wedge.utils.Utility;
import com.zebra.ASCII_SDK_8500.COMMAND_TYPE;
import com.zebra.ASCII_SDK_8500.CONFIG_TYPE;
import com.zebra.ASCII_SDK_8500.Command;
import com.zebra.ASCII_SDK_8500.Command_GetAllSupportedRegions;
import com.zebra.ASCII_SDK_8500.Command_GetAttrInfo;
import com.zebra.ASCII_SDK_8500.Command_GetCapabilities;
import com.zebra.ASCII_SDK_8500.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK_8500.Command_GetRegion;
import com.zebra.ASCII_SDK_8500.Command_GetSupportedLinkprofiles;
import com.zebra.ASCII_SDK_8500.Command_GetVersion;
import com.zebra.ASCII_SDK_8500.Command_ProtocolConfig;
import com.zebra.ASCII_SDK_8500.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK_8500.Command_SetAttr;
import com.zebra.ASCII_SDK_8500.Command_SetDynamicPower;
import com.zebra.ASCII_SDK_8500.Command_SetRegulatory;
import com.zebra.ASCII_SDK_8500.Command_SetStartTrigger;
import com.zebra.ASCII_SDK_8500.Command_SetStopTrigger;

public class CommandHelper
{
    /**
     * The only state, null until setRfBluetoothDataListener runs; while it is null every command
     * method sends nothing and returns null.
     */
    private RFBluetoothDataListener rfBluetoothDataListener;

    /**
     * Hands a fully built command to the listener; true only means a listener existed to take it,
     * since nothing from sendCommand is checked.
     */
    private boolean callCommand(Command command)
    {
        if(rfBluetoothDataListener != null)
        {
            rfBluetoothDataListener.sendCommand(command);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Used for commands that carry no fields of their own: the listener gets only the command type
     * and config type, which the getCurrent methods below use with CONFIG_TYPE.CURRENT to read
     * back a setting.
     */
    private boolean callDefaultCommand(COMMAND_TYPE commandType, CONFIG_TYPE configType)
    {
        if(rfBluetoothDataListener != null)
        {
            rfBluetoothDataListener.sendCommand(commandType, configType);
            return true;
        }
        else
        {
            return false;
        }
    }

    public String configAntennaValue(AntennaConfigObj antennaConfigObj, AntennaConfigObj finalAntennaConfigObj)
    {
        Command_SetAntennaConfiguration setAntennaConfiguration = new Command_SetAntennaConfiguration();
        // Profile index -1 or below leaves the link profile out of the command, while index 0 and
        // above is sent, so 0 is a real profile here.
        if(antennaConfigObj.getProfile_index() > -1)
            setAntennaConfiguration.setLinkProfileIndex((short) antennaConfigObj.getProfile_index());
        // Power is always sent, cast to short, so an int above 32767 wraps; for example 40000
        // becomes -25536, while 300 passes through unchanged.
        setAntennaConfiguration.setPower((short) antennaConfigObj.getPower_level());
        // A tari of zero or less is left out of the command rather than sent as zero.
        if(antennaConfigObj.getTari_value() > 0)
            setAntennaConfiguration.setTari(antennaConfigObj.getTari_value());
        if(callCommand(setAntennaConfiguration))
            return "SetAntennaConfiguration";
        else
            return null;
    }

    /**
     * All four values go into SetAttr unchecked, so despite the method name any attribute number
     * can be written this way.
     */
    public String configBeeperValue(int attribute_value, int attribute_number, String attribute_type, int offset)
    {
        Command_SetAttr setAttr = new Command_SetAttr();
        setAttr.setattnum(attribute_number);
        setAttr.setattvalue(attribute_value);
        setAttr.setatttype(attribute_type);
        setAttr.setoffset(offset);
        if(callCommand(setAttr))
            return "SetAttr";
        else
            return null;
    }

    public String configDefaultPowerLevel()
    {
        Command_SetAntennaConfiguration setAntennaConfiguration = new Command_SetAntennaConfiguration();
        // A fixed power of 300 is the only field set, so link profile and tari are absent from
        // this command.
        setAntennaConfiguration.setPower((short) 300);
        if(callCommand(setAntennaConfiguration))
            return "SetAntennaConfiguration";
        else
            return null;
    }

    public String configDynamicPower(int state)
    {
        Command_SetDynamicPower setDynamicPower = new Command_SetDynamicPower();
        // Any state other than DYNAMIC_POWER_ENABLE, including an unknown value, takes the disable
        // branch.
        if(state == READER_CONSTANTS.DYNAMIC_POWER_ENABLE)
            setDynamicPower.setEnable(true);
        else
            setDynamicPower.setDisable(true);
        if(callCommand(setDynamicPower))
            return "SetDynamicPower";
        else
            return null;
    }

    public String configRegulatorValue(RegionDetailsObj regionDetailsObj)
    {
        Command_SetRegulatory setRegulatory = new Command_SetRegulatory();
        // The region code is always sent; channels and hopping are added only when hopping is
        // configurable and at least one channel is given.
        setRegulatory.setregion(regionDetailsObj.getRegion_code());
        String[] enabled_channels = regionDetailsObj.getEnabled_channels();
        if(regionDetailsObj.is_hopping_configurable() && enabled_channels != null && enabled_channels.length > 0)
        {
            // Joins the channels with a trailing comma and then cuts the last character, for
            // example {"1","5","9"} gives "1,5,9," and then "1,5,9".
            StringBuilder stringBuilder = new StringBuilder();
            for(String str: enabled_channels)
            {
                stringBuilder.append(str).append(",");
            }
            // The outer check ensures at least one element, so the builder holds at least one
            // comma and the substring end is never negative.
            if(stringBuilder.length() > 0)
                setRegulatory.setenabledchannels(new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1)).toString());
            // Inside this block the flag was already checked true, so hopping is turned on.
            if(regionDetailsObj.is_hopping_configurable())
                setRegulatory.sethoppingon(true);
            else
                setRegulatory.sethoppingoff(true);
        }
        if(callCommand(setRegulatory))
            return "SetRegulatory";
        else
            return null;
    }

    public String configureProtocol()
    {
        // Asks the reader to include start, stop, trigger, end summary, power, batch mode,
        // battery, temperature and radio error notifications in its output.
        Command_ProtocolConfig protocolConfig = new Command_ProtocolConfig();
        protocolConfig.setIncStartOperationNotify(true);
        protocolConfig.setIncStopOperationNotify(true);
        protocolConfig.setInctriggereventnotify(true);
        protocolConfig.setIncOperEndSummaryNotify(true);
        protocolConfig.setIncPowerEventNotify(true);
        protocolConfig.setIncBatchmodeEventNotify(true);
        protocolConfig.setIncBatteryEventNotify(true);
        protocolConfig.setInctriggereventnotify(true);
        protocolConfig.setIncTemperatureEventNotify(true);
        protocolConfig.setIncRadioerrorEventNotify(true);
        if(callCommand(protocolConfig))
            return "ProtocolConfig";
        else
            return null;
    }

    public String configureStartTrigger(StartTriggerObj startTriggerObj)
    {
        Command_SetStartTrigger startTrigger = new Command_SetStartTrigger();
        // A null trigger type leaves the type out of the command, while every other field is
        // copied as it stands.
        if(startTriggerObj.getTrigger_event_type() != null)
            startTrigger.setTriggerType(startTriggerObj.getTrigger_event_type());
        startTrigger.setStartDelay(startTriggerObj.getStart_delay());
        startTrigger.setIgnoreHandHeldTrigger(startTriggerObj.isIgnore_hand_held_trigger());
        startTrigger.setStartOnHandHeldTrigger(startTriggerObj.isStart_on_hand_held_trigger());
        // Repeat and no repeat are passed as separate flags, so the caller's object decides both,
        // including when both are true or both false.
        startTrigger.setRepeat(startTriggerObj.isRepeat());
        startTrigger.setNoRepeat(startTriggerObj.isNo_repeat());
        if(callCommand(startTrigger))
            return "SetStartTrigger";
        else
            return null;
    }

    public String configureStopTrigger(StopTriggerObj stopTriggerObj)
    {
        Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
        // As with the start trigger, the type is set only when non-null.
        if(stopTriggerObj.getTrigger_event_type() != null)
            stopTrigger.setTriggerType(stopTriggerObj.getTrigger_event_type());
        // Enable and disable flags are paired for each stop condition and copied as given, and the
        // timeout and counts are copied even when their enable flag is false.
        stopTrigger.setStopOnHandHeldTrigger(stopTriggerObj.isStop_on_hand_held_trigger());
        stopTrigger.setIgnoreHandHeldTrigger(stopTriggerObj.isIgnore_hand_held_trigger());
        stopTrigger.setStopTimeout(stopTriggerObj.getStop_timeout());
        stopTrigger.setDisableStoponInventoryCount(stopTriggerObj.isDisable_stop_on_inventory_count());
        stopTrigger.setEnableStopOnInventoryCount(stopTriggerObj.isEnable_stop_on_inventory_count());
        stopTrigger.setStopInventoryCount(stopTriggerObj.getStop_inventory_count());
        stopTrigger.setEnableStopOntagcount(stopTriggerObj.isEnable_stop_on_tag_count());
        stopTrigger.setStopTagCount(stopTriggerObj.getStop_tag_count());
        stopTrigger.setDisableStopOntagcount(stopTriggerObj.isDisable_stop_on_tag_count());
        stopTrigger.setDisableStopOnAccessCount(stopTriggerObj.isDisable_stop_on_access_count());
        stopTrigger.setenableStopOnAccessCount(stopTriggerObj.isEnable_stop_on_access_count());
        stopTrigger.setStopAccessCount(stopTriggerObj.getStop_access_count());
        stopTrigger.setEnableStopOnTimeout(stopTriggerObj.isEnable_stop_on_timeout());
        stopTrigger.setDisableStopOnTimeout(stopTriggerObj.isDisable_stop_on_timeout());
        if(callCommand(stopTrigger))
            return "SetStopTrigger";
        else
            return null;
    }

    public String getAttrInfo(int attr_number)
    {
        // Reads back details for one attribute number, the counterpart of the attribute that
        // configBeeperValue writes.
        Command_GetAttrInfo getAttrInfo = new Command_GetAttrInfo();
        getAttrInfo.setattnum(attr_number);
        if(callCommand(getAttrInfo))
            return "GetAttrInfo";
        else
            return null;
    }

    public String getCurrentAntennaValue()
    {
        // The returned name matches configAntennaValue, so a caller cannot tell a read of the
        // current value from a write by this string alone.
        if(callDefaultCommand(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION, CONFIG_TYPE.CURRENT))
            return "SetAntennaConfiguration";
        else
            return null;
    }

    public String getCurrentDynamicPower()
    {
        // Reads the current dynamic power state, the counterpart of configDynamicPower.
        if(callDefaultCommand(COMMAND_TYPE.COMMAND_SETDYNAMICPOWER, CONFIG_TYPE.CURRENT))
            return "SetDynamicPower";
        else
            return null;
    }

    public String getCurrentRegion()
    {
        // Reads the current regulatory setting, the counterpart of configRegulatorValue.
        if(callDefaultCommand(COMMAND_TYPE.COMMAND_SETREGULATORY, CONFIG_TYPE.CURRENT))
            return "SetRegulatory";
        else
            return null;
    }

    public String getCurrentStartTrigger()
    {
        // Reads the current start trigger, the counterpart of configureStartTrigger.
        if(callDefaultCommand(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER, CONFIG_TYPE.CURRENT))
            return "SetStartTrigger";
        else
            return null;
    }

    public String getCurrentStopTrigger()
    {
        // Reads the current stop trigger, the counterpart of configureStopTrigger.
        if(callDefaultCommand(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER, CONFIG_TYPE.CURRENT))
            return "SetStopTrigger";
        else
            return null;
    }

    public String getDeviceInfo(boolean batteryLevel, boolean powerLevel, boolean temperature)
    {
        Command_GetDeviceInfo getDeviceInfo = new Command_GetDeviceInfo();
        // Each flag chooses whether that item is requested, so all three false sends the command
        // with nothing selected.
        getDeviceInfo.setbattery(batteryLevel);
        getDeviceInfo.setpower(powerLevel);
        getDeviceInfo.settemperature(temperature);
        if(callCommand(getDeviceInfo))
            return "GetDeviceInfo";
        else
            return null;
    }

    public String getReaderCapabilities()
    {
        // Sends the capabilities request with no fields set.
        if(callCommand(new Command_GetCapabilities()))
            return "GetCapabilities";
        else
            return null;
    }

    public String getReaderVersionDetails()
    {
        // Sends the version request with no fields set.
        if(callCommand(new Command_GetVersion()))
            return "GetVersion";
        else
            return null;
    }

    public String getRegionDetails(String region)
    {
        Command_GetRegion command_getRegion = new Command_GetRegion();
        // A region that fails the Utility check is left unset, so the command then goes out with
        // no region.
        if(Utility.checkNonEmptyStringWithLength(region))
            command_getRegion.setregion(region);
        if(callCommand(command_getRegion))
            return "GetRegion";
        else
            return null;
    }

    public String getSupportLinkProfiles()
    {
        // Asks for the supported link profiles, whose index configAntennaValue sends as the
        // profile index.
        if(callCommand(new Command_GetSupportedLinkprofiles()))
            return "GetSupportedLinkprofiles";
        else
            return null;
    }

    public String getSupportedRegions()
    {
        // Asks for every supported region.
        if(callCommand(new Command_GetAllSupportedRegions()))
            return "GetAllSupportedRegions";
        else
            return null;
    }

    public void setRfBluetoothDataListener(RFBluetoothDataListener rfBluetoothDataListener)
    {
        // Passing null is accepted and turns every command method back into a no-op that returns
        // null.
        this.rfBluetoothDataListener = rfBluetoothDataListener;
    }

    public void testDatas()
    {
        try
        {
            // Requests an inventory with the current configuration; the boolean result is dropped,
            // so with no listener nothing happens and nothing is reported.
            callDefaultCommand(COMMAND_TYPE.COMMAND_INVENTORY, CONFIG_TYPE.CURRENT);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
