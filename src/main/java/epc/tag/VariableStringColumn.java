package epc.tag;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import epc.encode.SixBitCharTable;
import epc.tag.uri.EpcException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table holding a string of six-bit characters
 * ended by six zero bits, so its width varies.  On the URI side, '#' and '/'
 * are written as %-escapes.
 */
class VariableStringColumn extends EpcColumn {
	private int minChars; // fewest characters allowed
	private int maxChars; // most characters allowed

	public VariableStringColumn(String name, int groupIndex, String pattern,
			int minChars, int maxChars) {
		super(name, groupIndex, Pattern.compile(pattern));
		this.minChars = minChars;
		this.maxChars = maxChars;
	}

	@Override
	public String toUriComponent(BitStringReader reader) throws EpcException {
		return readString(reader, getName(), minChars, maxChars);
	}

	@Override
	protected BitString encodeValue(String component, Matcher matcher) throws EpcException {
		return encodeString(component, getName(), minChars, maxChars);
	}

	/**
	 * Reads six-bit characters up to the zero terminator and returns them
	 * escaped for a URI.
	 */
	static String readString(BitStringReader reader, String name, int minChars, int maxChars)
			throws EpcException {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		try {
			byte b;
			while ((b = reader.readByte(6)) != 0) {
				String s = SixBitCharTable.getInstance().encodeByte(b);
				if (s == null) {
					throw new EpcException(name + " has an invalid character",
							"VariableStringColumn.0", name);
				}
				sb.append(s);
				count++;
			}
		}
		catch (IndexOutOfBoundsException e) {
			throw new EpcException(name + " has no terminator", "VariableStringColumn.1", name);
		}
		checkLength(name, count, minChars, maxChars);
		return sb.toString();
	}

	/**
	 * Encodes an escaped URI component as six-bit characters and the zero
	 * terminator.
	 */
	static BitString encodeString(String component, String name, int minChars, int maxChars)
			throws EpcException {
		String value = SevenBitStringColumn.unescape(component);
		checkLength(name, value.length(), minChars, maxChars);
		BitString result = new BitString();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (!SixBitCharTable.getInstance().contains(c)) {
				throw new EpcException(name + " has an invalid character",
						"VariableStringColumn.0", name);
			}
			result = result.concat(new BitString(6, SixBitCharTable.toSixBit(c)));
		}
		return result.concat(new BitString(6, BigInteger.ZERO));
	}

	private static void checkLength(String name, int count, int minChars, int maxChars)
			throws EpcException {
		if (count < minChars || count > maxChars) {
			throw new EpcException(name + " has invalid length", "VariableStringColumn.2", name);
		}
	}

} // VariableStringColumn
