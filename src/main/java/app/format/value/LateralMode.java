package app.format.value;

/**
 * Alert lateral mode (.al -l). DEFAULT leaves the reader's setting.
 */
public enum LateralMode {
    DEFAULT("");

    private final String code;

    LateralMode(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static LateralMode parse(String code) {
        for (LateralMode value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
