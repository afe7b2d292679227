package com.zebra.ASCII_SDK_8500;

/**
 * <h1>Command</h1>
 * The Command provides an abstraction for Commands to ASCIIList system.
 *
 */
public abstract class Command implements IMsg {

	
	/**
	 * Every command reports MSG_TYPE.COMMAND; getCommandType tells the kinds apart.
	 */
	@Override
	public MSG_TYPE getMsgType() {
		return MSG_TYPE.COMMAND;
	}
	
	/**
	 * Converts command object parameters into a ASCII String
	 * 
	 * @return Command String
	 */
	 abstract public String ToString();
	 
	 /**
	  * This method parses the configuration and populate the configuration values that are specific to the command type
	  * @param ASCIIString
	  */
	 abstract public void FromString(String ASCIIString);
	 
	 /**
	  * This method returns the command type
	  */
	 abstract public COMMAND_TYPE getCommandType();
}
