/*
 * Holds stop-trigger settings and converts them to and from lowercase dot-prefixed command text.
 * FromString or a setter stores a value and marks its name in settingFlags, and ToString writes
 * only flagged options. Besides the hand-held trigger switches and the trigger type, options come
 * in groups of an enable switch, a disable switch and a limit, for tag count, timeout, inventory
 * count and access count. Flags are only ever turned on, so one instance accumulates settings
 * across calls.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 Set Stop Trigger settings
*/ 
public class Command_SetStopTrigger extends Command
{
	
	public static final String commandName = "SetStopTrigger";
	
	
	// private  members
	
	private boolean stopOnHandHeldTrigger;
	private boolean ignoreHandHeldTrigger;
	private ENUM_TRIGGER_ID  triggerType;
	/**
	 * Each enable/disable pair is stored as two independent booleans; nothing here stops both from
	 * being true, and ToString then writes both switches.
	 */
	private boolean enableStopOnTagCount;
	private boolean disableStopOnTagCount;
	private long stopTagCount;
	private boolean enableStopOnTimeout;
	private boolean disableStopOnTimeout;
	private long stopTimeout;
	private boolean enableStopOnInventoryCount;
	private boolean disableStopOnInventoryCount;
	private long stopInventoryCount;
	private boolean enableStopOnAccessCount;
	private boolean disableStopOnAccessCount;
	/**
	 * The access count is an int, parsed with the "int" type name and set through
	 * setStopAccessCount(int), while the other three limits are long.
	 */
	private int stopAccessCount;
	/**
	 * Key spellings differ in case from the field names (for example "EnableStopOntagcount",
	 * "DisableStoponInventoryCount" and "enableStopOnAccessCount"). The same spelling must be used
	 * in the constructor, FromString, ToString and the setter, since a key put under one spelling
	 * is not found under another.
	 */
	private Map<String, Boolean> settingFlags;

	/** Class constructor initializes the structure fields. */
	public Command_SetStopTrigger()
	{
		// Every key that ToString reads is inserted here as false; ToString unboxes each get()
		// result, so a key missing from this list would make it throw NullPointerException.
		settingFlags= new HashMap<String, Boolean>(); 	  
		 settingFlags.put("StopOnHandHeldTrigger", false);
		 settingFlags.put("IgnoreHandHeldTrigger", false);
		 settingFlags.put("TriggerType", false);
		 settingFlags.put("EnableStopOntagcount", false);
		 settingFlags.put("DisableStopOntagcount", false);
		 settingFlags.put("StopTagCount", false);
		 settingFlags.put("EnableStopOnTimeout", false);
		 settingFlags.put("DisableStopOnTimeout", false);
		 settingFlags.put("StopTimeout", false);
		 settingFlags.put("EnableStopOnInventoryCount", false);
		 settingFlags.put("DisableStoponInventoryCount", false);
		 settingFlags.put("StopInventoryCount", false);
		 settingFlags.put("enableStopOnAccessCount", false);
		 settingFlags.put("DisableStopOnAccessCount", false);
		 settingFlags.put("StopAccessCount", false);
		 
	}
	
