package app.option;

/**
 * On/off value of a command parameter; NONE leaves the parameter off the command line.
 */
public enum Option {
    NONE(""),
    ON("on"),
    OFF("off");

    private final String code;

    Option(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else NONE. */
    public static Option parse(String code) {
        for (Option value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return NONE;
    }
}
