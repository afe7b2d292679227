/*
 * Parses and rebuilds a report configuration command by handing the whole input string to
 * Param_ReportConfig and writing its text straight after the lowercase command name.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetReportConfig extends Command
{
	public static final String commandName = "SetReportConfig";
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();
	public Param_ReportConfig ReportConfig;			
	
	public Command_SetReportConfig() {
	}
	public void FromString(String str)
	{	
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		
		// Each parse replaces the nested config with a new object.
		ReportConfig = new Param_ReportConfig();
		ReportConfig.FromString(str);
		
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		// No separator is added here; with no config set, the output is just "setreportconfig".
		if (ReportConfig!=null)builder.append(ReportConfig.ToString());
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_SETREPORTCONFIG;
	}
	
}
