package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import iso.idtable.format.ComponentFormat;
import iso.idtable.format.ValueComponent;

/**
 * One data element: a root OID, a numeric id and a string value. The value is split into a leading
 * part of valueStart characters and a tail.
 */
public class DataElement
{
    /**
     * The numeric component of the referenced OID.
     */
    private int elementId = -1;

    /**
     * The entire URN for the referencing OID, not counting the trailing ID.
     */
    private String rootOid;

    /**
     * The value of this data element, or {@code null} if none is set.
     */
    private String value = null;

    /**
     * The definition of the ID component which is associated with
     * this data element.
     */
    private ValueComponent definition;

    /**
     * The length of the leading part of the value, which is written
     * by {@link #writeValue}.
     */
    private int valueStart = 0;

    /**
     * The length of the variable-length part of the value.
     */
    private int valueLength = 0;

    /**
     * The definition label for the associated value component, or {@code null}
     * if no definition label applies.
     */
    private String label;

    /**
     * Creates a new data element instance.
     *
     * @param definition the definition which describes this data element
     * @param rootOid the root OID of the element
     * @param isLeadingZero not used by this constructor
     * @param elementId the numeric component of the element's OID
     * @param label the definition label
     */
    public DataElement(ValueComponent definition, String rootOid, boolean isLeadingZero, int elementId, String label)
    {
        // Initialize all elements.
        this.definition = definition;
        // definition must be non-null here. The lengths taken from the format may be replaced
        // later by readVariableLength.
        ComponentFormat format = definition.getFormat();
        this.valueStart = format.getFirstLength();
        this.valueLength = format.getSecondLength();
        this.rootOid = rootOid;
        this.elementId = elementId;
        this.label = label;
    }

    /**
     * Creates a new data element that has no definition yet.
     *
     * @param rootOid the universal object identifier associated with the
     *      specified element.
     * @param isLeadingZero not used by this constructor
     * @param elementId the numeric component of the target element's OID.
     * @param value the decoded value of the element.
     */
    public DataElement(String rootOid, boolean isLeadingZero, int elementId, String value)
    {
        // No definition is set, so hasDefinition stays false until setDefinition is called.
        this.rootOid = rootOid;
        this.elementId = elementId;
        this.value = value;
    }

    /**
     * Encode the specified string using the numeric
     * encoding scheme, and write it out to the specified bit stream.
     *
     * @param target the output stream to write to
     * @param contract the leading part of the value
     * @throws IllegalArgumentException if this string contains characters
     *   not defined within the numeric encoding table.
     */
    private void encodeAlpha(BitStringBuilder target, String contract)
    {
        // Do numeric encodation for the specified string.
        EncodationTable.numericTable.encodeString(target, contract);
    }

    /**
     * Appends the specified text to the value of this data element.
     *
     * @param penultimate the text to append
     */
    public void appendValue(String penultimate)
    {
        // Allow for initial value and append.
        if (value == null)
            value = penultimate;
        else
            value = value + penultimate;
    }

    /**
     * Returns one if the format of this element has a second part,
     * otherwise zero.
     */
    public int getLeadingBits()
    {
        return definition.getFormat().hasSecond() ? 1 : 0;
    }

    /**
     * Reading counterpart of writeVariableLength; both must skip the same cases and use the same
     * nibble scheme.
     */
    public int readVariableLength(int groupCount, BitStringReader reader)
    {
        ComponentFormat format = definition.getFormat();
        // A two-part format with groupCount of 1 has no length prefix, for both reading and
        // writing.
        if (format.isVariable() && (!format.hasSecond() || groupCount != 1))
        {
            reader.beginTrace();
            int length;
            int fixedLength = format.getFixedLength();
            if (fixedLength < 0)
            {
                // The length is read in four-bit groups, where a group
                // of 15 means that a further group follows.
                length = reader.readInt(4);

                // If the first four-bit group was 1111, then...
                if (length > 14)
                {
                    // Read another four-bit group.
                    length = reader.readInt(4);

                    // If this is not 1111, then the length decodes
                    // to a value from 15 to 29.
                    if (length <= 14)
                        length += 15;
                    // Otherwise a third group follows.
                    else
                    {
                        int remain = reader.readInt(4);
                        // If the next group was not 1111, then we have a
                        // value from 30 to 44.
                        if (remain <= 14)
                            length = remain + 30;

                        // All other cases are for values of 45 or more,
                        // stored as an EBV-6.
                        else
                            length = reader.readEbv6() + 45;

                    }

                }
            }
            else
            {
                // The length field has a fixed number of bits.
                length = reader.readInt(fixedLength);
            }

            // We've read the data we need.
            int total = length + format.getMinLength();
            // The decoded total goes to valueLength while that is negative, and to valueStart
            // otherwise.
            if (valueLength < 0)
                valueLength = total;
            else
                valueStart = total;
            reader.endTraceWith("Variable length for data element {0} = {1}", getLabel(), total);
        }

        // Decrement the group count if the format has a second part.
        return format.hasSecond() ? groupCount-1 : groupCount;
    }

