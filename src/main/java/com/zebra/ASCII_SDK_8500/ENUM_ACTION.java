/*
 * Maps the integer codes 0 to 7 to action constants, each holding its own code. getEnum parses
 * text to an int and picks the constant by that code, and getEnumValue returns the code.
 */
package com.zebra.ASCII_SDK_8500;

//C....O....M....M....O....N....S....T....R....U....C....T....U....R....E....S....
public enum ENUM_ACTION
{
	INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL(0),
    INV_A_OR_ASRT_SL(1),
    NOT_INV_B_OR_NOT_DSRT_SL(2),
    INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL(3),
    INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL(4),
    INV_B_OR_DSRT_SL(5),
    NOT_INV_A_OR_NOT_ASRT_SL(6),
    NOT_INV_A2BB2A_OR_NOT_NEG_SL(7);

	private int value;
	private ENUM_ACTION(int value){
		this.value = value;
	}

	//C....O....M....M....O....N....M....E....T....H....O....D....S....
	public static ENUM_ACTION getEnum(String value)
	{
		// The parsed result is cast to int, so "4" gives INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL.
		int enumValue = (int)ASCIIUtil.ParseValueTypeFromString(value, "int");
		switch (enumValue) {
			case 0:
				return ENUM_ACTION.INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL;
			case 1:
				return ENUM_ACTION.INV_A_OR_ASRT_SL;
			case 2:
				return ENUM_ACTION.NOT_INV_B_OR_NOT_DSRT_SL;
			case 3:
				return ENUM_ACTION.INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL;
			case 4:
				return ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL;
			case 5:
				return ENUM_ACTION.INV_B_OR_DSRT_SL;
			case 6:
				return ENUM_ACTION.NOT_INV_A_OR_NOT_ASRT_SL;
			case 7:
				return ENUM_ACTION.NOT_INV_A2BB2A_OR_NOT_NEG_SL;
		}
		// Codes outside 0 to 7 give null.
		return null;
	}

	//C....O....M....M....O....N....P....R....O....P....E....R....T....Y...
	public final int getEnumValue()
	{
        return this.value;
    }
}
