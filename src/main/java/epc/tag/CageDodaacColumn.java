package epc.tag;

import asn1.bits.BitString;
import epc.encode.EpcConstants;
import epc.tag.uri.EpcException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column in an EPC coding table holding a Commercial and Government Entity
 * code (CAGE code) or a Department of Defense Activity Address Code
 * (DoDAAC code) as six six-bit or eight-bit characters.
 * <p>
 * On the binary side, a CageDodaac column uses six characters.  A leading
 * space serves as a filler character.
 * <p>
 * The valid characters in a CAGE or DoDAAC code are uppercase letters
 * other than I and O, and digits.
* <p>
 * On the URI side, a CageDodaac field contains the corresponding 5 or 6
 * characters.  A 5-character code is stored with a leading filler
 * character, which is omitted again when decoding.
 **/
abstract class CageDodaacColumn
	extends BinaryColumn
{


	private int bitsPerChar;

	static final Pattern CAGE_PATTERN =
			Pattern.compile(EpcConstants.CAGE_DODAAC_PATTERN);


	/**
	 * Constructs a column in a coding table that holds a CAGE Code or
	 * DoDAAC code.
	 **/
	public CageDodaacColumn(String name, int bitsPerChar, int groupIndex) {
		// The binary side always holds six characters, even for a 5-character code. With 6 bits
		// per character that is 36 bits, and with 8 it is 48.
		super(name, 6*bitsPerChar, groupIndex, CAGE_PATTERN);
		this.bitsPerChar = bitsPerChar;
	}

	/**
	 * Returns true if the specified character is valid in a CAGE/DoDAAC component.
	 **/
	private boolean isValidChar(char x) {
		return "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789".indexOf(x) >= 0;
	}

	protected abstract char toChar(byte x);

	protected abstract byte toByte(char x);

	/**
	 * Encodes a 5- or 6-character code as six characters, padding a
	 * 5-character code with a leading space.
	 */
	@Override
	protected BitString encodeValue(String value, Matcher matcher) throws EpcException {
		BitString result;
		int n = value.length();
		if (n == 5) {
			// A 5-character code gets a leading space as filler, so both lengths fill the same
			// six-character width.
			result = new BitString(bitsPerChar, toByte(' '));
		}
		else if (n == 6) {
			result = new BitString();
		}
		else {
			// Only lengths 5 and 6 are accepted here, whatever the pattern matched.
			throw new EpcException("CAGE/DoDAAC has incorrect number of characters",
					"CageDodaacCodingTableColumn.1");
		}
		for (int i = 0; i < n; ++i) {
			byte b = toByte(value.charAt(i));
			result = result.concat(new BitString(bitsPerChar, b));
		}
		return result;
	}

	/**
	 * Decodes six characters to the URI component, dropping a leading space.
	 */
	@Override
	protected String toUriComponent(BitString bits) throws EpcException {
		char[] result = new char[6];
		String s;
		int end = 6*bitsPerChar;
		for (int i = 0; i < 6; ++i) {
			// Characters are read from the most significant end first. With 8 bits per character,
			// the first comes from bits 47..40, the next from 39..32, and so on.
			char b = toChar(bits.extractByte(end - 1, end - bitsPerChar));
			// A space is accepted only in the first position, where it is the filler.
			if (!isValidChar(b) && (i > 0 || b != ' ')) {
				throw new EpcException("CAGE/DoDAAC has invalid octet",
						"CageDodaacCodingTableColumn.0");
			}
			result[i] = b;
			end -= bitsPerChar;
		}
		// Dropping the filler gives back the 5-character code that was encoded.
		if (result[0]==' ') {
			s = new String(result, 1, 5);
		}
		else {
			s = new String(result);
		}
		return s;
	}

} // CageDodaacColumn
