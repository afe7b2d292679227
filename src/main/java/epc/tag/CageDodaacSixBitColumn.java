package epc.tag;

import epc.encode.SixBitCharTable;

/**
 * A column in an EPC coding table holding a CAGE/DoDAAC with six-bit characters.
 **/
class CageDodaacSixBitColumn extends CageDodaacColumn {


	/**
	 * Constructs a column in a coding table holding a CAGE/DoDAAC code with six-bit characters.
	 */
	public CageDodaacSixBitColumn(String name, int groupIndex) {
		// Six characters of six bits each make this a 36-bit column.
		super(name, 6, groupIndex);
	}

	@Override
	protected char toChar(byte x) {
		// The character mapping comes from SixBitCharTable, so encoding and decoding stay
		// symmetric only if both of its directions agree.
		return SixBitCharTable.toChar(x);
	}

	@Override
	protected byte toByte(char x) {
		return SixBitCharTable.toSixBit(x);
	}

} // CageDodaacSixBitColumn
