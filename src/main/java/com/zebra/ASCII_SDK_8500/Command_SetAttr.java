/*
 * Parses and rebuilds a set-attribute command carrying a number, a type string, a value and an
 * offset. FromString takes the text before the first comma, splits it on dots, reads each named
 * node and marks it in presentFlags; the setters also mark fields. ToString emits the lowercase
 * name, then each marked field as " .name value" in a fixed order.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetAttr extends Command
{
	public static final String commandName = "SetAttr";
	private int attnum;
	private String atttype;
	private int attvalue;
	private int offset;
	/**
	 * Keys are the lowercase node names; all four start false in the constructor so ToString can
	 * unbox each lookup.
	 */
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();		
	
	public Command_SetAttr() {
	presentFlags.put("attnum", false);
	presentFlags.put("atttype", false);
	presentFlags.put("attvalue", false);
	presentFlags.put("offset", false);
	}
	public void FromString(String str)
	{	
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		
		String strnode;					
				
		strnode = ASCIIUtil.GetNodeValue(nodes, "attnum");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		attnum = (Integer) ASCIIUtil.ParseValueTypeFromString(strnode, "int", "");
		presentFlags.put("attnum", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "atttype");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		// The type is kept as raw text, unlike the three numeric fields, which are parsed as int.
		atttype = strnode;
		presentFlags.put("atttype", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "attvalue");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		attvalue = (Integer) ASCIIUtil.ParseValueTypeFromString(strnode, "int", "");
		presentFlags.put("attvalue", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "offset");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		offset = (Integer) ASCIIUtil.ParseValueTypeFromString(strnode, "int", "");
		presentFlags.put("offset", true);
		}
		
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		// With attnum 5 and attvalue 10 set, the output is "setattr .attnum 5 .attvalue 10";
		// unmarked fields are left out even when they hold values.
		if (presentFlags.get("attnum")){
		builder.append(" " + ".attnum".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(attnum);
		}
		if (presentFlags.get("atttype")){
		builder.append(" " + ".atttype".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(atttype);
		}
		if (presentFlags.get("attvalue")){
		builder.append(" " + ".attvalue".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(attvalue);
		}
		if (presentFlags.get("offset")){
		builder.append(" " + ".offset".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(offset);
		}
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_SETATTR;
	}	

	public int getattnum()
	{
		return attnum;
	}
		
	public String getatttype()
	{
		return atttype;
	}
		
	public int getattvalue()
	{
		return attvalue;
	}
		
	public int getoffset()
	{
		return offset;
	}
		
	/**
	 * Each setter marks its field present before storing it, and nothing in this class clears that
	 * mark afterward.
	 */
	public void setattnum(int attnum)
	{
		presentFlags.put("attnum", true);
		this.attnum = attnum;
	}
		
	public void setatttype(String atttype)
	{
		presentFlags.put("atttype", true);
		this.atttype = atttype;
	}
		
	public void setattvalue(int attvalue)
	{
		presentFlags.put("attvalue", true);
		this.attvalue = attvalue;
	}
		
	public void setoffset(int offset)
	{
		presentFlags.put("offset", true);
		this.offset = offset;
	}
	
}
