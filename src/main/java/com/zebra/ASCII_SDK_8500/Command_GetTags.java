/*
 * Handles the get-tags command, which has no parameters. FromString reads nothing from the
 * payload, and ToString returns only "gettags", lowercased with the English locale. Unlike the
 * other parameterless commands here, getCommandType reports COMMAND_GETTAGS.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_GetTags extends Command
{
    public static final String commandName = "GetTags";


    

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_GetTags()
    {
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");


    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_GETTAGS;
    }

}
