/*
 * Parses and rebuilds an antenna configuration command with power, link profile index and tari
 * values, plus two bare DoSelect and NoSelect switches. FromString reads only the text before the
 * first comma, splits it on dots and marks each field it finds in presentFlags; the setters mark
 * fields the same way. ToString writes the lowercase command name and then only the marked fields,
 * valued ones as " .name value" and switches as " .name" alone.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetAntennaConfiguration extends Command
{
	public static final String commandName = "SetAntennaConfiguration";
	private short power;
	private short linkProfileIndex;
	private int tari;
	private boolean doSelect;
	private boolean noSelect;
	/**
	 * The constructor seeds all five keys so that the unboxed lookups in ToString never meet a
	 * missing key.
	 */
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();		
	
	public Command_SetAntennaConfiguration() {
	presentFlags.put("Power", false);
	presentFlags.put("LinkProfileIndex", false);
	presentFlags.put("Tari", false);
	presentFlags.put("DoSelect", false);
	presentFlags.put("NoSelect", false);
	}
	public void FromString(String str)
	{	
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		
		String strnode;					
				
		strnode = ASCIIUtil.GetNodeValue(nodes, "Power");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		power = (Short) ASCIIUtil.ParseValueTypeFromString(strnode, "short", "");
		presentFlags.put("Power", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "LinkProfileIndex");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		linkProfileIndex = (Short) ASCIIUtil.ParseValueTypeFromString(strnode, "short", "");
		presentFlags.put("LinkProfileIndex", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "Tari");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		// Tari is parsed as an int, while power and link profile index are parsed as shorts.
		tari = (Integer) ASCIIUtil.ParseValueTypeFromString(strnode, "int", "");
		presentFlags.put("Tari", true);
		}
		// Switches carry no value: presence alone sets the field true, and absence sets it false
		// without clearing a flag that an earlier parse or setter set.
		if (ASCIIUtil.IsNodePresent(nodes, "DoSelect")) {
		presentFlags.put("DoSelect", true);
		doSelect = true;
		}
		else {
		doSelect = false;
		}
		if (ASCIIUtil.IsNodePresent(nodes, "NoSelect")) {
		presentFlags.put("NoSelect", true);
		noSelect = true;
		}
		else {
		noSelect = false;
		}
		
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		// For power 300 and tari 25 the result is "setantennaconfiguration .power 300 .tari 25".
		if (presentFlags.get("Power")){
		builder.append(" " + ".Power".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(power);
		}
		if (presentFlags.get("LinkProfileIndex")){
		builder.append(" " + ".LinkProfileIndex".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(linkProfileIndex);
		}
		if (presentFlags.get("Tari")){
		builder.append(" " + ".Tari".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(tari);
		}
		// A switch prints only when it is both marked and true, so setDoSelect(false) marks it but
		// adds nothing to the output.
		if (presentFlags.get("DoSelect") && doSelect){
		builder.append(" " + ".DoSelect".toLowerCase(Locale.ENGLISH));
		}
		if (presentFlags.get("NoSelect") && noSelect){
		builder.append(" " + ".NoSelect".toLowerCase(Locale.ENGLISH));
		}
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION;
	}	

	public boolean getDoSelect()
	{
		return doSelect;
	}
		
	public short getLinkProfileIndex()
	{
		return linkProfileIndex;
	}
		
	public boolean getNoSelect()
	{
		return noSelect;
	}
		
	public short getPower()
	{
		return power;
	}
		
	public int getTari()
	{
		return tari;
	}
		
	public void setDoSelect(boolean doSelect)
	{
		presentFlags.put("DoSelect", true);
		this.doSelect = doSelect;
	}
		
	public void setLinkProfileIndex(short linkProfileIndex)
	{
		presentFlags.put("LinkProfileIndex", true);
		this.linkProfileIndex = linkProfileIndex;
	}
		
	public void setNoSelect(boolean noSelect)
	{
		presentFlags.put("NoSelect", true);
		this.noSelect = noSelect;
	}
		
	public void setPower(short power)
	{
		presentFlags.put("Power", true);
		this.power = power;
	}
		
	public void setTari(int tari)
	{
		presentFlags.put("Tari", true);
		this.tari = tari;
	}
	
}
