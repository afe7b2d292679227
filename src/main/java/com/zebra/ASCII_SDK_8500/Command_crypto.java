/*
 * Holds the optional parameters of the crypto command and converts them to and from the command's
 * text form. Each setter, and FromString, marks its parameter in the shared presence map, and
 * ToString writes only marked parameters. An untouched int such as Profile is therefore left out
 * rather than written as 0. FromString also builds the two nested configuration objects from the
 * same input. ToString writes their text straight after the command name, before any of the
 * command's own parameters.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_crypto extends Command {

	/**************************************************************************
    param
	***************************************************************************/

	private long password;	
    public long getPassword(){
        return this.password;
    }
    /**
     * Marks Password as present so ToString writes it from now on. No method here puts false back
     * after the constructor, so the mark stays for the life of the object, even if the value is
     * later set to 0.
     */
    public void setPassword(long Password) {
    	presence.put("Password", true);
    	this.password = Password;
    }
	
	private int keyId;	
    public int getKeyId(){
        return this.keyId;
    }
    public void setKeyId(int KeyId) {
    	presence.put("KeyId", true);
    	this.keyId = KeyId;
    }

	private boolean incCustom;
	public boolean getIncCustom(){
		return this.incCustom;
	}
    /**
     * Setting false still marks IncCustom as present, but ToString writes the flag only when the
     * value is also true. A false value and a never-set one therefore give the same output.
     */
    public void setIncCustom(boolean illustrate) {
    	presence.put("IncCustom", true);
    	this.incCustom = illustrate;
    }
    
	private boolean excCustom;
	public boolean getExcCustom(){
		return this.excCustom;
	}
    public void setExcCustom(boolean illustrate) {
    	presence.put("ExcCustom", true);
    	this.excCustom = illustrate;
    }

	/**
	 * Kept as the raw text; ToString appends it unchanged after the node name.
	 */
	private String challenge;
	public String getChallenge(){
		return this.challenge;
	}
    public void setChallenge(String challenge) {
    	presence.put("Challenge", true);
    	this.challenge = challenge;
    }
    
	private int profile;
	public int getProfile(){
		return this.profile;
	}
    public void setProfile(int profile) {
    	presence.put("Profile", true);
    	this.profile = profile;
    }	

	private int bc;
	public int getbc(){
		return this.bc;
	}
    public void setbc(int bc) {
    	presence.put("bc", true);
    	this.bc = bc;
    }	
    
	private int protMode;
	public int getProtMode(){
		return this.protMode;
	}
    public void setProtMode(int protMode) {
    	presence.put("ProtMode", true);
    	this.protMode = protMode;
    }	    

	private int offset;
	public int getOffset(){
		return this.offset;
	}
    public void setOffset(int offset) {
    	presence.put("Offset", true);
    	this.offset = offset;
    }	

	/**
	 * Kept as a short; FromString narrows the parsed value to it with a (short) cast.
	 */
	private short criteriaIndex;
	public short getCriteriaIndex(){
		return this.criteriaIndex;
	}
    public void setCriteriaIndex(short criteriaIndex) {
    	presence.put("CriteriaIndex", true);
    	this.criteriaIndex = criteriaIndex;
    }	
    
	/**
	 * Seeds every parameter key with false. The presence map is declared further down, but its
	 * initializer runs before this constructor body, so the map already exists here. ToString
	 * unboxes presence.get for each key by name, so every key it reads needs an entry seeded here.
	 */
	public Command_crypto(){    	
		presence.put("Password", false);
		presence.put("KeyId", false);
		presence.put("IncCustom", false);
		presence.put("ExcCustom", false);
		presence.put("Challenge", false);
		presence.put("Profile", false);
		presence.put("bc", false);
		presence.put("ProtMode", false);
		presence.put("Offset", false);
		presence.put("CriteriaIndex", false);
	}

	
	/**************************************************************************
    nested type
	***************************************************************************/
	public Param_ReportConfig ReportConfig;
	/**
	 * Left null until FromString runs or a caller assigns it; ToString skips a null nested config.
	 */
	public Param_AccessConfig AccessConfig;

	/**************************************************************************
    command
	***************************************************************************/
	public static final String commandName = "crypto";
	@Override
	public COMMAND_TYPE getCommandType(){
		return COMMAND_TYPE.COMMAND_CRYPTO;
	}

	/**************************************************************************
	nested parameter Proc
	***************************************************************************/
    // tracks which parameters have been set and are written by ToString
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();
    
    
	/**
	 * Parses a command line back into the fields. Only the text before the first comma is searched
	 * for this command's own parameters, while the nested configs get the whole string. A
	 * parameter missing from the text leaves its field and its presence mark as they were. The two
	 * flags are the exception: their values are reset to false.
	 */
	@Override
	public void FromString(String str){
		// Example: "crypto .keyid 3 .profile 1" splits on the dots into "crypto ", "keyid 3 " and
		// "profile 1". Anything after a comma never reaches this array.
		String[] subStrArray = str.split(",")[0].split("\\.");
		// Replaces any earlier nested objects with fresh ones parsed from the full input, so
		// values set on the old objects are discarded.
		this.ReportConfig = new Param_ReportConfig();
		this.ReportConfig.FromString(str);
		this.AccessConfig = new Param_AccessConfig();
		this.AccessConfig.FromString(str);

		String valueStr = null;
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "Password");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			// Password is read as hex, matching the hex form ToString writes, so a value written
			// out parses back to the same number.
			this.password =(long) ASCIIUtil.ParseValueTypeFromString(valueStr,"long","Hex");  
			presence.put("Password", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "KeyId");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.keyId =(int) ASCIIUtil.ParseValueTypeFromString(valueStr,"int","");  
			presence.put("KeyId", true);
		}
		
		// These flags carry no value; the node's presence alone means true.
		if(ASCIIUtil.IsNodePresent(subStrArray,"IncCustom")){
			presence.put("IncCustom", true);
			this.incCustom = true;
		}else{
			// Only the value is reset here. A presence mark set earlier stays, and ToString still
			// leaves the flag out because it also requires the value to be true.
			this.incCustom = false;
		}
		
		if(ASCIIUtil.IsNodePresent(subStrArray,"ExcCustom")){
			presence.put("ExcCustom", true);
			this.excCustom = true;
		}else{
			this.excCustom = false;
		}

		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "Challenge");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.challenge =valueStr;  
			presence.put("Challenge", true);
		}

		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "Profile");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.profile =(int) ASCIIUtil.ParseValueTypeFromString(valueStr,"int","");  
			presence.put("Profile", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "bc");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.bc =(int) ASCIIUtil.ParseValueTypeFromString(valueStr,"int","");  
			presence.put("bc", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "ProtMode");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.protMode =(int) ASCIIUtil.ParseValueTypeFromString(valueStr,"int","");  
			presence.put("ProtMode", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "Offset");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.offset =(int) ASCIIUtil.ParseValueTypeFromString(valueStr,"int","");  
			presence.put("Offset", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "CriteriaIndex");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			// The parsed value is narrowed to short by the cast.
			this.criteriaIndex =(short) ASCIIUtil.ParseValueTypeFromString(valueStr,"short","");  
			presence.put("CriteriaIndex", true);
		}
    }
    
	/**
	 * Rebuilds the command text. It writes the lower-case name, then the nested configs' text,
	 * then each marked parameter as " .name value" in the fixed order of the checks below.
	 * Example: with only KeyId 3 and Offset 16 set and both nested configs null, the result is
	 * "crypto .keyid 3 .offset 16".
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
		
		//Append Param
		if(presence.get("Password")){
			// Only the node name is lower-cased, giving " .password ".
			command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // Writes upper-case hex padded to at least two digits: 10 gives "0A" and 4096 gives
            // "1000".
            command.append(String.format("%02X", password));
		}
			
		if(presence.get("KeyId")){
			command.append(" " + "." + "KeyId".toLowerCase(Locale.ENGLISH) + " ");
            command.append(keyId);
		}
			
		// Flags are written as a bare node with no value after it.
		if(presence.get("IncCustom") && incCustom)
			command.append(" " + "." + "IncCustom".toLowerCase(Locale.ENGLISH));
			
		if(presence.get("ExcCustom") && excCustom)
			command.append(" " + "." + "ExcCustom".toLowerCase(Locale.ENGLISH));
			
		if(presence.get("Challenge")){
			command.append(" " + "." + "Challenge".toLowerCase(Locale.ENGLISH) + " ");
            // A Challenge that is marked present but is null gets appended as the text "null".
            command.append(challenge);
		}
		
		if(presence.get("Profile")){
			command.append(" " + "." + "Profile".toLowerCase(Locale.ENGLISH) + " ");
            command.append(profile);
		}
		
		if(presence.get("bc")){
			command.append(" " + "." + "bc".toLowerCase(Locale.ENGLISH) + " ");
            command.append(bc);
		}
		
		if(presence.get("ProtMode")){
			command.append(" " + "." + "ProtMode".toLowerCase(Locale.ENGLISH) + " ");
            command.append(protMode);
		}
		
		if(presence.get("Offset")){
			command.append(" " + "." + "Offset".toLowerCase(Locale.ENGLISH) + " ");
            command.append(offset);
		}
		
		if(presence.get("CriteriaIndex")){
			command.append(" " + "." + "CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            command.append(criteriaIndex);
		}
		
		return command.toString();
	}
}
