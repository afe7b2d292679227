/*
 * Holds start-trigger settings and converts them to and from lowercase dot-prefixed command text.
 * A caller parses text with FromString, or fills values through the setters, and then builds text
 * with ToString. The settingFlags map links these paths by recording which options have been given
 * a value. ToString writes only flagged options, and the four on/off options also need their
 * boolean to be true. Flags start false and are only ever switched on, never off.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 Set Start Trigger settings
*/ 
public class Command_SetStartTrigger extends Command
{
	public static final String commandName = "SetStartTrigger";

	
	// private  members
	private boolean startOnHandHeldTrigger;
	private boolean ignoreHandHeldTrigger;
	private ENUM_TRIGGER_ID triggerType;
	private long startDelay;
	private boolean repeat;
	private boolean noRepeat;
	private Map<String, Boolean> settingFlags;
	
	

	/** Class constructor initializes the structure fields. */
	public Command_SetStartTrigger()
	{
		// Every key that ToString reads must be inserted here as false, because ToString unboxes
		// each get() result and a missing key would throw NullPointerException.
		settingFlags= new HashMap<String, Boolean>(); 	  
		settingFlags.put("StartOnHandHeldTrigger", false);
		settingFlags.put("IgnoreHandHeldTrigger", false);
		settingFlags.put("TriggerType", false);
		settingFlags.put("StartDelay", false);
		settingFlags.put("Repeat", false);
		settingFlags.put("NoRepeat", false);
		
	}
	
	@Override
		public void FromString(String fromString) {
			
			// Only the text before the first comma is examined; splitting it on periods yields the
			// option elements that the ASCIIUtil lookups search by name.
			String[] preFilter = fromString.split(",");
			String[] parms = preFilter[0].split("\\.");
			// On/off options are recomputed on each call: when absent, the boolean becomes false
			// but the flag keeps any earlier true, so ToString stops writing the option.
			if(ASCIIUtil.IsNodePresent(parms, "StartOnHandHeldTrigger"))
			{
				settingFlags.put("StartOnHandHeldTrigger", true);
				startOnHandHeldTrigger = true; 
			}
			else
				startOnHandHeldTrigger=false;
			
			if(ASCIIUtil.IsNodePresent(parms, "IgnoreHandHeldTrigger"))
			{
				settingFlags.put("IgnoreHandHeldTrigger", true);
				ignoreHandHeldTrigger = true; 
			}
			else
	  		ignoreHandHeldTrigger =false ;
			
			// A value option that is absent or blank keeps its previous value and its flag.
			String strTriggeType = ASCIIUtil.GetNodeValue(parms, "TriggerType");
			if(!(ASCIIUtil.isNullOrBlank(strTriggeType)))
			{
				triggerType = ENUM_TRIGGER_ID.getEnum(strTriggeType);
				settingFlags.put("TriggerType", true);
			}
			
			
			String strstartDelay = ASCIIUtil.GetNodeValue(parms, "StartDelay");
			if(!(ASCIIUtil.isNullOrBlank(strstartDelay)))
			{
				startDelay =(long)ASCIIUtil.ParseValueTypeFromString(strstartDelay, "long", "");
				settingFlags.put("StartDelay", true);
			}
			
			
			if(ASCIIUtil.IsNodePresent(parms, "Repeat"))
			{
				settingFlags.put("Repeat", true);
				repeat = true; 
			}
			else
				repeat =false ; 
			
			if(ASCIIUtil.IsNodePresent(parms, "NoRepeat"))
			{
				settingFlags.put("NoRepeat", true);
				noRepeat = true; 
			}
			else
				 noRepeat =false ;
			
			
		}

	
	@Override
	public String ToString()
	{
		   // Options are always written in this fixed order, not in the order they were parsed or
		   // set; for example, setStartDelay(500) and setRepeat(true) on a new instance give
		   // "setstarttrigger .startdelay 500 .repeat".
		   StringBuilder s=new StringBuilder();
			  
				s.append(commandName.toLowerCase(Locale.ENGLISH));
					
				
					
				if(settingFlags.get("StartOnHandHeldTrigger") && startOnHandHeldTrigger){
					    s.append(" " + ".StartOnHandHeldTrigger".toLowerCase(Locale.ENGLISH));
					    
					
				}
				
				if(settingFlags.get("IgnoreHandHeldTrigger") && ignoreHandHeldTrigger){
				    s.append(" " + ".IgnoreHandHeldTrigger".toLowerCase(Locale.ENGLISH));
				    
				
			   }
				
				if(settingFlags.get("TriggerType")){
				    s.append(" "+".TriggerType".toLowerCase(Locale.ENGLISH)+" ");
				    
				    s.append(triggerType.getEnumValue());
			   }
				
				// This depends on the flag alone, so a delay of 0 is still written as ".startdelay
				// 0".
				if(settingFlags.get("StartDelay")){
				   s.append(" "+".StartDelay".toLowerCase(Locale.ENGLISH)+" ");
				   
				    s.append(startDelay);
			  }
				
				
				if(settingFlags.get("Repeat") && repeat){
				    s.append(" " + ".Repeat".toLowerCase(Locale.ENGLISH));
				    
				}
				
				if(settingFlags.get("NoRepeat") && noRepeat){
				    s.append(" " + ".NoRepeat".toLowerCase(Locale.ENGLISH));
				    
				}
			return s.toString() ;
	}

