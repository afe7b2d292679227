/*
 * Decodes packed objects from user memory into a ParsedObjects result. decode skips the DSFID and
 * then loops over objects, reading format flags that select padding, a terminator, an IDLPO or an
 * IDMPO. Each object's length info gives a sub-reader bounded to that object. Its data sections
 * are read in a fixed order: secondary IDs, aux format, known-length numerics, then alphanumerics.
 * Decoded values are stored into the DataElements of each Segment, and the elements are gathered
 * into an ElementSequenceWriter. Trace begin and end calls are paired around each field to label
 * the bits read.
 */
package app.rfid.packed;

import asn1.bits.BitString;
import asn1.bits.BitStringReader;
import epc.tag.uri.TagCodecException;
import app.rfid.packed.IdTableSpec.IdSizeSpec;
import iso.idtable.format.IdTableEntry;
import iso.idtable.format.IdTableNode;
import iso.idtable.format.IdTableRoot;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from locals, so one instance can decode many images.
 */
class PackedObjectsDecoder implements Decoder {
    
    /**
     * Decodes one alphanumeric section from the reader it is given. Bases are indexed as 0 binary,
     * 1 shift table of the chosen base, 2 numeric, and 3 chosen non-numeric base. decode must run
     * its steps in order, because each step reads bits that follow the previous one.
     */
    private static class AlphanumericDecoder {
        
        /**
         * Run lengths for prefixes and suffixes, chosen by a 3-bit tag: tag 0 gives 6 characters,
         * and tag 7 gives 20.
         */
        private static final int[] PREFIX_LENGTHS = {6, 8, 10, 12, 14, 16, 18, 20};

        private BitStringReader reader;
        /**
         * Base index for each output character, in output order. Prefixes come first, then the
         * character map, then the suffixes.
         */
        private List<Integer> symbols = new ArrayList<Integer>();
        /**
         * Suffix runs are collected apart from the others and appended only after the character
         * map is read. The field is set to null afterwards, so it is only usable before
         * readSymbolMap finishes.
         */
        private List<Integer> suffixSymbols = new ArrayList<Integer>();
        private EncodationTable[] bases = new EncodationTable[4];
        /**
         * How many values each base must supply. These counts set the bit count that readSymbolMap
         * expects.
         */
        private int[] baseCounts = new int[4];

        public AlphanumericDecoder(BitStringReader reader) {
            this.reader = reader;
        }
        
        /**
         * Negative code points from the tables are treated as invalid characters and raise
         * TagCodecException.
         */
        private void appendChar(StringBuffer buf, int c) throws TagCodecException {
            if (c < 0) {
                throw new TagCodecException("Invalid character present", "PackedObjectsDecoder.25");
            }
            buf.append((char) c);
        }
        
        /**
         * Total bits needed for the current counts, summed over all four bases using each table's
         * countBits.
         */
        private int countSymbolBits() {
            int bits = 0;
            for (int i = 0; i < 4; i++) {
                bits += bases[i].countBits(baseCounts[i]);
            }
            return bits;
        }
        
        /**
         * Selects base 3 with one or two bits. A 0 bit gives upper case. A 1 bit followed by 1
         * gives mixed case, and followed by 0 gives lower case. The binary and numeric bases are
         * always fixed.
         */
        private void selectBases() {
            reader.beginTrace();

            bases[2] = EncodationTable.numericTable;
            bases[0] = EncodationTable.binaryTable;
            
            if (reader.readBoolean()) {
                if (reader.readBoolean()) {
                    bases[3] = EncodationTable.mixedCaseTable;
                } else {
                    bases[3] = EncodationTable.lowerCaseTable;
                }
            } else {
                bases[3] = EncodationTable.upperCaseTable;
            }
            // Base 1 depends on base 3, so it must be set after the choice above.
            bases[1] = bases[3].getShiftTable();
            
            reader.endTraceWith("Non-numeric bases: {0} and {1}", 
                    bases[3].getBankLength(),
                    bases[1].getBankLength());
        }
    
