package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import epc.tag.uri.TagCodecException;
import iso.idtable.format.IdTableEntry;
import iso.idtable.format.IdTableRoot;
import iso.idtable.format.ValueComponent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a sequence of data elements, grouped by the ID tables
 * which define them.
 */
public class ElementSequenceWriter extends SectionPart
{
    /**
     * Defines the way this encoder uses ID tables.
     */
    public static enum BuildMode
    {
        AUTO,

        IDLPO,

        IDMPO
    }

    /**
     * IDMPO mode never writes an ID table in writeTo; the other modes may embed one.
     */
    private BuildMode mode;

    /**
     * The data elements to be written.
     */
    private List<DataElement> elements;

    /**
     * Creates a new tag encoder using the specified element list and
     * encodation method.
     *
     * @param mode the mode used to control ID table management
     * @param elements the data elements to write
     */
    public ElementSequenceWriter(BuildMode mode, List<DataElement> elements)
    {
        this.mode = mode;
        this.elements = elements;
    }

    /**
     * Attempt to find an ID table which corresponds to each
     * element, and then return the list of element groups corresponding
     * to all the tables.
     *
     * @param registry the registry of ID tables
     * @param context the encoding context
     * @return a list of element groups
     * @exception DataElementException if no ID table or ID entry exists
     *   for an element, or its code set cannot be generated
     */
    private List<SegmentList> resolveElements(TableRegistry registry, DecodeContext context)
        throws DataElementException
    {
        // Create a list of element groups, one for each ID table used.
        List<SegmentList> result = new ArrayList<SegmentList>();
        // Elements that already have a definition are skipped. One generate call can define
        // several elements, and later iterations then pass over those elements.
        for (final DataElement element: elements)
        {
            // Fetch the ID table record for the specified element.
            if (!element.hasDefinition())
            {
                IdTableRoot idTable = registry.findTableByRootOid(element.getRootOid());
                if (idTable == null)
                    throw new DataElementException
                        (element, "No ID table exists for root OID " + element.getRootOid(),
                            "DataPO.0", element.getRootOid());

                // Match the element to the ID entry which represents it.
                IdTableEntry idEntry = idTable.findEntry(element.getElementId());
                if (idEntry == null)
                    throw new DataElementException
                        (element, element.getFullOid() + " is not a known OID", "DataPO.1", element.getFullOid());

                // Create or fetch the corresponding segment group list.
                SegmentList segmentList = findOrCreateGroup(result, idTable);

                // Collect the elements which the ID entry's code set covers.
                List<DataElement> usedElements = new ArrayList<DataElement>();
                // With duplicate element ids, definitions go to the undefined elements in list
                // order, one per accept call.
                IdTableEntry.ValueConsumer consumer = new IdTableEntry.ValueConsumer()
                {
                    @Override
                    public void accept(int elementId, ValueComponent definition, String label)
                    {
                        // Attach the definition to the first matching undefined element.
                        for (DataElement checkElement: elements)
                            if (checkElement.getRootOid().equals(idTable.getUrn()) &&
                                    checkElement.getElementId() == elementId &&
                                        !checkElement.hasDefinition())
                            {
                                checkElement.setLabel(label);
                                checkElement.setDefinition(definition);
                                usedElements.add(checkElement);
                                break;
                            }
                    }

                    @Override
                    public boolean accepts(int elementId)
                    {
                        // Only accept the undefined elements in our list already.
                        for (DataElement checkElement: elements)
                            if (checkElement.getRootOid().equals(idTable.getUrn()) &&
                                    checkElement.getElementId() == elementId &&
                                        !checkElement.hasDefinition())
                                return true;
                        return false;
                    }
                };

                // Generate the output.
                BitStringBuilder codeSet;
                try
                {
                    // A TagCodecException is wrapped with the element that triggered it.
                    codeSet = idEntry.generate(element.getElementId(), consumer);
                }
                catch (TagCodecException e)
                {
                    throw new DataElementException(element, e);
                }

                // If the above indicated no errors, store the new segment.
                segmentList.add(new Segment(idEntry, usedElements, codeSet));
            }
        }

        return result;
    }

