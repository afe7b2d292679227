package asn1.bits;

import java.math.BigInteger;
import java.text.MessageFormat;

/** Consumes bits from a bit string.
 */

public class BitStringReader {

    /** The bit string being consumed. */
    private BitString bits;

    /** Index of the first bit in the bit string. */
    private int msIndex;

    /** Index of the current bit. */
    private int current;

    /** Index of the last bit in the bit string. */
    private int lsIndex;

    /** Structure that contains readable data from within the bitstring. */
    private TraceBuilder trace;

    /** Initializes a bitstring consuming context.
     * @param bits[in] The bits to consume
     */
    public BitStringReader(BitString bits) {
        // This reads from the top bit down to bit 0. An empty string fails the range check.
        this(bits, bits.getBitLength()-1, 0);
    }

    /** Initializes bit consumption at some position within a bitstring.
     * @param bits[in] The bitstring to consume
     * @param msIndex[in] Index of the first bit to consume (0 index)
     * @param lsIndex[in] Index of the last bit to consume (0 index)
     */
    public BitStringReader(BitString bits, int msIndex, int lsIndex) {
        this(bits, msIndex, lsIndex, new TraceBuilder());
    }

    /** Initializes bit consumption with a given trace.
     * @param bits[in] The bitstring to consume
     * @param msIndex[in] Index of the first bit to consume (0 index)
     * @param lsIndex[in] Index of the last bit to consume (0 index)
     * @param trace[in] Trace to record into
     */
    public BitStringReader(BitString bits, int msIndex, int lsIndex, TraceBuilder trace) {
        // Indexes use BitString numbering with the LSB at 0. Reading moves from msIndex down to
        // lsIndex.
        if (msIndex < lsIndex)
            throw new IllegalArgumentException("msIndex is less than lsIndex");
        if (msIndex < 0 || msIndex >= bits.getBitLength())
            throw new IllegalArgumentException("msIndex out of range");
        if (lsIndex < 0 || lsIndex >= bits.getBitLength())
            throw new IllegalArgumentException("lsIndex out of range");

        this.bits = bits;
        this.msIndex = msIndex;
        this.current = msIndex;
        this.lsIndex = lsIndex;
        this.trace = trace;
    }

    private void checkAvailable(int nbits) {
        if (!hasBits(nbits))
            throw new IndexOutOfBoundsException();
    }

    private int readEbv(int nebv) {
        // Each block is nebv bits with the continuation flag as its top bit, so nebv must be 2..8.
        // For example, 8-bit blocks 0x82 0x2C decode to 2*128 + 44 = 300.
        byte cont = (byte) (1 << (nebv-1));  // continuation bit mask
        int mask = cont - 1;
        byte byteMask = (byte) mask;  // value bits of a block
        int highOctet = mask << (31 - (nebv-1));  // bits that would overflow on the next shift
        int count = 0;
        byte octet;
        do {
            octet = readByte(nebv);
            // Before the shift, this rejects any count whose bits would reach bit 31, so the
            // result stays a non-negative int.
            if ((count & highOctet) != 0) throw new ArithmeticException("EBV value is too large");
            count = (count << (nebv-1)) + (octet & byteMask);
        } while ((octet & cont) != 0);
        return count;
    }

    /** Causes the cursor to advance forward without categorizing bits.
     * @param nbits[in] Number of bits to advance
     */
    public void skip(int nbits) {
        checkAvailable(nbits);
        // current moves down as bits are consumed.
        current -= nbits;
    }

    /** Gets a BitReader for some sub-sequence of bits.
     * @param length[in] Length of the subsequence
     * @return A BitReader for the specified sub-sequence
     */
    public BitStringReader subReader(int length) {
        checkAvailable(length);
        // The sub-reader shares this trace. This reader's position does not move.
        return new BitStringReader(bits, current, current-length + 1, trace);
    }

    /** Retrieves parsing tracing information.
     * @return Hierarchical trace information
     */
    public TraceBuilder getTrace() {
        return trace;
    }

