package device.rfid.sdk.core.api.model;

/**
 * Source of a transponder error reported in an EB field; NONE when there was none.
 */
public final class ErrorSource {

    public static final ErrorSource NONE = new ErrorSource("");

    private final String code;

    private ErrorSource(String code) {
        this.code = code;
    }

    /** The code as the reader sent it. */
    public String getCode() {
        return code;
    }

    /** The value for the given field text; empty or null text gives NONE. */
    public static ErrorSource parse(String text) {
        return text == null || text.trim().isEmpty() ? NONE : new ErrorSource(text.trim());
    }

    @Override
    public String toString() {
        return code;
    }
}
