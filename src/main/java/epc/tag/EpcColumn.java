package epc.tag;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import epc.tag.uri.EpcException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of an EPC coding table, for encoding a field of an EPC binary code
 * to and from a component of an EPC URI.
 */
abstract class EpcColumn {
	private String name; // name of this column
	private int groupIndex; // index in URI pattern of the group corresponding to this value
	private Pattern pattern; // the exact subset of the URI grammar that is valid for this column

	public EpcColumn(String name, int groupIndex, Pattern pattern) {
		this.name = name;
		this.groupIndex = groupIndex;
		this.pattern = pattern;
	}

	/**
	 * Converts a binary value to a portion of a URI.
	 *
	 * @param reader a BitStringReader containing the encoded value
	 * @return the URI component that encodes the value
	 * @throws EpcException if the binary value is invalid
	 */
	public abstract String toUriComponent(BitStringReader reader)
			throws EpcException;

	/**
	 * Converts a component of a URI to the corresponding binary data.
	 *
	 * @param uriComponent the URI component
	 * @return the encoded value
	 * @throws EpcException if the provided URI component is not valid
	 */
	public BitString encodeComponent(String uriComponent)
			throws EpcException {
		Matcher matcher = null;
		// A null component skips the syntax check and reaches encodeValue with a null matcher as
		// well. Subclasses used without a group must accept both nulls.
		if (uriComponent!=null) {
			matcher = pattern.matcher(uriComponent);
			if (!matcher.matches()) {
				throw new EpcException(name + " component has invalid syntax",
						"CodingTableColumn.0", name);
			}
		}
		return encodeValue(uriComponent,matcher);
	}

	protected abstract BitString encodeValue(String component, Matcher matcher)
			throws EpcException;

	/**
	 * Returns the number of bits that this column will contribute to the
	 * encoding.  If the column contributes a variable number of bits, returns
	 * -1.  -1 is the default.
	 */
	public int getBitLength()
	{
		// Returning -1 makes EpcScheme treat the whole scheme as variable length. It then skips
		// both its length check and the trimming of extra bits.
		return -1;
	}

	/**
	 * Returns the index of the group in the URI pattern that corresponds to
	 * this column's value.  If there is no corresponding group (for example,
	 * if the value is a constant), returns -1.
	 */
	public int getGroupIndex()
	{
		return groupIndex;
	}

	/**
	 * Returns the name of this column.
	 */
	public String getName()
	{
		return name;
	}

} // EpcColumn
