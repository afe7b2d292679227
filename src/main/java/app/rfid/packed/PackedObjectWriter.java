/*
 * Builds the bit string for a packed-object memory image. It writes an access header whose format
 * number comes from the root OID of the first data element, followed by each section part in
 * order. The format number is also passed to every part's writeTo.
 */
package app.rfid.packed;

import asn1.bits.BitString;
import asn1.bits.BitStringBuilder;
import epc.tag.uri.TagCodecException;
import java.util.Iterator;

public class PackedObjectWriter {
    
    /**
     * Uses the number after the OID prefix only if it parses as an int below 32. For example,
     * "urn:oid:1.0.15961.12" gives 12, while ".40", a non-numeric tail, or no OID at all gives 9.
     */
    private int parseFormat(ParsedObjects parsedObjects) {
        String urn = findOidUrn(parsedObjects);
        if ((urn != null) && urn.startsWith("urn:oid:1.0.15961.")) {
            int format;
            // 18 is the length of the prefix checked above, so s is exactly the text after it.
            String s = urn.substring(18); 
            try {
                format = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 9;
            }
            if (format < 32) {
                return format;
            }
        }
        return 9;
    }
    
    /**
     * Takes the root OID of the first element in the first part that has one. Empty parts are
     * skipped, and null is returned when no part has elements.
     */
    private String findOidUrn(ParsedObjects parsedObjects) {
        String url = null;
        for (SectionPart part : parsedObjects.getElements()) {
            Iterator<DataElement> iter = part.iterator();
            if (!iter.hasNext()) {
                continue;
            }
            url = iter.next().getRootOid();
            break;
        }
        return url;
    }
    
    /**
     * The header must be written before any part, since parts append their bits directly after it
     * to the same builder.
     */
    public BitString encode(TableRegistry formats, ParsedObjects objects, DecodeContext context)
    throws TagCodecException {
        int format = parseFormat(objects);
        // The access method is fixed at 2. Only the format number varies.
        AccessHeader accessHeader = new AccessHeader((byte) 2, format);
        BitStringBuilder builder = new BitStringBuilder();
        accessHeader.writeTo(builder);
        
        for (SectionPart part : objects.getElements()) {
            part.writeTo(builder, formats, objects, context, format);
        }
        return builder.toBitString();
    }

}
