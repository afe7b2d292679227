package epc.tag.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import epc.uri.TagScheme;
import org.junit.Test;

public class TagUriTest {

    /** TDS example: SGTIN-96 EPC to tag URI, pure identity and scheme, and its GS1 keys back to the same EPC. */
    @Test
    public void sgtin96DecodesToUrisAndMatchesItsElementString() throws Exception {
        TagUri tag = TagUri.fromHex("3074257BF7194E4000001A85");

        assertEquals("urn:epc:tag:sgtin-96:3.0614141.812345.6789", tag.toTagUri());
        assertEquals("urn:epc:id:sgtin:0614141.812345.6789", tag.toBinary().toUri());
        assertEquals("sgtin", tag.getFilter().getName());

        // (01)80614141123458 (21)6789 with a 7-digit company prefix and filter 3
        EncodingResult result = GS1Key.of(new AiComponent("01", "80614141123458"),
                new AiComponent("21", "6789")).encode(7, TagScheme.forName("sgtin"));
        assertEquals("urn:epc:id:sgtin:0614141.812345.6789", result.getUri());
        assertEquals("3074257BF7194E4000001A85",
                result.toMemory(TagPattern.of("sgtin-96"), 3).toHex());
    }

    /** A non-hex character and an unknown header fail with the library's EpcException. */
    @Test
    public void invalidHexAndUnknownHeaderAreRejected() {
        try {
            TagUri.fromHex("3074257BF7194E4000001A8Z");
            fail();
        } catch (EpcException e) {
            assertEquals("Illegal character in hexadecimal numeral", e.getMessage());
        }
        try {
            TagUri.fromHex("FF74257BF7194E4000001A85").toTagUri();
            fail();
        } catch (EpcException e) {
            assertTrue(e.getMessage().startsWith("Header 255 "));
        }
    }

    /** An E2 TID gives its mask designer and model words, the XTID serial number and its STID URI. */
    @Test
    public void tidGivesXpcWordsAndSerial() throws Exception {
        TidData tid = TidData.parseHex("E2801170200011EF6D27097B");

        assertEquals(0x801, tid.getXpcWord1());
        assertEquals(0x170, tid.getXpcWord2());
        assertEquals("11EF6D27097B", tid.getEpc().toHex());
        assertEquals("urn:epc:stid:x801.x170.x11EF6D27097B", tid.getEpc().getUri());
    }
}
