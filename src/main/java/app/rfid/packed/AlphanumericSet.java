/*
 * Defines a four-bank character table that hands its banks to BankedCharacterTable and supplies
 * its own chunk-bit array. The first bank ends with the three shift markers, so the other banks
 * are reached through it. Calls to getShiftTable or decodeValue throw IllegalArgumentException.
 */
package app.rfid.packed;

class AlphanumericSet extends BankedCharacterTable {
    
    private static final int[] offsets = {
        0, 4, 8, 12, 15, 19, 23, 26, 30, 34, 38, 41, 45, 49, 52, 56, 60, 63, 67, 71, 75, 78,
        82, 86, 89, 93, 97, 100, 104, 108, 112, 115, 119, 123, 126, 130, 134, 137, 141, 145, 149, 152, 156, 160
    };

    /**
     * Four banks of 13 entries each. Values are given as character codes, except for the shift
     * markers at the end of the first bank.
     */
    private static final int[][] CHAR_TABLES = {
        { 48,  49,  50,  51,  52,  53,  54,  55,  56,  57, SHIFT_ONE, SHIFT_TWO, SHIFT_THREE },
        { 65,  66,  67,  68,  69,  70,  71,  72,  73,  74,  75,  76,  77 },
        { 78,  79,  80,  81,  82,  83,  84,  85,  86,  87,  88,  89,  90 },
        { 32,  36,  37,  38,  42,  43,  44,  45,  46,  47,  63,  95,  29 },
    };

    public AlphanumericSet() {
        super(CHAR_TABLES);
    }

    /**
     * Callers such as AlphanumericDecoder.selectBases, which asks the chosen base for its shift
     * table, get an IllegalArgumentException if this table is used there.
     */
    @Override
    public EncodationTable getShiftTable() {
        throw new IllegalArgumentException();
    }

    @Override
    protected int[] getChunkBits() { return offsets; }

    @Override
    public int decodeValue(int value) {
        throw new IllegalArgumentException();
    }
}
