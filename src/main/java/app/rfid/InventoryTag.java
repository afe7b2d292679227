/*
 * Represents one tag found during an inventory, keeping its own copy of the tag id bytes and a
 * flags word. The constructors form one chain that ends at the four-argument constructor, which
 * makes the copy. The eight-argument constructor sets flags and every longer one reaches it, so
 * flags is set only when at least eight arguments are passed and otherwise stays 0.
 */
package app.rfid;

import java.util.Date;

public class InventoryTag {

    /**
     * Copying means later changes to the caller's array do not alter this tag's id; a null tag
     * throws NullPointerException.
     */
    protected InventoryTag(byte[] tag, String type, short memory, LegacyFlag legacy) {
        tagId = new byte[tag.length];
        System.arraycopy(tag, 0, this.tagId, 0, tag.length);
    }

    protected InventoryTag(byte[] tag, String type, short memory, LegacyFlag legacy, int mode) {
        this(tag, type, memory, legacy);
    }

    protected InventoryTag(byte[] tag, String type, short memory, TagFlagType flag, LegacyFlag legacy) {
        this(tag, type, memory, legacy);
    }

    protected InventoryTag(byte[] tag, String type, short memory, TagFlagType flag, LegacyFlag legacy, Date timestamp) {
        this(tag, type, memory, flag, legacy);
    }

    protected InventoryTag(byte[] tag, String type, short memory, TagFlagType flag, LegacyFlag legacy, Date timestamp, short flags, String rawdata) {
        this(tag, type, memory, flag, legacy, timestamp);
        this.flags = flags;
    }

    protected InventoryTag(byte[] tag, String type, short memory, TagFlagType flag, LegacyFlag legacy, Date timestamp, short flags, byte[] protectionBits, String rawdata) {
        this(tag, type, memory, flag, legacy, timestamp, flags, rawdata);
    }

    protected InventoryTag(byte[] tag, String type, short memory, TagFlagType flag, LegacyFlag legacy, Date timestamp, short flags, byte[] protectionBits, byte[] currentProtectionBits, String rawdata) {
        this(tag, type, memory, flag, legacy, timestamp, flags, protectionBits, rawdata);
    }

    protected InventoryTag(byte[] tag, String type, short memory, TagFlagType flag, LegacyFlag legacy, Date timestamp, short flags, byte[] protectionBits, byte[] currentProtectionBits, byte[] secureInventoryFlags, String rawdata) {
        this(tag, type, memory, flag, legacy, timestamp, flags, protectionBits, currentProtectionBits, rawdata);
    }

    public short getFlags() {
        return this.flags;
    }

    /**
     * Returns the internal copy itself, so writes through it change the stored id.
     */
    public byte[] getTagIdBytes() {
        return this.tagId;
    }

    private short flags = 0;
    private byte[] tagId;
}
