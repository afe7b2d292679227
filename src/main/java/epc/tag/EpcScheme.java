package epc.tag;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import epc.tag.uri.EpcException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A scheme in which EPC tags are coded.  Each scheme provides a coding table to
 * convert between binary codes and URIs.
 */
class EpcScheme {

	// Fields.
	private String name;
	private List<EpcColumn> columns = new ArrayList<EpcColumn>();
	private Pattern uriPattern;
	/**
	 * Sum of all column widths. Once any column reports -1 (variable width), this becomes -1 and
	 * stays -1.
	 */
	private int fixedBitLength = 0;

	// Constructor.
	public EpcScheme(String name, String uriPattern) {
		this.name = name;
		this.uriPattern = Pattern.compile(uriPattern);
	}

	/**
	 * Adds the specified column to the coding table.  Columns should be 
	 * added in the same order they appear in the binary encoding.
	 */
	public void addColumn(EpcColumn column) {
		columns.add(column);
		int n = column.getBitLength();
		if (n < 0 || this.fixedBitLength < 0) {
			this.fixedBitLength = -1;
		}
		else {
			this.fixedBitLength += n;
		}
	}


	/**
	 * Returns the name of this coding table.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Decodes a binary string to a URI string.
	 */
	public String decode(BitString bits) throws EpcException {
		if (this.fixedBitLength >= 0) {
			// Input that is too short is rejected. Extra low-order bits are dropped unchecked:
			// with a fixed length of 96, a 128-bit input loses its lowest 32 bits.
			if (bits.getBitLength() < this.fixedBitLength) {
				throw new EpcException("Binary shorter than binary format length",
						"CodingTable14.1");
			}
			// Ignore padding bits at end (in LSBs).
			// TODO: Should we instead insist that these bits are zero?
			bits = bits.dropLowBits(bits.getBitLength() - this.fixedBitLength);
		}
		// Columns consume the reader in list order, so that order must match the binary layout.
		BitStringReader reader = new BitStringReader(bits);
		StringBuffer result = new StringBuffer();
		result.append("urn:epc:tag:");
		result.append(getName());
		result.append(":");
		boolean firstTime = true;
		for (EpcColumn column : columns) {
			String component = column.toUriComponent(reader);
			// A column returning null (a constant) adds nothing to the URI, not even a dot.
			if (component != null) { // skip constant values
				if (firstTime) {
					firstTime = false;
				}
				else {
					result.append(".");
				}
				result.append(component);
			}
		}
		return result.toString();
	}

	/**
	 * Encodes a URI string to a binary string.
	 */
    public BitString encode(String uri) throws EpcException {
    	// Match the URI against the URI pattern for this coding table,
    	// extracting subcomponents as groups.
    	Matcher matcher = uriPattern.matcher(uri);
    	if (!matcher.matches()) {
    		throw new EpcException("Invalid syntax", "CodingTable14.0");
    	}
    	matcher.groupCount();

    	// Collect the encoding for each column.
    	BitString result = new BitString();
    	for (EpcColumn column : columns) {
			String s;
			int groupIndex = column.getGroupIndex();
			// A column with no URI group receives a null component.
			if (groupIndex < 0) {
				s = null;
			}
			else {
				// Group indices count from 0, but matcher group 0 is the whole match, hence the
				// +1.
				s = matcher.group(groupIndex+1);
			}
			BitString bits = column.encodeComponent(s);
			// Each column's bits are appended in column order.
			result = result.concat(bits);
    	}
    	return result;
    }

}
