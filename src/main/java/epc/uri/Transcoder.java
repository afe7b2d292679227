package epc.uri;

import epc.tag.uri.EpcException;

/** 
 * A Transcoder instance is used to take a tag URI and find the
 * equivalent pure identity URI and vice-versa.
 * 
 */
public class Transcoder
{
    /**
     * Extracts the tag URN scheme name from the tag.
     * @param tagUrn Not null, begins with "urn:epc:tag:"
     */
    private String extractTagScheme(String tagUrn) {
        // 12 is the length of "urn:epc:tag:". isTagUri() must pass first or substring() throws.
        int endIndex = tagUrn.indexOf(":", 12);
        return tagUrn.substring(12, endIndex);
    }

    /**
     * Determines if this string is an EPC Tag URI.
     */
    private boolean isTagUri(String uri) {
        if ( !uri.startsWith("urn:epc:tag:") )
            return false;
        // A colon after the scheme name is required, so "urn:epc:tag:sgtin-96" alone is not a tag
        // URI.
        int colon = uri.indexOf(":", 12);
        if (colon < 0)
            return false;

        return true;
    }

    /**
     * Determines if this string is an EPC Pure Identity URI.
     */
    private boolean isPureIdentityUri(String uri) {
        return hasPrefixedSegment(uri, "urn:epc:id:");
    }

    /**
     * Determines if this string begins with the given prefix
     * @param uri Where to find segment
     * @param prefix Not null; begins first segment
     */
    private boolean hasPrefixedSegment(String uri, String prefix) {
        if ( !uri.startsWith(prefix) )
            return false;
        // A colon must follow the segment after the prefix.
        int colon = uri.indexOf(":", prefix.length());
        if (colon < 0)
            return false;
        return true;
    }

    /**
     * Looks up tag scheme from its name and throws an exception if no tag scheme
     * is found.
     *
     * @param scheme Not null
     * @return The requested tag scheme, never null
     */
    private TagScheme lookupPureIdentityScheme(String scheme)
            throws EpcException {
        TagSchemeRegistry registry = TagSchemeRegistry.getInstance();
        TagScheme pi = registry.getScheme(scheme);
        if (pi == null) {
            throw new EpcException(scheme +
                " is not a known EPC Pure Identity URI scheme",
                "Transcoder12.5",scheme);
        }
        return pi;
    }

    /**
     * This method converts a tag URI to the equivalent pure identity uri in the 
     * form of a ParsedEpcUri which is a container for the Pure Identity Uri, the
     * scheme and a filter value.
     * @param tagUri the tag uri to be converted
     * @return the equivalent Pure Identity Uri
     * @throws EpcException If the tag URI is not valid.
     */
    public ParsedEpcUri parseTagUri(String tagUri) throws EpcException {
        ParsedEpcUri result;
        // This check guarantees the colon that extractTagScheme() relies on.
        if (!isTagUri(tagUri)) {
            throw new EpcException("Not a tag URI", "Transcoder12.0");
        }
        String tagScheme = extractTagScheme(tagUri);
        TagSchemeRegistry registry = TagSchemeRegistry.getInstance();
        // The lookup is by tag name such as "sgtin-96". Schemes without tag names, such as ginc,
        // are rejected here.
        TagScheme scheme = registry.getSchemeByTagName(tagScheme);
        if (scheme == null) {
            throw new EpcException(tagScheme+
                " is not a known EPC tag URI scheme", "Transcoder12.1",tagScheme);
        }
        result = scheme.parseTagUri(tagUri);
        return result;
    }

