/*
 * Pairs a TagIdentity with a label string, with equality and hashing over both fields;
 * TagCodec.encode reads each pair through the getters to build one packed element, and TagCodec's
 * decoding builds one pair per decoded element.
 */
package epc.tag.uri;

/**
 * Contains one (EPC, String) pair.
 *
 */
public class TagItem {

    /**
     * Neither field is checked for null; equals and hashCode accept null in either.
     */
    private TagIdentity tag;
    private String label;

    /** Constructor. */
    public TagItem (TagIdentity tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    /** Returns this item's tag value. */
    public TagIdentity getTag () {
        return tag;
    }

    /** Returns this item's label value. */
    public String getLabel () {
        return label;
    }

    /**
     * Two TagItems are equal iff their labels and tags are equal.
     */
    @Override
    public boolean equals (Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TagItem)) {
            return false;
        }
        TagItem other = (TagItem) obj;
        // A null tag equals only another null tag, and the labels must then match too.
        if (tag == null) {
            if (other.tag != null) {
                return false;
            }
        }
        else if (!tag.equals(other.tag)) {
            return false;
        }
        if (label == null) {
            if (other.label != null) {
                return false;
            }
        }
        else if (!label.equals(other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        // Null fields count as 0, so equal items always hash alike.
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        return result;
    }
}
