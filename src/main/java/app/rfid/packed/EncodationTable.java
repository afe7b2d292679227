package app.rfid.packed;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of one or more encodation tables, which a writer
 * can use to produce character encodings for the different
 * AIDC data types.
 */
abstract class EncodationTable
{
    // The single instance of the numeric character set singleton.
    public static final EncodationTable numericTable = new NumericTable();

    public static final EncodationTable binaryTable = new AlphanumericSet();

    public static final EncodationTable upperCaseTable = new UpperCaseTable();

    public static final EncodationTable shiftUpperTable = new ShiftUpperTable();

    public static final EncodationTable lowerCaseTable = new LowerCaseTable();

    public static final EncodationTable shiftLowerTable = new ShiftLowerTable();

    public static final EncodationTable mixedCaseTable = new AsciiSet();

    /**
     * Appends all the codes which represent the specified character
     * to the specified list of codes.
     *
     * @param codes an output buffer in which to write codes
     * @param ch the character to encode
     * @throws IllegalArgumentException if {@code ch} cannot be represented by this
     *   character set.
     */
    public abstract void encodeChar(List<Integer> codes, char ch);

    public abstract EncodationTable getShiftTable();

    protected abstract int[] getChunkBits();

    public abstract int decodeValue(int codepoint);

    public abstract int getCharKind(char ch);

    public abstract int getBankLength();

    public abstract int getCodepoint(int code);

    public abstract int lookupChar(int ch, int prevCode);

    public abstract boolean isLatchChar(int code);

    public abstract boolean isShiftChar(int code);

    /**
     * Base-2 logarithm of the bank length; a 32-entry bank gives 5.0.
     */
    public double bitsPerChar()
    {
        return Math.log(getBankLength())/Math.log(2.0);
    }

    /**
     * Compute the number of bits required to store the specified number
     * of characters in this encodation set.
     */
    public int countBits(int count)
    {
        // Extract the chunk table.
        int[] table = getChunkBits();

        // A chunk holds at most table.length-1 characters.
        final int maxBits = table.length-1;

        // Loop until all characters have been accounted for.
        int result = 0;
        // Each full chunk costs table[maxBits] bits and the remainder costs table[rest]. With the
        // shift upper table, 35 characters cost 160 + 27 = 187 bits. A count of zero or less gives
        // 0.
        while (count > 0)
        {
            int thisChunk = Math.min(count, maxBits);
            result += table[thisChunk];
            count -= thisChunk;
        }

        // That's all there is to it.
        return result;
    }

    /**
     * Reads chunks in the same sizes packChars writes them. Each chunk is one number in base bank
     * length, with the first code as the most significant digit.
     */
    public int[] decodeChars(BitStringReader reader, int charCount)
    {
        // Prepare for the decoding process.
        int[] result = new int[charCount];
        int[] table = getChunkBits();
        final int maxBits = table.length-1;
        final BigInteger bankSize = BigInteger.valueOf(getBankLength());

        // Loop through the encoded chunks, extracting character codes for each one.
        int charsProcessed = 0;
        while (charCount > 0)
        {
            // Extract the next chunk of bits, and store the corresponding characters.
            int thisCharCount = Math.min(charCount, maxBits);
            // The chunk width must match table[thisCharCount] exactly, or every later read is
            // misaligned.
            BigInteger chunk = reader.readBigInteger(table[thisCharCount]);

            // Extract the character codes within the chunk, and store them in the result.
            for (int charIndex = 0; charIndex < thisCharCount; charIndex++)
            {
                BigInteger[] qr = chunk.divideAndRemainder(bankSize);
                chunk = qr[0];
                // Remainders come out least significant first, so they fill the chunk's positions
                // from its last one backward.
                result[charsProcessed+thisCharCount-charIndex-1] = qr[1].intValue();
            }
            charsProcessed += thisCharCount;

            // Update the loop counters.
            charCount -= thisCharCount;
        }

        // Return the decoded codes.
        return result;
    }

    /**
     * A character outside the first bank adds a shift code, which is why the capacity allows two
     * codes per character.
     */
    public void encodeString(BitStringBuilder target, String text)
    {
        // Each character yields at most two codes.
        ArrayList<Integer> chars = new ArrayList<Integer>(text.length()*2);
        for (int index=0; index < text.length(); index++)
            encodeChar(chars, text.charAt(index));
        packChars(target, chars);
    }

    /**
     * Each chunk is the codes read as digits in base bank length, first code most significant.
     * With a bank length of 40, codes 1 and 2 become 42. Every table[n] must be at least n times
     * log2 of the bank length, rounded up, so the value fits.
     */
    public void packChars(BitStringBuilder target, List<Integer> codes)
    {
        // Extract the chunk table.
        int[] table = getChunkBits();
        final int maxBits = table.length-1;
        final BigInteger bankSize = BigInteger.valueOf(getBankLength());

        // Write output elements until the list of codes is exhausted.
        int offset = 0;
        int remaining = codes.size();
        while (remaining > 0)
        {
            // Determine the next chunk size, and convert a chunk of characters
            // into its binary representation.
            int thisLength = Math.min(maxBits, remaining);
            BigInteger value = BigInteger.ZERO;
            for (int index=0; index < thisLength; index++)
            {
                BigInteger codeValue = BigInteger.valueOf(codes.get(index + offset));
                // The running value is multiplied by the bank size before each code is added, so
                // codes must lie in 0 to bank length minus 1.
                value = value.multiply(bankSize).add(codeValue);
            }
            // Store the value with the appropriate number of bits.
            target.writeBigInteger(table[thisLength], value);

            // Update processing offset based on the ACTUAL number of
            // characters as they are included in the chunk.
            offset += thisLength;
            remaining -= thisLength;
        }
    }

}
