/*
 * Handles the end-access-sequence command, which has no parameters. FromString reads nothing from
 * the payload, and ToString always returns only the name, lowercased with the English locale to
 * "endaccesssequence" so the default locale cannot change it. getCommandType reports NON_CONFIG.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_EndAccessSequence extends Command
{
    public static final String commandName = "EndAccessSequence";


    

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_EndAccessSequence()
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
        return COMMAND_TYPE.NON_CONFIG;
    }

}