	@Override
	public void FromString(String fromString)
	{
		
		// Only the text before the first comma is examined, split on periods into the option
		// elements that the ASCIIUtil lookups search.
		String[] preFilter = fromString.split(",");
		String[] parms = preFilter[0].split("\\.");
		// Each switch is recomputed on every call: when absent, the boolean becomes false while
		// its flag keeps any earlier true, so ToString stops writing it.
		if(ASCIIUtil.IsNodePresent(parms, "StopOnHandHeldTrigger"))
		{
			settingFlags.put("StopOnHandHeldTrigger", true);
			stopOnHandHeldTrigger = true; 
		}
		else
			stopOnHandHeldTrigger=false;
		
		if(ASCIIUtil.IsNodePresent(parms, "IgnoreHandHeldTrigger"))
		{
			settingFlags.put("IgnoreHandHeldTrigger", true);
			ignoreHandHeldTrigger = true; 
		}
		else
  		ignoreHandHeldTrigger =false ;
		
		// Value options behave differently: when the name is absent or its value is blank, the
		// previous value and flag are kept.
		String strTriggeType = ASCIIUtil.GetNodeValue(parms, "TriggerType");
		if(!(ASCIIUtil.isNullOrBlank(strTriggeType)))
		{
			triggerType = ENUM_TRIGGER_ID.getEnum(strTriggeType);
			settingFlags.put("TriggerType", true);
		}
		
		// The name searched for is the same spelling used as the map key and as the ToString
		// literal.
		if(ASCIIUtil.IsNodePresent(parms, "EnableStopOntagcount"))
		{
			settingFlags.put("EnableStopOntagcount", true);
			enableStopOnTagCount = true; 
		}
		else
  		enableStopOnTagCount =false ;
		
		if(ASCIIUtil.IsNodePresent(parms, "DisableStopOntagcount"))
		{
			settingFlags.put("DisableStopOntagcount", true);
			disableStopOnTagCount = true; 
		}
		else
			disableStopOnTagCount =false ;
		
		// Parsed as a long; a value of 0 is still stored and flagged, so ToString writes it.
		String strstopTagCount = ASCIIUtil.GetNodeValue(parms, "StopTagCount");
		if(!(ASCIIUtil.isNullOrBlank(strstopTagCount)))
		{
			stopTagCount =(long)ASCIIUtil.ParseValueTypeFromString(strstopTagCount, "long", "");
			settingFlags.put("StopTagCount", true);
		}
		
		if(ASCIIUtil.IsNodePresent(parms, "EnableStopOnTimeout"))
		{
			settingFlags.put("EnableStopOnTimeout", true);
			enableStopOnTimeout = true; 
		}
		else
			enableStopOnTimeout =false ;
		
		if(ASCIIUtil.IsNodePresent(parms, "DisableStopOnTimeout"))
		{
			settingFlags.put("DisableStopOnTimeout", true);
			disableStopOnTimeout = true; 
		}
		else
			disableStopOnTimeout =false ;
		
		String strstopTimeout = ASCIIUtil.GetNodeValue(parms, "StopTimeout");
		if(!(ASCIIUtil.isNullOrBlank(strstopTimeout)))
		{
			stopTimeout =(long)ASCIIUtil.ParseValueTypeFromString(strstopTimeout, "long", "");
			settingFlags.put("StopTimeout", true);
		}
		

		if(ASCIIUtil.IsNodePresent(parms, "EnableStopOnInventoryCount"))
		{
			settingFlags.put("EnableStopOnInventoryCount", true);
			enableStopOnInventoryCount = true; 
		}
		else
			enableStopOnInventoryCount =false ;
		
		if(ASCIIUtil.IsNodePresent(parms, "DisableStoponInventoryCount"))
		{
			settingFlags.put("DisableStoponInventoryCount", true);
			disableStopOnInventoryCount = true; 
		}
		else
			disableStopOnInventoryCount =false ;
		
		String strstopInventoryCount = ASCIIUtil.GetNodeValue(parms, "StopInventoryCount");
		if(!(ASCIIUtil.isNullOrBlank(strstopInventoryCount)))
		{
			stopInventoryCount =(long)ASCIIUtil.ParseValueTypeFromString(strstopInventoryCount, "long", "");
			settingFlags.put("StopInventoryCount", true);
		}
		

		// Looked up with the lowercase-initial key, matching the constructor, ToString and the
		// setenableStopOnAccessCount setter.
		if(ASCIIUtil.IsNodePresent(parms, "enableStopOnAccessCount"))
		{
			settingFlags.put("enableStopOnAccessCount", true);
			enableStopOnAccessCount = true; 
		}
		else
			enableStopOnAccessCount =false ;
		
		if(ASCIIUtil.IsNodePresent(parms, "DisableStopOnAccessCount"))
		{
			settingFlags.put("DisableStopOnAccessCount", true);
			disableStopOnAccessCount = true; 
		}
		else
			disableStopOnAccessCount =false ;
		
		String strstopAccessCount = ASCIIUtil.GetNodeValue(parms, "StopAccessCount");
		if(!(ASCIIUtil.isNullOrBlank(strstopAccessCount)))
		{
			// The access count alone is parsed with the "int" type name and cast to int, matching
			// the field's type.
			stopAccessCount =(int)ASCIIUtil.ParseValueTypeFromString(strstopAccessCount, "int", "");
			settingFlags.put("StopAccessCount", true);
		}
		
	}


