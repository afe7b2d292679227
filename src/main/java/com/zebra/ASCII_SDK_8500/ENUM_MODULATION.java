/*
 * Pairs each modulation constant with a short code (FM0, M2, M4, M8) that differs from its Java
 * name; getEnumValue emits the code and getEnum maps a parsed code back.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_MODULATION {

	MV_FM0("FM0"), MV_2("M2"), MV_4("M4"), MV_8("M8");

	private String stringValue;

	ENUM_MODULATION(String toString) {
		stringValue = toString;
	}

	public final String getEnumValue() {
		return stringValue;
	}
	
	public static ENUM_MODULATION getEnum(String value)
	{
		String str;
		
		str = (String)ASCIIUtil.ParseValueTypeFromString(value, "String");
		
		switch(str)
		{
			case "FM0":
				return MV_FM0;
			case "M2":
				return MV_2;
			case "M4":
				return MV_4;
			case "M8":
				return MV_8;
		}
		// Any other code returns null.
		return null;
	}

}
