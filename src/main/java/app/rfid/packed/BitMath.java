package app.rfid.packed;

import java.math.BigInteger;

/**
 * Bit counts of packed values.
 */
class BitMath
{
    /**
     * Bits needed for any number of the given count of decimal digits, so 6
     * digits (up to 999999) take 20 bits.
     */
    static int bitWidth(int digits)
    {
        return BigInteger.TEN.pow(digits).subtract(BigInteger.ONE).bitLength();
    }

    /**
     * Entry n is the bits needed for a chunk of n values of the given bank
     * length, for chunks of up to maxChars values.
     */
    static int[] chunkBits(int bankLength, int maxChars)
    {
        int[] bits = new int[maxChars + 1];
        for (int n = 0; n <= maxChars; n++)
            bits[n] = BigInteger.valueOf(bankLength).pow(n).subtract(BigInteger.ONE).bitLength();
        return bits;
    }
}
