package app.option;

/**
 * Action the reader's switch starts (switch action command).
 */
public enum OptionConstants {
    DEFAULT(""),
    ACTIVE("act");

    private final String code;

    OptionConstants(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static OptionConstants parse(String code) {
        for (OptionConstants value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