	@Override
	public String ToString()
	{
		   // Output follows a fixed order: hand-held switches, trigger type, then for each of tag
		   // count, timeout, inventory count and access count, the enable switch, disable switch
		   // and value. For example, on a new instance, setEnableStopOnTimeout(true) and
		   // setStopTimeout(3000) give "setstoptrigger .enablestopontimeout .stoptimeout 3000".
		   StringBuilder s=new StringBuilder();
			  
				s.append(commandName.toLowerCase(Locale.ENGLISH));
					
				
					
				// Switches need both the flag and the boolean to be true, so a switch set to false
				// is left out entirely rather than written as false.
				if(settingFlags.get("StopOnHandHeldTrigger") && stopOnHandHeldTrigger){
					    s.append(" " + ".StopOnHandHeldTrigger".toLowerCase(Locale.ENGLISH));
					    
					
				}
				if(settingFlags.get("IgnoreHandHeldTrigger") && ignoreHandHeldTrigger){
				    s.append(" " + ".IgnoreHandHeldTrigger".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				// The value is written from triggerType.getEnumValue(), so once the TriggerType
				// flag is on, triggerType must hold a non-null value.
				if(settingFlags.get("TriggerType")){
				    s.append(" "+".TriggerType".toLowerCase(Locale.ENGLISH)+" ");
				    
				    s.append(triggerType.getEnumValue());
			   }
				
				// Each literal is lowercased here, so the output spelling does not depend on the
				// mixed case of its map key.
				if(settingFlags.get("EnableStopOntagcount") && enableStopOnTagCount){
				    s.append(" " + ".EnableStopOntagcount".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				
				if(settingFlags.get("DisableStopOntagcount") && disableStopOnTagCount){
				    s.append(" " + ".DisableStopOntagcount".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				
				// Value options depend on the flag alone, so a limit of 0 that was set or parsed
				// is still written, as in ".stoptagcount 0".
				if(settingFlags.get("StopTagCount")){
				   s.append(" "+".StopTagCount".toLowerCase(Locale.ENGLISH)+" ");
				   
				    s.append(stopTagCount);
			  }
				
				if(settingFlags.get("EnableStopOnTimeout") && enableStopOnTimeout){
				    s.append(" " + ".EnableStopOnTimeout".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				if(settingFlags.get("DisableStopOnTimeout") && disableStopOnTimeout){
				    s.append(" " + ".DisableStopOnTimeout".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				
				if(settingFlags.get("StopTimeout")){
				   s.append(" "+".StopTimeout".toLowerCase(Locale.ENGLISH)+" ");
				   
				    s.append(stopTimeout);
			  }
				
				
				
				if(settingFlags.get("EnableStopOnInventoryCount") && enableStopOnInventoryCount){
				    s.append(" " + ".EnableStopOnInventoryCount".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				if(settingFlags.get("DisableStoponInventoryCount") && disableStopOnInventoryCount){
				    s.append(" " + ".DisableStoponInventoryCount".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				
				if(settingFlags.get("StopInventoryCount")){
				   s.append(" "+".StopInventoryCount".toLowerCase(Locale.ENGLISH)+" ");
				   
				    s.append(stopInventoryCount);
			  }
				
				if(settingFlags.get("enableStopOnAccessCount") && enableStopOnAccessCount){
				    s.append(" " + ".enableStopOnAccessCount".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				if(settingFlags.get("DisableStopOnAccessCount") && disableStopOnAccessCount){
				    s.append(" " + ".DisableStopOnAccessCount".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				
				if(settingFlags.get("StopAccessCount")){
				   s.append(" "+".StopAccessCount".toLowerCase(Locale.ENGLISH)+" ");
				   
				    s.append(stopAccessCount);
			  }
				
			return s.toString() ;
	}

	@Override
	public COMMAND_TYPE getCommandType() {
		
		return COMMAND_TYPE.COMMAND_SETSTOPTRIGGER;
	}
	
	/**
	 * @param ignoreHandHeldTrigger set ignoreHandHeldTrigger parameter (tri-state)
	 */
	public void setIgnoreHandHeldTrigger(boolean ignoreHandHeldTrigger) {
		// Each setter flags its option even for a false or zero argument; for switches nothing is
		// written until the value is true, while for limits the argument is always written.
		settingFlags.put("IgnoreHandHeldTrigger" , true);
		this.ignoreHandHeldTrigger = ignoreHandHeldTrigger;
	}
	
	/**
	 * @return the ignoreHandHeldTrigger
	 */
	public boolean getIgnoreHandHeldTrigger() {
		// Getters return the stored field whether or not its flag is set, so an option never
		// parsed or set reads as false, 0 or null, which looks the same as an explicit value.
		return ignoreHandHeldTrigger;
	}

	/**
	 * @return the stopOnHandHeldTrigger
	 */
	public boolean getStopOnHandHeldTrigger() {
		return stopOnHandHeldTrigger;
	}
	
	/**
	 * @param stopOnHandHeldTrigger set stopOnHandHeldTrigger parameter (tri-state)
	 */
	public void setStopOnHandHeldTrigger(boolean stopOnHandHeldTrigger) {
		settingFlags.put("StopOnHandHeldTrigger" , true);
		this.stopOnHandHeldTrigger = stopOnHandHeldTrigger;
	}

	/**
	 * @param disableStopOnAccessCount set disableStopOnAccessCount parameter (tri-state)
	 */
	public void setDisableStopOnAccessCount(boolean disableStopOnAccessCount) {
		settingFlags.put("DisableStopOnAccessCount" , true);
		this.disableStopOnAccessCount = disableStopOnAccessCount;
	}

	/**
	 * @param disableStopOnTimeout set disableStopOnTimeout (tri-state)
	 */
	public void setDisableStopOnTimeout(boolean disableStopOnTimeout) {
		settingFlags.put("DisableStopOnTimeout" , true);
		this.disableStopOnTimeout = disableStopOnTimeout;
	}
	
	/**
	 * @param disableStopOnTagCount set disableStopOnTagCount parameter (tri-state)
	 */
	public void setDisableStopOntagcount(boolean disableStopOnTagCount) {
		settingFlags.put("DisableStopOntagcount" , true);
		this.disableStopOnTagCount = disableStopOnTagCount;
	}	
	/**
	 * @param disableStopOnInventoryCount set disableStopOnInventoryCount parameter (tri-state)
	 */
	public void setDisableStoponInventoryCount(boolean disableStopOnInventoryCount) {
		settingFlags.put("DisableStoponInventoryCount" , true);
		this.disableStopOnInventoryCount = disableStopOnInventoryCount;
	}

	/**
	 * @param enableStopOnInventoryCount set enableStopOnInventoryCount parameter (tri-state)
	 */
	public void setEnableStopOnInventoryCount(boolean enableStopOnInventoryCount) {
		settingFlags.put("EnableStopOnInventoryCount" , true);
		this.enableStopOnInventoryCount = enableStopOnInventoryCount;
	}
	
	/**
	 * @param enableStopOnTimeout set enableStopOnTimeout (tri-state)
	 */
	public void setEnableStopOnTimeout(boolean enableStopOnTimeout) {
		settingFlags.put("EnableStopOnTimeout" , true);
		this.enableStopOnTimeout = enableStopOnTimeout;
	}
	
	/**
	 * @param enableStopOnAccessCount set enableStopOnAccessCount (tri-state)
	 */
	public void setenableStopOnAccessCount(boolean enableStopOnAccessCount) {
		settingFlags.put("enableStopOnAccessCount" , true);
		this.enableStopOnAccessCount = enableStopOnAccessCount;
	}
	
	/**
	 * @param stopAccessCount set StopAccessCount parameter (tri-state)
	 */
	public void setStopAccessCount(int  stopAccessCount) {
		settingFlags.put("StopAccessCount" , true);
		this.stopAccessCount = stopAccessCount;
	}

	

	/**
	 * @param stopTimeout set stopTimeout (tri-state)
	 */
	public void setStopTimeout(long stopTimeout) {
		settingFlags.put("StopTimeout" , true);
		this.stopTimeout = stopTimeout;
	}

	
	/**
	 * @param stopTagCount set stopTagCount parameter (tri-state)
	 */
	public void setStopTagCount(long stopTagCount) {
		settingFlags.put("StopTagCount" , true);
		this.stopTagCount = stopTagCount;
	}

	/**
	 * @param stopInventoryCount set stopInventoryCount parameter (tri-state)
	 */
	public void setStopInventoryCount(long stopInventoryCount) {
		settingFlags.put("StopInventoryCount" , true);
		this.stopInventoryCount = stopInventoryCount;
	}

	/**
	 * @param TriggerType set TriggerType parameter (tri-state)
	 */
	public void setTriggerType(ENUM_TRIGGER_ID TriggerType) {
		settingFlags.put("TriggerType" , true);
		this.triggerType = TriggerType;
	}

	
	/**
	 * @param enableStopOnTagCount set enableStopOnTagCount parameter (tri-state)
	 */
	public void setEnableStopOntagcount(boolean enableStopOnTagCount) {
		settingFlags.put("EnableStopOntagcount" , true);
		this.enableStopOnTagCount = enableStopOnTagCount;
	}
	
	/**
	 * @return the stopTagCount
	 */
	public long getStopTagCount() {
		return stopTagCount;
	}
	
	/**
	 * @return the stopAccessCount
	 */
	public int getStopAccessCount() {
		return stopAccessCount;
	}
	
	  /**
	 * @return the enableStopOnTimeout
	 */
	public boolean getEnableStopOnTimeout() {
		return enableStopOnTimeout;
	}
	
	/**
	 * @return the stopTimeout
	 */
	public long getStopTimeout() {
		return stopTimeout;
	}
	
	/**
	 * @return the enableStopOnAccessCount
	 */
	public boolean getenableStopOnAccessCount() {
		return enableStopOnAccessCount;
	}
	
	 /**
	 * @return the enableStopOnInventoryCount
	 */
	public boolean getEnableStopOnInventoryCount() {
		return enableStopOnInventoryCount;
	}
	
	/**
	 * @return the stopInventoryCount
	 */
	public long getStopInventoryCount() {
		return stopInventoryCount;
	}

	 /**
	 * @return the enableStopOnTagCount
	 */
	public boolean getEnableStopOntagcount() {
		return enableStopOnTagCount;
	}
	
	/**
	 * @return the disableStopOnTagCount
	 */
	public boolean getDisableStopOntagcount() {
		return disableStopOnTagCount;
	}
	
	/**
	 * @return the disableStopOnTimeout
	 */
	public boolean getDisableStopOnTimeout() {
		return disableStopOnTimeout;
	}
	
	/**
	 * @return the disableStopOnInventoryCount
	 */
	public boolean getDisableStoponInventoryCount() {
		return disableStopOnInventoryCount;
	}
	
	 /**
	 * @return the disableStopOnAccessCount
	 */
	public boolean getDisableStopOnAccessCount() {
		return disableStopOnAccessCount;
	}
	
	/**
	 * @return the triggerType
	 */
	public ENUM_TRIGGER_ID getTriggerType() {
		return triggerType;
	}

}
