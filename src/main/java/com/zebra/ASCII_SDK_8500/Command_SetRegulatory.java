/*
 * Parses and rebuilds a regulatory command holding a region string, hopping on and off switches
 * and an enabled-channels string. FromString reads dot-separated nodes from the text before the
 * first comma, keeps region and channels as raw text and sets each switch from whether its node
 * appears; the setters also mark fields in presentFlags. ToString emits the lowercase name, then
 * marked values as " .name value" and marked, true switches as a bare " .name".
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetRegulatory extends Command
{
	public static final String commandName = "SetRegulatory";
	private String region;
	private boolean hoppingOn;
	private boolean hoppingOff;
	private String enabledChannels;
	/**
	 * Keys are the lowercase node names, seeded false in the constructor so ToString can unbox
	 * each lookup.
	 */
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();		
	
	public Command_SetRegulatory() {
	presentFlags.put("region", false);
	presentFlags.put("hoppingon", false);
	presentFlags.put("hoppingoff", false);
	presentFlags.put("enabledchannels", false);
	}
	public void FromString(String str)
	{	
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		
		String strnode;					
				
		strnode = ASCIIUtil.GetNodeValue(nodes, "region");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		region = strnode;
		presentFlags.put("region", true);
		}
		// The two switches are read independently, so a string carrying both sets both true and
		// both print.
		if (ASCIIUtil.IsNodePresent(nodes, "hoppingon")) {
		presentFlags.put("hoppingon", true);
		hoppingOn = true;
		}
		else {
		hoppingOn = false;
		}
		if (ASCIIUtil.IsNodePresent(nodes, "hoppingoff")) {
		presentFlags.put("hoppingoff", true);
		hoppingOff = true;
		}
		else {
		hoppingOff = false;
		}
		// Channels are kept as the raw node text; like region, the value cannot hold a comma or a
		// dot, because the input is split on those first.
		strnode = ASCIIUtil.GetNodeValue(nodes, "enabledchannels");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		enabledChannels = strnode;
		presentFlags.put("enabledchannels", true);
		}
		
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		if (presentFlags.get("region")){
		builder.append(" " + ".region".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(region);
		}
		// For region "X" with hopping on, the output is "setregulatory .region X .hoppingon".
		if (presentFlags.get("hoppingon") && hoppingOn){
		builder.append(" " + ".hoppingon".toLowerCase(Locale.ENGLISH));
		}
		if (presentFlags.get("hoppingoff") && hoppingOff){
		builder.append(" " + ".hoppingoff".toLowerCase(Locale.ENGLISH));
		}
		if (presentFlags.get("enabledchannels")){
		builder.append(" " + ".enabledchannels".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(enabledChannels);
		}
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_SETREGULATORY;
	}	

	public String getenabledchannels()
	{
		return enabledChannels;
	}
		
	public boolean gethoppingoff()
	{
		return hoppingOff;
	}
		
	public boolean gethoppingon()
	{
		return hoppingOn;
	}
		
	public String getregion()
	{
		return region;
	}
		
	public void setenabledchannels(String enabledChannels)
	{
		presentFlags.put("enabledchannels", true);
		this.enabledChannels = enabledChannels;
	}
		
	public void sethoppingoff(boolean hoppingOff)
	{
		presentFlags.put("hoppingoff", true);
		this.hoppingOff = hoppingOff;
	}
		
	public void sethoppingon(boolean hoppingOn)
	{
		presentFlags.put("hoppingon", true);
		this.hoppingOn = hoppingOn;
	}
		
	public void setregion(String region)
	{
		presentFlags.put("region", true);
		this.region = region;
	}
	
}
