/*
 * Maps the integer codes 0, 1 and 2 to the batch-mode constants DISABLE, AUTO and ENABLE. getEnum
 * converts parsed text to a constant, and getEnumValue converts a constant back to its code.
 */
package com.zebra.ASCII_SDK_8500;

//C....O....M....M....O....N....S....T....R....U....C....T....U....R....E....S....
public enum ENUM_BATCH_MODE {
    DISABLE(0),
    AUTO(1),
    ENABLE(2);

    private int value;

    private ENUM_BATCH_MODE(int value) {
        this.value = value;
    }

    //C....O....M....M....O....N....M....E....T....H....O....D....S....
    public static ENUM_BATCH_MODE getEnum(String value) {
        // The parsed object is cast to Integer and then unboxed for the switch.
        int enumValue = (Integer) ASCIIUtil.ParseValueTypeFromString(value, "int");
        switch (enumValue) {
            case 0:
                return ENUM_BATCH_MODE.DISABLE;
            case 1:
                return ENUM_BATCH_MODE.AUTO;
            case 2:
                return ENUM_BATCH_MODE.ENABLE;
        }
        // Any other code, such as 3, gives null.
        return null;
    }

    //C....O....M....M....O....N....P....R....O....P....E....R....T....Y...
    public final int getEnumValue() {
        return this.value;
    }
}
