package com.zebra.ASCII_SDK_8500;

/**
 * <h1>CONFIG_TYPE</h1>
 * This enum declares to config type to be used as a 
 * parameter for the Command Configuration Response class.

 *
 */
public enum CONFIG_TYPE {
	
	/**
	 * DEFAULT appends .defaults to the .noexec query; CURRENT appends nothing.
	 */
	DEFAULT,
	CURRENT
}
