/*
 * Builds one link-profile entry from a comma-separated line, reading each of its eleven fields
 * from the position that SupportedLinkProfilesMetaData gives. Numeric fields are parsed through
 * ASCIIUtil as byte or int, and the four enum fields are looked up with each enum's getEnum.
 * EPCHAGTCConformance is parsed as a boolean. Any field whose index is -1 or past the end of the
 * line keeps its default of 0, false or null.
 */
package com.zebra.ASCII_SDK_8500;

public class Response_SupportedLinkProfiles extends ResponseMsg
{
    /**
     * Held as a signed byte, so it is parsed with the "byte" type name and cast from a boxed Byte.
     */
    public byte RFModeIndex;

    public ENUM_DEVIDE_RATIO DivideRatio;

    public int BDR;

    public ENUM_MODULATION M;

    public ENUM_FORWARD_LINK_MODULATION FLM;

    public int PIE;

    public int MinTari;

    public int MaxTari;

    public int StepTari;

    public ENUM_SPECTRAL_MASK_INDICATOR SpectralMaskIndicator;

    public boolean EPCHAGTCConformance;

    public static Response_SupportedLinkProfiles FromString(String commandStr, MetaData md)
    {
        // The cast throws ClassCastException if metadata for another response kind is passed in.
        SupportedLinkProfilesMetaData m = (SupportedLinkProfilesMetaData) md;

        Response_SupportedLinkProfiles res = new Response_SupportedLinkProfiles();

        // The -1 limit keeps trailing empty entries. For example, "1,2,," yields four fields, so
        // indexes 2 and 3 read empty strings instead of falling past the end.
        String commandFields[] = commandStr.split(",", -1);

        int index;

        // for RFModeIndex
        index = m.rfModeIndex;
        // Each block uses the same guard: it skips the field when the metadata marks it absent
        // with -1 or the line has no entry at that index.
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.RFModeIndex = (Byte)ASCIIUtil.ParseValueTypeFromString(value, "byte", "");

            }
        }

        // for DivideRatio
        index = m.divideRatioIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                // Enum fields are converted from their raw text by each enum's getEnum rather than
                // by ASCIIUtil.
                res.DivideRatio = ENUM_DEVIDE_RATIO.getEnum(value);

            }
        }

        // for BDR
        index = m.bdrIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.BDR = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for M
        index = m.mIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.M = ENUM_MODULATION.getEnum(value);

            }
        }

        // for FLM
        index = m.flmIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.FLM = ENUM_FORWARD_LINK_MODULATION.getEnum(value);

            }
        }

        // for PIE
        index = m.pieIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.PIE = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for MinTari
        index = m.minTariIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.MinTari = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for MaxTari
        index = m.maxTariIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.MaxTari = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for StepTari
        index = m.stepTariIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.StepTari = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for SpectralMaskIndicator
        index = m.spectralMaskIndicatorIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.SpectralMaskIndicator = ENUM_SPECTRAL_MASK_INDICATOR.getEnum(value);

            }
        }

        // for EPCHAGTCConformance
        index = m.epcHagtcConformanceIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                // Cast to Boolean to match the "boolean" type name, then unboxed into the
                // primitive field.
                res.EPCHAGTCConformance = (Boolean)ASCIIUtil.ParseValueTypeFromString(value, "boolean", "");

            }
        }

        // Whenever this returns, the object is non-null, even if every index was out of range and
        // each field kept its default.
        return res;
    }

    @Override
    public RESPONSE_TYPE getResponseType()
    {
        return RESPONSE_TYPE.SUPPORTEDLINKPROFILES;
    }
}
