package epc.tag.uri;

/**
 * An Exception specifying an invalid EPC binary code or URI.
 */
public class EpcException extends ErrorInfo {

    /**
     * Converting constructor.
     *
     * @param cause The error being wrapped.
     */
    public EpcException(ErrorInfo cause) {
        super(cause);
    }

    /**
     * Constructor using a message key.
     * @param msg     The message string.
     * @param key     A key enabling a message string to be looked up.
     * @param msgArgs Any substitutable arguments for the message string.
     */
    public EpcException(String msg, String key, Object... msgArgs) {
        super(msg, key, msgArgs);
    }
}
