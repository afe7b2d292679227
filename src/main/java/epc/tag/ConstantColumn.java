package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;
import java.util.regex.Matcher;

/**
 * A column of an EPC coding table containing a constant value.
 */
class ConstantColumn extends BinaryColumn{
	private BitString value;

	/**
	 * Constructs a column of an EPC coding table containing a constant value.
	 * 
	 * @param value the constant value of the column
	 */
	public ConstantColumn(String name, int bits, byte value) {
		// Group index -1 means there is no URI group, so EpcScheme passes a null component.
		super(name, bits, -1, null);
		this.value = new BitString(bits, value);
	}
	
	@Override
	protected BitString encodeValue(String component, Matcher matcher) {
		// The component and matcher are ignored; both are null for this column.
		return this.value;
	}
	
	@Override
	protected String toUriComponent(BitString bits) throws EpcException {
		// The bits must match exactly, so a wrong header or non-zero reserved bits fail here.
		if (!bits.equals(value)) {
			throw new EpcException(
					this.getName() + " component has incorrect value",
					"ConstantCodingTableColumn.0",this.getName());
		}
		// Null tells EpcScheme to add no URI component.
		return null; // no URI component
	}

	
} // ConstantColumn