        /**
         * Reads every value for each base as one block, in base order 0 to 3, rather than
         * interleaved. It then walks symbols and takes the next value from the block of that
         * symbol's base. A shift or latch value is held back and combined with the following value
         * from the same base.
         */
        private String decodeSymbols() throws TagCodecException {
            int[][] values = new int[4][];
            
            // The block sizes come from baseCounts, so readSymbolMap must have finished before
            // this runs.
            for (int i = 0; i < 4; i++) {
                int count = baseCounts[i];
                int bankLength = bases[i].getBankLength();

                reader.beginTrace();
                values[i] = bases[i].decodeChars(reader, count);
                if (count == 0) {
                    reader.endTraceWith("Base {0}", bankLength);
                } else {
                    reader.endTraceWith("Base {0} has {1} {0,choice,0#values|1#value|1<values}", 
                                    bankLength, count);
                }
            }
            
            StringBuffer buf = new StringBuffer();
            
            // index holds per-base cursors into values. shiftValue of -1 means no shift is
            // waiting. pendingValue keeps the last value decoded after a latch.
            int[] index = new int[4];
            int shiftTable = 0;
            int shiftValue = -1;
            int pendingValue = -1;
            
            // Each symbol consumes exactly one value from its base. Because the counts and symbol
            // totals agree, index never runs past a block.
            for (int v : symbols) {
                int value = values[v][index[v]];
                index[v]++;
                
                int c;
                
                // No shift is waiting, so this value either starts a shift or latch, or is a plain
                // character.
                if (shiftValue < 0) {
                    if (bases[v].isLatchChar(value)) {
                        // A latch with nothing pending waits for its operand. Once a latched value
                        // is recorded, a later latch value instead appends decodeValue of that
                        // recorded value.
                        if (pendingValue < 0) {
                            shiftTable = v;
                            shiftValue = value;
                            continue;
                        } else {
                            c = bases[v].decodeValue(pendingValue);
                        }
                    } else if (bases[v].isShiftChar(value)) {
                        shiftTable = v;
                        shiftValue = value;
                        continue;
                    } else {
                        c = bases[v].getCodepoint(value);                            
                    }
                    appendChar(buf, c);
                    
                } else {
                    // The value after a shift must come from the same base as the shift. Otherwise
                    // the input is rejected.
                    if (v != shiftTable) {
                        throw new TagCodecException("Shift followed by character from different base",
                                "PackedObjectsDecoder.24");
                    }
                    // After a latch, the operand is decoded with decodeValue and remembered in
                    // pendingValue for later latch values. After an ordinary shift, the operand is
                    // resolved with lookupChar against the shift value.
                    if (bases[v].isLatchChar(shiftValue)) {
                        appendChar(buf, bases[v].decodeValue(value));
                        pendingValue = value;
                    } else {
                        c = bases[v].lookupChar(value, shiftValue);
                        appendChar(buf, c);
                    }
                }
                // The wait is cleared only after a character has been produced. The continue
                // statements above skip this line so that the shift survives to the next symbol.
                shiftValue = -1;
            }
            return buf.toString();
        }
        
        /**
         * Reads one map bit per character until the bits left equal the bits the counts need. A 1
         * bit means base 3 and a 0 bit means base 2.
         */
        private void readSymbolMap() throws TagCodecException {
            reader.beginTraceWith("Character map");
            
            // Each new map bit raises a count and so the bits needed. The loop stops once the
            // remaining length reported by getLength no longer exceeds that need.
            while (reader.getLength() > countSymbolBits()) {
                boolean top = reader.readBoolean();
                int c = (top ? 3 : 2);
                symbols.add(c);
                baseCounts[c]++;
            }
            // Overshoot is detected here. For example, if 10 bits remain and the needs are 9
            // before a map bit and 12 after it, the lengths cannot match, and EncoderException is
            // thrown.
            if (reader.getLength() != countSymbolBits()) {
                throw new EncoderException("Incorrect number of data bits in alphanumeric section",
                        "PackedObjectsDecoder.23", reader.getTrace());
            }
            // Suffix characters come after all mapped characters in the output order.
            symbols.addAll(suffixSymbols);
            suffixSymbols = null;
            
            reader.endTrace();
        }
        
