/*
 * Numbers five targets: the four sessions as 0 to 3 and the select flag as 4. getEnum parses text
 * as an int and returns the matching target.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_TARGET {

	SESSION_S0(0), SESSION_S1(1), SESSION_S2(2), SESSION_S3(3), SL_FLAG(4);

	private int intValue;

	ENUM_TARGET(int toString) {
		intValue = toString;
	}

	public final int getEnumValue() {
		return intValue;
	}
	
	public static ENUM_TARGET getEnum(String value)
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
			case 4:
				return SL_FLAG;
		}
		// Numbers above 4 or below 0 return null.
		return null;
	}

}
