package app.option;

/**
 * Query target of a transponder command; DEFAULT leaves the reader's setting.
 */
public enum QueryTarget {
    DEFAULT(""),
    READ("rd");

    private final String code;

    QueryTarget(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static QueryTarget parse(String code) {
        for (QueryTarget value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