        private void readPrefixes() {
            reader.beginTraceWith("Prefixes");
            readAffixes(symbols);
            reader.endTrace();
        }
        
        /**
         * Starts with a presence bit. Each run then reads a stop bit, where 0 means more runs
         * follow, two bits that pick the base, and a 3-bit length tag. For example, 1 0 1 010 is a
         * single run of 10 base-0 characters.
         */
        private void readAffixes(List<Integer> symbols) {
            reader.beginTrace();

            if (reader.readBoolean()) {
                reader.endTraceWith("Prefixes/suffixes exist");
                boolean keepGoing;
                do {
                    reader.beginTrace();
                    // The stored bit is inverted. A 1 ends the run list.
                    keepGoing = !reader.readBoolean();
                    // The first base bit is inverted. Bits 01 give base 0, 00 give base 2, 11 give
                    // base 1, and 10 give base 3.
                    boolean top1 = !reader.readBoolean();
                    boolean top2 = reader.readBoolean();
                    int c;
                    if (top1) {
                        c = (top2 ? 0 : 2);
                    } else {
                        c = (top2 ? 1 : 3);
                    }
                    // Three bits can only index the 8 entries of PREFIX_LENGTHS, so the lookup
                    // cannot go out of bounds.
                    int tag = reader.readInt(3);
                    int count = PREFIX_LENGTHS[tag];
                    for (int i = 0; i < count; i++) {
                        symbols.add(c);
                    }
                    baseCounts[c] += count;
                    reader.endTraceWith("{0} base {1} values", count, bases[c].getBankLength());
                } while (keepGoing);
            } else {
                reader.endTraceWith("No prefixes/suffixes");
            }
        }
        
        private void readSuffixes() {
            reader.beginTraceWith("Suffixes");
            readAffixes(suffixSymbols);
            reader.endTrace();
        }
        
        /**
         * Prefixes and suffixes must be known before the character map, because readSymbolMap
         * counts their bits into the total it expects.
         */
        public String decode() throws TagCodecException {
            selectBases();
            readPrefixes();
            readSuffixes();
            readSymbolMap();
            return decodeSymbols();
        }
    }
    
    /**
     * Moves to the end of numBytes bytes, then steps back bit by bit until it reaches a 1. For
     * example, a final byte ending in 1000 gives 4. It throws if 8 steps are needed. On return,
     * the reader sits on that 1 bit.
     */
    private int readPaddingBits(BitStringReader reader, int numBytes) throws TagCodecException {
        reader.skip(numBytes * 8);
        int bits = 0;
        do {
            reader.seekTo(reader.getPosition() - 1);
            bits++;
            if (bits > 7) {
                throw new TagCodecException("Too much bit padding", "PackedObjectsDecoder.4");
            }
        } while (!reader.peekBoolean());
        return bits;
    }
    
    private void finish(ParsedObjects result) {
    }
    
    private void rejectAddenda(BitStringReader reader)
    throws TagCodecException {
        throw new TagCodecException("addenda not supported", "PackedObjectsDecoder.22");
    }
    
    /**
     * Decodes the section's text once, then hands it out in order to each variable-length element.
     * Elements with a fixed length are skipped.
     */
    private void decodeAlphanumeric(BitStringReader reader, List<Segment> segs) throws TagCodecException {
        AlphanumericDecoder aDecoder = new AlphanumericDecoder(reader);
        String data = aDecoder.decode();
        int pos = 0;
        for (Segment seg : segs) {
            for (DataElement elem : seg.getItems()) {
                if (elem.hasVariableLength()) {
                    reader.beginTraceWith("Data element {0}", elem.getLabel());
                    int lgt = elem.getValueLength();
                    // A negative length takes all remaining characters. For example, with
                    // "ABCDEFG", a length of 3 takes "ABC" and then -1 takes "DEFG". Any later -1
                    // elements receive empty strings.
                    if (lgt < 0) {
                        lgt = data.length() - pos;
                    }
                    int npos = pos + lgt;
                    // Characters left over after the last element are ignored. Only a shortage is
                    // an error.
                    if (npos > data.length()) {
                        throw new TagCodecException("Insufficient alphanumeric characters to fill data elements",
                                "PackedObjectsDecoder.15");
                    }
                    elem.appendValue(data.substring(pos, npos));
                    reader.endTraceWith("value = {0}", elem.getValue());
                    pos = npos;
                }
            }
        }
    }
    
