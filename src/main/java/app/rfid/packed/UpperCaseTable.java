package app.rfid.packed;

/**
 * Base 30: the upper-case letters and space, with shifts to the control
 * characters and to the punctuation.
 */
class UpperCaseTable extends BankedCharacterTable
{
    /**
     * Bank 0 holds the shifts, 'A' to 'Z' and space; bank 1 the control
     * characters 0 to 29; bank 2 the punctuation.
     */
    static final int[][] bankTable = {
        bank(30, " ABCDEFGHIJKLMNOPQRSTUVWXYZ", SHIFT_ONE, SHIFT_TWO),
        bank(30, controls(30)),
        bank(30, "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{}"),
    };

    private static final int[] chunkBits = BitMath.chunkBits(30, 32);

    public UpperCaseTable()
    {
        super(bankTable);
    }

    /**
     * Returns a bank of the given length: the leading codes, then the
     * characters, then unused slots.
     */
    static int[] bank(int length, String chars, int... leading)
    {
        int[] bank = new int[length];
        int i = 0;
        for (int code : leading)
            bank[i++] = code;
        for (char c : chars.toCharArray())
            bank[i++] = c;
        while (i < length)
            bank[i++] = -1;
        return bank;
    }

    /** Returns the control characters 0 to count-1. */
    static String controls(int count)
    {
        StringBuilder sb = new StringBuilder();
        for (char c = 0; c < count; c++)
            sb.append(c);
        return sb.toString();
    }

    @Override
    public EncodationTable getShiftTable()
    {
        return EncodationTable.shiftUpperTable;
    }

    @Override
    protected int[] getChunkBits()
    {
        return chunkBits;
    }

    @Override
    public int decodeValue(int codepoint)
    {
        return getCodepoint(codepoint);
    }
}
