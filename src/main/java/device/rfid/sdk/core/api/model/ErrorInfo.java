package device.rfid.sdk.core.api.model;

/**
 * Error reported for a transponder in an EA field; NONE when there was none.
 */
public final class ErrorInfo {

    public static final ErrorInfo NONE = new ErrorInfo("");

    private final String code;

    private ErrorInfo(String code) {
        this.code = code;
    }

    /** The code as the reader sent it. */
    public String getCode() {
        return code;
    }

    /** The value for the given field text; empty or null text gives NONE. */
    public static ErrorInfo parse(String text) {
        return text == null || text.trim().isEmpty() ? NONE : new ErrorInfo(text.trim());
    }

    @Override
    public String toString() {
        return code;
    }
}