    /**
     * Reads one bit, and only packed-object compaction is accepted. Each segment's offsetAfter is
     * then chained, starting from the sum of all segments' total lengths.
     */
    private void decodeCompaction(BitStringReader reader, List<Segment> segs) throws TagCodecException {
        reader.beginTrace();
        boolean isPacked = reader.readBoolean();
        reader.endTraceWith(isPacked ? "Packed Objects compation" : "Other compaction");
        if (!isPacked) {
            throw new TagCodecException("Compaction other than PO not yet supported", "PackedObjectsDecoder.13");
        }
        int startPos = 0;
        for (Segment seg : segs) {
            startPos += seg.totalLength();
        }
        int pos = startPos;
        for (Segment seg : segs) {
            pos = seg.offsetAfter(pos, reader);
        }
    }
    
    /**
     * Each section reads from where the previous one stopped, so this order must match the encoded
     * layout. rejectAddenda always throws, so addenda end decoding here.
     */
    private void decodeSections(BitStringReader subReader, List<Segment> segments, IdTableRoot idTable, boolean addenda) throws TagCodecException {
        if (addenda) {
            subReader.beginTraceWith("Addendum");
            rejectAddenda(subReader);
        }

        subReader.beginTraceWith("Secondary ID Section");
        readSecondaryIds(subReader, segments, idTable);
        subReader.endTrace();
        
        subReader.beginTraceWith("Aux Format Section");
        decodeCompaction(subReader, segments);
        subReader.endTrace();
        
        subReader.beginTraceWith("Known Numeric Section");
        decodeNumericSection(subReader, segments);
        subReader.endTrace();
        
        subReader.beginTraceWith("Alphanumeric Section");
        // An alphanumeric section is read only if bits remain in the sub-reader. An object with
        // none leaves variable-length elements unfilled.
        if (subReader.hasNext()) {
            decodeAlphanumeric(subReader, segments);
        }
        subReader.endTrace();
    }
    
