/*
 * Maps the four configuration-change command words to constants, each storing its lower-case word.
 * getEnum selects a constant from a parsed word, and getEnumValue returns the word.
 */
package com.zebra.ASCII_SDK_8500;

//C....O....M....M....O....N....S....T....R....U....C....T....U....R....E....S....
public enum ENUM_CHANGE_CONFIG_MODE{
    SAVE_CONFIG("saveconfig"),
    SAVE_CUSOME_DEFAULTS("savecustomdefaults"),
    RESTORE_CUSOME_DEFAULTS("restorecustomdefaults"),
    RESTORE_FACTORY_DEFAULTS("restorefactorydefaults");

    private String value;
    private ENUM_CHANGE_CONFIG_MODE(String value){
        this.value = value;
    }

    //C....O....M....M....O....N....M....E....T....H....O....D....S....
    public static ENUM_CHANGE_CONFIG_MODE getEnum(String value)
    {
        // The value is parsed as a String, and the switch below then compares it exactly against
        // the four lower-case words.
        String enumValue = (String)ASCIIUtil.ParseValueTypeFromString(value, "String");
        switch (enumValue) {
            case "savecustomdefaults":
                return ENUM_CHANGE_CONFIG_MODE.SAVE_CUSOME_DEFAULTS;
            case "restorecustomdefaults":
                return ENUM_CHANGE_CONFIG_MODE.RESTORE_CUSOME_DEFAULTS;
            case "restorefactorydefaults":
                return ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS;
            case "saveconfig":
                return ENUM_CHANGE_CONFIG_MODE.SAVE_CONFIG;
        }
        // Any word not listed gives null.
        return null;
    }

    //C....O....M....M....O....N....P....R....O....P....E....R....T....Y...
    public final String getEnumValue()
    {
        // Returns the lower-case word the constant was declared with, such as "saveconfig" for
        // SAVE_CONFIG.
        return this.value;
    }
}
