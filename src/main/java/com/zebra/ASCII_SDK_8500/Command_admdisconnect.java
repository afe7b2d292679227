package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;

/**
 * CS:disconnect from the reader.
 *
 */
public class Command_admdisconnect extends Command
{

	// Private Data
	//

    public static final String commandName = "admdisconnect";

	// Constructor
	//

    public Command_admdisconnect()
    {
    	new HashMap<String, Boolean>();
    }
    
	// Public Methods
	//

    public COMMAND_TYPE getCommandType()
    {
    	return COMMAND_TYPE.COMMAND_ADMDISCONNECT;
    }
    
    
    // Parse the command string 
	//
		    
   public void FromString(String commandString)
    {
	   // From the given command string, extract out the base node list and parameter node list
	   //
	   String [] nodeNames = commandString.split(",")[0].split("\\.");	// Flatten it first

    }
    
    /**
     * No parameters, so the text is just "admdisconnect", and FromString reads nothing from its
     * input.
     */
    public String ToString()
    {
        StringBuilder cmdString = new StringBuilder();
        cmdString.append(commandName.toLowerCase(Locale.ENGLISH));
        return(cmdString.toString());
    }    
}
