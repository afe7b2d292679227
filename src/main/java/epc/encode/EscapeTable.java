/*
 * Encodes one character: literal-set characters return as themselves, escaped-set characters as a
 * percent escape, and all others as null.
 */
package epc.encode;

public class EscapeTable {
	private String literalChars;
	private String escapedChars;
	
	protected EscapeTable(String literalChars, String escapedChars) {
		this.literalChars = literalChars;
		this.escapedChars = escapedChars;
	}
	
	public boolean contains(char c) {
		return (literalChars.indexOf(c) >= 0) || (escapedChars.indexOf(c) >= 0);
	}
	
	public String encode(char c) {
		if (literalChars.indexOf(c) >= 0) {
			return new String(new char[] {c});
		}
		else if (escapedChars.indexOf(c) >= 0) {
			// Hex is uppercased but not zero-padded: '/' (47, hex 2f) gives "%2F".
			return "%" + Integer.toString(c, 16).toUpperCase();
		}
		else {
			return null;
		}
	}
}
