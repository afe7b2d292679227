package epc.tag.uri;


/**
 * Represents the EPC contained in a tag.
 *
 */
public class EpcValue {

    private EpcPayload value;

    /** Constructor. */
    private EpcValue (EpcPayload value) {
        this.value = value;
    }

    /** If payload is non-null, returns the payload wrapped
     * in an EpcValue. Otherwise, returns null.*/
    static EpcValue wrap (EpcPayload payload) {
        // A null payload gives null instead of an EpcValue wrapping null.
        return payload == null ? null : new EpcValue(payload);
    }

    /** Returns the binary representation of the EPC value. */
    public byte[] toBytes () {
        // BigInteger.toByteArray gives the minimal two's-complement form. It adds a leading zero
        // byte when the top bit is set and drops leading zero bytes, so 0x80 gives two bytes and
        // 0x0080 gives the same two.
        return value.toBigInteger().toByteArray();
    }

    /** Returns a hex representation of the EPC value. */
    public String toHex () {
        return HexUtil.encode(toBytes());
    }

    /** Returns the EPC URI. */
    public String getUri () {
        return value.getUri();
    }

    /**
     * Two EpcValue objects are equal iff they contain equal wrapped
     * value objects.
     */
    @Override
    public boolean equals (Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EpcValue)) {
            return false;
        }
        EpcValue other = (EpcValue) obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        }
        else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    /** Returns a hash code computed on the wrapped value. */
    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }
}
