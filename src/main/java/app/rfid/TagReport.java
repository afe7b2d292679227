/*
 * Holds one tag read result: a copy of the tag bytes trimmed to a given length, plus an optional
 * read point, timestamp, index, accessor and extra byte arrays. Every constructor first rejects a
 * tag array longer than 2048 bytes with an RFIDException whose error message is " Invalid Tag",
 * then copies the first length bytes into data. The overloads differ only in which optional fields
 * they fill, and fields they skip keep the defaults declared at the bottom. The accessor links a
 * report back to the reader so the tag's memory can be read or written through it.
 */
package app.rfid;

import java.util.Date;

public class TagReport {

    /**
     * The length argument, not tag.length, sizes data: a 12-byte tag with length 8 keeps bytes 0
     * to 7. The 2048 check applies only to the array, so a length above tag.length makes arraycopy
     * throw IndexOutOfBoundsException, and these unchecked exceptions escape instead of an
     * RFIDException.
     */
    protected TagReport(byte[] tag, TagFlagType flag, short length, TagAccessor accessor, String rawData) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            this.readPoint = rawData;
            // A negative length fails here with NegativeArraySizeException before any copy
            // happens.
            this.data = new byte[length];
            this.userData = null;
            System.arraycopy(tag, 0, this.data, 0, length);
        }
    }

    /**
     * Same as the first constructor plus the timestamp; index keeps its default of 0.
     */
    protected TagReport(byte[] tag, TagFlagType flag, short length, TagAccessor accessor, String rawData, Date toaStamp) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            this.readPoint = rawData;
            this.data = new byte[length];
            System.arraycopy(tag, 0, this.data, 0, length);
            this.userData = null;
            this.timestamp = toaStamp;
        }
    }

    /**
     * rssi is stored as index and returned by getIndex; timestamp stays null.
     */
    protected TagReport(byte[] tag, TagFlagType flag, short length, TagAccessor accessor, String rawData, short rssi) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            this.readPoint = rawData;
            this.data = new byte[length];
            System.arraycopy(tag, 0, this.data, 0, length);
            this.userData = null;
            this.index = rssi;
        }
    }

    /**
     * The first constructor to fill userData, which is read back through getUserData.
     */
    protected TagReport(byte[] tag, TagFlagType flag, short length, TagAccessor accessor, String rawData, short rssi, byte[] encryptData, Date toaStamp) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            this.readPoint = rawData;
            this.data = new byte[length];
            System.arraycopy(tag, 0, this.data, 0, length);
            // userData gets its own copy of encryptData, so later changes to the caller's array do
            // not show through; a null encryptData leaves userData null.
            if (encryptData != null) {
                this.userData = new byte[encryptData.length];
                System.arraycopy(encryptData, 0, this.userData, 0, encryptData.length);
            } else {
                this.userData = null;
            }
            this.index = rssi;
            this.timestamp = toaStamp;
        }
    }

    /**
     * Adds disencryptData as extraData, on top of everything the previous constructor stores.
     */
    protected TagReport(byte[] tag, TagFlagType flag, short length, TagAccessor accessor, String rawData, short rssi, byte[] encryptData, byte[] disencryptData, Date toaStamp) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            this.readPoint = rawData;
            this.data = new byte[length];
            System.arraycopy(tag, 0, this.data, 0, length);
            if (encryptData != null) {
                this.userData = new byte[encryptData.length];
                System.arraycopy(encryptData, 0, this.userData, 0, encryptData.length);
            } else {
                this.userData = null;
            }
            this.index = rssi;
            this.timestamp = toaStamp;
            // Unlike encryptData, disencryptData is kept by reference, so later writes to the
            // caller's array show through getExtraData.
            this.extraData = disencryptData;
        }
    }

    /**
     * The widest constructor; it fills every optional field except nothing is copied for the two
     * trailing arrays.
     */
    protected TagReport(byte[] tag, TagFlagType flag, short length, TagAccessor accessor, String rawData, short rssi, byte[] encryptData, byte[] disencryptData, byte[] auxData, Date toaStamp) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            this.readPoint = rawData;
            this.data = new byte[length];
            System.arraycopy(tag, 0, this.data, 0, length);
            if (encryptData != null) {
                this.userData = new byte[encryptData.length];
                System.arraycopy(encryptData, 0, this.userData, 0, encryptData.length);
            } else {
                this.userData = null;
            }
            this.index = rssi;
            this.timestamp = toaStamp;
            this.extraData = disencryptData;
            // auxData is likewise kept by reference; this is the only constructor that sets it, so
            // getAuxData returns null for reports built any other way.
            this.auxData = auxData;
        }
    }

    /**
     * Public constructor without rawData, so readPoint stays "Not Available" and getReadPoint
     * returns that text instead of throwing.
     */
    public TagReport(byte[] tag, short length, TagAccessor accessor) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            this.data = new byte[length];
            this.userData = null;
            System.arraycopy(tag, 0, this.data, 0, length);
            TagFlagType type = TagFlagType.flagF;
        }
    }

    /**
     * rawData replaces the default read point; passing an empty string makes getReadPoint throw.
     */
    public TagReport(byte[] tag, short length, TagAccessor accessor, String rawData) throws RFIDException {
        if (tag.length > 2048) {
            throw new RFIDException("@ Invalid Tag");
        } else {
            this.accessor = accessor;
            this.length = length;
            // Any non-empty rawData, including "Not Available" itself, is returned as is by
            // getReadPoint.
            this.readPoint = rawData;
            this.data = new byte[length];
            this.userData = null;
            System.arraycopy(tag, 0, this.data, 0, length);
            TagFlagType type = TagFlagType.flagF;
        }
    }

    /**
     * Returns the internal array, not a copy, so writes through it change the report; the same
     * holds for the other array getters.
     */
    public byte[] getData() {
        return this.data;
    }

    public short getLength() {
        return this.length;
    }

    public byte[] getAuxData() {
        return this.auxData;
    }

    public short getIndex() {
        return this.index;
    }

    /**
     * Only an empty read point throws, with the error message " ReadPoint not available"; a report
     * built without rawData returns "Not Available" instead.
     */
    public String getReadPoint() throws RFIDException {
        if(this.readPoint.equals("")) {
            throw new RFIDException("@ ReadPoint not available");
        }
        return this.readPoint;
    }

    public TagAccessor getAccessor() {
        return this.accessor;
    }

    public byte[] getUserData() {
        return this.userData;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public byte[] getExtraData() {
        return this.extraData;
    }

    /**
     * Defaults for fields a constructor skips: readPoint "Not Available", timestamp null, index 0,
     * and null for every array except data.
     */
    private String readPoint = "Not Available";
    private Date timestamp = null;
    private short index = 0, length;
    private TagAccessor accessor;
    private byte[] data, userData, extraData, auxData;

}
