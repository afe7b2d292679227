package app.rfid.packed;

/**
 * Context which is passed through the encoding process.
 */
public class DecodeContext
{
    /**
     * Has no fields, so all instances behave the same.
     */
    public DecodeContext()
    {
    }
}
