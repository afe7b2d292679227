package app.option;

/**
 * Query select of a transponder command; DEFAULT leaves the reader's setting.
 */
public enum Reader2 {
    DEFAULT("");

    private final String code;

    Reader2(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static Reader2 parse(String code) {
        for (Reader2 value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
