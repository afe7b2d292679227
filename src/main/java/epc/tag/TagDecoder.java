package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;

/**
 * Decodes a binary EPC tag into a URI string.
 */
public class TagDecoder {

	/**
	 * Decodes a binary encoding of an EPC into the corresponding tag URI.
	 *
	 * @param bits the encoding of the EPC
	 * @return the tag URI
	 * @throws EpcException if the binary string does not represent a valid tag URI
	 */
	public String decode(BitString bits) throws EpcException {
		if (bits.getBitLength() < 8) {
			throw new EpcException("Binary too short to contain header",
					"Decoder14.0");
		}
		// The header is the top 8 bits. extractByte returns a byte, so headerInt can be negative
		// here.
		int headerInt = bits.extractByte(bits.getBitLength()-1, bits.getBitLength()-8);
		EpcScheme scheme = EpcSchemeRegistry.getInstance().
				getSchemeByHeader((byte) headerInt);
		if (scheme == null) {
			// Converts to the unsigned value only for the message, so -1 is reported as 255.
			if (headerInt<0) headerInt=256+headerInt;
			throw new EpcException("Header " + headerInt + " is not a known EPC header",
					"Decoder14.1", headerInt);
		}
		return scheme.decode(bits);
	}

} // TagDecoder