    /**
     * The length info comes right after the format flags, so the sub-reader is built first and the
     * ID section is read from it. The IDs are then turned into Segments, the data sections are
     * filled, and one IDLPO sequence is added to result.
     */
    private void decodeIdlpo(BitStringReader reader, ParsedObjects result, 
                              TableRegistry formats, IdTableRoot defaultIdTable,
                              boolean nonDefaultInfo, boolean addenda, 
                              int idInfoStart)
    throws TagCodecException {
        List<Segment> segments = new ArrayList<Segment>();

        BitStringReader subReader = readLengthInfo(reader, idInfoStart);
        
        subReader.beginTraceWith("ID Section");

        // Non-default info allows several application indicators, each with its own table, size
        // check and IDs. They are all appended to the same segments list.
        if (nonDefaultInfo) {
            boolean more = true;
            while (more) {
                subReader.beginTraceWith("Application Indicator");
                IdTableRoot idTable;
                subReader.beginTrace();
                boolean nonDefaultTable = subReader.readBoolean();
                subReader.endTraceWith("Non-default table = {0}, externalReg");
                if (nonDefaultTable) {
                    subReader.beginTrace();
                    int tableIndex = subReader.readInt(9);
                    subReader.endTraceWith("Data format = {0}", tableIndex);
                    idTable = formats.getTable(tableIndex);
                    if (idTable == null) {
                        throw new EncoderException("Data format " + tableIndex + " is not registered", 
                                subReader.getTrace(), "PackedObjectsDecoder.5", tableIndex);
                    }
                } else {
                    idTable = defaultIdTable;
                }

                IdSizeSpec spec = IdTableSpec.readIdSpec(subReader);
                // The encoded size class must match the table's own size, or the ID bit widths
                // read next would be wrong.
                if (spec.getTableSize() != idTable.getIdSize().getTableSize()) {
                    throw new TagCodecException("Specified id size " + spec.getTableSize() +
                            " does not agree with id table size " + idTable.getIdSize().getTableSize(),
                            "PackedObjectsDecoder.6", spec.getTableSize(), idTable.getIdSize().getTableSize());
                }
                subReader.beginTrace();
                int alternateTableIndex = subReader.readInt(3);
                subReader.endTraceWith("Alternate table index = {0}, alternateTableIndex");
                if (alternateTableIndex != 0) {
                    throw new TagCodecException("Alternate base tables not supported", "PackedObjectsDecoder.7");
                }
                subReader.beginTrace();
                // The count is stored as one less, so it is at least 1.
                int idCount = subReader.readEbv3() + 1;
                subReader.endTraceWith("ID count = {0}", idCount);
                
                readIds(subReader, idCount, idTable, spec, segments);

                subReader.beginTrace();
                boolean restricted = subReader.readBoolean();
                subReader.endTraceWith(restricted ? "Restricted mode" : "Full mode");
                if (restricted) {
                    throw new EncoderException("Restricted mode not supported", 
                            "PackedObjectsDecoder.8", subReader.getTrace());
                }
                subReader.beginTrace();
                more = subReader.readBoolean();
                subReader.endTraceWith(more ? "More app indicators" : "No more app indicators");
                subReader.endTrace();
            }
        } else {
            // With default info there is no table choice and no size code. The default table's own
            // size spec gives the bit widths.
            subReader.beginTrace();
            int idCount = subReader.readEbv3() + 1;
            subReader.endTraceWith("ID count = {0}", idCount);
            
            readIds(subReader, idCount, defaultIdTable, defaultIdTable.getIdSize(), segments);
        }
        subReader.endTrace();

        subReader.beginTraceWith("Data Section");
        decodeSections(subReader, segments, defaultIdTable, addenda);
        subReader.endTrace();
        
        // Data sections always use the default table, even when IDs came from other tables.
        result.addElement(new ElementSequenceWriter(ElementSequenceWriter.BuildMode.IDLPO, collectElements(segments)));
    }
    
    /**
     * Reads IDs two at a time as one number of pairBits bits, and reads a final odd ID with
     * singleBits. For example, an idCount of 3 gives one pair and one single. Each ID must exist
     * in the table.
     */
    private void readIds(BitStringReader subReader, int idCount,
            IdTableNode idTable, IdSizeSpec spec,
            List<Segment> segments) throws TagCodecException {
        IdTableEntry entry;
        int id;

        while (idCount > 1) {
            subReader.beginTrace();
            int id1_2 = subReader.readInt(spec.getPairBits());
            // Splits the pair by division. With tableSize 16, 53 gives ID 3 and ID 5.
            int id1 = id1_2/spec.getTableSize();
            int id2 = id1_2%spec.getTableSize();
            subReader.endTraceWith("ID {0}, ID {1}", id1, id2);

            entry = idTable.getEntry(id1);
            if (entry == null) {
                throw new TagCodecException("Id " + id1 + " not found in ID table.", "PackedObjectsDecoder.10", id1);
            }
            segments.add(new Segment(entry));

            entry = idTable.getEntry(id2);
            if (entry == null) {
                throw new TagCodecException("Id " + id2 + " not found in ID table.", "PackedObjectsDecoder.11", id2);
            }
            segments.add(new Segment(entry));
            
            idCount -= 2;
        }
        if (idCount > 0) {
            subReader.beginTrace();
            id = subReader.readInt(spec.getSingleBits());
            subReader.endTraceWith("ID {0}", id);

            entry = idTable.getEntry(id);
            if (entry == null) {
                throw new TagCodecException("Id " + id + " not found in ID table.", "PackedObjectsDecoder.12", id);
            }
            segments.add(new Segment(entry));
        }
    }
    
