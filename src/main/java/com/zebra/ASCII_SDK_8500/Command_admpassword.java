/*
 * Builds and parses the admin password-change command, which carries up to three string
 * parameters: the new password, its re-entry and the old password. Setters and FromString both
 * mark a parameter in the presence map. ToString appends only the marked parameters after the
 * lowercased command name. Values are kept as raw strings, and the new password is never compared
 * with its re-entry.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *  CS: update the password for admin level access.
 * 
 */
public class Command_admpassword extends Command
{


    // Private Data
    //

    public static final String commandName = "admpassword";

    private String password;   
    private String reEnter;
    private String oldPassword;


    /**
     * The keys must match those used by the setters, FromString and ToString. ToString unboxes
     * each lookup, so a key missing from the constructor's seeding would throw
     * NullPointerException.
     */
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();	

    // Constructor
    //
    public Command_admpassword()
    {
        this.presence.put("Password", false);
        this.presence.put("ReEnter", false);
        this.presence.put("OldPassword", false);

    }

    public COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_ADMPASSWORD;
    }
    
    public String getOldPassword()
    {
    	return oldPassword;
    }

    public String getPassword()
    {
    	return password;
    }

    public String getReEnter()
    {
    	return reEnter;
    }   

    public void setOldPassword(String oldPassword)
    {
    	this.presence.put("OldPassword", true);
    	this.oldPassword = oldPassword;
    }

    public void setPassword(String password)
    {
    	this.presence.put("Password", true);
    	this.password = password;
    }

    public void setReEnter(String reEnter)
    {
    	this.presence.put("ReEnter", true);
    	this.reEnter = reEnter;
    }

 // Parse the command string 
	//
		    
   public void FromString(String commandString)
    {
	   // From the given command string, extract out the base node list and parameter node list
	   //
	   String [] nodeNames = commandString.split(",")[0].split("\\.");	// Flatten it first

	   // Only the segment before the first comma is searched. A blank or absent value leaves the
	   // existing field and its presence flag untouched.
	   String parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "Password");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	this.password = parameterValue;
	    	this.presence.put("Password", true);
       }
        
       parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "ReEnter");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	this.reEnter = parameterValue;
	    	this.presence.put("ReEnter", true);
       }
       
       parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "OldPassword");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	this.oldPassword = parameterValue;
	    	this.presence.put("OldPassword", true);
       }

    }
    
	/**
	 * With only the password set to abc, the result is admpassword .password abc. The order is
	 * always password, then reenter, then oldpassword, however the values were supplied.
	 */
	public String ToString()
    {
        StringBuilder cmdString = new StringBuilder();
        cmdString.append(commandName.toLowerCase(Locale.ENGLISH));
        // now add the locally defined parameters
       if(this.presence.get("Password") == true)
        {
        	cmdString.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.password);
        }
        if(this.presence.get("ReEnter") == true)
        {
        	cmdString.append(" " + ".ReEnter".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.reEnter);
        }
        if(this.presence.get("OldPassword") == true)
        {
        	cmdString.append(" " + ".OldPassword".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.oldPassword);
        }
        return(cmdString.toString());
    }    
}
