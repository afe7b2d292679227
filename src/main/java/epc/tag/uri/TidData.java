package epc.tag.uri;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;

/**
 * Contains data in EPC tag format (binary-coded), and provides
 * utility methods for general manipulation of tag contents, and
 * for translation between different representations.
 *
 */
public class TidData {

    private BitString bits;

    /**
     * -1 means the header has not been read, the tag is too short, or the tag has no XPCs.
     */
    private int header = -1;
    private int xpcWord1 = -1;
    private int xpcWord2 = -1;

    private DecodedTag decoded = null;
    private TagDataException decodeError = null;

    /** Constructor. */
    private TidData (BitString bits) {
        this.bits = bits;
    }

    /**
     * Attempts to parse the tag if it has not already been parsed.
     * Saves the result as a {@link DecodedTag} if successful,
     * or as a {@link TagDataException} if an exception is thrown.
     * <p>
     * If {@link #decoded} is null, memoizes either {@link #decoded}
     * or {@link #decodeError}.
     * <p>
     * If {@code strict} is true and {@link #decodeError} is not null,
     * throws the exception.
     */
    private synchronized void ensureDecoded (boolean strict)
        throws TagDataException {
        // Decoding runs at most once per object, even when it fails. Later calls see the saved
        // result or rethrow the same saved exception. Synchronized so concurrent callers do not
        // decode twice.
        if (decoded == null && decodeError == null) {
            // Payload (possibly the whole tag) has not yet been parsed.
            try {
                decoded = decode(bits);
            } catch (TagDataException e) {
                decodeError = e;
            }
            // Even if decoding failed entirely, we can still check
            // whether the tag contains XPCs.
            parseHeader(bits);
        }
        // Non-strict callers, such as the XPC getters, still work on tags whose payload cannot be
        // decoded.
        if (strict && decodeError != null) {
            throw decodeError;
        }
    }

    /**
     * Reads enough of the given BitString to determine whether it
     * contains XPCs, and if so, reads those XPCs and saves their
     * values within this object.
     */
    private void parseHeader (BitString bits) {
        try {
            BitStringReader reader = new BitStringReader(bits);
            header = reader.readInt(8);
            // Only header 0xE2 is followed by the two 12-bit XPC words read here, 32 bits in all.
            // Other headers leave both at -1.
            if (header == 0xE2) {
                int xpc1 = reader.readInt(12);
                int xpc2 = reader.readInt(12);
                this.xpcWord1 = xpc1;
                this.xpcWord2 = xpc2;
            }
        } catch (IndexOutOfBoundsException e) {
            // Too short for a header or XPCs; keep the defaults.
        }
    }

    /**
     * Returns a {@link DecodedTag} by parsing the given BitString.
     */
    private static DecodedTag decode (BitString bits)
        throws TagDataException {
        PayloadDecoder decoder = new PayloadDecoder();
        return decoder.decode(bits);
     }

    /**
     * Returns a TidData object containing the data contained in the
     * given hex string. The original string is kept as a BitString.
     *
     * @param hex Hex string.
     */
    public static TidData parseHex (String hex)
        throws TagDataException {
        try {
            BitString bits = BitString.fromHexString(hex, 16);
            return new TidData(bits);
        }
        catch (ErrorInfo e) {
            throw new TagDataException(e);
        }
    }

    /**
     * Returns the value of the first XPC if there is one, or -1 if
     * there is none.
     */
    public int getXpcWord1 ()
        throws TagDataException {
        ensureDecoded(false);
        return xpcWord1;
    }

    /**
     * Two TidData objects are equal iff their wrapped BitString
     * objects are equal.
     */
    @Override
    public boolean equals (Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TidData)) {
            return false;
        }
        TidData other = (TidData) obj;
        if (bits == null) {
            if (other.bits != null) {
                return false;
            }
        }
        else if (!bits.equals(other.bits)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the value of the second XPC if there is one, or -1 if
     * there is none.
     */
    public int getXpcWord2 ()
        throws TagDataException {
        ensureDecoded(false);
        return xpcWord2;
    }

    /**
     * Returns the EPC value.
     *
     * @throws TagDataException if the EPC value cannot be parsed.
     */
    public EpcValue getEpc() throws TagDataException  {
        // Strict mode makes a payload that failed to decode throw here. If the payload is null,
        // the result is null.
        ensureDecoded(true);
        return EpcValue.wrap(decoded.getPayload());
    }

    /**
     * A TidData object's hash code is computed on the wrapped
     * BitString object.
     */
    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bits == null) ? 0 : bits.hashCode());
        return result;
    }
}
