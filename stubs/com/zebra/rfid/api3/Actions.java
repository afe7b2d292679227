package com.zebra.rfid.api3;

import devices.DeviceSetting;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the Actions member of a Zebra RFID API3 reader (not served): inventory, locate and
 * tag access. The tags in the reader's field are the tag lines of the device setting; each
 * operation reads them once, keeps the reports in the reader's buffer and tells the read
 * listeners, who take them with getReadTags.
 */
public class Actions {
    public final Inventory Inventory = new Inventory();
    public final TagLocationing TagLocationing = new TagLocationing();
    public final TagAccess TagAccess;
    public final PreFilters PreFilters = new PreFilters();
    private final RFIDReader reader;
    private final LinkedList<TagData> readTags = new LinkedList<>();

    Actions(RFIDReader reader) {
        this.reader = reader;
        TagAccess = new TagAccess(reader);
    }

    /** Inventory of all tags in the field. */
    public class Inventory {
        public void perform() throws InvalidUsageException, OperationFailureException {
            reader.checkConnected();
            List<TagData> reads = new ArrayList<>();
            for (DeviceSetting.Tag tag : DeviceSetting.tags()) {
                reads.add(new TagData(tag.epc, tag.rssi, null, null, null, null));
            }
            report(reads);
        }

        public void stop() throws InvalidUsageException, OperationFailureException {
            reader.checkConnected();
        }
    }

    /** Locating one tag: its report tells how near it is, from its RSSI (one step a dB above -100 dBm). */
    public class TagLocationing {
        public void Perform(String tagID, Object accessFilter, Object antennaInfo) throws InvalidUsageException, OperationFailureException {
            reader.checkConnected();
            DeviceSetting.Tag tag = DeviceSetting.tag(tagID);
            if (tag != null) {
                short distance = (short) Math.max(0, Math.min(100, 100 + tag.rssi));
                List<TagData> reads = new ArrayList<>();
                reads.add(new TagData(tag.epc, tag.rssi, null, null, null, new TagData.LocationInfo(distance)));
                report(reads);
            }
        }

        public void Stop() throws InvalidUsageException, OperationFailureException {
            reader.checkConnected();
        }
    }

    /** The reader's tag filters; the app only clears them. */
    public class PreFilters {
        public void deleteAll() throws InvalidUsageException, OperationFailureException {
            reader.checkConnected();
        }
    }

    /** Takes up to count reports from the buffer, oldest first; null when it is empty. */
    public TagData[] getReadTags(int count) {
        synchronized (readTags) {
            if (readTags.isEmpty()) {
                return null;
            }
            TagData[] tags = new TagData[Math.min(count, readTags.size())];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = readTags.removeFirst();
            }
            return tags;
        }
    }

    public void purgeTags() {
        synchronized (readTags) {
            readTags.clear();
        }
    }

    void report(List<TagData> reads) {
        if (reads.isEmpty()) {
            return;
        }
        synchronized (readTags) {
            readTags.addAll(reads);
        }
        reader.Events.notifyRead();
    }
}
