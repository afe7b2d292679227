/*
 * Holds the version, mode and read-rate parameters and converts them to and from lowercase
 * dot-prefixed command text. It uses settingFlags so that ToString writes only parameters that
 * FromString found or a setter supplied. Unlike the trigger commands, it reports NON_CONFIG as its
 * command type.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 Simulate Inventory command
*/ 
public class Command_SimulateInventory extends Command
{
	
	public static final String commandName = "SimulateInventory";
	  
	//******************************************
	// private members
	//******************************************
	/** the requested version */
	private short version;
	/** the requested mode */
	private short mode;
	/** the requested read rate */
	private int readRate;
	private Map<String, Boolean> settingFlags;

	
	/** Class constructor initializes the structure fields. */
	public Command_SimulateInventory()
	{
		// Keys here are all lowercase and must match those used in FromString, ToString and the
		// setters; ToString unboxes each lookup, so a missing key would throw
		// NullPointerException.
		settingFlags= new HashMap<String, Boolean>(); 	  
		 settingFlags.put("version", false);
		 settingFlags.put("mode", false);
		 settingFlags.put("readrate", false);
		 
	}



	@Override
	public void FromString(String fromString) {
		
		String[] preFilter = fromString.split(",");
		String[] parms = preFilter[0].split("\\.");
		String strVersion = ASCIIUtil.GetNodeValue(parms, "version");
		if(!(ASCIIUtil.isNullOrBlank(strVersion)))
		{
			 // Version and mode are parsed with the "short" type name and read rate with "int"; an
			 // absent or blank value keeps the previous value and flag.
			 version =(short)ASCIIUtil.ParseValueTypeFromString(strVersion, "short", "");
			 settingFlags.put("version", true);
		}
		
		String strMode = ASCIIUtil.GetNodeValue(parms, "mode");
		if(!(ASCIIUtil.isNullOrBlank(strMode)))
		{
			 mode =(short)ASCIIUtil.ParseValueTypeFromString(strMode, "short", "");
			 settingFlags.put("mode", true);
		}
		
		String strreadrate = ASCIIUtil.GetNodeValue(parms, "readrate");
		if(!(ASCIIUtil.isNullOrBlank(strreadrate)))
		{
			 readRate =(int)ASCIIUtil.ParseValueTypeFromString(strreadrate, "int", "");
			 settingFlags.put("readrate", true);
		}
		
	}


	/* (non-Javadoc)
	 * @see com.zebra.ASCII_SDK_8500.Command#ToString()
	 */
	@Override
	public String ToString()
	{
		 // Parameters are written in the order version, mode, readrate; for example,
		 // setversion((short)2) and setreadrate(100) on a new instance give "simulateinventory
		 // .version 2 .readrate 100".
		 StringBuilder s=new StringBuilder();
		 
			s.append(commandName.toLowerCase(Locale.ENGLISH));
					
			if(settingFlags.get("version")){
			    s.append(" "+".version".toLowerCase(Locale.ENGLISH)+" ");
			    s.append(version);
		    }
			
			if(settingFlags.get("mode")){
			    s.append(" "+".mode".toLowerCase(Locale.ENGLISH)+" ");
			    s.append(mode);
		    }
			
			if(settingFlags.get("readrate")){
			    s.append(" "+".readrate".toLowerCase(Locale.ENGLISH)+" ");
			    s.append(readRate);
		    }
			
		return s.toString() ;
	}

	/* (non-Javadoc)
	 * @see com.zebra.ASCII_SDK_8500.Command#getCommandType()
	 */
	@Override
	public COMMAND_TYPE getCommandType() 
	{
		return COMMAND_TYPE.NON_CONFIG;
		
		
	}
	
	/**
	 * @return the mode
	 */
	public short getmode() {
		// Getters return 0 for parameters never parsed or set, which looks the same as an explicit
		// 0; only ToString output shows whether the parameter was flagged.
		return mode;
	}
	
	/**
	 * @return the readRate
	 */
	public int getreadrate() {
		return readRate;
	}
	
	/**
	 * @return the version
	 */
	public short getversion() {
		return version;
	}

	
	/**
	 * @param mode set mode parameter (tri-state)
	 */
	public void setmode(short mode) {
		settingFlags.put("mode", true);
		this.mode = mode;
	}
	
	/**
	 * @param readRate set readRate parameter (tri-state)
	 */
	public void setreadrate(int readRate) {
		settingFlags.put("readrate", true);
		this.readRate = readRate;
	}
	
	/**
	 * @param version set version parameter (tri-state)
	 */
	public void setversion(short version) {
		settingFlags.put("version", true);
		this.version = version;
	}

}
