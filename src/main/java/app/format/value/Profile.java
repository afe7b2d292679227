package app.format.value;

/**
 * Profile of an inventory. DEFAULT leaves the reader's setting.
 */
public enum Profile {
    DEFAULT("");

    private final String code;

    Profile(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static Profile parse(String code) {
        for (Profile value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
