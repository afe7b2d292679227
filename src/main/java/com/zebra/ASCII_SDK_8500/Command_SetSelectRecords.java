package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;

/**
 Set Select Records command
*/ 
public class Command_SetSelectRecords   extends Command
{
	public static final String commandName = "SetSelectRecords";
	
	   
	//******************************************
	// public members
	//******************************************
	/** Select record details to be filtered */
	public Param_SelectRecord[] SelectRecord;


	/** Class constructor. */
	public Command_SetSelectRecords()
	{
		new HashMap<String, Boolean>();
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zebra.ASCII_SDK_8500.Command#FromString(java.lang.String)
	 */
	@Override
	public void FromString(String fromString)
	{
	
		String[] preFilter = fromString.split(",");
		String[] parms = preFilter[0].split("\\.");
		
		// This command element has multiple entries. So
		// get the command elements first and loop through
		String[] arrtemp = ASCIIUtil.GetNodes(fromString, "\\.SelectRecord");
		
		// GetNodes splits on ".SelectRecord", and only elements from index 1 on are parsed, so 3
		// elements give an array of 2 entries. With fewer than 2 elements, SelectRecord keeps its
		// previous value.
		if(arrtemp!=null && arrtemp.length >1)
			{
				SelectRecord = new Param_SelectRecord[arrtemp.length-1];
				for (int i = 1; i < arrtemp.length; i++) 
				{
					SelectRecord[i-1] = new Param_SelectRecord();
					SelectRecord[i-1].FromString(arrtemp[i]);
					
				}
			}
	
	}
	
	/* (non-Javadoc)
	 * @see com.zebra.ASCII_SDK_8500.Command#ToString()
	 */
	@Override
	public String ToString()
	{
		StringBuilder s=new StringBuilder();
		
			
		s.append(commandName.toLowerCase(Locale.ENGLISH));

		
		// Each non-null entry is appended after " ."; null slots are skipped rather than printed.
		for(int count = 0; count < SelectRecord.length;count++){
			if(SelectRecord[count] != null){
				s.append(" ." + SelectRecord[count].ToString());
			}
		}
		return s.toString() ;
	}

	/* (non-Javadoc)
	 * @see com.zebra.ASCII_SDK_8500.Command#getCommandType()
	 */
	@Override
	public COMMAND_TYPE getCommandType() 
	{
		return COMMAND_TYPE.COMMAND_SETSELECTRECORDS;
	}

	
}
