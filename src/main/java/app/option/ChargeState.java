package app.option;

/**
 * Charge state in a battery response (.bl, CH field).
 */
public enum ChargeState {
    DEFAULT(""),
    CHARGING("charging");

    private final String code;

    ChargeState(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else DEFAULT. */
    public static ChargeState parse(String code) {
        for (ChargeState value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
