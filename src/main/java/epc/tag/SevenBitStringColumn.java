package epc.tag;

import asn1.bits.BitString;
import epc.encode.TagCharTable;
import epc.tag.uri.EpcException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table holding a string of seven-bit characters,
 * padded with zero bits to the column width.  On the URI side, characters
 * outside the literal set are written as %-escapes.
 */
class SevenBitStringColumn extends BinaryColumn {

	static final Pattern STRING_PATTERN =
			Pattern.compile("(?:[-!'()*+,.0-9:;=A-Z_a-z]|%[0-9A-Fa-f]{2})+");

	public SevenBitStringColumn(String name, int bits, int groupIndex) {
		super(name, bits, groupIndex, STRING_PATTERN);
	}

	@Override
	protected BitString encodeValue(String component, Matcher matcher) throws EpcException {
		return encodeString(getName(), component, getBitLength());
	}

	@Override
	protected String toUriComponent(BitString bits) throws EpcException {
		return SevenBitStringDecoder.decode(bits);
	}

	/**
	 * Encodes an escaped URI component as septets, padded with zeros to
	 * the given number of bits.
	 */
	static BitString encodeString(String name, String component, int bits) throws EpcException {
		String value = unescape(component);
		if (value.length() * 7 > bits) {
			throw new EpcException(name + " is too long", "SevenBitStringColumn.0", name);
		}
		BitString result = new BitString();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (!TagCharTable.getInstance().contains(c)) {
				throw new EpcException(name + " contains an invalid character",
						"SevenBitStringColumn.1", name);
			}
			result = result.concat(new BitString(7, (byte) c));
		}
		return result.concat(new BitString(bits - result.getBitLength(), BigInteger.ZERO));
	}

	/**
	 * Replaces each %-escape of a URI component by its character; the
	 * column patterns have already checked that two hex digits follow.
	 */
	static String unescape(String component) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < component.length(); i++) {
			char c = component.charAt(i);
			if (c == '%') {
				c = (char) Integer.parseInt(component.substring(i + 1, i + 3), 16);
				i += 2;
			}
			sb.append(c);
		}
		return sb.toString();
	}

} // SevenBitStringColumn
