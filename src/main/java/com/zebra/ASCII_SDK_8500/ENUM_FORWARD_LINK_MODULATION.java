/*
 * Maps forward-link modulation names to constants and back: getEnumValue returns each constant's
 * string, and getEnum parses text and matches it exactly against the three names.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_FORWARD_LINK_MODULATION {

	PR_ASK("PR_ASK"), SSB_ASK("SSB_ASK"), DSB_ASK("DSB_ASK");

	private String stringValue;

	
		ENUM_FORWARD_LINK_MODULATION(String toString) {
			stringValue = toString;
		}

		public final String getEnumValue() {
			return stringValue;
		}
		
		public static ENUM_FORWARD_LINK_MODULATION getEnum(String value)
		{
			String str;
			
			
			str = (String)ASCIIUtil.ParseValueTypeFromString(value, "String");
			
			switch(str)
			{
				case "PR_ASK":
					return PR_ASK;
				case "SSB_ASK":
					return SSB_ASK;
				case "DSB_ASK":
					return DSB_ASK;
			}
			// Text that matches none of the three names returns null instead of throwing.
			return null;
		}
	
}
