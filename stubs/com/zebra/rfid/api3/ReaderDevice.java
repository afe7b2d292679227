package com.zebra.rfid.api3;

/**
 * Stand-in for ReaderDevice of Zebra RFID API3 (not served): a reader offered by Readers; two
 * devices with the same address are the same reader.
 */
public class ReaderDevice {
    private final String name;
    private final String address;
    private final RFIDReader rfidReader;

    ReaderDevice(String name, String address, RFIDReader rfidReader) {
        this.name = name;
        this.address = address;
        this.rfidReader = rfidReader;
    }

    public RFIDReader getRFIDReader() {
        return rfidReader;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReaderDevice && ((ReaderDevice) o).address.equalsIgnoreCase(address);
    }

    @Override
    public int hashCode() {
        return address.toUpperCase().hashCode();
    }
}
