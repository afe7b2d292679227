package app.option;

/**
 * Transponder memory bank; NONE means no bank.
 */
public enum MemoryBank {
    NONE(""),
    EPC("epc"),
    TID("tid"),
    USER("usr"),
    RESERVED("res");

    /** The bank a select mask matches by default. */
    public static final MemoryBank DEFAULT = EPC;

    private final String code;

    MemoryBank(String code) {
        this.code = code;
    }

    /** The text that stands for this value on a command line or in a response. */
    public String getCode() {
        return code;
    }

    /** The value whose code is the given text (case ignored), else NONE. */
    public static MemoryBank parse(String code) {
        for (MemoryBank value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return NONE;
    }
}
