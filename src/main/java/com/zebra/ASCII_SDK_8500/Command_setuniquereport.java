/*
 * Builds and parses the setuniquereport command, which has only two value-less flags and no nested
 * configs. FromString sets each flag from whether its node appears before the first comma.
 * ToString writes a flag only when it is both marked and true.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_setuniquereport extends Command {
	/**************************************************************************
    param
	***************************************************************************/

	private boolean enable;
    public boolean getenable(){
    	return this.enable;
    }
    /**
     * Marks enable as present even when the value is false. ToString still needs the value to be
     * true before it writes the node.
     */
    public void setenable(boolean enable) {
    	presence.put("enable", true);
    	this.enable = enable;
    }

	private boolean disable;
    public boolean getdisable(){
    	return this.disable;
    }
    public void setdisable(boolean disable) {
    	presence.put("disable", true);
    	this.disable = disable;
    }

	/**
	 * Seeds both keys that ToString unboxes; the presence map is initialized before this body
	 * runs.
	 */
	public Command_setuniquereport(){    	
		presence.put("enable", false);
		presence.put("disable", false);
	}

	/**************************************************************************
    command
	***************************************************************************/
	public static final String commandName = "setuniquereport";
	@Override
	public COMMAND_TYPE getCommandType(){
		return COMMAND_TYPE.COMMAND_SETUNIQUEREPORT;
	}

	/**************************************************************************
	nested parameter Proc
	***************************************************************************/
    // tracks which parameters have been set and are written by ToString
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();
    
    
	@Override
	public void FromString(String str){
		String[] subStrArray = str.split(",")[0].split("\\.");

		// The two flags are read independently, so input containing both nodes sets both to true,
		// and ToString then writes both.
		if(ASCIIUtil.IsNodePresent(subStrArray,"enable")){
			presence.put("enable", true);
			this.enable = true;
		}else{
			// Only the value is reset; a presence mark set earlier stays.
			this.enable = false;
		}
		
		if(ASCIIUtil.IsNodePresent(subStrArray,"disable")){
			presence.put("disable", true);
			this.disable = true;
		}else{
			this.disable = false;
		}
    }
    
	/**
	 * Example: with enable true and disable never set, the result is "setuniquereport .enable". If
	 * neither flag is true, only the command name is written.
	 */
	@Override
	public String ToString()
	{
		StringBuilder command = new StringBuilder();
		command.append(commandName.toLowerCase(Locale.ENGLISH));//init command name
		
		//Append Param		
		if(presence.get("enable") && enable)
			command.append(" " + "." + "enable".toLowerCase(Locale.ENGLISH));
			
		if(presence.get("disable") && disable)
			command.append(" " + "." + "disable".toLowerCase(Locale.ENGLISH));

		return command.toString();
	}
}
