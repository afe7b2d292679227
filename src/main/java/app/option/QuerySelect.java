package app.option;

/**
 * Query select of a transponder command; DEFAULT leaves the reader's setting.
 */
public enum QuerySelect {
    DEFAULT("");

    private final String code;

    QuerySelect(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static QuerySelect parse(String code) {
        for (QuerySelect value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
