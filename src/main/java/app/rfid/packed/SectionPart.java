package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import epc.tag.uri.TagCodecException;
import java.util.Iterator;

/**
 * A part of a section that can be written to a bit string.
 */
public abstract class SectionPart 
{
	/**
	 * Iterates the data elements this part carries; the padding and marker parts return an empty
	 * iterator.
	 */
	public abstract Iterator<DataElement> iterator();
	
	public abstract void writeTo(
			BitStringBuilder bsb, 
			TableRegistry registry, 
			ParsedObjects objects,
			DecodeContext context,
			int idx ) throws TagCodecException;
}
