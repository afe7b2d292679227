package epc.tag.uri;

/**
 * The result of decoding a TID: its serial number payload, if the TID has one.
 */
class DecodedTag {

    private EpcPayload payload;

    DecodedTag (EpcPayload payload) {
        this.payload = payload;
    }

    /** Returns the serial number payload, or null if the TID carries none. */
    EpcPayload getPayload () {
        return payload;
    }
}
