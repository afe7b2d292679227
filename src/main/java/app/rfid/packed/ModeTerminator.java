/*
 * Section part that writes one fixed byte, 0x4, and ignores every other argument of writeTo.
 */
package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import java.util.Collections;
import java.util.Iterator;

public class ModeTerminator
extends SectionPart
{
	@Override
	public Iterator<DataElement> iterator() {
		// No data elements are carried, so iteration ends at once.
		return Collections.EMPTY_LIST.iterator();
	}

	@Override
	public void writeTo(BitStringBuilder by,
			TableRegistry tables, 
			ParsedObjects objects,
			DecodeContext context,
			int offset ) 
	{
		by.writeBits( 8,  0x4 );
	}
}
