/*
 * Maps the divide-ratio strings "8" and "64/3" to constants; getEnum and getEnumValue convert
 * between the two forms.
 */
package com.zebra.ASCII_SDK_8500;

//C....O....M....M....O....N....S....T....R....U....C....T....U....R....E....S....
public enum ENUM_DEVIDE_RATIO
{
	DR_8("8"),
    DR_64_3("64/3");

	private String value;
	private ENUM_DEVIDE_RATIO(String value){
		this.value = value;
	}

	//C....O....M....M....O....N....M....E....T....H....O....D....S....
	public static ENUM_DEVIDE_RATIO getEnum(String value)
	{
		// The value is handled as text, so "64/3" is matched as a string and no division is done.
		String enumValue = (String)ASCIIUtil.ParseValueTypeFromString(value, "String");
		switch (enumValue) {
			case "8":
				return ENUM_DEVIDE_RATIO.DR_8;
			case "64/3":
				return ENUM_DEVIDE_RATIO.DR_64_3;
		}
		// Any other string gives null.
		return null;
	}

	//C....O....M....M....O....N....P....R....O....P....E....R....T....Y...
	public final String getEnumValue()
	{
		return this.value;
	}
}
