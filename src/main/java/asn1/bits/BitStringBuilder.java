package asn1.bits;

import java.math.BigInteger;

/**
 * Bits are packed MSB-first. Stream bit 0 is the high bit of bytes[0], and only the first length
 * bits are meaningful.
 */
public class BitStringBuilder {

    private int length;
    private byte[] bytes;

    public BitStringBuilder() {
        this(0);
    }

    public BitStringBuilder(int nbits) {
        int nbytes = (nbits + 7) / 8;
        // A size of zero still gets a 16-byte buffer.
        bytes = new byte[nbytes == 0 ? 16 : nbytes];
        length = 0;
    }


    public BitStringBuilder(int nbits, int value)
    {
        int nbytes = (nbits + 7) / 8;
        // nbits must be 1..32. Bits of value above nbits are shifted out. For example, nbits 3 and
        // value 5 give 0xA0000000, so bytes[0] is 0xA0.
        int temp = value << (32 - nbits); // left align value

        length = nbits;
        bytes = new byte[nbytes];
        for (int ii = 0; ii < nbytes; ++ii)
            bytes[ii] = (byte)((temp >> ((3-ii)*8)) & 0xFF);
    }

    private BitStringBuilder(int length, byte[] tba) {
        this.length = length;
        this.bytes = tba;
    }
    
    // If necessary, allocate more space
    private void ensureCapacity(int nbits) {
        int nbytes = (nbits + 7) / 8;
        if (nbytes <= bytes.length)
            return;
        // The buffer at least doubles, so repeated appends copy only a logarithmic number of
        // times.
        byte[] temp = new byte[Math.max(bytes.length*2,nbytes)];
        for (int ii = 0; ii < bytes.length; ++ii)
            temp[ii] = bytes[ii];
        bytes = temp;
    }

    // Returns a mask of ones in the lower bits
    private int lowMask(int count)
    {
        return (1 << count) - 1;
    }

    // Returns a mask that is one in the bits of byte ibyte that come before bit lbit of the stream
    private int rightMask(int ibyte, int lbit)
    {
        int lbyte = lbit >> 3;
        if (ibyte < lbyte)
            return 0xFF;
        if (ibyte > lbyte)
            return 0;
        return highMask(lbit & 0x07);
    }

    private int highMask(int count)
    {
        // This sets the top count bits of a byte. For example, 3 gives 0xE0 and 0 gives 0.
        return 0xFF & (0xFF << (8 - count));
    }

    // Returns a mask that is one in the bits of byte ibyte that are at or after bit rbit of the stream
    private int leftMask(int ibyte, int rbit)
    {
        int rbyte = rbit >> 3;
        if (ibyte < rbyte)
            return 0;
        if (ibyte > rbyte)
            return 0xFF;
        // For example, rbit 11 falls in byte 1 and gives lowMask(5) = 0x1F.
        return lowMask(8 - (rbit & 0x07));
    }

    // Gets a byte considering an offset
    private int alignedByte(int ibyte, byte[] ba, int off)
    {
        // This is byte ibyte of ba as if ba were moved off bits toward later stream positions.
        // Bytes outside ba read as zero. The masks undo the sign extension of >>.
        int lrw = ibyte - (off >> 3);  // right word
        int shift = (off & 0x0007);
        int right = (lrw >= 0 && lrw < ba.length ? (ba[lrw] >> shift) & lowMask(8-shift) : 0);
        --lrw;
        int left = (lrw >= 0 && lrw < ba.length ? (ba[lrw] << (8-shift)) & highMask(shift) : 0);
        return left | right;
    }

    // Creates a builder holding the given number of zero bits
    public static BitStringBuilder withLength(int length)
    {
        // New Java arrays are zero-filled, so these length bits are all zero.
        BitStringBuilder stream = new BitStringBuilder(length);
        stream.length = length;
        return stream;
    }

    public void writeBits(int size, int value)
    {
        append(new BitStringBuilder(size, value));
    }