    /**
     * The IDMPO layout places the ID information, directory flag and addenda flag before the
     * length info. The length info's value start therefore includes all of them when measured from
     * idInfoStart.
     */
    private void decodeIdmpo(BitStringReader reader, ParsedObjects result, 
                            TableRegistry formats,
                            IdTableRoot defaultIdTable, int idInfoStart)
    throws TagCodecException {
        List<Segment> segments = new ArrayList<Segment>();
        
        boolean more = true;
        while (more) {
            IdTableRoot idTable;
            boolean nonDefaultTable = reader.readBoolean();
            if (nonDefaultTable) {
                int tableIndex = reader.readInt(9);
                idTable = formats.getTable(tableIndex);
                if (idTable == null) {
                    throw new TagCodecException("Data format " + tableIndex + " is not registered", 
                            "PackedObjectsDecoder.16", tableIndex);
                }
            } else {
                idTable = defaultIdTable;
            }

            IdSizeSpec spec = IdTableSpec.readIdSpec(reader);
            if (spec.getTableSize() != idTable.getIdSize().getTableSize()) {
                throw new TagCodecException("Specified id size " + spec.getTableSize() +
                        " does not agree with id table size " + idTable.getIdSize().getTableSize(),
                        "PackedObjectsDecoder.17", spec.getTableSize(), idTable.getIdSize().getTableSize());
            }
            int alternateTableIndex = reader.readInt(3);
            if (alternateTableIndex != 0) {
                throw new TagCodecException("Alternate base tables not supported", "PackedObjectsDecoder.18");
            }
            IdTableEntry idEntry;
            // A presence bit precedes a mask of tableSize bits. An indicator whose bit is 0
            // contributes no IDs.
            if (reader.readBoolean()) {
                int tableSize = spec.getTableSize();
                BigInteger idMask = reader.readBigInteger(tableSize);
                for (int i = 0; i < tableSize; i++) {
                    // The most significant mask bit stands for ID 0. For tableSize 16, bit 15
                    // selects ID 0 and bit 0 selects ID 15.
                    if (idMask.testBit(tableSize - i - 1)) {
                        idEntry = idTable.getEntry(i);
                        if (idEntry == null) {
                            throw new TagCodecException("Id " + i + " not found in ID table.", "PackedObjectsDecoder.19", i);
                        }
                        segments.add(new Segment(idEntry));
                    }
                }
            }
            if (reader.readBoolean()) {
                throw new TagCodecException("Restricted mode not supported", "PackedObjectsDecoder.20");
            }
            more = reader.readBoolean();
        }
        
        if (reader.readBoolean()) {
            // directory
            throw new TagCodecException("Directory POs not supported", "PackedObjectsDecoder.21");
        }

        boolean addenda = reader.readBoolean();

        // Reading the length info here seeks back to idInfoStart, so the sub-reader skips
        // everything read so far in this object.
        BitStringReader subReader = readLengthInfo(reader, idInfoStart);

        decodeSections(subReader, segments, defaultIdTable, addenda);
        
        result.addElement(new ElementSequenceWriter(ElementSequenceWriter.BuildMode.IDMPO, collectElements(segments)));
    }
    
    /**
     * Reads the two bits after the padding format code. 0 adds a mode terminator, 1 adds counted
     * padding, 3 adds repeated-byte padding, and 2 is reserved and rejected.
     */
    private void decodeFormatFlags(BitStringReader subReader, ParsedObjects result) throws TagCodecException {
        byte formatFlag = subReader.readByte(2);
        SectionPart part;
        switch (formatFlag) {
        case 0:
            part = new ModeTerminator();
            break;
            
        case 1:
            // The EBV-8 length is only peeked, so the skip of lgt bytes begins at the start of
            // that EBV.
            int lgt = subReader.peekEbv8();
            subReader.skip(lgt*8);
            part = new CountedPadding(lgt);
            break;
            
        case 2:
            throw new TagCodecException("Reserved format flags 0000 0110 encountered", "PackedObjectsDecoder.3");
            
        case 3:
            int padding = subReader.readEbv8();
            part = new RepeatedBytePadding(padding);
            break;
            
        default:
            return;  // won't happen
        }
        result.addElement(part);
    }

