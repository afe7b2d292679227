package epc.encode;

/**
 * Regular expressions for EPC URIs, following the GS1 EPC Tag Data
 * Standard: the tag URI of each coding scheme (one group per column of its
 * coding table), the pure identity URI of each scheme (one group per
 * component, separated by escaped periods), the raw URI bodies and the
 * control fields.
 */
public class EpcConstants {

    /** One or more characters of a GS1 alphanumeric component, %-escapes allowed. */
    private static final String GS3A3 = "(?:[-!'()*+,.0-9:;=A-Z_a-z]|%[0-9A-Fa-f]{2})+";

    /** Characters of a six-bit string component: '#' and '/' are %-escaped. */
    private static final String SIX_BIT_CHAR = "(?:[-0-9A-Z]|%2[3Ff])";

    /** A filter value and a partitioned "prefix.reference" group of a tag URI. */
    private static final String FILTER_AND_PARTITION = "([0-9]+)\\.([0-9]+\\.[0-9]*)";

    // Tag URIs ("urn:epc:tag:"), as the epc.tag coding tables read them.

    public static final String GID_URI_PATTERN =
            "urn:epc:tag:gid-96:([0-9]+)\\.([0-9]+)\\.([0-9]+)";
    public static final String SGTIN_URI_PATTERN =
            "urn:epc:tag:sgtin-(?:96|198):" + FILTER_AND_PARTITION + "\\.(.+)";
    public static final String SSCC_URI_PATTERN =
            "urn:epc:tag:sscc-96:" + FILTER_AND_PARTITION;
    public static final String SGLN_URI_PATTERN =
            "urn:epc:tag:sgln-(?:96|195):" + FILTER_AND_PARTITION + "\\.(.+)";
    public static final String GRAI_URI_PATTERN =
            "urn:epc:tag:grai-(?:96|170):" + FILTER_AND_PARTITION + "\\.(.+)";
    public static final String GIAI_URI_PATTERN =
            "urn:epc:tag:giai-(?:96|202):([0-9]+)\\.([0-9]+\\..+)";
    public static final String GSRN_URI_PATTERN =
            "urn:epc:tag:gsrn-96:" + FILTER_AND_PARTITION;
    public static final String GSRNP_URI_PATTERN =
            "urn:epc:tag:gsrnp-96:" + FILTER_AND_PARTITION;
    public static final String GDTI_URI_PATTERN =
            "urn:epc:tag:gdti-(?:96|113|174):" + FILTER_AND_PARTITION + "\\.(.*)";
    public static final String SGCN_URI_PATTERN =
            "urn:epc:tag:sgcn-96:" + FILTER_AND_PARTITION + "\\.(.*)";
    public static final String USDOD_URI_PATTERN =
            "urn:epc:tag:usdod-96:([0-9]+)\\.([^.]+)\\.(.+)";
    public static final String ADI_URI_PATTERN =
            "urn:epc:tag:adi-var:([0-9]+)\\.([^.]+)\\.([^.]*)\\.(.+)";
    public static final String CPI_URI_PATTERN =
            "urn:epc:tag:cpi-(?:96|var):([0-9]+)\\.([0-9]+\\.[^.]*)\\.(.+)";
    public static final String ITIP_URI_PATTERN =
            "urn:epc:tag:itip-(?:110|212):" + FILTER_AND_PARTITION
            + "\\.([0-9]+)\\.([0-9]+)\\.(.+)";

    /** The part number and serial number of an ADI tag URI. */
    public static final String ADI_PART_NUMBER_PATTERN = SIX_BIT_CHAR + "*";
    public static final String ADI_SERIAL_NUMBER_PATTERN = SIX_BIT_CHAR + "+";

    /** A CAGE or DoDAAC code: five or six of the digits and the letters other than I and O. */
    public static final String CAGE_DODAAC_PATTERN = "[0-9A-HJ-NP-Z]{5,6}";

    // Pure identity URIs ("urn:epc:id:").

