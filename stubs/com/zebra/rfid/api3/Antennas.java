package com.zebra.rfid.api3;

/**
 * Stand-in for Antennas of Zebra RFID API3 (not served): the antenna settings of a reader, kept
 * as the app writes them. The handheld readers have the one antenna 1.
 */
public class Antennas {
    private final RFIDReader reader;
    private final AntennaRfConfig rfConfig = new AntennaRfConfig();
    private final SingulationControl singulationControl = new SingulationControl();

    Antennas(RFIDReader reader) {
        this.reader = reader;
        rfConfig.setTransmitPowerIndex(ReaderCapabilities.MAX_POWER);
    }

    /** The RF settings of one antenna: transmit power index, tari and link profile (RF mode) index. */
    public static class AntennaRfConfig {
        private int transmitPowerIndex;
        private long tari;
        private long rfModeTableIndex;

        public int getTransmitPowerIndex() {
            return transmitPowerIndex;
        }

        public void setTransmitPowerIndex(int transmitPowerIndex) {
            this.transmitPowerIndex = transmitPowerIndex;
        }

        public long getTari() {
            return tari;
        }

        public void setTari(long tari) {
            this.tari = tari;
        }

        public long getrfModeTableIndex() {
            return rfModeTableIndex;
        }

        public void setrfModeTableIndex(long rfModeTableIndex) {
            this.rfModeTableIndex = rfModeTableIndex;
        }
    }

    /** The singulation settings of one antenna (only read and kept by the app). */
    public static class SingulationControl {
    }

    /** A copy of the antenna's RF settings; changing it changes the reader only through setAntennaRfConfig. */
    public AntennaRfConfig getAntennaRfConfig(int antenna) throws InvalidUsageException, OperationFailureException {
        checkAntenna(antenna);
        AntennaRfConfig copy = new AntennaRfConfig();
        copy.setTransmitPowerIndex(rfConfig.getTransmitPowerIndex());
        copy.setTari(rfConfig.getTari());
        copy.setrfModeTableIndex(rfConfig.getrfModeTableIndex());
        return copy;
    }

    public void setAntennaRfConfig(int antenna, AntennaRfConfig config) throws InvalidUsageException, OperationFailureException {
        checkAntenna(antenna);
        rfConfig.setTransmitPowerIndex(config.getTransmitPowerIndex());
        rfConfig.setTari(config.getTari());
        rfConfig.setrfModeTableIndex(config.getrfModeTableIndex());
    }

    public SingulationControl getSingulationControl(int antenna) throws InvalidUsageException, OperationFailureException {
        checkAntenna(antenna);
        return singulationControl;
    }

    private void checkAntenna(int antenna) throws InvalidUsageException {
        reader.checkConnected();
        if (antenna != 1) {
            throw new InvalidUsageException("No antenna " + antenna);
        }
    }
}
