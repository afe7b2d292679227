package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;
import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * A partitioned column whose reference is an integer without leading
 * zeros, of at most as many digits as the partition gives (the individual
 * asset reference of GIAI-96, the component/part reference of CPI-96).
 */
class IdTable extends PartitionColumn {

	static final Pattern ID_PATTERN = Pattern.compile("([0-9]+)\\.(0|[1-9][0-9]*)");

	public IdTable(String name, int bits, int groupIndex, PartitionTable table) {
		super(name, bits, groupIndex, table, ID_PATTERN);
	}

	@Override
	protected String toReference(BitString bits, PartitionTable.Entry entry) throws EpcException {
		String s = bits.getValue().toString();
		if (s.length() > entry.referenceDigits) {
			throw new EpcException(getTable().getReferenceName() + " value is out of range",
					"PartitionColumn.0", getTable().getReferenceName());
		}
		return s;
	}

	@Override
	protected BitString fromReference(String reference, PartitionTable.Entry entry)
			throws EpcException {
		if (reference.length() > entry.referenceDigits) {
			throw new EpcException(getName() + " has invalid length of "
					+ getTable().getReferenceName(), "PartitionColumn.1", getName());
		}
		return IntegerColumn.toBits(getName(), new BigInteger(reference), entry.referenceBits);
	}

} // IdTable
