package asn1.bits;

import epc.tag.uri.ErrorInfo;
import java.math.BigInteger;

/** Immutable container for bit string values.
 *  <p>
 *  The bits are held in a <tt>java.math.BigInteger</tt> together with an explicit bit length,
 *  so leading zero bits are kept. Equality compares both the value and the length.
 *  </p>
 *  @see BigInteger
 */
public class BitString {

    /** The number of bits in the value. */
    private int bitLength;

    /** The bits themselves. */
    private BigInteger value;

    /** Constructs an empty bit string. */
    public BitString() {
        this.bitLength = 0;
        // An empty bit string holds the value zero with length 0, so it equals another empty one.
        this.value = new BigInteger(new byte[]{ 0 });
    }

    /** Constructs a bit string containing a single <tt>byte</tt>.
     * @param nbits[in] Number of bits to store
     * @param value[in] Value to store
     */
    public BitString(int nbits, byte value) {
        this.bitLength = nbits;
        this.value = new BigInteger(1, new byte[]{ value });
    }

    /** Constructs a bit string containing an arbitrary <tt>BigInteger</tt>.
     * @param nbits[in] Number of bits to store
     * @param value[in] Value to store
     */
    public BitString(int nbits, BigInteger value) {
        this.bitLength = nbits;
        this.value = value;
    }

    /** Creates a new BitString from a hexadecimal value aligned to some number of bits.
     * @param input[in] String containing an uppercase, lowercase, or mixed case hex numeral so represent
     * @param align[in] number of bits to align to: 4 for nibbles, 8 for bytes
     * @return Bit string representation
     * @throws ErrorInfo if the numeral contains illegal characters
     */
    public static BitString fromHexString(String input, int align) throws ErrorInfo {
        // Each hex digit counts as four bits. For example, "ABC" with align 8 gives 12 bits, which
        // are padded to 16.
        return fromHexAligned(input, input.length()*4, align);
    }

    /**
     * Creates a new BitString from a hexadecimal value aligned to some number of bits.
     * <p>
     * This routine generalizes {@sa fromHexString} by allowing for arbitrarily padded
     * input values.
     * </p>
     * @param input A string containing a hex numeral to be represented
     * @param length Number of bits represented by <i>input</i>
     * @param align Alignment granularity: 4 for nibble, 8 for byte
     * @return A new, aligned bit string representing <i>input</i>
     * @sa fromHexString
     */
    public static BitString fromHexAligned(String input, int length, int align) throws ErrorInfo {
        // Validate the input
        for (int ii = 0; ii < input.length(); ++ii) {
            char ch = input.charAt(ii);
            // Only ASCII hex digits get past this check. Character.digit would return -1 for any
            // other character, and that would OR a byte of all ones into the value.
            if ((ch < '0' || ch > '9') &&
                (ch < 'A' || ch > 'F') &&
                (ch < 'a' || ch > 'f'))
            {
                throw new ErrorInfo("Illegal character in hexadecimal numeral", "BitString.0");
            }
        }

        BigInteger value = BigInteger.ZERO;
        for (int ii = 0; ii < input.length(); ++ii) {
            char ch = input.charAt(ii);
            int dec = Character.digit(ch, 16);
            // The digit is 0..15, so the one-byte array always gives a non-negative nibble.
            BigInteger nibble = new BigInteger(new byte[]{(byte)dec});
            // The next digit goes into the low four bits. For example, "1F" gives 0x1F.
            value = value.shiftLeft(4).or(nibble);
        }

        // Check to see if the value fits into the requested number of bits
        if (value.bitLength() > length)
            throw new ErrorInfo("Hexadecimal value is out of range for specified length", "BitString.1");

        // This is the number of zero bits needed to reach the next multiple of align. For example,
        // length 12 with align 8 gives (8-4)%8 = 4, and length 16 gives 0. The padding is added at
        // the low end. An align of 0 throws ArithmeticException.
        int count = (align - (length % align)) % align;
        if (count > 0) {
            value = value.shiftLeft(count);
            length += count;
        }
        return new BitString(length, value);
    }

    /** Concatenates two bit strings.
     * @param other[in] String containing bits to be appended
     * @return A new bit string who's LSB is adjacent to <i>other</i>'s MSB
     */
    public BitString concat(BitString other) {
        // other.value must be non-negative and fit in other.bitLength bits, or the OR changes this
        // string's bits. For example, 101 (3 bits) followed by 10 (2 bits) gives 10110 (5 bits).
        BigInteger res = value.shiftLeft(other.bitLength).or(other.value);
        return new BitString(bitLength + other.bitLength, res);
    }

    /** Retrieves a byte containing the specified bits.
     * @param msbit[in] Index of the most significant bit (0 based)
     * @param lsbit[in] Index of the least significant bit (0 based)
     * @return A <tt>byte</tt> containing the specied bits
     * @throws IllegalArgumentException if more than 8 bits are requested
     */
    public byte extractByte(int msbit, int lsbit) {
        // This assumes msbit >= lsbit.
        if (msbit - lsbit + 1 > 8) throw new IllegalArgumentException();
        // An 8-bit slice whose top bit is 1 comes back as a negative byte.
        return slice(msbit, lsbit).value.byteValue();
    }

