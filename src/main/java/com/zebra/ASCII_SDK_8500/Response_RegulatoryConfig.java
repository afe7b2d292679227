/*
 * Builds a regulatory-configuration response from one comma-separated line, using the field
 * positions in RegulatoryConfigMetaData. RegionCode and SupportedChannels are copied as raw text,
 * while HoppingConfigurable is parsed as a boolean. A field whose index is -1 or beyond the line
 * keeps its default of null or false.
 */
package com.zebra.ASCII_SDK_8500;

public class Response_RegulatoryConfig extends ResponseMsg
{
    public String RegionCode;

    public boolean HoppingConfigurable;

    public String SupportedChannels;

    public static Response_RegulatoryConfig FromString(String commandStr, MetaData md)
    {
        RegulatoryConfigMetaData m = (RegulatoryConfigMetaData) md;

        Response_RegulatoryConfig res = new Response_RegulatoryConfig();

        String commandFields[] = commandStr.split(",", -1);

        int index;

        // for RegionCode
        index = m.regionCodeIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.RegionCode = value;

            }
        }

        // for HoppingConfigurable
        index = m.hoppingConfigurableIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                // The parser's result is boxed, so it is cast to Boolean to match the "boolean"
                // type name and then unboxed.
                res.HoppingConfigurable = (Boolean)ASCIIUtil.ParseValueTypeFromString(value, "boolean", "");

            }
        }

        // for SupportedChannels
        index = m.supportedChannelsIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                // SupportedChannels is the text of a single comma field, so it cannot itself
                // contain a comma.
                res.SupportedChannels = value;

            }
        }

        return res;
    }

    @Override
    public RESPONSE_TYPE getResponseType()
    {
        return RESPONSE_TYPE.REGULATORYCONFIG;
    }
}
