/*
 * Maps the access-permission codes "0" to "3" and "x" to constants. getEnum turns a parsed code
 * into a constant, and getEnumValue returns the code string for a constant.
 */
package com.zebra.ASCII_SDK_8500;

//C....O....M....M....O....N....S....T....R....U....C....T....U....R....E....S....
public enum ENUM_ACCESS_PERMISSIONS
{
	ACCESSIBLE("0"),
    PERM_ACCESSIBLE("1"),
    SECURED_ACCESSIBLE("2"),
    ALWAYS_NOT_ACCESSIBLE("3"),
    /**
     * The code for this constant is the letter x rather than a digit.
     */
    UNKNOWN("x");

	private String value;
	private ENUM_ACCESS_PERMISSIONS(String value){
		this.value = value;
	}

	//C....O....M....M....O....N....M....E....T....H....O....D....S....
	public static ENUM_ACCESS_PERMISSIONS getEnum(String value)
	{
		// The input is first parsed as a String through ASCIIUtil; the switch then matches it
		// exactly, so getEnum("2") gives SECURED_ACCESSIBLE.
		String enumValue = (String)ASCIIUtil.ParseValueTypeFromString(value, "String");
		switch (enumValue) {
			case "0":
				return ENUM_ACCESS_PERMISSIONS.ACCESSIBLE;
			case "1":
				return ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE;
			case "2":
				return ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE;
			case "3":
				return ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE;
			case "x":
				return ENUM_ACCESS_PERMISSIONS.UNKNOWN;
		}
		// Any code not listed, such as "5", gives null rather than an exception.
		return null;
	}

	//C....O....M....M....O....N....P....R....O....P....E....R....T....Y...
	public final String getEnumValue()
    {
        return this.value;
    }
}
