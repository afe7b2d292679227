package app.format.value;

/**
 * Detail level of an inventory. DEFAULT leaves the reader's setting.
 */
public enum Detail {
    DEFAULT("");

    private final String code;

    Detail(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static Detail parse(String code) {
        for (Detail value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