    /** Retrieves an integer containing the specified bits.
     * @param msbit[in] Index of the most significant bit (0 based)
     * @param lsbit[in] Index of the least significant bit (0 based)
     * @return An <tt>int</tt> contining the specified bits
     * @throws IllegalArgumentException if more than 31 bits are requested
     */
    public int extractInt(int msbit, int lsbit) {
        // The limit of 31 bits keeps the sign bit clear, so the result is never negative.
        if (msbit - lsbit + 1 > Integer.SIZE - 1) throw new IllegalArgumentException();
        return slice(msbit, lsbit).value.intValue();
    }

    /** Retrieves a long integer containing the specified bits.
     * @param msbit[in] Index of the most significant bit (0 based)
     * @param lsbit[in] Index of the least significant bit (0 based)
     * @return An <tt>long</tt> contining the specified bits
     * @throws IllegalArgumentException if more than 63 bits are requested
     */
    public long extractLong(int msbit, int lsbit) {
        if (msbit - lsbit + 1 > Long.SIZE - 1) throw new IllegalArgumentException();
        return slice(msbit, lsbit).value.longValue();
    }

    /** Gets a byte containing the specified number of most significant bits.
     * @param nbits[in] Indicates the number of bits of context to retrieve
     * @return A byte containing the specified number of most significant bits
     */
    public byte getLeadingByte(int nbits) {
        // For example, with bitLength 12 and nbits 4, this reads bits 11..8.
        return extractByte(bitLength - 1, bitLength - nbits);
    }

    /** {@inheritDoc} */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof BitString))
            return false;
        BitString other = (BitString) obj;
        // value can be null only through the BigInteger constructor.
        if (value == null) {
            if (other.value != null)
                return false;
        }
        else if (!value.equals(other.value))
            return false;
        // Length also counts, so 0011 (4 bits) differs from 11 (2 bits).
        return bitLength == other.bitLength;
    }

    /** Gets a slice of the current bit string.
     *  @param msbit[in] Index of the most significant bit (0 based)
     *  @param lsbit[in] Index of the least significant bit (0 based)
     *  @return A new bit string representing the specified bits of this one
     */
    public BitString slice(int msbit, int lsbit) {
        // Bits are indexed from the LSB at 0. For example, slice(5, 2) of 110110 shifts right by 2
        // and keeps 4 bits, giving 1101.
        int nbits = msbit - lsbit + 1;
        BigInteger mask = BigInteger.ONE.shiftLeft(nbits);
        BigInteger d = value.shiftRight(lsbit);
        // The mask is 2^nbits - 1, so only nbits low bits survive.
        return new BitString(nbits, d.and(mask.subtract(BigInteger.ONE)));
    }

    /** Retrieves the value represented by this BitString.
     * @return The value contained by this bit string
     */
    public BigInteger getValue() {
        return value;
    }

    /** Converts the specified bit string into a numeral.
     * @return A string containing the decimal value of this bit string
     */
    public String toDecimalString() {
        // Leading zero bits do not show in the decimal form.
        return value.toString(10);
    }

    /** {@inheritDoc} */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        // This combines the same two fields that equals compares.
        return prime * result + bitLength;
    }

    /** Retrieves the number of bits in the represented value.
     * @return The number of bits contained in this bit string
     */
    public int getBitLength() {
        return bitLength;
    }

    /** Formats the bits as an uppercase hexadecimal numeral, padded at the end to a whole nibble
     *  and with leading zeros up to the bit length.
     * @return The hexadecimal numeral, or an empty string for an empty bit string
     */
    public String toHexString() {
        if (bitLength == 0) return "";
        // Zero bits are added at the end to fill the last nibble. For example, 6 bits 101101 shift
        // to 10110100, which prints as "B4".
        int lpad = (4 - (bitLength % 4)) % 4;
        String hex = value.shiftLeft(lpad).toString(16).toUpperCase();
        // toString(16) drops leading zeros. This restores them up to ceil(bitLength/4) digits. For
        // example, 8 bits of 0x0F prints as "0F".
        int pad = (bitLength + 3) / 4 - hex.length();
        if (pad > 0) {
            StringBuffer buf = new StringBuffer();
            for (int ii = 0; ii < pad; ++ii)
                buf.append('0');
            hex = buf.append(hex).toString();
        }
        return hex;
    }

    /** Drops the specified number of most significant bits.
     * @param nbits[in] Number of bits to launder away
     * @return A newly constructed BitString with <i>nbits</i> bits removed
     */
    public BitString dropHighBits(int nbits) {
        // Returning the same instance is possible because BitString has no mutators.
        if (nbits == 0) return this;
        // This keeps the low bitLength - nbits bits.
        BigInteger mask = BigInteger.ONE.shiftLeft(bitLength - nbits);
        return new BitString(bitLength-nbits, value.and(mask.subtract(BigInteger.ONE)));
    }

    /** Drops the specified number of least significant bits.
     * @param nbits[in] Number of bits to launder away
     * @return A newly constructed BitString with <i>nbits</i> bits removed
     */
    public BitString dropLowBits(int nbits) {
        if (nbits == 0) return this;
        return new BitString(bitLength - nbits, value.shiftRight(nbits));
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
