package epc.tag.uri;

import asn1.bits.BitString;
import epc.tag.TagDecoder;
import epc.tag.TagEncoder;
import epc.encode.EpcConstants;
import epc.uri.TagScheme;
import epc.uri.Transcoder;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a tag in a manner suitable for working with tag URIs.
 *
 */
public class TagUri {

    /** Regexp pattern for a raw uri with a decimal value. */
    private static final Pattern decimalPattern =
        Pattern.compile(EpcConstants.RAW_DECIMAL_PATTERN);

    /** Regexp pattern for a raw uri with a hex value. */
    private static final Pattern bitPattern =
        Pattern.compile(EpcConstants.RAW_HEX_PATTERN);

    /** Regexp pattern for a raw uri with an AFI and a hex value. */
    private static final Pattern partitionPattern =
        Pattern.compile(EpcConstants.RAW_AFI_PATTERN);

    /** Regexp pattern for control fields in [...]. */
    private static final Pattern controlPattern =
        Pattern.compile(EpcConstants.CONTROL_PATTERN);

    /** Bit mask indicating whether an xpc field is present.  */
    private static final int HAS_XPC_FLAG = 0x200;

    /** Bit mask indicating whether a umi field is present.  */
    private static final int HAS_UMI_FLAG = 0x400;

    /** Bit mask of the toggle bit, which is set when an AFI is given.  */
    private static final int TOGGLE_FLAG = 0x100;

    /**
     * Packed flags: the att/AFI byte, the toggle bit, the umi and xpc
     * presence bits, and the length in 16-bit words from bit 11 up.
     */
    private int flags = 0;

    /** The xpc field, if any.  */
    private int xpc = 0;

    /** The tag data.  */
    private BitString bits;

    /** Constructor. */
    private TagUri (byte afi, BitString bits) {
        // The low byte holds the AFI, bits 11 and up hold the length in 16-bit words rounded up,
        // and 0x100 sets the toggle bit, so isEpcGlobal returns false for this tag. For example,
        // 96 bits gives 6 words, stored as 6 << 11 = 0x3000.
        this.flags = (afi & 0xFF) |
                     (((bits.getBitLength() + 15) / 16) << 11) | 0x100;
        this.bits = bits;
    }

    /** Constructor. */
    private TagUri (BitString bits) {
        // Same length packing as the AFI form, but the toggle bit and low byte stay clear. The
        // att, umi and xpc bits are added later by applyControls or create. For example, 100 bits
        // rounds up to 7 words.
        this.flags = ((bits.getBitLength() + 15) / 16) << 11;
        this.bits = bits;
    }

    /**
     * If the String {@code s} contains a control block, this method
     * returns the value of the control block; otherwise it returns null.
     */
    private static String extractControl (String s) {
        //          0         1
        //          01234567890123456789
        // Example: urn:epc:tag:[xpc=...
        if (s.length() <= 12 || s.charAt(12) != '[') {
            return null;
        }
        // The block runs from the '[' at index 12 up to but not including the next ':', so the
        // result keeps its brackets, as in "[umi=1][xpc=x1234]". Both accepted prefixes are 12
        // characters long. With no later ':' there is no block.
        int i = s.indexOf(':', 12);
        if (i < 0) {
            return null;
        }
        return s.substring(12, i);
    }

    /**
     * Returns a TagUri containing the given hex string.
     *
     * @throws EpcException on syntax error
     */
    public static TagUri fromHex (String hex)
        throws EpcException {
        try {
            // A tag built from hex has no AFI, so it stays in EPCglobal space.
            BitString bits = BitString.fromHexString(hex, 16);
            return new TagUri(bits);
        }
        catch (ErrorInfo e) {
            throw new EpcException(e);
        }
    }

