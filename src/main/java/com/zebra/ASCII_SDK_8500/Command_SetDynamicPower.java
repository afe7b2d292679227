/*
 * Parses and rebuilds a dynamic power command made of two valueless switches, Enable and Disable.
 * FromString sets each switch from whether its node appears before the first comma. ToString adds
 * " .enable" or " .disable" only for switches that are both marked present and true.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetDynamicPower extends Command
{
	public static final String commandName = "SetDynamicPower";
	private boolean enable;
	private boolean disable;
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();		
	
	public Command_SetDynamicPower() {
	presentFlags.put("Enable", false);
	presentFlags.put("Disable", false);
	}
	public void FromString(String str)
	{	
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		
				
		// Each parse sets both fields, but a presence flag once set true stays true through later
		// parses.
		if (ASCIIUtil.IsNodePresent(nodes, "Enable")) {
		presentFlags.put("Enable", true);
		enable = true;
		}
		else {
		enable = false;
		}
		if (ASCIIUtil.IsNodePresent(nodes, "Disable")) {
		presentFlags.put("Disable", true);
		disable = true;
		}
		else {
		disable = false;
		}
		
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		// Both switches can print together, as in "setdynamicpower .enable .disable", since
		// nothing here makes them exclusive.
		if (presentFlags.get("Enable") && enable){
		builder.append(" " + ".Enable".toLowerCase(Locale.ENGLISH));
		}
		if (presentFlags.get("Disable") && disable){
		builder.append(" " + ".Disable".toLowerCase(Locale.ENGLISH));
		}
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_SETDYNAMICPOWER;
	}	

	public boolean getDisable()
	{
		return disable;
	}
		
	public boolean getEnable()
	{
		return enable;
	}
		
	public void setDisable(boolean disable)
	{
		presentFlags.put("Disable", true);
		this.disable = disable;
	}
		
	public void setEnable(boolean enable)
	{
		presentFlags.put("Enable", true);
		this.enable = enable;
	}
	
}
