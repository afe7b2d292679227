package app.rfid.packed;

import java.util.List;

/**
 * Equal-length banks of codepoints. Bank 0 codes are written directly; a character in bank b is
 * written as the bank-0 index of the shift code for b, then its own index. Negative entries are
 * not characters: shift codes lie in [-1001, -2), latch codes in [-2001, -1001), and -1 marks an
 * unused slot.
 */
abstract class BankedCharacterTable extends EncodationTable
{
    public static final int SHIFT_ONE = shiftCode(1);
    public static final int SHIFT_TWO = shiftCode(2);
    public static final int SHIFT_THREE = shiftCode(3);

    public static final int LATCH_TWO;

    static
    {
        // Only the second latch code is kept; the others are just range-checked.
        latchCode(1);
        LATCH_TWO = latchCode(2);
        latchCode(3);
    }

    private int bankCount;
    private int[][] banks;
    private int[] charBank = new int[128];
    private int[] charIndex = new int[128];
    private int[] shiftIndexes;
    private int[] latchIndexes;
    private int bankLength;
    private int maxChar;

    public BankedCharacterTable(int[][] banks)
    {
        // Initialize the banks, with bounds checking.
        this.banks = banks;
        this.bankCount = banks.length;
        if (bankCount < 1)
            throw new IllegalArgumentException("There must be at least one character bank.");
        this.bankLength = banks[0].length;
        for (int index=1; index < bankCount; index++)
            if (this.banks[index].length != bankLength)
                throw new IllegalArgumentException("All character banks must have identical length.");

        // Initialize the character table, with default values for unrecognized characters.
        maxChar = -1;
        for (int[] bank: banks)
        {
            for (int codepoint: bank)
            {
                if (codepoint > maxChar)
                    maxChar = codepoint;
            }
        }

        // Sized to the largest codepoint in any bank; encodeChar rejects anything above maxChar
        // before indexing. All-negative banks give empty tables.
        charBank = new int[maxChar+1];
        charIndex = new int[maxChar+1];
        // Slot maxChar is skipped here, but it is always assigned below because maxChar came from
        // a bank entry.
        for (int codepoint = 0; codepoint < maxChar; codepoint++)
            charBank[codepoint] = -1;

        // Initialize the character and shift index tables.
        for (int bank = 0; bank < bankCount; bank++)
        {
            for (int index = 0; index < bankLength; index++)
            {
                int codepoint = banks[bank][index];
                // Negative entries are skipped. If a codepoint appears in several banks, the later
                // bank wins.
                if (codepoint >= 0)
                {
                    charBank[codepoint] = bank;
                    charIndex[codepoint] = index;
                }
            }
        }

        // Initialize the shift and latch index tables, to simplify decoding.
        shiftIndexes = new int[bankCount];
        latchIndexes = new int[bankCount];

        // Only bank 0 is scanned. shiftIndexes[b] becomes the bank-0 position of the code that
        // shifts to bank b. A shift or latch code for a bank number of bankCount or more throws
        // ArrayIndexOutOfBoundsException.
        for (int index=0; index<bankLength; index++)
        {
            int code = banks[0][index];
            if (isShiftCode(code))
                shiftIndexes[shiftIndex(code)] = index;
            if (isLatchCode(code))
                latchIndexes[latchIndex(code)] = index;
        }
    }

    /**
     * This method accepts a plain character bank, without shift or latch mappings,
     * for use with shift tables.
     *
     * @param plainBanks the banks to extend
     * @return the banks, each extended by ten entries
     */
    protected static int[][] buildBanks(int[][] plainBanks)
    {
        // Copy the plain banks input.
        final int bankCount = plainBanks.length;
        if (bankCount < 1)
            throw new IllegalArgumentException("There must be at least one character bank.");
        final int plainLength = plainBanks[0].length;
        for (int index=1; index < bankCount; index++)
            if (plainBanks[index].length != plainLength)
                throw new IllegalArgumentException("All character banks must have identical length.");

        // Set up the result with ten additional entries per bank.
        final int paddedLength = plainLength + 10;
        int[][] result = new int[bankCount][];
        for (int bank = 0; bank < bankCount; bank++)
        {
            // With a plain length of 30, the digits land at indexes 30 to 39. In the other banks
            // those slots hold -1, so they map to no character.
            result[bank] = new int[paddedLength];
            for (int i=0; i < plainLength; i++)
                result[bank][i] = plainBanks[bank][i];

            if (bank == 0)
                // The first bank gets the digits '0' to '9' in the added entries.
                for (int i = plainLength; i < paddedLength; i++)
                    result[bank][i] = (i-plainLength) + '0';
            else
                // All other banks leave the added entries undefined.
                for (int i = plainLength; i < paddedLength; i++)
                    result[bank][i] = -1;
        }

        // That's all there is to it.
        return result;
    }

