package com.zebra.rfid.api3;

import java.util.HashMap;

/**
 * Stand-in for the Config member of a Zebra RFID API3 reader (not served): the reader's settings,
 * kept as the app writes them and returned when it reads them back. Every call needs a connected
 * reader.
 */
public class Config {
    public final Antennas Antennas;
    private final RFIDReader reader;
    private ENUM_TRIGGER_MODE triggerMode = ENUM_TRIGGER_MODE.RFID_MODE;
    private BEEPER_VOLUME beeperVolume = BEEPER_VOLUME.HIGH_BEEP;
    private RegulatoryConfig regulatoryConfig = new RegulatoryConfig();
    private DYNAMIC_POWER_OPTIMIZATION dpoState = DYNAMIC_POWER_OPTIMIZATION.DISABLE;
    private final StartTrigger startTrigger = new StartTrigger(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
    private final StopTrigger stopTrigger = new StopTrigger(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
    private final TagStorageSettings tagStorageSettings = new TagStorageSettings();
    private boolean uniqueTagReport;
    private boolean ledBlink;

    Config(RFIDReader reader) {
        this.reader = reader;
        Antennas = new Antennas(reader);
    }

    /** Whether the trigger scans barcodes or reads tags; the second argument is not kept. */
    public void setTriggerMode(ENUM_TRIGGER_MODE triggerMode, boolean persist) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        this.triggerMode = triggerMode;
    }

    public BEEPER_VOLUME getBeeperVolume() throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return beeperVolume;
    }

    public void setBeeperVolume(BEEPER_VOLUME beeperVolume) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        this.beeperVolume = beeperVolume;
    }

    /** The full details of one of the supported regions, found by its code. */
    public RegionInfo getRegionInfo(RegionInfo regionInfo) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        SupportedRegions regions = reader.ReaderCapabilities.SupportedRegions;
        for (int i = 0; i < regions.length(); i++) {
            if (regions.getRegionInfo(i).getRegionCode().equals(regionInfo.getRegionCode())) {
                return regions.getRegionInfo(i);
            }
        }
        throw new InvalidUsageException("Region " + regionInfo.getRegionCode() + " is not supported");
    }

    /** Asks for battery, power and temperature events; only the battery is reported, as full. */
    public void getDeviceStatus(boolean battery, boolean power, boolean temperature) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        if (battery) {
            reader.Events.notifyBattery();
        }
    }

    public void setRegulatoryConfig(RegulatoryConfig regulatoryConfig) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        this.regulatoryConfig = regulatoryConfig;
    }

    public RegulatoryConfig getRegulatoryConfig() throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return regulatoryConfig;
    }

    public void setDPOState(DYNAMIC_POWER_OPTIMIZATION dpoState) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        this.dpoState = dpoState;
    }

    public DYNAMIC_POWER_OPTIMIZATION getDPOState() throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return dpoState;
    }

    public StartTrigger getStartTrigger() throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return startTrigger;
    }

    public StopTrigger getStopTrigger() throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return stopTrigger;
    }

    public TagStorageSettings getTagStorageSettings() throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return tagStorageSettings;
    }

    public UNIQUE_TAG_REPORT_SETTING getUniqueTagReport() throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return new UNIQUE_TAG_REPORT_SETTING(uniqueTagReport);
    }

    public void setUniqueTagReport(boolean uniqueTagReport) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        this.uniqueTagReport = uniqueTagReport;
    }

    /** Fills the map with the reader's version details; the setting gives none, so it stays as it is. */
    public void getDeviceVersionInfo(HashMap<String, String> versionInfo) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
    }

    public void setLedBlinkEnable(boolean ledBlink) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        this.ledBlink = ledBlink;
    }
}