    public void writeBigInteger(int size, BigInteger value)
    {
        int nbytes = (size + 7) / 8;
        // This moves the value to the top of its last byte. For example, size 12 gives a shift of
        // 4, and multiples of 8 are not shifted.
        int lshift = 8 - (size % 8);
        if (lshift != 8)
            value = value.shiftLeft(lshift);
        // toByteArray is minimal two's complement. It can carry an extra sign byte or be short.
        byte[] tba = value.toByteArray();  // tba may be shorter or longer than nbytes
        if (tba.length == nbytes)
            append(new BitStringBuilder(size, tba));  // we hit it on the head
        else {
            BitStringBuilder temp = new BitStringBuilder(size);
            // Extra leading bytes are skipped, and missing ones become zero.
            int ir = tba.length - nbytes;
            for (int iw = 0; iw < nbytes; ++iw, ++ir) {
                temp.bytes[iw] = (ir < 0 ? (byte)0 : tba[ir]); // pad with zeros
            }
            temp.length = size; // force write
            append(temp);
        }
    }

    public void append(BitStringBuilder stream)  // just an overlay
    {
        overlay(length,stream);
    }

    public void writeEbv(int size, int value)
    {
        // Each block is a continuation bit (1 except on the last block) followed by size-1 value
        // bits, most significant first. For example, writeEbv8(300) gives 1 0000010 0 0101100.
        int nebv = size - 1;  // value bits per ebv
        // This is the shift of the highest block that can hold bits of a 32-bit value. For
        // example, size 8 gives 28, and size 3 gives 32, which is lowered to 30.
        int nbits = (32 / nebv) * nebv;  // round to multiple of ebv size
        if (nbits == 32) nbits -= nebv;  // don't overshift

        boolean started = false;
        int shl = nbits;
        while (shl >= 0) {
            int bits = (value >>> shl) & ((1 << nebv) - 1);
            started = (started || bits != 0)? true : false; // drop leading zeros
            // The last block is always written, so 0 becomes a single zero block.
            if (started || shl == 0) {
                int mask = 1 << nebv;  // continuation bit mask
                if (shl == 0)
                    writeBits(1, 0);
                else
                    writeBits(1, mask >> nebv);
                writeBits(nebv, bits);
            }
            shl -= nebv;
        }
    }

    public void writeEbv3(int value)
    {
        writeEbv(3, value);
    }

    public void writeEbv6(int value)
    {
        writeEbv(6, value);
    }

    public void writeEbv8(int value)
    {
        writeEbv(8, value);
    }

    public int getLength()
    {
        return length;
    }

    // Inserts the bits of src at the given bit offset; the bits that were at or after
    // the offset follow the inserted ones.
    public void overlay(int offset, BitStringBuilder src)
    {
        // src bits past src.length must be zero, or they spill into the moved tail.
        int nbits = src.length;

        int tlength = length + nbits;
        ensureCapacity(tlength);

        int lword = offset / 8;
        int lbc = (length - 1) / 8;
        int rc = (tlength - 1) / 8;
        // The loop runs from the last byte down. The moved bits are read from lower indexes, so
        // they still hold old contents when read.
        for (int ic = rc; ic >= lword; --ic)
            bytes[ic] = (byte)((alignedByte(ic, bytes, nbits) & leftMask(ic,offset + nbits))
                               | alignedByte(ic, src.bytes, offset)
                               | (ic < 0 || ic >= bytes.length ? 0 : bytes[ic] & rightMask(ic, offset)));

        length = tlength;
    }

    public BitString toBitString() {
        // Copy behind a leading zero byte so the value stays non-negative, then insert
        // zero bits at the front so the value ends on a byte boundary.
        BitStringBuilder cpy = new BitStringBuilder(length + 8);
        int nbytes = (length + 7) / 8;
        byte[] cbytes = cpy.bytes;
        for (int ii = 0; ii < nbytes; ++ii)
            cbytes[ii+1] = bytes[ii];
        cpy.length = length + 8;
        // This inserts zero bits at the front so the last bit ends on a byte boundary. For
        // example, length 12 inserts 4. The total stays within the bytes already allocated, so
        // cbytes is still the live buffer.
        int sign = 8 - (length % 8);
        if (sign < 8)
            cpy.overlay(0, BitStringBuilder.withLength(sign));
        return new BitString(length, new BigInteger(cbytes));
    }
}
