/*
 * Numbers a trigger press as 0 and a release as 1; getEnum parses text as an int, and
 * Notification_TriggerEvent uses it to read its value.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_TRIGGER_ID {
	
	TRIGGER_PRESS(0), TRIGGER_RELEASE(1);
	
	private int intValue;
	
	ENUM_TRIGGER_ID(int toString)
	{
		intValue = toString;
	}
	
	public final int getEnumValue()
	{
		return intValue;
	}
	
	public static ENUM_TRIGGER_ID getEnum(String value)
	{
		int s=0;
		
		
		s = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int");
		
		switch(s)
		{
			case 0:
				return TRIGGER_PRESS;
			case 1:
				return TRIGGER_RELEASE;
		}
		// Any other number returns null.
		return null;
	}
	

}
