package app.option;

/**
 * Length of an alert (.al -d); DEFAULT leaves the reader's setting.
 */
public enum AlertDuration {
    DEFAULT(""),
    SHORT("sho"),
    MEDIUM("med"),
    LONG("lon");

    private final String code;

    AlertDuration(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static AlertDuration parse(String code) {
        for (AlertDuration value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
