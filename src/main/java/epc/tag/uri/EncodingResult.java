package epc.tag.uri;

import epc.uri.ParsedEpcUri;
import epc.uri.Transcoder;

/**
 * A pure identity URI made from GS1 keys, which can be written to an EPC
 * memory bank in a chosen tag encoding.
 */
public class EncodingResult {

    private String uri;

    EncodingResult (String pureIdentityUri) {
        this.uri = pureIdentityUri;
    }

    /** Returns the pure identity URI. */
    public String getUri () {
        return uri;
    }

    /**
     * Returns the EPC memory contents of this identity in the given tag
     * encoding with the given filter value.
     *
     * @throws EpcException if the identity does not fit the encoding
     */
    public TagUri toMemory (TagPattern pattern, int filter)
        throws EpcException {
        String tagUri = new Transcoder().toTagUri(
            new ParsedEpcUri(uri, pattern.getName(), filter, false));
        return TagUri.parse(tagUri);
    }
}
