package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import java.util.Collections;
import java.util.Iterator;

/**
 * Padding made of a number of bytes, each but the last with its
 * high bit set.
 */
public class RepeatedBytePadding
extends SectionPart
{
	private int count;
	
	/**
	 * Create this instance so that it adds a simple padding to
	 * the tag value.
	 * @param value  number of padding bytes
	 */
	public RepeatedBytePadding( int value) 
	{
		count = value;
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
			DecodeContext context, int offset )
	{
		// Writes count bytes, all 0x80 except the last, which is 0. A count of 3 gives 80 80 00,
		// and a count of 0 writes nothing.
		for( int i = count -1; i >= 0; i--) {
			by.writeBits( 8,  i == 0 ? 0 : 0x80 );
		}
	}
}
