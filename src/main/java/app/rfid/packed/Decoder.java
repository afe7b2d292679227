package app.rfid.packed;

import asn1.bits.BitString;
import epc.tag.uri.TagCodecException;

/**
 * Decodes user memory written with one access method.
 */
interface Decoder
{
    /**
     * Decodes the whole of user memory, DSFID included.
     *
     * @param formats the registry of ID tables
     * @param accessInfo the access method and data format read from the DSFID
     * @param body the bits of user memory
     */
    ParseResult decode(TableRegistry formats, AccessHeader accessInfo, BitString body)
        throws TagCodecException;
}
