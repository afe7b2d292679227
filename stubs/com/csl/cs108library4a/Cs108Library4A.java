package com.csl.cs108library4a;

import android.content.Context;
import android.widget.TextView;

import devices.DeviceSetting;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for CSL's CS108 library (com.csl.cs108library4a.Cs108Library4A, not served) and the
 * CS108 reader it drives over Bluetooth LE. A scan finds the CSL reader lines of
 * devices.DeviceSetting; an inventory or a search reports its tag lines, a round every 200 ms.
 * The settings the app writes (power, beep, vibrate, access bank/offset/count/data) are kept and
 * read back, and each is applied at once, so no command ever waits to be written. Tag memory, in
 * 16-bit words written as hex: bank 0 reserved (kill and access password, zero until written),
 * 1 EPC (CRC, PC, EPC), 2 TID, 3 user; writes are kept for the life of the object. Tag RSSI is in
 * dBm, as the setting gives it. The reader has no trigger button, and its barcode scanner decodes
 * nothing, the setting naming no barcodes.
 */
public class Cs108Library4A extends Cs108Connector {

    /** The RFID operations a run is started as. */
    public enum OperationTypes {
        TAG_INVENTORY,
        TAG_SEARCHING
    }

    private static final long ROUND_TIME = 200;
    private static final long MAX_POWER_LEVEL = 330;
    private static final String FIRMWARE_VERSION = "stand-in";
    private static final int BATTERY = 100;

    private DeviceSetting.Reader reader;
    private ArrayDeque<ReaderDevice> scanned;
    private NotificationListener notificationListener;
    private long powerLevel = MAX_POWER_LEVEL;
    private boolean inventoryBeep = true;
    private boolean inventoryVibrate = false;
    private int vibrateTime = 300;
    private boolean autoBarStartStop = false;
    private int tagRead = 0;
    private final int[] accessBank = {1, -1};
    private final int[] accessOffset = new int[2];
    private final int[] accessCount = new int[2];
    private String accessWriteData = "";
    private String accessPassword = "00000000";
    private String selectedTag;
    private OperationTypes operation;
    private final ArrayDeque<ReaderDevice> tagRecords = new ArrayDeque<>();
    private long nextRound;
    private String accessError = "";
    private final Map<String, String[]> memory = new HashMap<>();

    /** The log view is not written: the stand-in keeps no log. */
    public Cs108Library4A(Context context, TextView logView) {
    }

    /** Opens the link to the device's reader; nothing answers an address the setting lacks. */
    public synchronized void connect(ReaderDevice device) {
        reader = DeviceSetting.reader("CSL", device.getAddress());
    }

    public synchronized void disconnect(boolean tempDisconnect) {
        reader = null;
        abortOperation();
    }

    public synchronized boolean isBleConnected() {
        return reader != null;
    }

    public boolean isRfidFailure() {
        return false;
    }

    public boolean isBarcodeFailure() {
        return false;
    }

    /** The commands waiting to be written to the reader: none, each is applied at once. */
    public int mrfidToWriteSize() {
        return 0;
    }

    /** Starts or stops a scan for readers. */
    public synchronized void scanDevices(boolean start) {
        scanned = null;
        if (start) {
            scanned = new ArrayDeque<>();
            for (DeviceSetting.Reader r : DeviceSetting.readers("CSL")) {
                scanned.add(new ReaderDevice(r.name, r.address, 0, null, null));
            }
        }
    }

    /** The next reader the running scan found, or null. */
    public synchronized ReaderDevice takeScannedDevice() {
        return scanned == null ? null : scanned.poll();
    }

    public synchronized void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    public boolean getTriggerButtonStatus() {
        return false;
    }

    public synchronized void startOperation(OperationTypes type) {
        operation = type;
        tagRecords.clear();
        nextRound = 0;
    }

    public synchronized void abortOperation() {
        operation = null;
        tagRecords.clear();
    }

