package app.option;

/**
 * Pitch of the alert buzzer (.al -t); DEFAULT leaves the reader's setting.
 */
public enum BuzzerTone {
    DEFAULT(""),
    LOW("low"),
    MEDIUM("med"),
    HIGH("high");

    private final String code;

    BuzzerTone(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static BuzzerTone parse(String code) {
        for (BuzzerTone value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
