package app.format.value;

/**
 * Inventory format mode (.iv -at). DEFAULT leaves the reader's setting.
 */
public enum FormatMode {
    DEFAULT("");

    private final String code;

    FormatMode(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static FormatMode parse(String code) {
        for (FormatMode value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
