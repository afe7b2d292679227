package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;

/**
 * Abort the current ongoing operation on the reader.
 *
 */
public class Command_abort extends Command
{

	// Private Data
	//

    public static final String commandName = "abort";

	// Constructor
	//
    public Command_abort()
    {
    	new HashMap<String, Boolean>();
    }
    
	// Public Methods
	//

    public COMMAND_TYPE getCommandType()
    {
    	return COMMAND_TYPE.NON_CONFIG;
    }
    
	// Parse the command string 
	//
	
    public void FromString(String commandString)
    {
	   // From the given command string, extract out the base node names
	   //
	   String [] nodeNames = commandString.split(",")[0].split("\\.");	// Flatten it first
    }
    
    /**
     * Abort has no parameters, so the text is just "abort", and FromString reads nothing from its
     * input.
     */
    public String ToString()
    {
        StringBuilder cmdString = new StringBuilder();
        cmdString.append(commandName.toLowerCase(Locale.ENGLISH));
        return(cmdString.toString());
    }    
}
