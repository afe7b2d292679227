/*
 * Numbers the states A and B and their flip as 0, 1 and 2; getEnum parses text as an int and picks
 * the matching constant.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_STATE {

	STATE_A(0), STATE_B(1), AB_FLIP(2);

	private int intValue;

	ENUM_STATE(int toString) {
		intValue = toString;
	}

	public final int getEnumValue() {
		return intValue;
	}
	
	public static ENUM_STATE getEnum(String value)
	{
		int v = 0;
		
		v = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int");
		switch(v)
		{
			case 0:
				return STATE_A;
			case 1:
				return STATE_B;
			case 2:
				return AB_FLIP;
		}
		// Other numbers return null.
		return null;
	}
}