    /**
     * Parses a raw tag uri and returns a TagUri object, without
     * performing deeper checks. The first 12 characters of s are
     * taken as the "urn:epc:raw:" prefix and skipped.
     *
     * @throws EpcException on syntax error
     */
    private static TagUri parseRaw (String s)
        throws EpcException {
        // Forms are tried in this order: hex, then AFI plus hex, then decimal. A body matching
        // none of them is error RfidBank01.11.
        String body = s.substring(12);
        Matcher matcher = bitPattern.matcher(body);
        if (matcher.matches()) {
            // Bit length and hex value.
            int bitLen = Integer.parseInt(matcher.group(1));
            String hex = matcher.group(2);
            try {
                BitString bits = BitString.fromHexAligned(hex, bitLen, 16);
                return new TagUri(bits);
            }
            catch (ErrorInfo e) {
                throw new EpcException(e);
            }
        }
        matcher = partitionPattern.matcher(body);
        if (matcher.matches()) {
            // Bit length, hex AFI and hex value.
            int bitLen = Integer.parseInt(matcher.group(1));
            String partition = matcher.group(2);
            String hex = matcher.group(3);
            try {
                BitString bits = BitString.fromHexAligned(hex, bitLen, 16);
                // The AFI is written in hex. The byte cast keeps only the low 8 bits, and the
                // constructor masks it back to 0..255.
                int afi = Integer.parseInt(partition, 16);
                return new TagUri((byte) afi, bits);
            }
            catch (ErrorInfo e) {
                throw new EpcException(e);
            }
        }
        // A raw decimal tag uri.
        matcher = decimalPattern.matcher(body);
        if (!matcher.matches()) {
            throw new EpcException("Syntax error in raw URI", "RfidBank01.11");
        }
        int bitLen = Integer.parseInt(matcher.group(1));
        String value = matcher.group(2);
        // The decimal value is turned into hex so it goes through the same aligned parse as the
        // hex form. For example, "255" becomes "ff".
        BigInteger big = new BigInteger(value, 10);
        String hex = big.toString(16);
        try {
            BitString bits = BitString.fromHexAligned(hex, bitLen, 16);
            return new TagUri(bits);
        }
        catch (ErrorInfo e) {
            throw new EpcException(e);
        }
    }

    /**
     * Parses a tag uri in any form.
     *
     * @throws EpcException on syntax error.
     */
    public static TagUri parse (String s)
        throws EpcException {
        if (s == null) {
            throw new EpcException("Null argument", "RfidBank01.0");
        }
        String controls = extractControl(s);
        if (controls != null) {
            // Removes the control block and the ':' after it while keeping the 12-character
            // prefix; the 13 covers that colon. For example, "urn:epc:tag:[umi=1]:x" becomes
            // "urn:epc:tag:x".
            s = s.substring(0, 12) + s.substring(controls.length() + 13);
        }
        TagUri tagUri;
        if (s.startsWith("urn:epc:tag:")) {
            tagUri = parseTagUri(s);
        }
        else if (s.startsWith("urn:epc:raw:")) {
            tagUri = parseRaw(s);
        }
        else {
            throw new EpcException("Not a tag uri or raw uri",
                                    "RfidBank01.1");
        }
        // Controls are applied after parsing so that an AFI raw URI has already set the toggle bit
        // that the att check relies on.
        if (controls != null) {
            applyControls(tagUri, controls);
        }
        return tagUri;
    }

    /**
     * Returns a TagUri by parsing the given String,
     * and optionally setting the given control fields to
     * the given values.
     */
    static TagUri
    create (boolean umi, short xpc, byte att, String uri)
        throws EpcException {
        // These flags are ORed in after parsing, so they add to any controls in uri rather than
        // replacing them. An xpc of 0 leaves the xpc presence bit clear.
        TagUri tagUri = TagUri.parse(uri);
        if (umi) {
            tagUri.flags |= 0x400;
        }
        if (xpc != 0) {
            tagUri.flags |= 0x200;
            tagUri.xpc = xpc;
        }
        // Masking to 8 bits stops a negative byte from spilling into the toggle, umi, xpc or
        // length bits. For example, (byte) -1 becomes 0xFF.
        tagUri.flags |= (att & 0xFF);
        return tagUri;
    }

