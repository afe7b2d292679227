/*
 * Builds an attribute-information response from one comma-separated line, reading each field from
 * the position its metadata object gives. A position of -1, or one past the end of the line,
 * leaves that field at its default of 0 or null. Type is kept as raw text, and the other five
 * fields are parsed as ints.
 */
package com.zebra.ASCII_SDK_8500;

public class Response_AttributeInfo extends ResponseMsg
{
    public int AttNum;

    public int Offset;

    public int Length;

    public int propertyVal;

    public int Value;

    public String Type;

    public static Response_AttributeInfo FromString(String commandStr, MetaData md)
    {
        // The cast throws ClassCastException if the caller passes metadata built for another
        // response kind.
        AttributeInfoMetaData m = (AttributeInfoMetaData) md;

        Response_AttributeInfo res = new Response_AttributeInfo();

        // The -1 limit keeps trailing empty fields. For example, "5,INT," splits into three
        // entries, so an index of 2 still lands inside the array as an empty string.
        String commandFields[] = commandStr.split(",", -1);

        int index;

        // for AttNum
        index = m.attNumIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                // ParseValueTypeFromString returns a boxed value, cast to Integer to match the
                // "int" type name.
                res.AttNum = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for Type
        index = m.typeIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.Type = value;

            }
        }

        // for propertyVal
        index = m.propertyValIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.propertyVal = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for Length
        index = m.lengthIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.Length = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for Offset
        index = m.offsetIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.Offset = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for Value
        index = m.valueIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.Value = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        return res;
    }

    @Override
    public RESPONSE_TYPE getResponseType()
    {
        return RESPONSE_TYPE.ATTRIBUTEINFO;
    }
}
