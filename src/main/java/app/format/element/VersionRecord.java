/*
 * Command with the keyword ".vr" that reads a reply made of two-letter prefixed fields and keeps
 * the trimmed text of some of them. handleResponse lets the base command try each line first. It
 * then sends a known prefix to its setter and marks the line handled, while an unknown prefix
 * returns false. Four values are stored and exposed by getters, and reset calls every setter with
 * an empty string. create() builds an instance and registers the record as its own responder.
 */
package app.format.element;

import device.protocol.SequencedCommand;

public class VersionRecord extends SequencedCommand {

    /**
     * Each of these fields is written only by reset and handleResponse; name comes from the "US"
     * line.
     */
    private String protocolVersion;
    private String bluetoothAddress;
    private String firmwareVersion;
    private String name;

    public VersionRecord() {
        super(".vr");
    }

    private void setMf(String trim) {

    }

    private void setRs(String trim) {

    }

    private void setUb(String trim) {

    }

    private void setRb(String trim) {

    }

    private void setRf(String trim) {

    }

    private void setFirmwareVersion(String trim) {
        firmwareVersion = trim;
    }

    private void setName(String trim) {
        name = trim;
    }

    private void setAs(String trim) {

    }

    private void setProtocolVersion(String trim) {
        protocolVersion = trim;
    }

    private final void setHs(String value) {

    }

    private final void setHf(String value) {

    }

    private final void setBv(String value) {

    }

    private final void setBluetoothAddress(String trim) {
        bluetoothAddress = trim;
    }

    private final void setIa(String value) {

    }

    private final void setHb(String value) {
    }

    public static VersionRecord create () {
        VersionRecord result = new VersionRecord();
        // The record answers its own responses; the public constructor does not set a responder
        // here.
        result.setResponder( result );
        return result;
    }

    public final String getProtocolVersion()
    {
        return protocolVersion;
    }

    public final String getBluetoothAddress()
    {
        return bluetoothAddress;
    }

    public final String getFirmwareVersion()
    {
        return firmwareVersion;
    }
    public final String getName()
    {
        return name;
    }

    /**
     * sets all information to "".
     *
     */
    @Override
    public void reset() {
        // The base reset runs first. Afterwards the four getters return empty strings instead of
        // values from an earlier reply.
        super.reset();
        setAs("");
        setProtocolVersion("");
        setUb("");
        setFirmwareVersion("");
        setMf("");
        setRb("");
        setRf("");
        setRs("");
        setName("");
        setBluetoothAddress("");
        setBv( "" );
        setIa( "" );
        setHb( "" );
        setHf( "" );
        setHs( "" );
    }


    /**
     * Stores the trimmed value of a recognized response field.
     * @return true if the field was handled.
     */
    @Override
    protected boolean handleResponse(final String response, final String prefix, final String suffix, final boolean multi) throws Exception {

        // A line the base command consumes returns true at once and is never checked against the
        // prefixes below. The prefix tests are exact and case-sensitive. The constant sits on the
        // left, so a null prefix matches nothing and ends in return false.
        if ( super.handleResponse(response, prefix, suffix, multi ))
        {
            return true;
        }
        else
        if ( "MF".equals(prefix) )
        {
            // Every branch stores suffix.trim(), so a suffix of " 1.2 " is stored as "1.2".
            setMf( suffix.trim() );
        }
        else
        if ( "US".equals(prefix) )
        {
            // The "US" line is the source of getName.
            setName( suffix.trim() );
        }
        else
        if ( "PV".equals(prefix) )
        {
            // The "PV" field is what getProtocolVersion returns.
            setProtocolVersion( suffix.trim() );
        }
        else
        if ("UF".equals(prefix))
        {
            // The "UF" field is what getFirmwareVersion returns.
            setFirmwareVersion( suffix.trim() );
        }
        else
        if ("UB".equals(prefix))
        {
            setUb( suffix.trim() );
        }
        else
        if ("RS".equals(prefix))
        {
            setRs( suffix.trim() );
        }
        else
        if ("RF".equals(prefix))
        {
            setRf( suffix.trim() );
        }
        else
        if ("RB".equals(prefix))
        {
            setRb( suffix.trim() );
        }
        else
        if ("AS".equals(prefix))
        {
            setAs( suffix.trim() );
        }else
        if ("BA".equals(prefix))
        {
            // The "BA" field is what getBluetoothAddress returns.
            setBluetoothAddress( suffix.trim() );
        }else
        if ("BV".equals(prefix))
        {
            setBv( suffix.trim() );
        }else
        if ("IA".equals(prefix))
        {
            setIa( suffix.trim() );
        }else
        if ("HB".equals(prefix))
        {
            setHb( suffix.trim() );
        }else
        if ("HF".equals(prefix))
        {
            setHf( suffix.trim() );
        }else
        if ("HS".equals(prefix))
        {
            setHs( suffix.trim() );
        }
        else
        {
            // An unknown prefix is left unmarked, so markHandled runs only for recognized fields.
            return false;
        }

        // Reached only after a prefix matched. The whole response line is marked, not just its
        // suffix.
        markHandled(response);

        return true;
    }
}