    /** Parses a tag uri beginning with "urn:epc:tag:". */
    private static TagUri parseTagUri (String uri)
        throws EpcException {
        BitString bits = new TagEncoder().encode(uri);
        // Padding keeps the bit length a whole number of 16-bit words. For example, 97 bits gets
        // 15 zero bits added, giving 112.
        if (bits.getBitLength() % 16 != 0) {
            // Round up to the nearest 16 bits by padding with zeros.
            int extraBits = 16 - bits.getBitLength() % 16;
            bits = bits.concat(new BitString(extraBits, BigInteger.ZERO));
        }
        return new TagUri(bits);
    }

    /**
     * Forms the concatenated control fields, each in its brackets,
     * or returns null if there are none.
     */
    private String buildControls() {
        StringBuffer buf = new StringBuffer();
        // att is written only when the low byte is nonzero and no AFI is present, because with an
        // AFI that byte holds the AFI.
        if ((flags & 0xFF) != 0 & (flags & TOGGLE_FLAG) == 0) {
            buf.append("[att=x");
            byte[] tmp = new byte[1];
            tmp[0] = (byte) (flags & 0xFF);
            buf.append(HexUtil.encode(tmp));
            buf.append("]");
        }
        if ((flags & HAS_UMI_FLAG) != 0) {
            buf.append("[umi=1]");
        }
        if ((flags & HAS_XPC_FLAG) != 0) {
            buf.append("[xpc=x");
            // xpc is split into two bytes, high byte first, before hex encoding.
            byte[] tmp = new byte[2];
            tmp[0] = (byte) ((xpc >> 8) & 0xFF);
            tmp[1] = (byte) (xpc & 0xFF);
            buf.append(HexUtil.encode(tmp));
            buf.append("]");
        }
        if (buf.length() > 0) {
            return buf.toString();
        }
        return null;
    }

    /** Converts the binary tag representation to a tag uri. */
    private String toPureUri ()
        throws EpcException {
        TagDecoder decoder = new TagDecoder();
        return decoder.decode(bits);
    }

    /**
     * Decodes the binary tag and returns its tag uri, without controls.
     *
     * @throws EpcException if the tag cannot be decoded.
     */
    public String decode ()
        throws EpcException {
        return toPureUri();
    }

    /**
     * Parses the value part of one control field.
     * @param value The value, without the '=' sign
     */
    private static int parseControlValue (String value) {
        // "0" and "1" are taken as they are. Any other value is a one-character prefix followed by
        // hex digits. The prefix is dropped and "0" is prepended, so "x1F" parses as 31 and a bare
        // "x" parses as 0.
        if (value.equals("0")) {
            return 0;
        }
        else if (value.equals("1")) {
            return 1;
        }
        else {
            return Integer.parseInt("0" + value.substring(1), 16);
        }
    }

