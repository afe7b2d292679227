package app.rfid.packed;

import iso.idtable.format.IdTableEntry;
import iso.idtable.format.IdTableRoot;
import iso.idtable.format.ValueComponent;
import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import epc.tag.uri.TagCodecException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a segment; it contains the plan of the segment
 * and the data elements that belong to it.
 */
class Segment
{
	private IdTableEntry plan;
	private List<DataElement> items;
	private BitStringBuilder codeSet;

	/**
	 * Construct a segment for a particular plan; the data elements
	 * are filled in by build()
	 * @param pl  the plan to execute for the segment
	 */
	public Segment(IdTableEntry pl) {
		// Only the plan is set here; items stays unset until build() runs, so build() must come
		// before totalLength, offsetAfter, writeCounts, writeTo or appendTo.
		plan = pl;
	}
	
	/**
	 * Construct a segment for writing
	 * @param pl  the plan of the segment
	 * @param arr  the data elements of the segment
	 * @param set  the character set bits of the segment
	 */
	public Segment(IdTableEntry pl, List<DataElement> arr, BitStringBuilder set) {
		plan = pl;
		items = arr;
		codeSet = set;
	}
	
	/**
	 * Return the number of leading bits required for all data elements
	 * of this segment.
	 * @return  length in bits
	 */
	public int totalLength() 
	{
		int len = 0;
		for(DataElement x : items) {
			len += x.getLeadingBits();
		}
		return len;
	}
	
	/**
	 * Calculate the offset through all the data elements of this segment
	 * beginning from an offset within the source bit string
	 * @param offset  the starting of the data elements in the source tag
	 * @param data   the source of the data elements
	 * @return the offset having read all of the data elements
	 */
	public int offsetAfter( int offset, BitStringReader data)
	{
		// Each element advances the offset past its own length header, so items must be in the
		// same order that writeCounts used.
		for(DataElement x : items) {
			offset = x.readVariableLength( offset, data);
		}
		return offset;
	}
	
	/**
	 * Build up the segment data elements from the encoded data.  The
	 * plan parses the data and a data element is created for each
	 * value that it reports.
	 * 
	 * @param data  the encoded data to unpack
	 * @param root  the root entry to compare the plan's root with
	 * @throws TagCodecException  thrown when the data cannot be decoded
	 */
	public void build(final BitStringReader data, final IdTableRoot root)
			throws TagCodecException 
			{
		// The list is replaced rather than extended, so calling build() twice keeps only the
		// elements of the last parse.
		items = new ArrayList<DataElement>();
		plan.encode( data, 
				new IdTableEntry.ValueHandler() 
		{
			public void handle(ValueComponent comp, int filterBits, String str)
			{
				
				// The flag is true only when this plan's root has the same URN string as the root
				// passed to build().
				boolean extra = 
						(plan.getRoot().getUrn().equals( root.getUrn()));
				DataElement who = new DataElement(
						comp, plan.getRoot().getUrn(), extra, filterBits, str);
				items.add(who);
			}
		} );
			}
	
	/**
	 * Write the count value headers required by all the data elements
	 * @param loc  output to write the counts into
	 * @param offset   offset to put the count
	 * @return the value of offset that results
	 */
	public int writeCounts( BitStringBuilder loc, int offset)
	{
		// Counts go out in items order, the same order offsetAfter reads them back in.
		for(DataElement x: items) {
			offset = x.writeVariableLength( loc, offset);
		}
		return offset;
	}
	
	/**
	 * Write the data of the segment to the output argument
	 * @param strm  output stream to write the data into
	 */
	public void writeTo( BitStringBuilder strm)
	{
		for(DataElement x: items) {
			x.writeValue( strm);
		}
	}
	
	/**
	 * Write the character set data for the segment.
	 * @param strm  output to append the character set bits to
	 */
	public void writeCodeSet(BitStringBuilder strm)
	{
		// codeSet is only set by the three-argument constructor.
		strm.append( codeSet);
	}

	/**
	 * Write the text of the data elements to the buffer.
	 * @param sb  buffer to append to
	 */
	public void appendTo( StringBuffer sb)
	{
		for(DataElement x: items) {
			x.appendTail( sb);
		}
	}
	
	public List<DataElement> getItems() {
		return items;
	}

	public IdTableEntry getPlan()  {
		return plan;
	}
}
