/*
 * Parses and rebuilds the get-device-info command, whose three parameters battery, temperature and
 * power are switches without values that choose what to ask for. FromString turns each one on when
 * its node appears before the first comma and off otherwise, while the setters assign them
 * directly and mark them present. ToString writes the lowercased name followed by each switch that
 * is both flagged and true, in the fixed order battery, temperature, power, as in "getdeviceinfo
 * .battery .power".
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_GetDeviceInfo extends Command
{
    public static final String commandName = "GetDeviceInfo";


    
    private boolean        battery;
    private boolean        temperature;
    private boolean        power;

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_GetDeviceInfo()
    {
        presentFlags.put("battery", false);
        presentFlags.put("temperature", false);
        presentFlags.put("power", false);
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");


        // An absent switch is reset to false, but its flag is left as it was, so a switch seen in
        // an earlier parse stays flagged.
        if(ASCIIUtil.IsNodePresent(commands, "battery"))
        {
            presentFlags.put("battery", true);
            battery = true;
        }
        else{
            battery = false;
        }

        if(ASCIIUtil.IsNodePresent(commands, "temperature"))
        {
            presentFlags.put("temperature", true);
            temperature = true;
        }
        else{
            temperature = false;
        }

        if(ASCIIUtil.IsNodePresent(commands, "power"))
        {
            presentFlags.put("power", true);
            power = true;
        }
        else{
            power = false;
        }

    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));

        // Both the flag and the value must be true, so settemperature(false) marks the switch
        // present but writes nothing.
        if(presentFlags.get("battery"))
        {
            if(battery)
                commandString.append(" " + ("."+"battery").toLowerCase(Locale.ENGLISH));
        }

        if(presentFlags.get("temperature"))
        {
            if(temperature)
                commandString.append(" " + ("."+"temperature").toLowerCase(Locale.ENGLISH));
        }

        if(presentFlags.get("power"))
        {
            if(power)
                commandString.append(" " + ("."+"power").toLowerCase(Locale.ENGLISH));
        }

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_GETDEVICEINFO;
    }

    public boolean getbattery() {
        return battery;
    }

    public boolean getpower() {
        return power;
    }

    public boolean gettemperature() {
        return temperature;
    }

    public void setbattery(boolean b)
    {
        presentFlags.put("battery", true);
        this.battery = b;
    }

    public void setpower(boolean b)
    {
        presentFlags.put("power", true);
        this.power = b;
    }

    public void settemperature(boolean b)
    {
        presentFlags.put("temperature", true);
        this.temperature = b;
    }

}
