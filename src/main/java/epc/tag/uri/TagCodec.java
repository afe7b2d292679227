package epc.tag.uri;

import asn1.bits.BitString;
import app.rfid.packed.DataElement;
import app.rfid.packed.ElementSequenceWriter;
import app.rfid.packed.TagDecoder;
import app.rfid.packed.PackedObjectWriter;
import app.rfid.packed.ParseResult;
import app.rfid.packed.ParsedObjects;
import app.rfid.packed.TableRegistry;
import app.rfid.packed.ZeroByte;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encodes a list of (EPC, String) pairs and returns the packed tag value,
 * or takes a packed tag value and returns a list of (EPC, String) pairs.
 *
 */
public class TagCodec {

    /** The scheme used for packing and unpacking. */
    private TableRegistry scheme;

    /**
     * The decoded items, or null if they have not yet been decoded, or
     * if they cannot be decoded.
     */
    private TagItem[] items = null;

    /** Stores any decoding error for later rethrowing. */
    private TagCodecException decodeError = null;

    /** The binary tag value.  */
    private BitString bits;

    /** The default table scheme.  */
    private static TableRegistry defaultScheme;

    /** Private constructor. */
    private TagCodec (TableRegistry registry, BitString bits) {
        this.scheme = registry;
        this.bits = bits;
    }

    /**
     *  Returns an array of TagItems by decoding the given BitString.
     *
     *  @throws TagCodecException if the given bits cannot be decoded.
     */
    private static TagItem[] decodeItems (TableRegistry scheme, BitString bits)
        throws TagCodecException {
        // Two passes over the elements: the first only counts them to size the array, and the
        // second converts each one.
        ParseResult parsed = new TagDecoder().decode(scheme, bits);
        int count = 0;
        Iterator<DataElement> it = parsed.elements();
        while (it.hasNext()) {
            // just a count
            DataElement elt = it.next();
            count++;
        }
        TagItem[] items = new TagItem[count];
        int index = 0;
        it = parsed.elements();
        while (it.hasNext()) {
            DataElement elt = it.next();
            TagIdentity id;
            try {
                // A single element whose OID is not a known identity fails the whole decode.
                id = TagIdentity.fromUri(elt.getFullOid());
            } catch (ErrorInfo e) {
               throw new TagCodecException(e);
            }
            String value = elt.getValue();
            TagItem item = new TagItem(id, value);
            items[index++] = item;
        }
        return items;
    }

    /**
     * Parses this object's BitString if the parse has not already
     * been completed. Saves the result if the parse is successful. If the
     * parse is unsuccessful, saves the exception. If an exception has occurred
     * (or if one occurs in this method), throws it.
     */
    private synchronized void ensureDecoded()
    throws TagCodecException {
        // Once decoding has failed it is never retried. Every later call rethrows the same saved
        // exception.
        if (items == null && decodeError == null) {
            try {
                items = decodeItems(scheme, bits);
            } catch (TagCodecException e) {
                decodeError = e;
            }
        }
        if (decodeError != null) {
            throw decodeError;
        }
    }

    /**
     * Returns a TagCodec that encodes the given sequence of items.
     * The given list may be empty.
     *
     * @throws TagCodecException if one of the tag uris is invalid,
     * or if any other problem occurs in encoding.
     */
    public static TagCodec encode (TagItem[] items)
        throws TagCodecException {
        // Map the TagItems to a DataElement list.
        initScheme();
        // items must not be null, but it may be empty. A null entry fails at getTag.
        List<DataElement> elts = new ArrayList<DataElement>(items.length);
        for (TagItem item : items) {
            TagIdentity id = item.getTag();
            String tableOid = id.getTable().getUrn();
            int elementId = id.getElementId();
            String value = item.getLabel();
            DataElement elt = new DataElement(tableOid, false,
                                              elementId, value);
            elts.add(elt);
        }
        // Hand the list of objects to the PackedObjectWriter.
        PackedObjectWriter writer = new PackedObjectWriter();
        ParsedObjects parsed = new ParsedObjects();
        ElementSequenceWriter sequenceWriter =
            new ElementSequenceWriter(ElementSequenceWriter.BuildMode.AUTO, elts);
        parsed.addElement(sequenceWriter);
        parsed.addElement(new ZeroByte());
        BitString bits = writer.encode(defaultScheme, parsed, null);
        TagCodec codec = new TagCodec(defaultScheme, bits);
        // The caller's array is stored without copying, so getItems returns that same array
        // without decoding, and later changes to it show through.
        codec.items = items;
        return codec;
    }

    /**
     * Returns a packed tag value containing the given
     * hex string.
     */
    public static TagCodec decode (String s) throws TagCodecException {
        // No decoding happens here. Malformed packed data only surfaces when getItems is called.
        initScheme();
        try {
            return new TagCodec(defaultScheme, BitString.fromHexString(s, 16));
        } catch (ErrorInfo e) {
            throw new TagCodecException(e);
        }
    }

    /**
     * If the static variable {@link #defaultScheme} is null,
     * creates a new TableRegistry object and stores it in that
     * variable. If a registry already exists, this method
     * returns without doing anything.
     */
    private static synchronized void initScheme() {
        // Synchronized so that concurrent first calls create only one shared registry.
        if (defaultScheme == null) {
            defaultScheme = TableRegistryFactory.create();
        }
    }

    /** Returns a sequence of (EPC  string) pairs. */
    public TagItem[] getItems()
        throws TagCodecException {
        ensureDecoded();
        return items;
    }

    /**
     * Two TagCodec objects are equal iff their BitString
     * values are equal.
     */
    @Override
    public boolean equals (Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TagCodec)) {
            return false;
        }
        TagCodec other = (TagCodec) obj;
        if (bits == null) {
            if (other.bits != null) {
                return false;
            }
        }
        else if (!bits.equals(other.bits)) {
            return false;
        }
        return true;
    }

    /**
     * Returns a hex representation of the packed tag.
     */
    public String toHex () {
        return bits.toHexString();
    }

    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bits == null) ? 0 : bits.hashCode());
        return result;
    }
}
