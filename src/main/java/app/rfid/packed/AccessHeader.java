package app.rfid.packed;

import asn1.bits.BitStringBuilder;

public class AccessHeader
{
    private byte accessMethod;

    private int accessParam;

    public AccessHeader(byte accessMethod, int accessParam)
    {
        this.accessMethod = accessMethod;
        this.accessParam = accessParam;
    }

    /**
     * Parameters below 31 fit in one byte: method, a zero, then five bits. Larger parameters take
     * two bytes; 40 is written as the method, six one-bits, then 8 in one byte.
     */
    public void writeTo(BitStringBuilder target)
    {
        // Determine the bit sizes of accessMethod and accessParam.
        int dsfidBits;
        int dsfid;
        if (accessParam < 31)
        {
            // A zero bit follows the access method, then the access
            // parameter in five bits.
            target.writeBits(2, accessMethod);
            target.writeBits(1, 0);
            dsfidBits = 5;
            dsfid = accessParam;
        }
        else
        {
            // Six one-bits follow the access method, then one byte
            // holding the access parameter minus 32.
            target.writeBits(2, accessMethod);
            target.writeBits(6, 63);
            dsfidBits = 8;
            dsfid = accessParam-32;
        }
        target.writeBits(dsfidBits, dsfid);
    }

    public byte getAccessMethod()
    {
        return accessMethod;
    }

    public int getAccessParam()
    {
        return accessParam;
    }
}
