package epc.tag;

import epc.tag.uri.EpcException;
import java.util.ArrayList;
import java.util.List;

/**
 * A partition table of an EPC coding scheme: for each partition value,
 * the widths in bits and in digits of the GS1 Company Prefix and of the
 * reference that follows it.
 */
class PartitionTable {
	private String prefixName;    // name of the first part, e.g. "GS1 Company Prefix"
	private String referenceName; // name of the second part
	private List<Entry> entries = new ArrayList<Entry>();

	/** One row of the table. */
	static class Entry {
		final int partition;
		final int prefixBits;
		final int prefixDigits;
		final int referenceBits;
		final int referenceDigits;

		Entry(int partition, int prefixBits, int prefixDigits, int referenceBits, int referenceDigits) {
			this.partition = partition;
			this.prefixBits = prefixBits;
			this.prefixDigits = prefixDigits;
			this.referenceBits = referenceBits;
			this.referenceDigits = referenceDigits;
		}
	}

	public PartitionTable(String prefixName, String referenceName) {
		this.prefixName = prefixName;
		this.referenceName = referenceName;
	}

	/**
	 * Adds a row: partition value, then bits and digits of the prefix, then
	 * bits and digits (or characters) of the reference.
	 */
	public void addEntry(int partition, int prefixBits, int prefixDigits,
			int referenceBits, int referenceDigits) {
		entries.add(new Entry(partition, prefixBits, prefixDigits, referenceBits, referenceDigits));
	}

	/**
	 * Returns the row for a partition value read from a binary code.
	 * @throws EpcException if no row has that value
	 */
	Entry forPartition(int partition) throws EpcException {
		for (Entry entry : entries) {
			if (entry.partition == partition) {
				return entry;
			}
		}
		throw new EpcException("Invalid partition value " + partition,
				"PartitionTable.0", partition);
	}

	/**
	 * Returns the row whose prefix has the given number of digits.
	 * @throws EpcException if no row has that length
	 */
	Entry forPrefixDigits(int digits) throws EpcException {
		for (Entry entry : entries) {
			if (entry.prefixDigits == digits) {
				return entry;
			}
		}
		throw new EpcException(prefixName + " has invalid length",
				"PartitionTable.1", prefixName);
	}

	public String getPrefixName() {
		return prefixName;
	}

	public String getReferenceName() {
		return referenceName;
	}

} // PartitionTable
