package app.rfid.packed;

/**
 * Base 74: the letters of both cases, space and the common punctuation,
 * with shifts to the control characters and to the other punctuation.
 */
class LowerCaseTable extends BankedCharacterTable
{
    static final int[][] bankTable = {
        UpperCaseTable.bank(74, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ !\"#$%&'()*+,-./:;=?",
                SHIFT_ONE, SHIFT_TWO),
        UpperCaseTable.bank(74, UpperCaseTable.controls(32)),
        UpperCaseTable.bank(74, "<>@[\\]^_`{|}~\u007f"),
    };

    private static final int[] chunkBits = BitMath.chunkBits(74, 25);

    public LowerCaseTable()
    {
        super(bankTable);
    }

    @Override
    public EncodationTable getShiftTable()
    {
        return EncodationTable.shiftLowerTable;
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
