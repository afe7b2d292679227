/*
 * Lists the four sessions and the select flag as plain constants with no wire values attached.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_target_Session {

	Session_S0,
	Session_S1,
	Session_S2,
	Session_S3,
	Select_Flag
	
	
	
}
