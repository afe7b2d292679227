/*
 * Handles the inventory command, which has no parameters of its own and carries only a report
 * configuration and an access configuration. FromString creates both from the whole payload,
 * replacing any earlier ones. ToString appends their text after the lowercased name "inventory"
 * and skips either one while it is still null, as both are before FromString is first called.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_Inventory extends Command
{
    public static final String commandName = "Inventory";


    public Param_ReportConfig ReportConfig;
public Param_AccessConfig AccessConfig;

    

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_Inventory()
    {
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");

ReportConfig = new Param_ReportConfig();
ReportConfig.FromString(commandPayload);
AccessConfig = new Param_AccessConfig();
AccessConfig.FromString(commandPayload);
    	
    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));
	// The report configuration is always written before the access configuration.
	if(ReportConfig != null)
	{
	commandString.append(ReportConfig.ToString());
	}
	if(AccessConfig != null)
	{
	commandString.append(AccessConfig.ToString());
	}

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_INVENTORY;
    }

}
