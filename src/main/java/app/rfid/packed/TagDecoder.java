package app.rfid.packed;

import asn1.bits.BitString;
import epc.tag.uri.TagCodecException;

/**
 * The general-purpose decoder class for the Packed Objects format type.  It reads
 * the DSFID and hands the data to the decoder for its access method.
 */
public class TagDecoder
{
    /**
     * Indexed by the two-bit access method. The four slots cover every value 0 to 3; only method 2
     * has a decoder.
     */
    private static final Decoder[] decoders = new Decoder[] {
        null, null, new PackedObjectsDecoder(), null,
    };

    /**
     * Decodes the contents of user memory.
     *
     * @param registry the registry of ID tables
     * @param source the bits of user memory
     * @return the decoded result
     * @exception TagCodecException if the data lacks a DSFID, or no decoder
     *      exists for its access method
     */
    public ParseResult decode(TableRegistry registry, BitString source)
        throws TagCodecException
    {
        // Validate that there is enough data to read a DSFID.
        if (source.getBitLength() < 8)
            throw new TagCodecException("Binary contents of user memory lacks a DSFID", "Decoder17.0");

        // Get the initial byte of the user memory.  The top two
        // bits hold the access method.
        byte availableData = source.getLeadingByte(8);
        // Shifting a negative byte sign-extends, so the mask is needed to keep just the two method
        // bits.
        byte method = (byte) (((byte) (availableData >> 6)) & 0x03);

        // The low five bits hold the access parameter; a value of 31
        // means that the parameter is extended.
        int accessParam = availableData & 0x1F;
        // After masking, the low five bits are 0 to 31 whatever the sign of the byte.
        if (accessParam == 31)
            // Extended parameters start at 32.
            accessParam = 32 + source.extractInt(source.getBitLength()-9, source.getBitLength()-16);

        AccessHeader header = new AccessHeader(method, accessParam);

        Decoder decoder = decoders[method];
        if (decoder == null)
            throw new TagCodecException("No decoder available for access method " + method,
                "Decoder17.1", method);

        // Hand the rest to the decoder for the access method.
        return decoder.decode(registry, header, source);
    }

}
