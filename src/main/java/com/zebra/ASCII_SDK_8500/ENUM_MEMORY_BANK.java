/*
 * Links each memory bank constant to its lowercase wire name; getEnumValue returns that name and
 * getEnum turns parsed text back into the constant.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_MEMORY_BANK {

	EPC("epc"), TID("tid"), USER("user"), RESV("reserved");

	private String stringValue;

	ENUM_MEMORY_BANK(String toString) {
		stringValue = toString;
	}

	public final String getEnumValue() {
		return stringValue;
	}
	
	public static ENUM_MEMORY_BANK getEnum(String value)
	{
		String str;
		
		str = (String)ASCIIUtil.ParseValueTypeFromString(value, "String");
		switch(str)
		{
		case "epc":
			return EPC;
		case "tid":
			return TID;
		case "user":
			return USER;
		// RESV pairs with "reserved", not with its own constant name.
		case "reserved":
			return RESV;
		}
		// Text matching none of the four names returns null.
		return null;
	}
}
