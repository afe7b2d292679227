package epc.tag.uri;

import epc.uri.TagScheme;

/**
 * A tag encoding scheme named as in tag URIs, such as "sgtin-96".
 */
public class TagPattern {

    private String name;

    private TagPattern (String name) {
        this.name = name;
    }

    /**
     * Returns the pattern of a tag URN name.
     * @throws EpcException if no scheme has that tag name
     */
    public static TagPattern of (String tagName) throws EpcException {
        if (TagScheme.fromName(tagName) == null) {
            throw new EpcException(tagName + " is not a known EPC tag URI scheme",
                                   "TagPattern.0", tagName);
        }
        return new TagPattern(tagName);
    }

    /** Returns the tag URN name. */
    public String getName () {
        return name;
    }
}