    /** Gets the current position of the reader within a bit string.
     * @return Number of bits consumed from string
     */
    public int getPosition() {
        return msIndex - current;
    }

    /** Indicates whether or not there are nbits bits available.
     * @param nbits[in] Number of bits available past current position
     * @return <tt>true</tt> if nbits bits contained in remaining bit string, <tt>false</tt> otherwise
     */
    public boolean hasBits(int nbits) {
        // The bits remaining are current - lsIndex + 1.
        return (current - nbits + 1 >= lsIndex);
    }

    /** Indicates whether there are remaining bits to read.
     * @return <tt>true</tt> if the bit string is not consumed, <tt>false</tt> otherwise
     */
    public boolean hasNext() {
        return hasBits(1);
    }

    public void beginTrace() {
        beginTraceWith(null);
    }

    public void beginTraceWith(String fmt, Object... parms) {
        TraceNode node = trace.push();
        // Offsets count from the top bit of the whole string, not from msIndex. This one is the
        // first unread bit.
        node.setStartOffset(bits.getBitLength() - current - 1);
        if (fmt != null)
            node.setStartMessage(MessageFormat.format(fmt, parms));
    }

    public void endTrace() {
        endTraceWith(null);
    }

    public void endTraceWith(String fmt, Object... parms) {
        TraceNode node = trace.pop();
        if (node != null) {
            // This is the offset of the last bit consumed. For example, with 16 bits and current
            // 11 after four reads, it gives 3.
            node.setEndOffset(bits.getBitLength() - current - 2);
            if (fmt != null)
                node.setEndMessage(MessageFormat.format(fmt, parms));
            node.getParent();
        }
    }

    /** Retrieves and consumes a BigInteger from the bit string.
     * @param nbits[in] Number of bits to retrieve and consume
     * @return A BigIntegers representing the extracted bits
     */
    public BigInteger readBigInteger(int nbits) {
        BigInteger x = peekBigInteger(nbits);
        skip(nbits);
        return x;
    }

    /** Reads the next bit from the bit string.
     * @return <tt>true</tt> if the bit is <tt>1</tt>, <tt>false</tt> otherwise
     */
    public boolean readBoolean() {
        boolean b = peekBoolean();
        skip(1);
        return b;
    }

    public byte readByte(int nbits) {
        byte b = peekByte(nbits);
        skip(nbits);
        return b;
    }

    public int readEbv3() {
        return readEbv(3);
    }

    public int readEbv6() {
        return readEbv(6);
    }

    public int readEbv8() {
        return readEbv(8);
    }

    public int readInt(int nbits) {
        int n = peekInt(nbits);
        skip(nbits);
        return n;
    }

    public long readLong(int nbits) {
        long n = peekLong(nbits);
        skip(nbits);
        return n;
    }

    public BigInteger peekBigInteger(int nbits) {
        checkAvailable(nbits);
        return bits.slice(current, current - nbits + 1).getValue();
    }

    public boolean peekBoolean() {
        checkAvailable(1);
        // A single-bit slice is 0 or 1.
        return bits.extractByte(current, current) == 1;
    }

    public byte peekByte(int nbits) {
        checkAvailable(nbits);
        // nbits above 8 makes extractByte throw.
        return bits.extractByte(current, current - nbits + 1);
    }

    public int peekEbv8() {
        int start = current;
        int tag = readEbv8();
        // This restores the cursor, so the block is read but not consumed.
        current = start;
        return tag;
    }

    public int peekInt(int nbits) {
        checkAvailable(nbits);
        // At most 31 bits are allowed.
        return bits.extractInt(current, current - nbits + 1);
    }

    public long peekLong(int nbits) {
        checkAvailable(nbits);
        return bits.extractLong(current, current - nbits + 1);
    }

    public int getLength() {
        return current - lsIndex + 1;
    }

    public void seekTo(int pos) {
        if (pos < 0 || pos > bits.getBitLength())
            throw new IllegalArgumentException("Position out of range");
        // pos counts bits from msIndex, so seekTo(getPosition()) is a no-op.
        current = msIndex - pos;
    }
}
