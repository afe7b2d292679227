package com.tormevan.wedge.reader.rfd2000.util;

import android.content.Context;
import android.media.ToneGenerator;

import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.BEEPER_VOLUME;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.UNIQUE_TAG_REPORT_SETTING;

/**
 * Holds the connected Zebra reader and the settings read from it, shared by the RFD2000 helpers
 * and the Zebra settings screens.
 */
public class RFIDController {
    public static RFIDReader mConnectedReader;
    public static Antennas.AntennaRfConfig antennaRfConfig;
    public static BEEPER_VOLUME beeperVolume;
    public static UNIQUE_TAG_REPORT_SETTING reportUniquetags;
    public static BeeperObj beeperObj;
    public static ToneGenerator toneGenerator;
    public static boolean mIsInventoryRunning;
    private static RFIDController rfidController;

    public static RFIDController getInstance() {
        if (rfidController == null) {
            rfidController = new RFIDController();
        }
        return rfidController;
    }

    /**
     * Drops the settings read from the reader; mConnectedReader is left as it is.
     */
    public static void clearSettings() {
        antennaRfConfig = null;
        beeperVolume = null;
        reportUniquetags = null;
        beeperObj = null;
        mIsInventoryRunning = false;
    }

    /**
     * Reads the connected reader's antenna, beeper and unique tag settings into the fields above.
     * postConnectUpdate first has the reader bring its own state up to date.
     */
    public void updateReaderConnection(boolean postConnectUpdate, Context context) throws InvalidUsageException, OperationFailureException {
        if (mConnectedReader == null) {
            return;
        }
        if (postConnectUpdate) {
            mConnectedReader.PostConnectReaderUpdate();
        }
        antennaRfConfig = mConnectedReader.Config.Antennas.getAntennaRfConfig(1);
        beeperVolume = mConnectedReader.Config.getBeeperVolume();
        reportUniquetags = mConnectedReader.Config.getUniqueTagReport();
    }

    /**
     * Reads length words from offset of the memory bank (RESV, EPC, TID or USER) of the tag with
     * the given EPC, and hands the TagData to the listener.
     */
    public void accessOperationsRead(String tagID, String offset, String length, String password, String memoryBank, RfidListeners listener) {
        if (mConnectedReader == null || !mConnectedReader.isConnected()) {
            listener.onFailure("No active connection with reader");
            return;
        }
        TagAccess tagAccess = new TagAccess();
        TagAccess.ReadAccessParams readAccessParams = tagAccess.new ReadAccessParams();
        readAccessParams.setAccessPassword(Long.parseLong(password, 16));
        readAccessParams.setOffset(Integer.parseInt(offset));
        readAccessParams.setCount(Integer.parseInt(length));
        if ("RESV".equalsIgnoreCase(memoryBank))
            readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
        if ("EPC".equalsIgnoreCase(memoryBank))
            readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
        if ("TID".equalsIgnoreCase(memoryBank))
            readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        if ("USER".equalsIgnoreCase(memoryBank))
            readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        try {
            listener.onSuccess(mConnectedReader.Actions.TagAccess.readWait(tagID, readAccessParams));
        } catch (InvalidUsageException | OperationFailureException e) {
            listener.onFailure(e);
        }
    }
}