    /**
     * Writes out the length-prefix for a data element whose
     * ID component is variable-length.
     */
    public int writeVariableLength(BitStringBuilder target, int groupCount)
    {
        // Only do anything if the ID component is actually variable-length.
        ComponentFormat format = definition.getFormat();
        if (format.isVariable() && (!format.hasSecond() || groupCount != 1))
        {
            // The length prefix specifies the number of characters in
            // the value beyond the count given by the format.
            int length = value.length() - format.countValues();
            // Decoding adds format.getMinLength() back, so that value and countValues() must agree
            // for a length to round-trip.
            int fixedLength = format.getFixedLength();
            if (fixedLength < 0)
            {
                // Write the length in four-bit groups, where a group
                // of 15 means that a further group follows.
                if (length > 14)
                {
                    // For 20, this writes 1111 and then 5.
                    if (length <= 29)
                    {
                        target.writeBits(4, 15);
                        length -= 15;
                        target.writeBits(4, length);
                    }
                    else if (length > 44)
                    {
                        // Twelve one-bits, then an EBV-6 of the excess; 50 is written as 1111 1111
                        // 1111 followed by the EBV-6 of 5.
                        target.writeBits(12, 4095);
                        length -= 45;
                        target.writeEbv6(length);
                    }
                    else
                    {
                        // For 33, this writes 1111 1111 and then 3.
                        target.writeBits(8, 255);
                        length -= 30;
                        target.writeBits(4, length);
                    }
                }
                else
                    target.writeBits(4, length);
            }
            else
            {
                // The length field has a fixed number of bits.
                target.writeBits(fixedLength, length);
            }
        }

        // Decrement the group count if the format has a second part.
        return format.hasSecond() ? groupCount-1 : groupCount;
    }

    /**
     * Writes out the fixed-length part
     * of the data element, if any.
     */
    public void writeValue(BitStringBuilder target)
    {
        // Encode the leading characters, if the format has a first part.
        if (definition.getFormat().hasFirst())
            encodeAlpha(target, value.substring(0, valueStart));
    }

    /**
     * Returns {@code true} if and only if the specified
     * data element refers to a valid data element, and
     * all of its values match those of this data element.
     *
     * @param obj the element to match against
     * @return true if and only if the specified element is
     *   the same as this one
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only rootOid, elementId and value are compared; definition, label and the split lengths
        // are ignored. A null rootOid throws NullPointerException.
        if (obj instanceof  DataElement)
        {
            DataElement element = (DataElement) obj;
            if (element.rootOid.equals(rootOid) && element.elementId == elementId)
                return (element.value == null && this.value == null) ||
                        (element.value != null && element.value.equals(this.value));
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Appends only the variable-length component of the data element.
     *
     * @param buffer the output buffer to append to.
     */
    public void appendTail(StringBuffer buffer)
    {
        // Only append the tail if the format has a second part.
        if (definition.getFormat().hasSecond())
            buffer.append(value.substring(valueStart));
    }

    public int getValueLength()
    {
        return valueLength;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, so equal elements hash alike.
        return rootOid.hashCode() + elementId +
            (value == null ? 0 : value.hashCode());
    }

    public Object getLabel()
    {
        return label;
    }

    public int getValueStart()
    {
        return this.valueStart;
    }

    /**
     * Returns the fully qualified OID for this data element.
     *
     * @return the fully qualified OID
     */
    public String getFullOid()
    {
        // A root of "1.2" with element id 5 gives "1.2.5".
        return getRootOid() + "." + getElementId();
    }

    public int getElementId()
    {
        return elementId;
    }

    public String getRootOid()
    {
        return rootOid;
    }

    /**
     * Returns the value of this data element.
     *
     * @return the value of this data element
     */
    public String getValue()
    {
        return value;
    }

    public boolean hasVariableLength()
    {
        return definition.getFormat().hasSecond();
    }

    public boolean hasDefinition()
    {
        return definition != null;
    }

    public boolean isNumericEncoded()
    {
        return definition.getFormat().hasFirst();
    }

    void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Must be called before validate, writeValue or any length method, since they all read the
     * definition's format.
     */
    void setDefinition(ValueComponent definition)
    {
        // Initialize the Definition.
        this.definition = definition;

        // If a value is present, split its length between the fixed
        // and variable parts.
        if (value != null)
        {
            ComponentFormat format = definition.getFormat();
            int componentLength = this.value.length();
            // A value of 12 characters with a first length of 4 gives valueStart 4 and valueLength
            // 8.
            if (format.hasFirst())
            {
                if (format.hasSecond())
                {
                    valueStart = format.getFirstLength();
                    componentLength -= valueStart;
                }
                else
                {
                    // A format with only a first part makes the whole value leading and leaves
                    // valueLength unchanged.
                    valueStart = componentLength;
                    return;
                }
            }
            valueLength = componentLength;
        }
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Validates the value held by this data element.
     *
     * @throws DataElementException if the data element violates the
     *      rules of its component provided for the target ID table.
     */
    public void validate()
        throws DataElementException
    {
        // Check the value against the component format.
        ComponentFormat format = definition.getFormat();
        // The format is checked before the ASCII check, so a value failing both reports the format
        // error.
        if (!format.matches(value))
            throw new DataElementException
                (this, format.describe(), format.getFormatCode(), format.getValues());

        // Check that all characters are ASCII.
        for (int index = 0; index < value.length(); index++)
            if (value.charAt(index) >= 0x80)
                throw new DataElementException
                    (this, "Value contains an unencodable character.", "DataElement.0");
    }
}
