package app.option;

/**
 * Select action of a transponder command; DEFAULT leaves the reader's setting.
 */
public enum SelectAction {
    DEFAULT(""),
    WRITE("wr");

    private final String code;

    SelectAction(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static SelectAction parse(String code) {
        for (SelectAction value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
