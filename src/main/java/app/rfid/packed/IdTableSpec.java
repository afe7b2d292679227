/*
 * Maps each ID-size code to the size of its ID table and to the number of bits used for one ID and
 * for a pair of IDs. The fields read by readIdSpec select an entry by code, while forTableSize
 * selects an entry by table size. Codes 0 to 6 take three bits. Larger tables use an escape value
 * followed by more bits.
 */
package app.rfid.packed;

import asn1.bits.BitStringReader;

public class IdTableSpec {
    
    /**
     * Immutable record for one size class. pairBits is the width needed for tableSize squared, so
     * two IDs fit in one number. For example, 22 × 22 = 484 fits in 9 bits, and 22 itself fits in
     * 5 bits.
     */
    public static class IdSizeSpec {
        private int code;
        private int tableSize;
        private int singleBits;
        private int pairBits;
        
        public IdSizeSpec(int code, int tableSize, int singleBits, int pairBits) {
            this.code = code;
            this.tableSize = tableSize;
            this.singleBits = singleBits;
            this.pairBits = pairBits;
        }
        
        public int getCode() {
            return code;
        }
        public int getPairBits() {
            return pairBits;
        }
        public int getSingleBits() {
            return singleBits;
        }
        public int getTableSize() {
            return tableSize;
        }
        
    }
    
    /**
     * Holds twelve entries, filled once in the static block. Lookups scan it linearly.
     */
    private static IdSizeSpec[] TABLE;

    static {
        // Codes are not contiguous. They run 0 to 6, then 14, then 60 to 63, matching the values
        // readIdSpec can produce.
        TABLE = new IdSizeSpec[12];
        TABLE[0] = new IdSizeSpec(0, 16, 4, 8);
        TABLE[1] = new IdSizeSpec(1, 22, 5, 9);
        TABLE[2] = new IdSizeSpec(2, 32, 5, 10);
        TABLE[3] = new IdSizeSpec(3, 45, 6, 11);
        TABLE[4] = new IdSizeSpec(4, 64, 6, 12);
        TABLE[5] = new IdSizeSpec(5, 90, 7, 13);
        TABLE[6] = new IdSizeSpec(6, 128, 7, 14);
        TABLE[7] = new IdSizeSpec(14, 256, 8, 16);
        TABLE[8] = new IdSizeSpec(60, 512, 9, 18);
        TABLE[9] = new IdSizeSpec(61, 1024, 10, 20);
        TABLE[10] = new IdSizeSpec(62, 2048, 11, 22);
        TABLE[11] = new IdSizeSpec(63, 4096, 12, 24);
    }
    
    /**
     * Returns null when no entry has exactly this size; sizes are not rounded up.
     */
    public static IdSizeSpec forTableSize(int tableSize) {
        for (IdSizeSpec sizeSpec : TABLE) {
            if (sizeSpec.getTableSize() == tableSize) {
                return sizeSpec;
            }
        }
        return null;
    }

    /**
     * Reads 3 bits. Values 0 to 6 are direct codes, and 7 is an escape. After the escape, a 0 bit
     * selects code 14; a 1 bit is followed by 2 more bits that are ORed into 60. For example, 111
     * 1 10 gives code 62, which is a table of 2048. Every reachable code has an entry.
     */
    public static IdSizeSpec readIdSpec(BitStringReader reader) {
        int code = reader.readInt(3);
        if (code < 7) {
            return forCode(code);
        } else {
            boolean bit = reader.readBoolean();
            if (!bit) {
                return forCode(14);
            } else {
                int suffix = reader.readInt(2);
                // The suffix is between 0 and 3, so the OR yields a code from 60 to 63.
                return forCode(60 | suffix);
            }
        }
    }
    
    /**
     * Returns null for any code with no entry.
     */
    public static IdSizeSpec forCode(int code) {
        for (IdSizeSpec sizeSpec : TABLE) {
            if (sizeSpec.getCode() == code) {
                return sizeSpec;
            }
        }
        return null;
    }
}