	@Override
	public COMMAND_TYPE getCommandType() {
		
		return COMMAND_TYPE.COMMAND_SETSTARTTRIGGER;
	}
	
	/**
	 * @return the ignoreHandHeldTrigger
	 */
	public boolean getIgnoreHandHeldTrigger() {
		return ignoreHandHeldTrigger;
	}

	/**
	 * @return the noRepeat
	 */
	public boolean getNoRepeat() {
		return noRepeat;
	}

	/**
	 * @return the repeat
	 */
	public boolean getRepeat() {
		return repeat;
	}

	/**
	 * @return the startDelay
	 */
	public long getStartDelay() {
		return startDelay;
	}

	/**
	 * @return the startOnHandHeldTrigger
	 */
	public boolean getStartOnHandHeldTrigger() {
		return startOnHandHeldTrigger;
	}

	/**
	 * @return the triggerType
	 */
	public ENUM_TRIGGER_ID getTriggerType() {
		return triggerType;
	}

	/**
	 * @param ignoreHandHeldTrigger set ignoreHandHeldTrigger parameter (tri-state)
	 */
	public void setIgnoreHandHeldTrigger(boolean ignoreHandHeldTrigger) {
		// Setters flag the option even when passed false, so for on/off options ToString still
		// omits it until the value is true.
		settingFlags.put("IgnoreHandHeldTrigger" , true);
		this.ignoreHandHeldTrigger = ignoreHandHeldTrigger;
	}

	/**
	 * @param noRepeat set noRepeat parameter (tri-state)
	 */
	public void setNoRepeat(boolean noRepeat) {
		settingFlags.put("NoRepeat" , true);
		this.noRepeat = noRepeat;
	}

	/**
	 * @param repeat set repeat parameter (tri-state)
	 */
	public void setRepeat(boolean repeat) {
		settingFlags.put("Repeat" , true);
		this.repeat = repeat;
	}

	/**
	 * @param startDelay set startDelay parameter (tri-state)
	 */
	public void setStartDelay(long startDelay) {
		settingFlags.put("StartDelay" , true);
		this.startDelay = startDelay;
	}

	/**
	 * @param startOnHandHeldTrigger set startOnHandHeldTrigger parameter (tri-state)
	 */
	public void setStartOnHandHeldTrigger(boolean startOnHandHeldTrigger) {
		settingFlags.put("StartOnHandHeldTrigger" , true);
		this.startOnHandHeldTrigger = startOnHandHeldTrigger;
	}

	/**
	 * @param triggerType set triggerType parameter (tri-state)
	 */
	public void setTriggerType(ENUM_TRIGGER_ID triggerType) {
		settingFlags.put("TriggerType" , true);
		this.triggerType = triggerType;
	}

	
	
}
