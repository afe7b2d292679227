package app.format.value;

/**
 * Inventory drive mode (.iv -dr). DEFAULT leaves the reader's setting.
 */
public enum DriveMode {
    DEFAULT("");

    private final String code;

    DriveMode(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static DriveMode parse(String code) {
        for (DriveMode value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
