package epc.tag.uri;

/**
 * An Exception specifying an invalid or unparseable EPC tag.
 *
 */
public class TagDataException extends ErrorInfo {

    /**
     * Converting constructor.
     *
     * @param cause The error being wrapped.
     */
    public TagDataException (ErrorInfo cause) {
        // Wraps another ErrorInfo so callers of the tag data API see only this type.
        super(cause);
    }

    /**
     * Constructor using a message key.
     * @param msg     The message string.
     * @param key     A key enabling a message string to be looked up.
     * @param msgArgs Any substitutable arguments for the message string.
     */
    public TagDataException(String msg, String key, Object ... msgArgs) {
        // The key identifies the message for lookup. msgArgs fill its placeholders.
        super(msg, key, msgArgs);
    }
}
