package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import java.util.Collections;
import java.util.Iterator;

public class CountedPadding 
extends SectionPart
{
	private int count;
	
	/**
	 * Create this instance so that it adds a padding of a counted
	 * number of bytes to the tag value.
	 * @param amount  number of padding bytes
	 */
	public CountedPadding( int amount) {
		count = amount;
	}
	
	@Override
	public Iterator<DataElement> iterator() {
		return Collections.EMPTY_LIST.iterator();
	}

	@Override
	public void writeTo(
			BitStringBuilder by, 
			TableRegistry tables, 
			ParsedObjects objects,
			DecodeContext context,
			int offset ) {
		by.writeBits( 8,  0x5 );
		// The count covers its own encoded bytes plus the zero bytes, but not the 0x05 marker. For
		// 4 with a one-byte count, the output is 05 04 00 00 00.
		int start = by.getLength();
		by.writeEbv8( count);
		// bytes taken by the count itself
		int written = (by.getLength() - start) / 8;
		for( int i = count - written; i > 0; i--) {
			by.writeBits( 8,  0);
		}
	}
}
