/*
 * Packs upper-case text using the upper-case banks, each lengthened by ten entries that put the
 * digits '0' to '9' in the first bank; value decoding goes to the plain upper-case table.
 */
package app.rfid.packed;

/**
 * Upper-case character table whose first bank is extended with the digits.
 */
class ShiftUpperTable extends BankedCharacterTable
{
    /**
     * Indexed by the number of codes in a chunk, up to 30; for example, a chunk of three codes
     * takes 16 bits.
     */
    private static final int[] chunkBits = {0, 6, 11, 16, 22, 27, 32, 38, 43, 48, 54, 59, 64, 70, 75, 80, 86, 91, 96, 102, 107, 112, 118, 123, 128, 134, 139, 144, 150, 155, 160};
    
    private static final int[][] bankTable = buildBanks(UpperCaseTable.bankTable);
    
    public ShiftUpperTable()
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
        return EncodationTable.upperCaseTable.decodeValue(codepoint);
    }

}
