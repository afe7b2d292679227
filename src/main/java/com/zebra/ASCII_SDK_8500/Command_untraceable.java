/*
 * Holds the optional parameters of the untraceable command and converts them to and from its text
 * form. It follows the same presence-map scheme as the other commands. It also carries a third
 * nested config, and FromString rebuilds all three from the full input. ToString writes the nested
 * configs' text first, then the marked Password and CriteriaIndex.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_untraceable extends Command {
	/**************************************************************************
    param
	***************************************************************************/
	
	private long password;
	
    public long getPassword(){
        return this.password;
    }
    /**
     * Marks Password as present; no method puts false back after the constructor.
     */
    public void setPassword(long Password) {
    	presence.put("Password", true);
    	this.password = Password;
    }

	private short criteriaIndex;
	public short getCriteriaIndex(){
		return this.criteriaIndex;
	}
	public void setCriteriaIndex(short criteriaIndex) {
    	presence.put("CriteriaIndex", true);
    	this.criteriaIndex = criteriaIndex;
    }	
    
	/**
	 * Seeds the two keys that ToString unboxes; the presence map's initializer has already run by
	 * this point.
	 */
	public Command_untraceable(){    	
		presence.put("Password", false);
		presence.put("CriteriaIndex", false);
	}
	
	
	/**************************************************************************
    nested type
	***************************************************************************/
	public Param_ReportConfig ReportConfig;
	public Param_AccessConfig AccessConfig;
	/**
	 * Like the other two nested configs, this stays null until FromString runs or a caller assigns
	 * it.
	 */
	public Param_UntraceableConfig UntraceableConfig;

	/**************************************************************************
    command
	***************************************************************************/
	public static final String commandName = "untraceable";
	@Override
	public COMMAND_TYPE getCommandType(){
		return COMMAND_TYPE.COMMAND_UNTRACEABLE;
	}

	/**************************************************************************
	nested parameter Proc
	***************************************************************************/
    // tracks which parameters have been set and are written by ToString
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();
    
    
	/**
	 * Only the text before the first comma is split on dots and searched for Password and
	 * CriteriaIndex. Each nested config parses the whole string itself. Absent nodes leave the
	 * fields and their marks unchanged.
	 */
	@Override
	public void FromString(String str){
		String[] subStrArray = str.split(",")[0].split("\\.");
		this.ReportConfig = new Param_ReportConfig();
		this.ReportConfig.FromString(str);
		this.AccessConfig = new Param_AccessConfig();
		this.AccessConfig.FromString(str);
		this.UntraceableConfig = new Param_UntraceableConfig();
		this.UntraceableConfig.FromString(str);
		
		String valueStr = null;
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "Password");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			// Parsed as hex, the same base ToString writes it in.
			this.password =(long) ASCIIUtil.ParseValueTypeFromString(valueStr,"long","Hex");  
			presence.put("Password", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "CriteriaIndex");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.criteriaIndex =(short) ASCIIUtil.ParseValueTypeFromString(valueStr,"short","");  
			presence.put("CriteriaIndex", true);
		}
    }
    
	/**
	 * Example: with CriteriaIndex 1 set and all nested configs null, the result is "untraceable
	 * .criteriaindex 1".
	 */
	@Override
	public String ToString()
	{
		StringBuilder command = new StringBuilder();
		command.append(commandName.toLowerCase(Locale.ENGLISH));//init command name

		//Append Nested Param
		if(ReportConfig != null)
			command.append(this.ReportConfig.ToString());
		if(AccessConfig != null)
			command.append(this.AccessConfig.ToString());
		// The nested configs are written in this order, after the name and before the command's
		// own parameters.
		if(UntraceableConfig != null)
			command.append(this.UntraceableConfig.ToString());

		//Append Param
		if(presence.get("Password")){
			command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // Upper-case hex, at least two digits: 255 gives "FF".
            command.append(String.format("%02X", password));
		}
			
		if(presence.get("CriteriaIndex")){
			command.append(" " + "." + "CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            command.append(criteriaIndex);
		}
		
		return command.toString();
	}
}
