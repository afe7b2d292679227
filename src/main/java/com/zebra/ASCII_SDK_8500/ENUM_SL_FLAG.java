/*
 * Numbers the select-flag choices 0 to 3; getEnumValue gives the number, and getEnum parses text
 * as an int and returns the matching constant.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_SL_FLAG {

	SL_ALL(0), DUMMY_SL_ALL(1), SL_FLAG_DEASSERTED(2), SL_FLAG_ASSERTED(3);

	private int intValue;

	ENUM_SL_FLAG(int toString) {
		intValue = toString;
	}

	public final int getEnumValue() {
		return intValue;
	}

	public static ENUM_SL_FLAG getEnum(String value)
	{
		int s=0;

		s = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int");
		
		switch(s)
		{
			case 0:
				return SL_ALL;
			case 1:
				return DUMMY_SL_ALL;
			case 2:
				return SL_FLAG_DEASSERTED;
			case 3:
				return SL_FLAG_ASSERTED;
		}
		
		// Any other number, such as 4 or -1, returns null.
		return null;
	}
}
