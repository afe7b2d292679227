package epc.tag;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import epc.tag.uri.EpcException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A partitioned column whose reference is a string of six-bit characters
 * ended by six zero bits (the component/part reference of CPI-var); the
 * table gives its most characters.
 */
class VariablePartitionColumn extends EpcColumn {

	static final Pattern VARIABLE_PATTERN =
			Pattern.compile("([0-9]+)\\.((?:[-0-9A-Z]|%2[3Ff])*)");

	private PartitionTable table;
	private int minChars; // fewest characters of the reference

	public VariablePartitionColumn(String name, int groupIndex, PartitionTable table, int minChars) {
		super(name, groupIndex, VARIABLE_PATTERN);
		this.table = table;
		this.minChars = minChars;
	}

	@Override
	public String toUriComponent(BitStringReader reader) throws EpcException {
		PartitionTable.Entry entry = table.forPartition(reader.readInt(3));
		String prefix = PartitionColumn.readPrefix(table, entry, reader);
		return prefix + "." + VariableStringColumn.readString(reader,
				table.getReferenceName(), minChars, entry.referenceDigits);
	}

	@Override
	protected BitString encodeValue(String component, Matcher matcher) throws EpcException {
		String prefix = matcher.group(1);
		PartitionTable.Entry entry = table.forPrefixDigits(prefix.length());
		return PartitionColumn.writePrefix(entry, prefix)
				.concat(VariableStringColumn.encodeString(matcher.group(2),
						table.getReferenceName(), minChars, entry.referenceDigits));
	}

} // VariablePartitionColumn
