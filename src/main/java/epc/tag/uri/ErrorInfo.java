package epc.tag.uri;

/**
 * A checked error of the EPC and packed-objects libraries: a message, a key
 * naming the message for lookup, and the values that fill it.
 */
public class ErrorInfo extends Exception {

    /** The key identifying the message. */
    private final String key;

    /** The values substituted into the message. */
    private final Object[] args;

    /**
     * Constructor using a message key.
     * @param msg     The message string.
     * @param key     A key enabling a message string to be looked up.
     * @param msgArgs Any substitutable arguments for the message string.
     */
    public ErrorInfo(String msg, String key, Object... msgArgs) {
        super(msg);
        this.key = key;
        this.args = msgArgs;
    }

    /**
     * Converting constructor: keeps the message, key and arguments of the
     * wrapped error and records it as the cause.
     */
    public ErrorInfo(ErrorInfo cause) {
        super(cause.getMessage(), cause);
        this.key = cause.key;
        this.args = cause.args;
    }
}