    /**
     * Returns the number of bits of a six-bit extensible bit vector
     * which represents the specified value.
     *
     * @param maxCount the maximum number which must be represented
     * @return the number of bits needed for representing such a value.
     */
    private int bitsForLength(int maxCount)
    {
        // Significant bits rounded up to five-bit groups, six bits each. 100 needs 7 bits, so it
        // takes 2 groups and 12 bits; 0 gives 0 bits.
        return (32 - Integer.numberOfLeadingZeros(maxCount)+4)/5*6;
    }

    private void writeText(BitStringBuilder target, List<SegmentList> dataSet)
    {
        // Build the text string.
        String text = buildText(dataSet);

        // Encode the text, if there is any.
        if (text.length() > 0)
        {
            AlphanumericSectionEncoder encoder = new AlphanumericSectionEncoder();
            encoder.encode(target, text);
        }
    }

    /**
     * The total of all segment lengths is summed first. Each writeCounts then receives the
     * remainder and returns what is left, so both loops must visit segments in the same order.
     */
    private void writeLengths(BitStringBuilder target, List<SegmentList> dataSet, DecodeContext context)
    {
        // Append additional data related to these groups.
        target.writeBits(1, 1);
        int remaining = 0;
        for (SegmentList group: dataSet)
            for (Segment segment: group.getSegments())
                remaining += segment.totalLength();

        for (SegmentList group : dataSet)
            for (Segment segment : group.getSegments())
                remaining = segment.writeCounts(target, remaining);
    }

    /**
     * Only the first group is used. It writes the segment count minus one as EBV-3, then the table
     * indexes in pairs, each pair as first * tableSize + second (table size 10 with indexes 3 and
     * 7 gives 37). Three segments give one pair and one single.
     */
    private int writeIdTable(BitStringBuilder target, List<SegmentList> dataSet)
    {
        List<Segment> segments = dataSet.get(0).getSegments();
        IdTableRoot plan = dataSet.get(0).getPlan();
        // The returned offset is where writeHeader later places the length header.
        int idTableBase = target.getLength();
        int segmentCountRemaining = segments.size();
        IdTableSpec.IdSizeSpec idSizes = plan.getIdSize();
        int prefix = segmentCountRemaining-1;

        target.writeEbv3(prefix);
        int result = 0;
        while (result < segments.size())
        {
            int firstSegment = segments.get(result).getPlan().getIndex();
            if (result < prefix)
            {
                int secondSegment = segments.get(result + 1).getPlan().getIndex();

                // Combine two indexes into one value.
                int id = firstSegment * idSizes.getTableSize() + secondSegment;
                target.writeBits(idSizes.getPairBits(), id);
                result += 2;
            }
            // Otherwise write the last index alone.
            else
            {
                target.writeBits(idSizes.getSingleBits(), firstSegment);
                result++;
            }
        }

        // That's all there is to it.
        return idTableBase;
    }

    private void writeValues(BitStringBuilder target, List<SegmentList> dataSet)
    {
        for (SegmentList group: dataSet)
            for (Segment segment: group.getSegments())
                segment.writeTo(target);
    }

    /**
     * Returning 0 makes writeHeader place the header at bit 0 of the target.
     */
    private int writeEmptyTable(BitStringBuilder target, List<SegmentList> dataSet)
    {
        return 0;
    }

    private int writeNoIdTable(BitStringBuilder target, List<SegmentList> dataSet)
    {
        return target.getLength();
    }

    private void writeDataLengths(BitStringBuilder target, List<SegmentList> dataSet)
    {
        // Append data lengths.
        for (SegmentList group: dataSet)
            for (Segment segment: group.getSegments())
                segment.writeCodeSet(target);
    }

    /**
     * Searches the specified element list for that which references
     * the specified ID table.  If it exists, that group is returned.
     * Otherwise, a new group is created and added to the list,
     * then returned.
     *
     * @param dataSet the element list to use for search and
     *    update, if necessary.
     * @param idTable the ID table which is to be mapped
     *    into the element list.
     * @return the element group containing that table
     */
    private SegmentList findOrCreateGroup(List<SegmentList> dataSet, IdTableRoot idTable)
    {
        for (SegmentList group: dataSet)
            if (group.getPlan() == idTable)
                return group;

        // A matching group must be created and added to the list.
        SegmentList group = new SegmentList(idTable);
        dataSet.add(group);
        return group;
    }