    public static final String GID_REGEX = "urn:epc:id:gid:([0-9]+)\\.([0-9]+)\\.([0-9]+)";
    public static final String SGTIN_REGEX = "urn:epc:id:sgtin:([0-9]+)\\.([0-9]+)\\.(" + GS3A3 + ")";
    public static final String SSCC_REGEX = "urn:epc:id:sscc:([0-9]+)\\.([0-9]+)";
    public static final String SGLN_REGEX = "urn:epc:id:sgln:([0-9]+)\\.([0-9]*)\\.(" + GS3A3 + ")";
    public static final String GRAI_REGEX = "urn:epc:id:grai:([0-9]+)\\.([0-9]*)\\.(" + GS3A3 + ")";
    public static final String GIAI_REGEX = "urn:epc:id:giai:([0-9]+)\\.(" + GS3A3 + ")";
    public static final String GSRN_REGEX = "urn:epc:id:gsrn:([0-9]+)\\.([0-9]+)";
    public static final String GSRNP_REGEX = "urn:epc:id:gsrnp:([0-9]+)\\.([0-9]+)";
    public static final String GDTI_REGEX = "urn:epc:id:gdti:([0-9]+)\\.([0-9]*)\\.(" + GS3A3 + ")";
    public static final String SGCN_REGEX = "urn:epc:id:sgcn:([0-9]+)\\.([0-9]*)\\.([0-9]+)";
    public static final String USDOD_REGEX = "urn:epc:id:usdod:(" + CAGE_DODAAC_PATTERN + ")\\.([0-9]+)";
    public static final String ADI_REGEX = "urn:epc:id:adi:(" + CAGE_DODAAC_PATTERN + ")\\.("
            + ADI_PART_NUMBER_PATTERN + ")\\.(" + ADI_SERIAL_NUMBER_PATTERN + ")";
    public static final String CPI_REGEX = "urn:epc:id:cpi:([0-9]+)\\.(" + SIX_BIT_CHAR + "+)\\.([0-9]+)";
    public static final String ITIP_REGEX =
            "urn:epc:id:itip:([0-9]+)\\.([0-9]+)\\.([0-9]{2})\\.([0-9]{2})\\.(" + GS3A3 + ")";
    public static final String GINC_REGEX = "urn:epc:id:ginc:([0-9]+)\\.(" + GS3A3 + ")";
    public static final String GSIN_REGEX = "urn:epc:id:gsin:([0-9]+)\\.([0-9]+)";
    public static final String BIC_REGEX = "urn:epc:id:bic:([A-Z]{3}[JUZ][0-9]{7})";

    // The same grammars, as checked for syntax by java.util.regex.

    public static final String GID_JDK_REGEX = GID_REGEX;
    public static final String SGTIN_JDK_REGEX = SGTIN_REGEX;
    public static final String SSCC_JDK_REGEX = SSCC_REGEX;
    public static final String SGLN_JDK_REGEX = SGLN_REGEX;
    public static final String GRAI_JDK_REGEX = GRAI_REGEX;
    public static final String GIAI_JDK_REGEX = GIAI_REGEX;
    public static final String GSRN_JDK_REGEX = GSRN_REGEX;
    public static final String GSRNP_JDK_REGEX = GSRNP_REGEX;
    public static final String GDTI_JDK_REGEX = GDTI_REGEX;
    public static final String SGCN_JDK_REGEX = SGCN_REGEX;
    public static final String USDOD_JDK_REGEX = USDOD_REGEX;
    public static final String ADI_JDK_REGEX = ADI_REGEX;
    public static final String CPI_JDK_REGEX = CPI_REGEX;
    public static final String ITIP_JDK_REGEX = ITIP_REGEX;

    // Raw URI bodies (after "urn:epc:raw:") and control fields.

    /** Bit length and hex value, e.g. "96.x3074257BF7194E4000001A85". */
    public static final String RAW_HEX_PATTERN = "([0-9]+)\\.x([0-9A-Fa-f]+)";
    /** Bit length, hex AFI and hex value, e.g. "64.xA2.x1234567890ABCDEF". */
    public static final String RAW_AFI_PATTERN = "([0-9]+)\\.x([0-9A-Fa-f]{1,2})\\.x([0-9A-Fa-f]+)";
    /** Bit length and decimal value. */
    public static final String RAW_DECIMAL_PATTERN = "([0-9]+)\\.([0-9]+)";
    /** One control field, e.g. "[umi=1]" or "[xpc=x1234]". */
    public static final String CONTROL_PATTERN = "\\[([a-z]+)=(0|1|x[0-9A-Fa-f]+)\\]";
}