    public static boolean isLatchCode(int code)
    {
        return code >= -2001 && code < -1001;
    }

    public static boolean isShiftCode(int code)
    {
        return code >= -1001 && code < -1;
    }

    /**
     * Bank 1 gives -2000. Banks 0 to 999 cover exactly the range accepted by isLatchCode.
     */
    public static int latchCode(int bank)
    {
        if (bank < 0 || bank >= 1000)
            throw new IllegalArgumentException();
        else
            return bank-2001;
    }

    /**
     * Inverse of latchCode, so -2000 gives 1.
     */
    public static int latchIndex(int code)
    {
        if (code < -2001 || code >= -1001)
            throw new IllegalArgumentException();
        else
            return code - -2001;
    }

    /**
     * Bank 2 gives -999. Bank 999 gives -2, which keeps -1 free as the unused marker.
     */
    public static int shiftCode(int bank)
    {
        if (bank < 0 || bank >= 1000)
            throw new IllegalArgumentException();
        else
            return bank-1001;
    }

    public static int shiftIndex(int code)
    {
        if (code < -1001 || code >= -1)
            throw new IllegalArgumentException();
        else
            return code - -1001;
    }

    /**
     * Produces one code for a bank-0 character and two for any other. A char is never negative, so
     * only the upper bound needs checking.
     */
    @Override
    public void encodeChar(List<Integer> chars, char ch)
    {
        // Do a simple lookup, and throw an exception if the character is not defined.
        if (ch > maxChar)
            throw new IllegalArgumentException();
        int bank = charBank[ch];
        if (bank < 0)
            throw new IllegalArgumentException();

        // Write a shift character if necessary.
        if (bank != 0)
            chars.add(shiftIndexes[bank]);

        // Write the index of the current character.
        chars.add(charIndex[ch]);
    }

    @Override
    public int getCodepoint(int code)
    {
        // Validate the code argument.
        if (code < 0 || code >= bankLength)
            throw new IllegalArgumentException();

        // Return the codepoint, or throw an exception if the character has no
        // codepoint in Unicode.
        int result = banks[0][code];
        // A negative entry here is a shift code, a latch code or an unused slot, not a character.
        if (result < 0)
            throw new IllegalArgumentException();
        else
            return result;
    }

    @Override
    public int getCharKind(char ch)
    {
        // 0: not encodable, 1: in the first bank, 2: needs a shift.
        if (ch > maxChar)
            return 0;

        int bank = charBank[ch];
        if (bank == -1)
            return 0;
        else if (bank == 0)
            return 1;
        else

            return 2;
    }

    @Override
    public int getBankLength()
    {
        return bankLength;
    }

    /**
     * prevCode must be a bank-0 index holding a shift code. The result may be -1 when the shifted
     * bank has no character at that position.
     */
    @Override
    public int lookupChar(int code, int prevCode)
    {
        // Check against code bounds, and get a reference to the previous character's code set.
        if (code < 0 || code >= bankLength)
            throw new IllegalArgumentException();
        // prevCode is not range-checked; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        int charBank = banks[0][prevCode];
        if (!isShiftCode(charBank))
            throw new IllegalArgumentException();
        else
            return banks[shiftIndex(charBank)][code];
    }

    @Override
    public boolean isLatchChar(int code)
    {
        return code >= 0 && code < bankLength && isLatchCode(banks[0][code]);
    }

    @Override
    public boolean isShiftChar(int code)
    {
        return code >= 0 && code < bankLength && isShiftCode(banks[0][code]);
    }

}
