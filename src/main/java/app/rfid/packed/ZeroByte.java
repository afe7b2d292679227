/*
 * Section part that writes a single zero byte and ignores the other arguments of writeTo.
 */
package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import java.util.Collections;
import java.util.Iterator;

public class ZeroByte 
extends SectionPart
{
	@Override
	public Iterator<DataElement> iterator() {
		// No data elements are carried, so this iterator is always empty.
		return Collections.EMPTY_LIST.iterator();
	}

	@Override
	public void writeTo(
			BitStringBuilder by, 
			TableRegistry tables,
			ParsedObjects objects,
			DecodeContext context,
			int i )
	{
		by.writeBits( 8,  0x0 );
	}
}
