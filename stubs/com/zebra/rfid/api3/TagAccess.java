package com.zebra.rfid.api3;

import devices.DeviceSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TagAccess of Zebra RFID API3 (not served): reads of a tag memory bank. The banks
 * are those of the tag lines of the device setting: EPC, TID and USER (none for RESERVED).
 */
public class TagAccess {
    private final RFIDReader reader;

    public TagAccess() {
        this(null);
    }

    TagAccess(RFIDReader reader) {
        this.reader = reader;
    }

    /** What to read: a bank, an offset and a count in 16-bit words (count 0 reads to the bank's end). */
    public class ReadAccessParams {
        private MEMORY_BANK memoryBank = MEMORY_BANK.MEMORY_BANK_EPC;
        private int offset;
        private int count;
        private long accessPassword;

        public void setMemoryBank(MEMORY_BANK memoryBank) {
            this.memoryBank = memoryBank;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /** The setting's tags have no access password, so any password opens them. */
        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }
    }

    /** Reads the bank of every tag in the field; the reports reach the reader's read listeners. */
    public void readEvent(ReadAccessParams params, Object accessFilter, Object antennaInfo) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        List<TagData> reads = new ArrayList<>();
        for (DeviceSetting.Tag tag : DeviceSetting.tags()) {
            reads.add(read(tag, params));
        }
        reader.Actions.report(reads);
    }

    /** Reads the bank of the tag with the given EPC and returns the report. */
    public TagData readWait(String tagID, ReadAccessParams params) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        DeviceSetting.Tag tag = DeviceSetting.tag(tagID);
        if (tag == null) {
            return new TagData(tagID, 0, ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ, ACCESS_OPERATION_STATUS.ACCESS_TAG_NOT_FOUND, null, null);
        }
        return read(tag, params);
    }

    private TagData read(DeviceSetting.Tag tag, ReadAccessParams params) {
        String bank = null;
        if (params.memoryBank == MEMORY_BANK.MEMORY_BANK_EPC) {
            bank = tag.epc;
        } else if (params.memoryBank == MEMORY_BANK.MEMORY_BANK_TID) {
            bank = tag.tid;
        } else if (params.memoryBank == MEMORY_BANK.MEMORY_BANK_USER) {
            bank = tag.user;
        }
        int start = params.offset * 4;
        int end = params.count == 0 && bank != null ? bank.length() : start + params.count * 4;
        if (bank == null || end > bank.length() || start >= end) {
            return new TagData(tag.epc, tag.rssi, ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ, ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_OVERRUN_ERROR, null, null);
        }
        return new TagData(tag.epc, tag.rssi, ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ, ACCESS_OPERATION_STATUS.ACCESS_SUCCESS, bank.substring(start, end), null);
    }
}
