/*
 * Parses and rebuilds a query parameters command with select flag, session and target enums and a
 * population count. FromString takes the text before the first comma, splits it on dots, turns
 * each node it finds into its enum through getEnum or into an int, and marks it in presentFlags;
 * the setters mark fields as well. ToString writes the lowercase name and then each marked field,
 * turning enums back into text with getEnumValue.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetQueryParams extends Command
{
	public static final String commandName = "SetQueryParams";
	private ENUM_SL_FLAG querySelect;
	private ENUM_SESSION querySession;
	private ENUM_STATE queryTarget;
	private int population;
	/**
	 * All four keys are seeded false in the constructor so every lookup in ToString unboxes a real
	 * value.
	 */
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();		
	
	public Command_SetQueryParams() {
	presentFlags.put("QuerySelect", false);
	presentFlags.put("QuerySession", false);
	presentFlags.put("QueryTarget", false);
	presentFlags.put("Population", false);
	}
	public void FromString(String str)
	{	
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		
		String strnode;					
				
		strnode = ASCIIUtil.GetNodeValue(nodes, "QuerySelect");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		// The raw node text is mapped through the enum's own getEnum lookup, and ToString writes
		// it back with getEnumValue.
		querySelect = ENUM_SL_FLAG.getEnum(strnode);
		presentFlags.put("QuerySelect", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "QuerySession");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		querySession = ENUM_SESSION.getEnum(strnode);
		presentFlags.put("QuerySession", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "QueryTarget");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		queryTarget = ENUM_STATE.getEnum(strnode);
		presentFlags.put("QueryTarget", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "Population");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		// Population is parsed as a plain int, unlike the three enum fields.
		population = (Integer) ASCIIUtil.ParseValueTypeFromString(strnode, "int", "");
		presentFlags.put("Population", true);
		}
		
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		if (presentFlags.get("QuerySelect")){
		builder.append(" " + ".QuerySelect".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(querySelect.getEnumValue());
		}
		if (presentFlags.get("QuerySession")){
		builder.append(" " + ".QuerySession".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(querySession.getEnumValue());
		}
		if (presentFlags.get("QueryTarget")){
		builder.append(" " + ".QueryTarget".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(queryTarget.getEnumValue());
		}
		// For population 16 alone the output is "setqueryparams .population 16".
		if (presentFlags.get("Population")){
		builder.append(" " + ".Population".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(population);
		}
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_SETQUERYPARAMS;
	}	

	public int getPopulation()
	{
		return population;
	}
		
	public ENUM_SL_FLAG getQuerySelect()
	{
		return querySelect;
	}
		
	public ENUM_SESSION getQuerySession()
	{
		return querySession;
	}
		
	public ENUM_STATE getQueryTarget()
	{
		return queryTarget;
	}
		
	/**
	 * Each setter marks its field present before storing it, and nothing here clears the mark
	 * later.
	 */
	public void setPopulation(int population)
	{
		presentFlags.put("Population", true);
		this.population = population;
	}
		
	public void setQuerySelect(ENUM_SL_FLAG querySelect)
	{
		presentFlags.put("QuerySelect", true);
		this.querySelect = querySelect;
	}
		
	public void setQuerySession(ENUM_SESSION querySession)
	{
		presentFlags.put("QuerySession", true);
		this.querySession = querySession;
	}
		
	public void setQueryTarget(ENUM_STATE queryTarget)
	{
		presentFlags.put("QueryTarget", true);
		this.queryTarget = queryTarget;
	}
	
}
