/*
 * Command with no parameters: ToString emits only the lowercase name, beginaccesssequence, and
 * FromString leaves the object unchanged. getCommandType reports NON_CONFIG, so getCommandConfig
 * refuses this type and its settings cannot be queried.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_BeginAccessSequence extends Command {

	public static final String commandName = "BeginAccessSequence";
	private Map<String, Boolean> paramSet = new HashMap<>();
	
	public Command_BeginAccessSequence()
	{
	}

	@Override
	public void FromString(String ASCIIString)
	{
		String actualCmdString= ASCIIString.split(",")[0];
        String[] commands= actualCmdString.split("\\.");


	}
	@Override
	public String ToString() {
		StringBuilder command = new StringBuilder();
		command.append(commandName.toLowerCase(Locale.ENGLISH));


		return command.toString();
	}
	

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.NON_CONFIG;
	}

}
