/*
 * Holds the optional parameters of the readbuffer command and converts them to and from its text
 * form. Setters and FromString mark parameters in the presence map, and ToString writes only
 * marked ones, after the nested configs' text. FromString rebuilds both nested configs from the
 * full input and reads Password as hex, so the hex that ToString writes parses back to the same
 * number.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_readbuffer extends Command {
	/**************************************************************************
    param
	***************************************************************************/

	private long password;
    public long getPassword(){
        return this.password;
    }
    /**
     * Marks Password as present. No method puts false back after the constructor, so ToString
     * writes it from now on.
     */
    public void setPassword(long password) {
    	presence.put("Password", true);
    	this.password = password;
    }
	
	private int wordptr;
	public int getwordptr(){
		return this.wordptr;
	}
    public void setwordptr(int wordptr) {
    	presence.put("wordptr", true);
    	this.wordptr = wordptr;
    }
	
	private int bitcount;
	public int getbitcount(){
		return this.bitcount;
	}
    public void setbitcount(int bitcount) {
    	presence.put("bitcount", true);
    	this.bitcount = bitcount;
    }
	
	private short criteriaIndex;
	public short getCriteriaIndex(){
		return this.criteriaIndex;
	}
    public void setCriteriaIndex(short criteriaIndex) {
    	presence.put("CriteriaIndex", true);
    	this.criteriaIndex = criteriaIndex;
    }	

	/**
	 * Seeds each key that ToString unboxes with presence.get. The presence map's initializer has
	 * already run before this body, so the map exists here.
	 */
	public Command_readbuffer(){    	
		presence.put("Password", false);
		presence.put("wordptr", false);
		presence.put("bitcount", false);
		presence.put("CriteriaIndex", false);
	}

	
	/**************************************************************************
    nested type
	***************************************************************************/
	public Param_ReportConfig ReportConfig;
	public Param_AccessConfig AccessConfig;

	/**************************************************************************
    command
	***************************************************************************/
	public static final String commandName = "readbuffer";
	@Override
	public COMMAND_TYPE getCommandType(){
		return COMMAND_TYPE.COMMAND_READBUFFER;
	}

	/**************************************************************************
	nested parameter Proc
	***************************************************************************/
    // tracks which parameters have been set and are written by ToString
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();
    
    
	/**
	 * Only the text before the first comma is split on dots and searched for this command's nodes.
	 * Nodes that are absent leave the fields and their marks unchanged. Both nested configs are
	 * replaced with new objects parsed from the whole string.
	 */
	@Override
	public void FromString(String str){
		String[] subStrArray = str.split(",")[0].split("\\.");
		this.ReportConfig = new Param_ReportConfig();
		this.ReportConfig.FromString(str);
		this.AccessConfig = new Param_AccessConfig();
		this.AccessConfig.FromString(str);

		String valueStr = null;
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "Password");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			// Password is parsed as hex, matching ToString's "%02X" output.
			this.password =(long) ASCIIUtil.ParseValueTypeFromString(valueStr,"long","Hex");  
			presence.put("Password", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "wordptr");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.wordptr =(int) ASCIIUtil.ParseValueTypeFromString(valueStr,"int","");  
			presence.put("wordptr", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "bitcount");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			this.bitcount =(int) ASCIIUtil.ParseValueTypeFromString(valueStr,"int","");  
			presence.put("bitcount", true);
		}
		
		valueStr = ASCIIUtil.GetNodeValue(subStrArray, "CriteriaIndex");
		if(!ASCIIUtil.isNullOrBlank(valueStr)){
			// The cast narrows the parsed value to short.
			this.criteriaIndex =(short) ASCIIUtil.ParseValueTypeFromString(valueStr,"short","");  
			presence.put("CriteriaIndex", true);
		}
    }
    
	/**
	 * Example: with wordptr 2 and bitcount 32 set and the nested configs null, this gives
	 * "readbuffer .wordptr 2 .bitcount 32". Parameters always appear in the order checked below,
	 * not in the order they were set.
	 */
	@Override
	public String ToString()
	{
		StringBuilder command = new StringBuilder();
		command.append(commandName.toLowerCase(Locale.ENGLISH));//init command name

		//Append Nested Param
		if(ReportConfig != null)
			command.append(this.ReportConfig.ToString());
		// The nested configs are null on a new object until FromString or a caller fills them, and
		// are skipped while null.
		if(AccessConfig != null)
			command.append(this.AccessConfig.ToString());
		
		//Append Param
		if(presence.get("Password")){
			command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // Writes upper-case hex of at least two digits: 5 gives "05" and 300 gives "12C".
            command.append(String.format("%02X", password));
		}
			
		if(presence.get("wordptr")){
			command.append(" " + "." + "wordptr".toLowerCase(Locale.ENGLISH) + " ");
            command.append(wordptr);
		}
			
		if(presence.get("bitcount")){
			command.append(" " + "." + "bitcount".toLowerCase(Locale.ENGLISH) + " ");
            command.append(bitcount);
		}
			
		if(presence.get("CriteriaIndex")){
			command.append(" " + "." + "CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            command.append(criteriaIndex);
		}
		
		return command.toString();
	}
}
