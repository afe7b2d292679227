package epc.tag;

import asn1.bits.BitString;
import epc.encode.TagCharTable;
import epc.tag.uri.EpcException;
import java.math.BigInteger;

/**
 * Decodes a sequence of septets to a string of ASCII characters.
 */
class SevenBitStringDecoder {

	/**
	 * Decodes a sequence of septets to a string of ASCII characters.  Throws
	 * an exception if the encoding is malformed.
	 *
	 * @param bits a string of septets (presumed to have come from a left-justified octet string)
	 * @return a string of ASCII characters
	 * @throws EpcException if the octet string is malformed
	 */
	public static String decode(BitString bits) throws EpcException {
		StringBuffer result = new StringBuffer();
		boolean terminatorSeen = false;
		while (bits.getBitLength() >= 7) {
			// Each pass takes the top 7 bits and then drops them.
			byte septet = bits.extractByte(bits.getBitLength()-1, bits.getBitLength()-7);
			bits = bits.dropHighBits(7);
			if (!terminatorSeen) {
				// A zero septet ends the string. Every septet after it must also be zero.
				if (septet == 0) {
					terminatorSeen = true;
				}
				else {
					String ascii = TagCharTable.getInstance().
							encodeAscii(septet);
					if (ascii == null) {
						throw new EpcException("String has an invalid septet",
								"DecodeString.2");
					}
					result.append(ascii);
				}
			}
			else { // terminatorSeen
				if (septet != 0) {
					throw new EpcException("String has non-zero bits following terminator",
							"DecodeString.1");
				}
			}
		}

		// Fewer than 7 leftover bits must all be zero. For example, 144 bits leave 4 such bits
		// after 20 septets.
		if (bits.getBitLength() > 0 && bits.getValue().compareTo(BigInteger.ZERO) != 0) {
			throw new EpcException("String has invalid odd bits",
					"DecodeString.3");
		}

		// A terminator in the first position, or all-zero input, yields an empty string, which is
		// rejected.
		if (result.length() == 0) {
			throw new EpcException("Empty string", "DecodeString.4");
		}

		return result.toString();
	}
} // SevenBitStringDecoder
