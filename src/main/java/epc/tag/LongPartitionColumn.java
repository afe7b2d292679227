package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;
import java.util.regex.Pattern;

/**
 * A partitioned column whose reference is a string of seven-bit characters
 * (the individual asset reference of GIAI-202); the table gives its width
 * in bits and its most characters.
 */
class LongPartitionColumn extends PartitionColumn {

	static final Pattern LONG_PATTERN = Pattern.compile("([0-9]+)\\.("
			+ SevenBitStringColumn.STRING_PATTERN.pattern() + ")");

	public LongPartitionColumn(String name, int bits, int groupIndex, PartitionTable table) {
		super(name, bits, groupIndex, table, LONG_PATTERN);
	}

	@Override
	protected String toReference(BitString bits, PartitionTable.Entry entry) throws EpcException {
		return SevenBitStringDecoder.decode(bits);
	}

	@Override
	protected BitString fromReference(String reference, PartitionTable.Entry entry)
			throws EpcException {
		if (SevenBitStringColumn.unescape(reference).length() > entry.referenceDigits) {
			throw new EpcException(getName() + " has invalid length of "
					+ getTable().getReferenceName(), "PartitionColumn.1", getName());
		}
		return SevenBitStringColumn.encodeString(getName(), reference, entry.referenceBits);
	}

} // LongPartitionColumn
