package app.rfid.packed;

import epc.tag.uri.ErrorInfo;

/**
 * Signals an exception which arises from parsing of a particular
 * data element or element group.
 */
public class DataElementException extends EncoderException
{
    /**
     * Creates a new instance of this exception with the specified error info.
     *
     * @param element the data element which generates this exception.
     * @param error the error data associated with this exception.
     */
    public DataElementException(DataElement element, ErrorInfo error)
    {
        // The element argument is not stored; only the error info is passed on.
        super(error);
    }

    /**
     * Creates a new instance of this exception with the specified message
     * and context values.
     *
     * @param element the data element which generates this exception.
     * @param message the message which describes the exception.
     * @param context a context specification which will allow a localized
     *   message to be generated for the displayed exception at runtime.
     * @param args zero or more additional arguments for the message formatter.
     */
    public DataElementException (DataElement element,
                                 String message, String context, Object... args)
    {
        // The element argument is not stored; args go to the message formatter with the context
        // key.
        super(message, context, args);
    }
}
