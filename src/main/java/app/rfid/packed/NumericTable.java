package app.rfid.packed;

/**
 * The digits '0' to '9', packed as decimal numbers of up to 48 digits.
 */
class NumericTable extends BankedCharacterTable
{
    private static final int[][] bankTable = {
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' },
    };

    /**
     * Entry n is BitMath.bitWidth(n), the width the numeric section reads.
     */
    private static final int[] chunkBits = BitMath.chunkBits(10, 48);

    public NumericTable()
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
