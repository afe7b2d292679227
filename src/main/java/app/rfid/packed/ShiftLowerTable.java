/*
 * Packs lower-case text using the lower-case banks, each lengthened by ten entries that put the
 * digits '0' to '9' in the first bank.
 */
package app.rfid.packed;

/**
 * Lower-case character table whose first bank is extended with the digits.
 */
class ShiftLowerTable extends BankedCharacterTable
{
    /**
     * Indexed by the number of codes in a chunk, up to 25; packChars writes a chunk of that many
     * codes in the listed number of bits.
     */
    private static final int[] chunkBits = {0, 7, 13, 20, 26, 32, 39, 45, 52, 58, 64, 71, 77, 84, 90, 96, 103, 109, 116, 122, 128, 135, 141, 148, 154, 160};
    
    private static final int[][] bankTable = buildBanks(LowerCaseTable.bankTable);

    public ShiftLowerTable()
    {
        super(bankTable);
    }

    @Override
    public EncodationTable getShiftTable()
    {
        throw new IllegalArgumentException();
    }

    @Override
    protected int[] getChunkBits()
    {
        return chunkBits;
    }

    @Override
    public int decodeValue(int codepoint)
    {
        throw new IllegalArgumentException();
    }
}
