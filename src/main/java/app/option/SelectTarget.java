package app.option;

/**
 * Select target of a transponder command; DEFAULT leaves the reader's setting.
 */
public enum SelectTarget {
    DEFAULT(""),
    ALL("all");

    private final String code;

    SelectTarget(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static SelectTarget parse(String code) {
        for (SelectTarget value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
