package epc.tag.uri;

import java.math.BigInteger;

/**
 * The serial number read from an E2-class TID, with the serialized TID URI
 * that names the chip.
 */
class EpcPayload {

    private BigInteger serial;
    private String uri;

    EpcPayload (BigInteger serial, String uri) {
        this.serial = serial;
        this.uri = uri;
    }

    /** Returns the serial number. */
    BigInteger toBigInteger () {
        return serial;
    }

    /** Returns the STID URI, "urn:epc:stid:x" MDID ".x" model ".x" serial, each in hex. */
    String getUri () {
        return uri;
    }

    @Override
    public boolean equals (Object obj) {
        return obj instanceof EpcPayload && uri.equals(((EpcPayload) obj).uri);
    }

    @Override
    public int hashCode () {
        return uri.hashCode();
    }
}
