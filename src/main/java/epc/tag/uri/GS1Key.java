package epc.tag.uri;

import epc.encode.TagCharTable;
import epc.uri.TagScheme;
import epc.uri.Transcoder;

/**
 * A GS1 key given as element strings, such as a GTIN (AI 01) with a serial
 * number (AI 21), which can be converted to its EPC pure identity URI.
 */
public class GS1Key {

    private AiComponent[] components;

    private GS1Key (AiComponent[] components) {
        this.components = components;
    }

    /** Returns the key made of the given elements. */
    public static GS1Key of (AiComponent... components) {
        return new GS1Key(components);
    }

    /**
     * Converts this key to the pure identity URI of the given scheme. Only
     * the sgtin scheme (AI 01 and AI 21) is converted.
     *
     * @param companyPrefixLength digits of the GS1 Company Prefix within the key
     * @throws EpcException if the elements do not form a key of the scheme
     */
    public EncodingResult encode (int companyPrefixLength, TagScheme scheme)
        throws EpcException {
        if (!"sgtin".equals(scheme.getName())) {
            throw new EpcException("GS1 keys are not converted to " + scheme.getName(),
                                   "GS1Key.0", scheme.getName());
        }
        String gtin = find("01");
        String serial = find("21");
        if (!gtin.matches("[0-9]{14}") || companyPrefixLength < 6 || companyPrefixLength > 12) {
            throw new EpcException("Invalid GTIN or company prefix length", "GS1Key.2");
        }
        // GTIN-14 = indicator, company prefix, item reference, check digit; the EPC keeps the
        // indicator in front of the item reference and drops the check digit.
        String uri = "urn:epc:id:sgtin:" + gtin.substring(1, 1 + companyPrefixLength) + "."
            + gtin.charAt(0) + gtin.substring(1 + companyPrefixLength, 13) + "."
            + escape(serial);
        new Transcoder().validatePureIdentityUri(uri);
        return new EncodingResult(uri);
    }

    /** Returns the value of the element with the given AI. */
    private String find (String ai)
        throws EpcException {
        for (AiComponent component : components) {
            if (component.getAi().equals(ai)) {
                return component.getValue();
            }
        }
        throw new EpcException("Missing element (" + ai + ")", "GS1Key.1", ai);
    }

    /** Writes a serial for a URI, %-escaping the characters that need it. */
    private static String escape (String value)
        throws EpcException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            String s = TagCharTable.getInstance().encodeAscii(value.charAt(i));
            if (s == null) {
                throw new EpcException("Invalid character in serial", "GS1Key.3");
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
