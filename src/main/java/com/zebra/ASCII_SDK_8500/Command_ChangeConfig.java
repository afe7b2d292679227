/*
 * Parses and rebuilds the change-config command and its one optional Mode parameter, which comes
 * from an ASCII payload through FromString or from setMode. ToString follows the lowercased name
 * with " .mode" and the mode's enum value only when the Mode flag in presentFlags is true.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_ChangeConfig extends Command
{
    public static final String commandName = "ChangeConfig";


    
    private ENUM_CHANGE_CONFIG_MODE        mode;

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_ChangeConfig()
    {
        presentFlags.put("Mode", false);
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");


        String modeNode = ASCIIUtil.GetNodeValue(commands, "Mode");
        if(!ASCIIUtil.isNullOrBlank( modeNode ))
        {
            // Only a non-blank Mode node replaces the mode; otherwise the previous mode and its
            // flag remain.
            mode = ENUM_CHANGE_CONFIG_MODE.getEnum(modeNode);
            presentFlags.put("Mode", true);
        }

    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));

        if(presentFlags.get("Mode"))
        {
            commandString.append(" " + ("."+"Mode").toLowerCase(Locale.ENGLISH) +" ");
            // mode must be non-null while its flag is set, since getEnumValue is called on it.
            commandString.append(mode.getEnumValue());
        }

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    public ENUM_CHANGE_CONFIG_MODE getMode() {
        return mode;
    }

    public void setMode(ENUM_CHANGE_CONFIG_MODE b)
    {
        presentFlags.put("Mode", true);
        this.mode = b;
    }

}
