package device.rfid.sdk.core.api.model;

/**
 * State of the reader's switch reported in an SW field.
 */
public enum SwitchState {
    OFF("off"),
    SINGLE("single"),
    DOUBLE("double");

    private final String code;

    SwitchState(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else OFF. */
    public static SwitchState parse(String code) {
        for (SwitchState value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return OFF;
    }
}
