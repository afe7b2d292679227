/*
 * Pairs each spectral mask indicator with a word; getEnumValue returns that word, and getEnum maps
 * a parsed word back to its constant by exact match.
 */
package com.zebra.ASCII_SDK_8500;

public enum ENUM_SPECTRAL_MASK_INDICATOR {

	SMI_UNKNOWN("unKnown"), SMI_SI("Single"), SMI_MI("Multi"), SMI_DI("Dense");

	private String stringValue;

	ENUM_SPECTRAL_MASK_INDICATOR(String toString) {
		stringValue = toString;
	}

	public final String getEnumValue() {
		return stringValue;
	}
	
	public static ENUM_SPECTRAL_MASK_INDICATOR getEnum(String value)
	{
		String str;
		
		str = (String)ASCIIUtil.ParseValueTypeFromString(value, "String");
		
		
		switch(str)
		{
		// A match needs the capital K in "unKnown", because switch comparison on strings is
		// case-sensitive.
		case "unKnown":
			return SMI_UNKNOWN;
		case "Single":
			return SMI_SI;
		case "Multi":
			return SMI_MI;
		case "Dense":
			return SMI_DI;
		}
		// Any other word returns null.
		return null;
	}
}
