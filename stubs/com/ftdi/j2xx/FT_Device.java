package com.ftdi.j2xx;

/**
 * Stand-in for FTDI's D2xx device (com.ftdi.j2xx, not served by any registry): a serial link
 * that is never open on this host, so it holds no data and takes none.
 */
public class FT_Device {

    public boolean isOpen() {
        return false;
    }

    public void close() {
    }

    public boolean setLatencyTimer(byte latency) {
        return false;
    }

    public boolean setBitMode(byte mask, byte mode) {
        return false;
    }

    public boolean setBaudRate(int baudRate) {
        return false;
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return false;
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return false;
    }

    /** Bytes waiting to be read: none. */
    public int getQueueStatus() {
        return 0;
    }

    public int read(byte[] data, int length) {
        return 0;
    }

    /** Bytes written: -1, as the link is closed. */
    public int write(byte[] data, int length) {
        return -1;
    }
}
