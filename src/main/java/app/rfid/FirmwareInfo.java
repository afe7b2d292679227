package app.rfid;

/**
 * The reader's identity as it reports it: the first two words of its firmware string.
 */
public class FirmwareInfo {

    protected FirmwareInfo(String id, String serialNumber) {
        this.id = id;
        this.serialNumber = serialNumber;
    }

    public String getId() {
        return this.id;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    private String id;
    private String serialNumber;
}
