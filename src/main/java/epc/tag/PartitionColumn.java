package epc.tag;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import epc.tag.uri.EpcException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table holding a partition value, a GS1 Company
 * Prefix and a reference, written in the URI as "prefix.reference" with
 * both parts as zero-padded digits of the widths the partition gives.
 */
class PartitionColumn extends BinaryColumn {

	static final Pattern PARTITION_PATTERN = Pattern.compile("([0-9]+)\\.([0-9]*)");

	private PartitionTable table;

	public PartitionColumn(String name, int bits, int groupIndex, PartitionTable table) {
		this(name, bits, groupIndex, table, PARTITION_PATTERN);
	}

	protected PartitionColumn(String name, int bits, int groupIndex, PartitionTable table,
			Pattern pattern) {
		super(name, bits, groupIndex, pattern);
		this.table = table;
	}

	@Override
	protected String toUriComponent(BitString bits) throws EpcException {
		BitStringReader reader = new BitStringReader(bits);
		PartitionTable.Entry entry = table.forPartition(reader.readInt(3));
		String prefix = readPrefix(table, entry, reader);
		BitString reference = new BitString(entry.referenceBits,
				reader.readBigInteger(entry.referenceBits));
		return prefix + "." + toReference(reference, entry);
	}

	/**
	 * Reads the prefix of the row, after its partition value, as zero-padded digits.
	 */
	static String readPrefix(PartitionTable table, PartitionTable.Entry entry,
			BitStringReader reader) throws EpcException {
		return toDigits(table.getPrefixName(),
				reader.readBigInteger(entry.prefixBits), entry.prefixDigits);
	}

	/**
	 * Returns the partition value and prefix bits of the row for the prefix digits.
	 */
	static BitString writePrefix(PartitionTable.Entry entry, String prefix) {
		return new BitString(3, BigInteger.valueOf(entry.partition))
				.concat(new BitString(entry.prefixBits, new BigInteger(prefix)));
	}

	@Override
	protected BitString encodeValue(String component, Matcher matcher) throws EpcException {
		String prefix = matcher.group(1);
		PartitionTable.Entry entry = table.forPrefixDigits(prefix.length());
		return writePrefix(entry, prefix).concat(fromReference(matcher.group(2), entry));
	}

	/**
	 * Converts the reference bits to the URI: digits zero-padded to the
	 * width of the row.
	 */
	protected String toReference(BitString bits, PartitionTable.Entry entry) throws EpcException {
		return toDigits(table.getReferenceName(), bits.getValue(), entry.referenceDigits);
	}

	/**
	 * Converts the reference of the URI to its bits.
	 */
	protected BitString fromReference(String reference, PartitionTable.Entry entry)
			throws EpcException {
		if (reference.length() != entry.referenceDigits) {
			throw new EpcException(getName() + " has invalid length of "
					+ table.getReferenceName(), "PartitionColumn.1", getName());
		}
		return new BitString(entry.referenceBits,
				reference.isEmpty() ? BigInteger.ZERO : new BigInteger(reference));
	}

	/**
	 * Writes value as exactly the given number of digits.
	 * @throws EpcException if it has more
	 */
	protected static String toDigits(String name, BigInteger value, int digits) throws EpcException {
		String s = value.toString();
		if (value.signum() == 0 && digits == 0) {
			return "";
		}
		if (s.length() > digits) {
			throw new EpcException(name + " value is out of range", "PartitionColumn.0", name);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < digits; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	protected PartitionTable getTable() {
		return table;
	}

} // PartitionColumn
