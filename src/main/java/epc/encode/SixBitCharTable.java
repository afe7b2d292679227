package epc.encode;

public class SixBitCharTable extends EscapeTable {
	private static final SixBitCharTable instance = new SixBitCharTable(); 
	
	private SixBitCharTable() {
		super("-01234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ", "#/");
    } 
	
	/** 
	 * Converts 6 bit binary value to 7 bit ASCII. Value
	 * specified as Byte even though only 6 lsb are used.
	 */
	public static char toChar(byte b) {
		// Values below 0x20 are moved up by 0x40, e.g. 0x01 becomes 'A' (0x41). Values from 0x20
		// upward are kept, e.g. 0x30 stays '0'.
		return (b >= 0x20) ? (char) b : (char) (b+0x40);
	}

	/**
	 * Keeps the low six bits, e.g. 'A' (0x41) becomes 0x01.
	 */
	public static byte toSixBit(char c) { return (byte) (c & 0x3F); }
		
	public static SixBitCharTable getInstance() { return instance; }
	
	public String encodeByte(byte val) { return encode(toChar(val)); }
}
