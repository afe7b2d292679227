package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * CS: connect to the reader using a password.
 *
 */
public class Command_admconnect extends Command
{

	// Private Data
	//

    public static final String commandName = "admconnect";
    
    private String password;   
    /**
     * Only flagged parameters are written. The key must be seeded in the constructor, or unboxing
     * it in ToString throws NullPointerException.
     */
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();	

	// Constructor
	//
    public Command_admconnect()
    {
    	this.presence.put("Password", false);
    }
    
	// Public Methods
	//
    
    public COMMAND_TYPE getCommandType()
    {
    	return COMMAND_TYPE.COMMAND_ADMCONNECT;
    }
    
    public String getPassword()
    {
    	return password;
    }
    
    public void setPassword(String password)
    {
    	this.presence.put("Password", true);
    	this.password = password;
    }
    
    
    // Parse the command string 
	//
		    
   public void FromString(String commandString)
    {
	   // From the given command string, extract out the base node list and parameter node list
	   //
	   String [] nodeNames = commandString.split(",")[0].split("\\.");	// Flatten it first

       String parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "Password");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	// Kept as raw text with no parsing. A blank value leaves any earlier password and flag
	    	// unchanged.
	    	this.password = parameterValue;
	    	this.presence.put("Password", true);
       }
    }
    
	public String ToString()
    {
        StringBuilder cmdString = new StringBuilder();
        cmdString.append(commandName.toLowerCase(Locale.ENGLISH));
        // now add the locally defined parameters
        if(this.presence.get("Password") == true)
        {
        	cmdString.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
        	// Appended as stored, giving for example "admconnect .password xyz".
        	cmdString.append(this.password);
        }
        return(cmdString.toString());
    }    
}
