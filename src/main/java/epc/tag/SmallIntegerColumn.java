package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table holding a small integer, written in the
 * URI as exactly two decimal digits.
 */
class SmallIntegerColumn extends BinaryColumn {

	static final Pattern TWO_DIGIT_PATTERN = Pattern.compile("[0-9]{2}");

	public SmallIntegerColumn(String name, int bits, int groupIndex) {
		super(name, bits, groupIndex, TWO_DIGIT_PATTERN);
	}

	@Override
	protected BitString encodeValue(String component, Matcher matcher) throws EpcException {
		return IntegerColumn.toBits(getName(), new BigInteger(component), getBitLength());
	}

	@Override
	protected String toUriComponent(BitString bits) throws EpcException {
		int value = bits.getValue().intValue();
		if (value > 99) {
			throw new EpcException(getName() + " value is out of range",
					"SmallIntegerColumn.0", getName());
		}
		return String.format("%02d", value);
	}

} // SmallIntegerColumn
