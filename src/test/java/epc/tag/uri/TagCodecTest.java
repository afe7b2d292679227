package epc.tag.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TagCodecTest {

    /** Packed user memory (DSFID 0x89: packed objects, data format 9) gives its elements by OID. */
    @Test
    public void userMemoryDecodesToElements() throws Exception {
        TagItem[] items = TagCodec.decode("891E4922C63A019000").getItems();

        assertEquals(2, items.length);
        assertEquals("urn:oid:1.0.15961.9.10", items[0].getTag().toUri());
        assertEquals("12", items[0].getLabel());
        assertEquals("urn:oid:1.0.15961.9.17", items[1].getTag().toUri());
        assertEquals("090909", items[1].getLabel());
    }

    /** Alphanumeric and numeric elements written with the AI table read back the same. */
    @Test
    public void encodedElementsDecodeBack() throws Exception {
        TagItem[] written = {
                new TagItem(TagIdentity.fromUri("urn:oid:1.0.15961.9.1"), "10614141123452"),
                new TagItem(TagIdentity.fromUri("urn:oid:1.0.15961.9.21"), "ab-12/X"),
        };
        TagItem[] read = TagCodec.decode(TagCodec.encode(written).toHex()).getItems();

        assertEquals(written[0], read[0]);
        assertEquals(written[1], read[1]);
    }

    /** A DSFID of another access method is rejected with the codec's own error. */
    @Test
    public void otherAccessMethodIsRejected() {
        try {
            TagCodec.decode("0912").getItems();
            fail();
        } catch (TagCodecException e) {
            assertEquals("No decoder available for access method 0", e.getMessage());
        }
    }
}