    /**
     * Builds a string from the text of all the segments within the
     * specified list of segment groups.
     *
     * @param dataSet the data set to retrieve values from
     * @return the combined text
     */
    private String buildText(List<SegmentList> dataSet)
    {
        StringBuffer result = new StringBuffer();
        for (SegmentList group: dataSet)
            for (Segment segment: group.getSegments())
                segment.appendTo(result);
        return result.toString();
    }

    /**
     * Writes the length header at the specified offset, once the
     * total length is known, and pads the data to a byte boundary.
     *
     * @param target the target stream to write to
     * @param startOffset the bit offset at which the data starts
     * @param addressOffset the bit offset at which the header is placed
     */
    private void writeHeader(BitStringBuilder target, int startOffset, int addressOffset)
    {
        // The length counts its own EBV-6 field and the pad flag, whose size depends on the
        // length, so the guess is repeated until it is stable. For 100 data bits: 100 + 6 + 1 =
        // 107, then 107 repeats; that is 14 bytes, 5 pad bits, 112 bits in all.
        int bitLength = target.getLength() - startOffset;
        int lengthGuess = bitLength;
        boolean guessing = true;
        while (guessing)
        {
            int byteLength = (lengthGuess + 7) / 8;
            int bitsNeeded = bitsForLength(byteLength);
            int correctedGuess = bitLength + bitsNeeded + 1;
            if (correctedGuess == lengthGuess)
            {
                guessing = false;

                // This is the correct length.  We can write it out.
                BitStringBuilder pack = new BitStringBuilder();
                pack.writeEbv6((lengthGuess + 7) / 8);
                int padBits = 8 - (lengthGuess % 8);
                // The flag is 1 only when pad bits follow.
                pack.writeBits(1, padBits != 8 ? 1 : 0);
                target.overlay(addressOffset, pack);

                // Pad to a byte boundary: a one bit followed by zeros.
                if (padBits < 8)
                    target.writeBits(padBits, 1 << (padBits - 1));
            }
            else
                lengthGuess = correctedGuess;
        }
    }

    /**
     * Validates all the elements in this encoder's list.
     *
     * @throws DataElementException if any of the elements violates the
     *      rules for the identification table entries that they refer to.
     */
    private void validateElements()
    throws DataElementException
    {
        // Simply invoke the validation method of all the elements in the list.
        for (final DataElement element: elements)
            element.validate();
    }

    @Override
    public Iterator<DataElement> iterator()
    {
        return elements.iterator();
    }

    /**
     * Elements are resolved before validation because validate reads the definitions that
     * resolution sets. The header goes last because it needs the final length. An empty element
     * list writes nothing at all, not even a header.
     */
    @Override
    public void writeTo(BitStringBuilder target, TableRegistry registry, ParsedObjects objects,
                        DecodeContext context, int remainingBits)
    throws DataElementException
    {
        // Skip encoding if there is no data to encode.
        if (elements.size() == 0)
            return;

        // Group the elements by ID table; an exception is thrown
        // if an element has no ID table.
        List<SegmentList> dataSet = resolveElements(registry, context);

        // Validate all the elements within the list.
        validateElements();

        // Attempt to write the length prefix, and the ID table.
        int startOffset = target.getLength();
        int addressOffset;
        // An ID table is embedded only outside IDMPO mode, for exactly one group whose length
        // equals remainingBits.
        if (mode != BuildMode.IDMPO && dataSet.size() == 1 && dataSet.get(0).getLength() == remainingBits)
            // If we can embed the ID table, do it.
            addressOffset = writeIdTable(target, dataSet);
        else if (mode != BuildMode.IDMPO)
            // Otherwise, do special processing for no ID table.
            addressOffset = writeNoIdTable(target, dataSet);
        else
            // In IDMPO mode no table is written here.
            addressOffset = writeEmptyTable(target, dataSet);

        // Write out the code sets of all segments.
        writeDataLengths(target, dataSet);

        // Write out fields with variable length prefixes.
        writeLengths(target, dataSet, context);

        // Write out the segment values.
        writeValues(target, dataSet);

        // Write out the text component.
        writeText(target, dataSet);

        // Write the header once the length can be determined exactly.
        writeHeader(target, startOffset, addressOffset);
    }

}
