/*
 * Maps the beeper-volume codes 0 to 3 to constants, in order from HIGH_BEEP to QUITE_BEEP. getEnum
 * picks a constant by its parsed code, and getEnumValue returns that code.
 */
package com.zebra.ASCII_SDK_8500;

//C....O....M....M....O....N....S....T....R....U....C....T....U....R....E....S....
public enum ENUM_BEEPER_VOLUME
{
    HIGH_BEEP(0),
    MEDIUM_BEE(1),
    LOW_BEEP(2),
    QUITE_BEEP(3);

    private int value;
    private ENUM_BEEPER_VOLUME(int value){
        this.value = value;
    }

    //==============================================================
    //C....O....M....M....O....N....M....E....T....H....O....D....S....
    //RETURN VALUE : enum BEEPER_VOLUME_value
    public static ENUM_BEEPER_VOLUME getEnum(String value){
        // The text goes through ASCIIUtil's int parser before the switch, so "2" gives LOW_BEEP.
        int enumValue = (int)ASCIIUtil.ParseValueTypeFromString(value, "int");
        switch (enumValue){
            case 0:
                return ENUM_BEEPER_VOLUME.HIGH_BEEP;
            case 1:
                return ENUM_BEEPER_VOLUME.MEDIUM_BEE;
            case 2:
                return ENUM_BEEPER_VOLUME.LOW_BEEP;
            case 3:
                return ENUM_BEEPER_VOLUME.QUITE_BEEP;
        }
        // Any code outside 0 to 3 gives null.
        return null;
    }
    //==============================================================
    //Method 获取枚举值
    //RETURN VALUE : int value
    public final int getEnumValue()
    {
        // Returns the integer code given to the constant in its declaration.
        return this.value;
    }
}