    /**
     * Parses the control fields and modifies the given TagUri object
     * accordingly.
     */
    private static void applyControls (TagUri tag, String controls)
        throws EpcException {
        Matcher matcher = controlPattern.matcher(controls);
        int index = 0;
        boolean foundAtt = false;
        boolean foundUmi = false;
        boolean foundXpc = false;
        // Each match must start exactly where the previous one ended, so any text before or
        // between fields is a syntax error. The string is never empty, because it always begins
        // with '['.
        while (index < controls.length()) {
            boolean success = matcher.find();
            if (!success || matcher.start() != index) {
                throw new EpcException("Syntax error in control fields",
                                       "RfidBank01.2");
            }
            index = matcher.end();
            String field = matcher.group(1);
            int value = parseControlValue(matcher.group(2));
            if (field.equals("att")) {
                // Handle the att field.
                if (foundAtt) {
                    throw new EpcException("URI contains two or more "
                                           + "'[att=...]' controls",
                                           "RfidBank01.3");
                }
                // The toggle bit can only be set here by the AFI raw form, because controls are
                // applied after parsing.
                if ((tag.flags & TOGGLE_FLAG) != 0) {
                    throw new EpcException("'[att=...]' control not allowed "
                                           + "when an AFI is specified",
                                           "RfidBank01.4");
                }
                if (value >= 256) {
                    throw new EpcException("Value of '[att=...]' control "
                                           + "is out of range", "RfidBank01.5");
                }
                tag.flags |= value;
                foundAtt = true;
            }
            else if (field.equals("umi")) {
                // Handle the umi field.
                if (foundUmi) {
                    throw new EpcException("URI contains two or more "
                                           + "'[umi=...]' controls",
                                           "RfidBank01.6");
                }
                if (value >= 2) {
                    throw new EpcException("Value of '[umi=...]' control "
                                           + "is out of range", "RfidBank01.7");
                }
                // umi=0 is accepted and counts as seen, but sets no bit, so buildControls will not
                // output it. xpc=0 below is handled the same way.
                if (value != 0) {
                    tag.flags |= 0x400;
                }
                foundUmi = true;
            }
            else if (field.equals("xpc")) {
                // Handle the xpc field.
                if (foundXpc) {
                    throw new EpcException("URI contains two or more "
                                           + "'[xpc=...]' controls",
                                           "RfidBank01.8");
                }
                if (value > 65535) {
                    throw new EpcException("Value of '[xpc=...]' control "
                                           + "is out of range", "RfidBank01.9");
                }
                tag.xpc = value;
                if (value != 0) {
                    tag.flags |= 0x200;
                }
                foundXpc = true;
            }
            else {
                throw new EpcException("Illegal control name", "RfidBank01.10");
            }
        }
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TagUri)) {
            return false;
        }
        // Only bits are compared, not flags or xpc, so tags that differ only in controls or AFI
        // are equal. This matches hashCode.
        TagUri test = (TagUri) obj;
        if (bits == null) {
            if (test.bits != null) {
                return false;
            }
        }
        else if (!bits.equals(test.bits)) {
            return false;
        }
        return true;
    }

    /**
     * Returns a hex string of the tag data.
     *
     * @throws EpcException if this tag is not in EPCglobal space.
     */
    public String toHex ()
        throws EpcException {
        // A tag with an AFI cannot be given as hex and raises RfidBank01.15.
        if (!isEpcGlobal()) {
            throw new EpcException("Toggle bit is one, so tag not formatted "
                                   + "for an EPCglobal application",
                                   "RfidBank01.15");
        }
        return bits.toHexString();
    }

    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bits == null) ? 0 : bits.hashCode());
        return result;
    }

    /**
     * Returns the scheme named in this tag's uri.
     * @throws EpcException if the tag cannot be decoded.
     */
    public TagScheme getFilter ()
        throws EpcException {
        String s = toPureUri();
        // Skip the "urn:epc:tag:" prefix.
        int start = 12;
        int end = s.indexOf(':', start);
        // Expects the decoded URI to have another ':' after the 12-character prefix. Without one,
        // indexOf returns -1 and substring throws.
        String scheme = s.substring(start, end);
        return TagScheme.fromName(scheme);
    }

    /**
     * Returns the urn:epc:tag representation.
     *
     * @throws EpcException if this tag is not in EPCglobal space.
     */
    public String toTagUri ()
        throws EpcException {
        if (!isEpcGlobal()) {
            throw new EpcException("Toggle bit is one, so tag not formatted "
                                   + "for an EPCglobal application",
                                   "RfidBank01.15");
        }
        String uri = toPureUri();
        String controls = buildControls();
        if (controls == null) {
            return uri;
        }
        // Rebuilds the layout that parse accepts: prefix, control block, ':', then the rest of the
        // plain URI.
        StringBuffer buf = new StringBuffer();
        buf.append("urn:epc:tag:");
        buf.append(controls);
        buf.append(':');
        buf.append(uri.substring(12));
        return buf.toString();
    }

    /** Returns true iff the toggle bit is 0. */
    public boolean isEpcGlobal () {
        return (flags & 0x100) == 0;
    }

    /**
     * Returns the tag's binary representation.
     *
     * @throws EpcException if the tag cannot be decoded.
     */
    public TagBinary toBinary ()
        throws EpcException {
        // The result is built from the decoded URI, so controls and the AFI are not carried into
        // it.
        String s = toPureUri();
        Transcoder transcoder = new Transcoder();
        return TagBinary.of(transcoder.parseTagUri(s).getPureIdentityUri());
    }
}
