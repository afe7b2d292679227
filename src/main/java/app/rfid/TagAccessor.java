/*
 * Binds one tag id to a RfidReader so callers can act on that tag without passing the id each
 * time. Every method forwards to the reader with the stored id and rethrows any RFIDException as a
 * new one built from its toString.
 */
package app.rfid;

public final class TagAccessor {

    protected TagAccessor(RfidReader reader, String Id) {
        this.tagId = Id;
        this.reader = reader;
    }

    public boolean writeTagBytes(byte[] digits, short a3, short a4, short flags) throws RFIDException {
        try {
            return this.reader.startInventory(this.tagId, digits, a3, a4, flags);
        } catch (RFIDException remoteException) {
            throw new RFIDException(remoteException.toString());
        }
    }

    public String getTagId() {
        return this.tagId;
    }

    public byte[] readTagData(TagReport data, short bank, short offset, short length) throws RFIDException {
        try {
            return this.reader.readMemory(this.tagId, data, bank, offset, length);
        } catch (RFIDException remoteException) {
            throw new RFIDException(remoteException.toString());
        }
    }

    public byte[] readTagDataTimed(TagReport whichData, short bank, short offset, short length, int timeout) throws RFIDException {
        try {
            return this.reader.readMemoryLength(this.tagId, whichData, bank, offset, length, timeout);
        } catch (RFIDException remoteException) {
            throw new RFIDException(remoteException.toString());
        }
    }

    /**
     * setAttribute and setFlag call the same reader method and differ only in the constant second
     * argument: 0 here, 6 in setFlag.
     */
    public void setAttribute(int value) throws RFIDException {
        try {
            this.reader.setSourceParams(this.tagId, 0, value);
        } catch (RFIDException remoteException) {
            throw new RFIDException(remoteException.toString());
        }
    }

    public void setFlag(SelectMode flag) throws RFIDException {
        try {
            this.reader.setSourceParams(this.tagId, 6, flag.getValue());
        } catch (RFIDException remoteException) {
            throw new RFIDException(remoteException.toString());
        }
    }

    public void writeTagBlock(TagReport data, short bank, short offset, short length, byte[] blobs) throws RFIDException {
        try {
            this.reader.writeTagData(this.tagId, data, bank, offset, length, blobs);
        } catch (RFIDException remoteException) {
            throw new RFIDException(remoteException.toString());
        }
    }

    private String tagId;
    private RfidReader reader;
}
