package app.format.option;

/**
 * Query mode of a read (.rd -qm); NONE leaves the reader's setting.
 */
public enum Mode {
    NONE("");

    private final String code;

    Mode(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else NONE. */
    public static Mode parse(String code) {
        for (Mode value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return NONE;
    }
}