    /**
    * This method converts a given Pure Identity Uri 
    * in the ParsedEpcUri format which is a container
    * for the following fields
    * <ul>
    * <li>Pure Identity Uri</li>
    * <li>EPC Scheme </li>
    * <li>Filter value </li>
    * </ul>
    * , to the corresponding tag form, given its scheme.
    * @throws EpcException If the pure identity uri or the scheme is not valid
    */
    public String toTagUri(ParsedEpcUri pureIdentityUtils) throws EpcException {
        String pureIdentityUri = pureIdentityUtils.getPureIdentityUri();
        String scheme = pureIdentityUtils.getScheme();

        if (!isPureIdentityUri(pureIdentityUri)) {
            throw new EpcException("Not a pure identity URI", "Transcoder12.2");
        }

        TagSchemeRegistry registry = TagSchemeRegistry.getInstance();
        // The scheme held in a ParsedEpcUri is a tag name, so it is looked up by tag name here.
        TagScheme tagScheme = registry.getSchemeByTagName(scheme);

        if (tagScheme == null) {
            throw new EpcException(scheme+
                    " is not a known EPC tag URI scheme", "Transcoder12.3",scheme);
        }

        String pureIdentityScheme = getPureIdentityScheme(pureIdentityUri);
        // The tag scheme must belong to the URI's pure identity scheme. For example, "sgtin-96"
        // with "urn:epc:id:sscc:..." throws.
        if (!tagScheme.getName().equals(pureIdentityScheme)) {
                throw new EpcException(scheme+
                        " is not a valid tag URI scheme for pure identity URI scheme "+
                        getPureIdentityScheme(pureIdentityUri), "Transcoder12.4",scheme,getPureIdentityScheme(pureIdentityUri));
        }
        return tagScheme.formatTagUri(pureIdentityUtils);
    }

    /**
     * This method extracts the epc scheme from the Pure Identity Uri argument
     * @param uri the pure identity uri .vs. the tag uri
     * @return the scheme extracted from the Pure Identity Uri
     * @throws EpcException if the given uri is not a pure identity uri
     */
    public String getPureIdentityScheme(String uri) throws EpcException {
        final String pureIdentityUriPrefix = "urn:epc:id:";
        return extractPrefixedPart(uri, pureIdentityUriPrefix, 
            "Not an EPC Pure Identity URI", "Transcoder12.8");
    }

    /**
     * Determines the original tag URI scheme's name from the
     * existence of a certain prefixed segment. For example, a pure identity
     * URI has the form "urn:epc:id:scheme:". The string "urn:epc:id:" is
     * the prefix and this routine extracts the part after the prefix that
     * is bounded by colons.
     *
     * @param uri Not null; the uri in a particular pure identity or EPC tag format
     * @param prefix A prefix which ends with a colon
     * @param errorWhenNoPrefix If the supplied prefix is not in the URI,
     *      this is the message text of the exception
     * @throws EpcException If the prefix is not in the URI
     */
    private String extractPrefixedPart(String uri, String prefix,
            String errorWhenNoPrefix, String errKey) throws EpcException {
        if (!hasPrefixedSegment(uri, prefix)) {
            throw new EpcException(errorWhenNoPrefix,errKey);
        }
        int endPrefix = prefix.length();
        // hasPrefixedSegment() has ensured this colon exists, so endScheme is never -1. For
        // example, "urn:epc:id:sgtin:0614141.812345.6789" gives "sgtin".
        int endScheme = uri.indexOf(":", endPrefix);
        return uri.substring(endPrefix, endScheme);
   }

   /**
    * Splits a pure identity URI into its unescaped components.
    */
    public String [] getComponents(String pureIdentityUri)
            throws EpcException
    {
        String epcTransferScheme = getPureIdentityScheme(pureIdentityUri);

        // The lookup is by pure identity name. It throws for unknown names instead of returning
        // null.
        TagScheme scheme = lookupPureIdentityScheme(epcTransferScheme);

        String errorWhenBadFormat = "Illegal syntax for pure identity URI";
        String errKey = "MappingTable12.8";
        return scheme.splitComponents(
            pureIdentityUri, "urn:epc:id:",
            errorWhenBadFormat, errKey);
    }

    /**
    * This method checks to see the validity of a pure identity Uri
    * @param uri The Pure Identity Uri to be checked for validity
    * @throws EpcException if the given EPC Pure Identity URI is not valid.
    */
    public void validatePureIdentityUri(String uri) throws EpcException {
            String epcTransferScheme = getPureIdentityScheme(uri);
            TagScheme tagScheme = lookupPureIdentityScheme(epcTransferScheme);
            // Tag schemes validate by formatting a tag URI with filter 0. PureIdentityScheme
            // checks its regex and component lengths instead.
            tagScheme.validate(uri);
    }
}
