/*
 * Shared escape table for tag URI characters; encodeAscii returns null for values outside 0 to 128
 * before the char cast could wrap them.
 */
package epc.encode;

public class TagCharTable extends EscapeTable
{
	private static final TagCharTable instance = new TagCharTable();

	private TagCharTable() 	{
		super("!'()*+,-.0123456789:;=ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz", "\"%&/<>?");
	}

	public static TagCharTable getInstance() { return instance; }

	public String encodeAscii(int val) {
		return (0 <= val && val <= 128) ? encode((char) val) : null;
	}
}
