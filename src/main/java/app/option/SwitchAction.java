package app.option;

/**
 * Action the reader's switch starts (switch action command).
 */
public enum SwitchAction {
    DEFAULT(""),
    ACTIVE("act");

    private final String code;

    SwitchAction(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static SwitchAction parse(String code) {
        for (SwitchAction value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
