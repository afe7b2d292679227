/*
 * Encodes characters below 128 one to one as their own code values and decodes values 0 to 255
 * back unchanged. It reports no latch or shift values, so the shift-handling methods here are
 * never reached during decoding. It names the shared upper-case shift table as its shift table.
 */
package app.rfid.packed;

import java.util.List;

class AsciiSet extends EncodationTable {

    private static final int[] BIT_WIDTHS = { 0, 8 };

    @Override
    public void encodeChar(List<Integer> values, char c) {
        // Only 7-bit characters are accepted. Anything else is rejected here rather than written
        // as a value above 127.
        if (c >= 128) {
            throw new IllegalArgumentException();
        }
        values.add((int) c);
    }
    
    @Override
    public EncodationTable getShiftTable() {
        return EncodationTable.shiftUpperTable;
    }

    @Override
    protected int[] getChunkBits() {
        return BIT_WIDTHS;
    }
    
    @Override
    public int getCodepoint(int value) {
        // Decoding accepts the full 0 to 255 range, which is wider than the range encodeChar
        // produces.
        if ((value < 0) || (value >= 256)) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    @Override
    public int getCharKind(char c) {
        if (c >= 128) {
            return 0;
        }
        return 1;
    }

    @Override
    public int decodeValue(int value) {
        throw new IllegalArgumentException();
    }

    @Override
    public int getBankLength() {
        return 256;
    }

    @Override
    public int lookupChar(int v, int sv) {
        throw new IllegalArgumentException();
    }

    /**
     * Both latch and shift checks return false. This means decodeSymbols always reaches
     * getCodepoint for this table, and never reaches lookupChar or decodeValue.
     */
    @Override
    public boolean isLatchChar(int value) {
        return false;
    }

    @Override
    public boolean isShiftChar(int value) {
        return false;
    }
}
