package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table holding a string of digits that may have
 * leading zeros: the digits are prefixed with "1" and coded as an integer.
 */
class NumericStringColumn extends BinaryColumn {

	static final Pattern DIGITS_PATTERN = Pattern.compile("[0-9]*");

	public NumericStringColumn(String name, int bits, int groupIndex) {
		super(name, bits, groupIndex, DIGITS_PATTERN);
	}

	@Override
	protected BitString encodeValue(String component, Matcher matcher) throws EpcException {
		return IntegerColumn.toBits(getName(), new BigInteger("1" + component), getBitLength());
	}

	@Override
	protected String toUriComponent(BitString bits) throws EpcException {
		String digits = bits.getValue().toString();
		if (!digits.startsWith("1")) {
			throw new EpcException(getName() + " has an invalid numeric string",
					"NumericStringColumn.0", getName());
		}
		return digits.substring(1);
	}

} // NumericStringColumn
