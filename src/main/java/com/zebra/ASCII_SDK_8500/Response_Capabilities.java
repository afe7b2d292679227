/*
 * Builds a capabilities response from one comma-separated line, copying Name and Value as raw text
 * from the positions the metadata gives.
 */
package com.zebra.ASCII_SDK_8500;

public class Response_Capabilities extends ResponseMsg
{
    public String Name;

    public String Value;

    public static Response_Capabilities FromString(String commandStr, MetaData md)
    {
        CapabilitiesMetaData m = (CapabilitiesMetaData) md;

        Response_Capabilities res = new Response_Capabilities();

        // The -1 limit keeps trailing empty fields. For "name," with a value index of 1, Value
        // becomes an empty string instead of staying null.
        String commandFields[] = commandStr.split(",", -1);

        int index;

        // for Name
        index = m.nameIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.Name = value;

            }
        }

        // for Value
        index = m.valueIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.Value = value;

            }
        }

        return res;
    }

    @Override
    public RESPONSE_TYPE getResponseType()
    {
        return RESPONSE_TYPE.CAPABILITIES;
    }
}