    /**
     * Fills each numeric-encoded element from the digit count returned by getValueStart. Digits
     * are read in binary chunks of at most 48, each using a bit width from BitMath.bitWidth for
     * that chunk's digit count.
     */
    private void decodeNumericSection(BitStringReader reader, List<Segment> segs) throws TagCodecException {
        for (Segment seg : segs) {
            List<DataElement> elems = seg.getItems();
            for (DataElement elem : elems) {
                if (elem.isNumericEncoded()) {
                    reader.beginTraceWith("Data element {0}", elem.getLabel());
                    int lgt = elem.getValueStart();
                    if (lgt < 0) {
                        throw new TagCodecException("Variable-length numeric data element is missing length information", "PackedObjectsDecoder.14");
                    }
                    // For example, 100 digits are read as chunks of 48, 48 and 4. Each chunk is
                    // padded back to its own digit count, so leading zeros survive.
                    final int SPLIT = 48;
                    StringBuffer value = new StringBuffer();
                    while (lgt > 0) {
                        int curLength = Math.min(lgt, SPLIT);
                        int bits = BitMath.bitWidth(curLength);
                        BigInteger val = reader.readBigInteger(bits);
                        value.append(toPaddedDecimal(val, curLength));
                        lgt -= curLength;
                    }
                    elem.setValue(value.toString());
                    reader.endTraceWith("value = {0}", elem.getValue());
                }
            }
        }
    }
    
    /**
     * Left-pads with zeros to nDig digits. For example, 42 with nDig 5 becomes "00042". A value
     * with too many digits is returned unchanged.
     */
    private String toPaddedDecimal(BigInteger val, int nDig) {
        String digits = val.toString(10);
        int npad = nDig - digits.length();
        if (npad <= 0) {
            return digits;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < npad; i++) {
            buf.append('0');
        }
        buf.append(digits);
        return buf.toString();
    }
    
    /**
     * Reads an EBV-6 octet count and a padding flag, then returns a sub-reader of the object's
     * bits. The sub-reader starts at idInfoStart and is already positioned past the header bits
     * read so far. The outer reader is left after the whole object, including padding.
     */
    private BitStringReader readLengthInfo(BitStringReader reader, int idInfoStart)  throws TagCodecException {
        int valueStart;
        int paddingLength = 0;
        
        reader.beginTraceWith("Length Info");
        reader.beginTrace();
        int lgt = reader.readEbv6();
        reader.endTraceWith("{0} {0,choice,0#octets|1#octet|1<octets}", lgt);
        reader.beginTrace();
        boolean isPadded = reader.readBoolean();
        reader.endTraceWith(isPadded ? "PO has bit padding" : "PO does not have bit padding");
        reader.endTrace();
        
        int valuePos = reader.getPosition();
        // valueStart is the number of bits from the object start to the end of the length info.
        // The object must be at least this long.
        valueStart = valuePos - idInfoStart;
        
        // This bound keeps the multiplication by 8 below from overflowing int.
        if (lgt >= (1 << 28)) {
            throw new TagCodecException("Packed Object length is too large", "PackedObjectsDecoder.9");
        }
        lgt *= 8;
        if (lgt < valueStart) {
            throw new TagCodecException("Packed Object length info is too small", "PackedObjectsDecoder.26");
        }
        reader.seekTo(idInfoStart);
        if (isPadded) {
            // Padding is found by scanning back from the object's last bit. For example, with 5
            // octets and 3 padding bits, the sub-reader covers 37 of the 40 bits.
            paddingLength = readPaddingBits(reader, lgt/8);
        }
        lgt = lgt - paddingLength;
        reader.seekTo(idInfoStart);
        
        // The reader was seeked back to idInfoStart, so the sub-reader begins at the first bit of
        // this object.
        BitStringReader subReader = reader.subReader(lgt);
        // The padding is included in the skip, so the next object starts on the byte boundary
        // after this one.
        reader.skip(lgt + paddingLength);
        subReader.skip(valueStart);
        return subReader;
    }
    
    /**
     * Each segment's build reads its secondary IDs in segment order, using the default table.
     */
    private void readSecondaryIds(BitStringReader reader, List<Segment> segs, IdTableRoot idTable)
    throws TagCodecException {
        for (Segment seg : segs) {
            seg.build(reader, idTable);
        }
    }
    
