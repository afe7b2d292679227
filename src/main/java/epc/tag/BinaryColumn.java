package epc.tag;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import epc.tag.uri.EpcException;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table that takes a fixed number of bits.
 */
abstract class BinaryColumn extends EpcColumn {
	private int bits; // number of bits of this column

	public BinaryColumn(String name, int bits, int groupIndex, Pattern pattern) {
		super(name, groupIndex, pattern);
		this.bits = bits;
	}

	/**
	 * Reads this column's bits and converts them to a portion of a URI.
	 */
	@Override
	public String toUriComponent(BitStringReader reader) throws EpcException {
		return toUriComponent(new BitString(bits, reader.readBigInteger(bits)));
	}

	/**
	 * Converts exactly this column's bits to a portion of a URI, or null
	 * when the column adds no URI component.
	 */
	protected abstract String toUriComponent(BitString bits) throws EpcException;

	@Override
	public int getBitLength() {
		return bits;
	}

} // BinaryColumn