    /**
     * The next tag the running inventory or search reports, or null when none is waiting. A
     * search reports only the selected tag; an inventory with tag read 1 or 2 adds the words of
     * the first or both access banks.
     */
    public synchronized ReaderDevice takeTagRecord() {
        if (operation == null || reader == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (tagRecords.isEmpty() && now >= nextRound) {
            nextRound = now + ROUND_TIME;
            for (DeviceSetting.Tag tag : DeviceSetting.tags()) {
                if (operation == OperationTypes.TAG_SEARCHING && !tag.epc.equalsIgnoreCase(selectedTag)) {
                    continue;
                }
                String[] banks = memory(tag.epc);
                tagRecords.add(new ReaderDevice(null, tag.epc, tag.rssi,
                        tagRead >= 1 ? read(banks, accessBank[0], accessOffset[0], accessCount[0]) : null,
                        tagRead >= 2 ? read(banks, accessBank[1], accessOffset[1], accessCount[1]) : null));
            }
        }
        return tagRecords.poll();
    }

    /** The next barcode the scanner decoded, or null: the setting names none. */
    public ReaderDevice takeBarcodeRecord() {
        return null;
    }

    /** Selects the tag that a search reports and an access reads or writes. */
    public synchronized void setSelectedTag(String epc, int bank, long pwrLevel) {
        selectedTag = epc;
    }

    public synchronized void restoreAfterTagSelect() {
        selectedTag = null;
    }

    /** 0 reports the EPC alone, 1 adds the first access bank, 2 both. */
    public synchronized void setTagRead(int tagRead) {
        this.tagRead = tagRead;
    }

    public synchronized boolean setAccessBank(int bank) {
        accessBank[0] = bank;
        return bank >= 0 && bank <= 3;
    }

    public synchronized void setAccessBank(int bank, int bank2) {
        accessBank[0] = bank;
        accessBank[1] = bank2;
    }

    public synchronized boolean setAccessOffset(int offset) {
        accessOffset[0] = offset;
        return offset >= 0;
    }

    public synchronized void setAccessOffset(int offset, int offset2) {
        accessOffset[0] = offset;
        accessOffset[1] = offset2;
    }

    public synchronized boolean setAccessCount(int count) {
        accessCount[0] = count;
        return count >= 0 && count <= 255;
    }

    public synchronized void setAccessCount(int count, int count2) {
        accessCount[0] = count;
        accessCount[1] = count2;
    }

    /** Hex words to write; a short last word is padded with zeros. */
    public synchronized boolean setAccessWriteData(String data) {
        accessWriteData = data;
        return data.matches("[0-9A-Fa-f]*");
    }

    public synchronized void setAccessPassword(String password) {
        accessPassword = password;
    }

    /**
     * Reads or writes the access bank's words on the selected tag. Returns the words read or
     * written, or null when the access fails; getAccessError then tells why.
     */
    public synchronized String runAccess(HostCommands command) {
        String[] banks = reader == null || selectedTag == null ? null : memory(selectedTag);
        String tagPassword = banks == null ? null : banks[0].substring(8, 16);
        int bank = accessBank[0];
        int offset = accessOffset[0];
        int count = accessCount[0];
        String data = null;
        if (banks == null) {
            accessError = "no tag answered";
        } else if (!tagPassword.equals("00000000") && !tagPassword.equalsIgnoreCase(accessPassword)) {
            accessError = "access password refused";
        } else if (read(banks, bank, offset, count) == null) {
            accessError = "memory overrun";
        } else if (command == HostCommands.CMD_18K6CREAD) {
            data = read(banks, bank, offset, count);
        } else {
            StringBuilder words = new StringBuilder(accessWriteData.toUpperCase());
            while (words.length() < count * 4) {
                words.append('0');
            }
            data = words.substring(0, count * 4);
            banks[bank] = banks[bank].substring(0, offset * 4) + data + banks[bank].substring((offset + count) * 4);
            if (bank == 1) {
                banks[1] = crc(banks[1].substring(4)) + banks[1].substring(4);
            }
        }
        return data;
    }

    public synchronized String getAccessError() {
        return accessError;
    }

    /** Power in tenths of dBm, 0 to 33 dBm. */
    public synchronized boolean setPowerLevel(long level) {
        if (level < 0 || level > MAX_POWER_LEVEL) {
            return false;
        }
        powerLevel = level;
        return true;
    }

    public synchronized long getPwrlevel() {
        return powerLevel;
    }

    public synchronized void setInventoryBeep(boolean beep) {
        inventoryBeep = beep;
    }

    public synchronized boolean getInventoryBeep() {
        return inventoryBeep;
    }

    public synchronized void setInventoryVibrate(boolean vibrate) {
        inventoryVibrate = vibrate;
    }

    public synchronized boolean getInventoryVibrate() {
        return inventoryVibrate;
    }

    /** Vibration time in ms. */
    public synchronized void setVibrateTime(int time) {
        vibrateTime = time;
    }

    public synchronized int getVibrateTime() {
        return vibrateTime;
    }

    /** Whether the barcode scanner starts and stops with the trigger. */
    public synchronized void setAutoBarStartSTop(boolean autoStartStop) {
        autoBarStartStop = autoStartStop;
    }

    /** The battery level as "NN%", empty without a reader. */
    public synchronized String getBatteryDisplay(boolean voltage) {
        return reader == null ? "" : BATTERY + "%";
    }

    /** 1: the reader reports RSSI in dBm, as the setting's tag lines give it, not in dBuV. */
    public int getBatteryDisplaySetting() {
        return 1;
    }

    public synchronized String getHostProcessorICSerialNumber() {
        return reader == null ? "" : reader.serial;
    }

    public synchronized String getBluetoothICFirmwareVersion() {
        return reader == null ? "" : FIRMWARE_VERSION;
    }

    /** The memory banks of the setting's tag with this EPC, or null when it lists none. */
    private String[] memory(String epc) {
        String key = epc.toUpperCase();
        if (!memory.containsKey(key)) {
            DeviceSetting.Tag tag = DeviceSetting.tag(key);
            if (tag == null) {
                return null;
            }
            String pcEpc = String.format("%04X", (tag.epc.length() / 4) << 11) + tag.epc;
            memory.put(key, new String[]{"0000000000000000", crc(pcEpc) + pcEpc,
                    tag.tid == null ? "" : tag.tid, tag.user == null ? "" : tag.user});
        }
        return memory.get(key);
    }

    private static String read(String[] banks, int bank, int offset, int count) {
        if (banks == null || bank < 0 || bank > 3 || offset < 0 || count <= 0
                || (offset + count) * 4 > banks[bank].length()) {
            return null;
        }
        return banks[bank].substring(offset * 4, (offset + count) * 4);
    }

    /** The EPC bank's CRC-16 over the PC and EPC words. */
    private static String crc(String words) {
        int crc = 0xFFFF;
        for (int i = 0; i + 2 <= words.length(); i += 2) {
            crc ^= Integer.parseInt(words.substring(i, i + 2), 16) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return String.format("%04X", ~crc & 0xFFFF);
    }
}
