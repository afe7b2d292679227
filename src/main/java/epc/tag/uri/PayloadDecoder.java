package epc.tag.uri;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import java.math.BigInteger;

/**
 * Decodes the TID memory bank of a Gen2 tag (GS1 EPC Tag Data Standard,
 * section 16): the E2 class identifier, the XTID, security and file flags,
 * the 9-bit mask designer ID, the tag model number, and, when the XTID
 * header says so, the serial number.
 */
class PayloadDecoder {

    /** Returns the decoded TID. */
    DecodedTag decode (BitString bits)
        throws TagDataException {
        if (bits.getBitLength() < 32) {
            throw new TagDataException("TID too short", "PayloadDecoder.0");
        }
        BitStringReader reader = new BitStringReader(bits);
        int classId = reader.readInt(8);
        if (classId != 0xE2) {
            throw new TagDataException("Not an E2 class TID", "PayloadDecoder.1", classId);
        }
        // The 12-bit mask designer ID starts with the XTID, security and file indicators.
        int mdid = reader.readInt(12);
        boolean xtid = (mdid & 0x800) != 0;
        int model = reader.readInt(12);
        if (!xtid || !reader.hasBits(16)) {
            return new DecodedTag(null);
        }
        // The top three bits of the XTID header give the serial length: 48 + 16 * (n - 1) bits.
        int serialization = reader.readInt(16) >> 13;
        if (serialization == 0) {
            return new DecodedTag(null);
        }
        int serialBits = 48 + 16 * (serialization - 1);
        if (!reader.hasBits(serialBits)) {
            throw new TagDataException("TID too short for its serial number", "PayloadDecoder.2");
        }
        BigInteger serial = reader.readBigInteger(serialBits);
        String serialHex = String.format("%0" + (serialBits / 4) + "X", serial);
        String uri = String.format("urn:epc:stid:x%03X.x%03X.x%s", mdid, model, serialHex);
        return new DecodedTag(new EpcPayload(serial, uri));
    }
}
