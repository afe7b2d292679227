package epc.tag.uri;

/**
 * The pure identity of a decoded tag: its "urn:epc:id:" URI, without the
 * filter and the encoding that the tag URI carries.
 */
public class TagBinary {

    private String uri;

    private TagBinary (String uri) {
        this.uri = uri;
    }

    /** Returns the pure identity held in the given URI. */
    static TagBinary of (String pureIdentityUri) {
        return new TagBinary(pureIdentityUri);
    }

    /** Returns the pure identity URI, e.g. "urn:epc:id:sgtin:0614141.812345.6789". */
    public String toUri () {
        return uri;
    }
}
