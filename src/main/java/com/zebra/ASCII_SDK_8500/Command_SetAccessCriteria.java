/*
 * Parses and rebuilds a command holding a list of access-criteria records, each of which
 * Param_Accesscriteria parses and renders on its own.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetAccessCriteria extends Command
{
	public static final String commandName = "SetAccessCriteria";
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();
	public Param_Accesscriteria[] AccessFilterRecord;			
	
	public Command_SetAccessCriteria() {
	}
	public void FromString(String str)
	{	
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		
		
		// Element 0 of the result is not treated as a record: an array of 3 elements yields 2
		// records, and fewer than 2 elements leave AccessFilterRecord as it was.
		String[] AccessFilterRecords = ASCIIUtil.GetNodes(str, "\\.AccessFilterRecord");
		if (AccessFilterRecords != null && AccessFilterRecords.length > 1)
		{
			AccessFilterRecord = new Param_Accesscriteria[AccessFilterRecords.length - 1];
			for (int i = 1; i < AccessFilterRecords.length; i++)
			{
				AccessFilterRecord[i - 1] = new Param_Accesscriteria();
				AccessFilterRecord[i - 1].FromString(AccessFilterRecords[i]);
			}
		}
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		// AccessFilterRecord must be set before this runs; null entries are skipped and every
		// other record is written after " .".
		for (int i=0;i<AccessFilterRecord.length;i++){
		if (AccessFilterRecord[i]!=null)builder.append(" ." + AccessFilterRecord[i].ToString());
		}
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_SETACCESSCRITERIA;
	}
	
}
