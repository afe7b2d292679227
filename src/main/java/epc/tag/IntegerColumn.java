package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table holding an unsigned integer, written in
 * the URI as a decimal number without leading zeros.
 */
class IntegerColumn extends BinaryColumn {

	static final Pattern INTEGER_PATTERN = Pattern.compile("0|[1-9][0-9]*");

	public IntegerColumn(String name, int bits, int groupIndex) {
		super(name, bits, groupIndex, INTEGER_PATTERN);
	}

	@Override
	protected BitString encodeValue(String component, Matcher matcher) throws EpcException {
		return toBits(getName(), new BigInteger(component), getBitLength());
	}

	@Override
	protected String toUriComponent(BitString bits) {
		return bits.getValue().toString();
	}

	/**
	 * Returns value as a bit string of the given length.
	 * @throws EpcException if the value does not fit
	 */
	static BitString toBits(String name, BigInteger value, int bits) throws EpcException {
		if (value.bitLength() > bits) {
			throw new EpcException(name + " value is too large", "IntegerColumn.0", name);
		}
		return new BitString(bits, value);
	}

} // IntegerColumn
