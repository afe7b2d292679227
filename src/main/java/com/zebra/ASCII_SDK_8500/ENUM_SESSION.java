/*
 * Numbers the four sessions 0 to 3; getEnumValue gives the number, and getEnum parses text as an
 * int and picks the constant with that number.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_SESSION {

	SESSION_S0(0), SESSION_S1(1), SESSION_S2(2), SESSION_S3(3);

	private int intValue;

	ENUM_SESSION(int toString) {
		intValue = toString;
	}

	public final int getEnumValue() {
		return intValue;
	}
	
	public static ENUM_SESSION getEnum(String value)
	{
		int s=0;
		
		
		s = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int");
		
		switch(s)
		{
			case 0:
				return SESSION_S0;
			case 1:
				return SESSION_S1;
			case 2:
				return SESSION_S2;
			case 3:
				return SESSION_S3;
		}
		// Numbers outside 0 to 3 return null.
		return null;
	}

}
