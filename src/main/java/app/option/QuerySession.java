package app.option;

/**
 * Query session of a transponder command; DEFAULT leaves the reader's setting.
 */
public enum QuerySession {
    DEFAULT("");

    private final String code;

    QuerySession(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static QuerySession parse(String code) {
        for (QuerySession value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
