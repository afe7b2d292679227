package app.format.option;

/**
 * Filter of a transponder command.
 */
public enum Filter {
    NONE("");

    private final String code;

    Filter(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else NONE. */
    public static Filter parse(String code) {
        for (Filter value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return NONE;
    }
}