    /**
     * Flattens the elements of all segments, keeping segment order and then element order.
     */
    private List<DataElement> collectElements(List<Segment> segs) {
        List<DataElement> result = new ArrayList<DataElement>();
        for (Segment seg : segs) {
            result.addAll(seg.getItems());
        }
        return result;
    }
    
    /**
     * Loops over packed objects until a terminator returns the result. Running out of bits or an
     * oversized value is reported as EncoderException with the current trace.
     */
    @Override
    public ParseResult decode(TableRegistry formats, AccessHeader accessInfo, BitString body)
    throws TagCodecException {
        ParsedObjects result = new ParsedObjects();
        result.setAccessInfo(accessInfo);

        int dataFormat = accessInfo.getAccessParam();
        // The access parameter selects the default ID table. Decoding cannot start if it is not
        // registered.
        IdTableRoot defaultIdTable = formats.getTable(dataFormat);
        if (defaultIdTable == null) {
            throw new TagCodecException("Data format " + dataFormat + " is not registered", 
                    "PackedObjectsDecoder.0", dataFormat);
        }
        
        BitStringReader reader = new BitStringReader(body);
        reader.beginTraceWith("User memory");
        
        try {
            reader.beginTraceWith("DSFID");
            reader.skip(8);
            // A data format of 31 or more implies a second DSFID byte.
            if (dataFormat >= 31) {
                // skip the second DSFID byte without verifying it
                reader.skip(8);
            }
            reader.endTraceWith("access method = {0}; data format = {1}", 
                            accessInfo.getAccessMethod(), accessInfo.getAccessParam());
            
            while (true) {
    
                reader.beginTraceWith("Packed Object");
                int idInfoStart = reader.getPosition();
                boolean idlpo = true;
                boolean idmpo = false;
                boolean nonDefaultInfo = false;
                boolean addenda = false;
                
                // Four leading zero bits mark format flags. Otherwise the object is a default
                // IDLPO, and none of its bits are consumed here.
                boolean runLengthPadding = (reader.peekByte(4) == 0);
                if (runLengthPadding) {  // format flags present
                    reader.beginTraceWith("Format flags");
                    // The 6 bits include the 4 zero bits, so the code is between 0 and 3.
                    byte format = reader.readByte(6);
                    switch (format) {
                    case 0:
                        finish(result);
                        result.addElement(new ZeroByte());
                        reader.endTraceWith("Terminator");
                        reader.endTrace();
                        result.emit(reader.getTrace());
                        return result;
                    case 1:
                        // Padding consumes no ID section. With both flags false, the loop moves
                        // straight to the next object.
                        idlpo = false;
                        decodeFormatFlags(reader, result);
                        reader.endTraceWith("Inter PO Padding");
                        break;
                    case 2:
                        nonDefaultInfo = reader.readBoolean();
                        addenda = reader.readBoolean();
                        reader.endTraceWith("Non-default IDLPO, non-default info = {0}, addendum = {1}",
                                nonDefaultInfo, addenda);
                        break;
                    case 3:
                        idlpo = false;
                        idmpo = true;
                        reader.endTraceWith("IDMPO");
                        break;
                    default:
                        break;
                    }
                }

                if (idlpo) {
                    decodeIdlpo(reader, result, formats, defaultIdTable,
                            nonDefaultInfo, addenda, 
                            idInfoStart);
                }
                
                if (idmpo) {
                    decodeIdmpo(reader, result, formats, defaultIdTable, 
                            idInfoStart);
                }
                
                // we're finished with this segment

                reader.endTrace();  // packed object
            }
            
        } catch (IndexOutOfBoundsException exc) {
            // An IndexOutOfBoundsException from any read is reported as premature end of user
            // memory.
            throw new EncoderException("Premature end of user memory", 
                    "PackedObjectsDecoder.1", reader.getTrace());
        } catch (ArithmeticException exc) {
            throw new EncoderException("Value embedded in packed object is too large", 
                    "PackedObjectsDecoder.2", reader.getTrace());
        }
    }

}
