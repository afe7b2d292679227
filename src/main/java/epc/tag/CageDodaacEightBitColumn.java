package epc.tag;

/**
 * A column in an EPC coding table holding a CAGE/DoDAAC with eight-bit characters.
 **/
class CageDodaacEightBitColumn extends CageDodaacColumn {


	/**
	 * Constructs a column in a coding table holding a CAGE/DoDAAC code with eight-bit characters.
	 */
	public CageDodaacEightBitColumn(String name, int groupIndex) {
		// Six characters of eight bits each make this a 48-bit column.
		super(name, 8, groupIndex);
	}

	@Override
	protected char toChar(byte x) {
		return (char) x;
	}

	@Override
	protected byte toByte(char x) {
		// The cast keeps only the low eight bits of the char.
		return (byte) x;
	}

} // CageDodaacEightBitColumn
