package devices;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in support shared by the reader device stand-ins (Zebra, TSL, CSL, CAEN): the readers
 * they offer and the tags they report come from a plain text file that the person running the
 * program names with the system property {@code wedge.devices}. One entry a line, fields split by
 * blanks, '#' starts a comment:
 * <pre>
 * reader FAMILY NAME ADDRESS SERIAL      (FAMILY: ZEBRA, TSL, CSL or CAEN)
 * tag EPC_HEX RSSI [TID_HEX|-] [USER_HEX|-]
 * region CODE HOPPING CHANNEL[,CHANNEL...]   (a region the Zebra readers support; HOPPING: yes or no)
 * </pre>
 * Without the property, or with a missing file, there are no readers, no tags and no regions.
 */
public final class DeviceSetting {

    public static final String PROPERTY = "wedge.devices";

    /** A reader line of the file. */
    public static final class Reader {
        public final String family;
        public final String name;
        public final String address;
        public final String serial;

        Reader(String family, String name, String address, String serial) {
            this.family = family;
            this.name = name;
            this.address = address;
            this.serial = serial;
        }
    }

    /** A tag line of the file; tid and user are null when not given. */
    public static final class Tag {
        public final String epc;
        public final int rssi;
        public final String tid;
        public final String user;

        Tag(String epc, int rssi, String tid, String user) {
            this.epc = epc;
            this.rssi = rssi;
            this.tid = tid;
            this.user = user;
        }
    }

    /** A region line of the file: whether hopping can be set, and the region's channels. */
    public static final class Region {
        public final String code;
        public final boolean hopping;
        public final String[] channels;

        Region(String code, boolean hopping, String[] channels) {
            this.code = code;
            this.hopping = hopping;
            this.channels = channels;
        }
    }

    private DeviceSetting() {
    }

    /** The readers of the given family, in file order. */
    public static List<Reader> readers(String family) {
        List<Reader> readers = new ArrayList<>();
        for (String[] f : lines()) {
            if (f[0].equals("reader") && f.length >= 5 && f[1].equalsIgnoreCase(family)) {
                readers.add(new Reader(f[1].toUpperCase(), f[2], f[3], f[4]));
            }
        }
        return readers;
    }

    /** The reader of the given family whose address or name is the given one, or null. */
    public static Reader reader(String family, String addressOrName) {
        for (Reader reader : readers(family)) {
            if (reader.address.equalsIgnoreCase(addressOrName) || reader.name.equals(addressOrName)) {
                return reader;
            }
        }
        return null;
    }

    /** Every tag in the reader's field, in file order. */
    public static List<Tag> tags() {
        List<Tag> tags = new ArrayList<>();
        for (String[] f : lines()) {
            if (f[0].equals("tag") && f.length >= 3) {
                tags.add(new Tag(f[1].toUpperCase(), Integer.parseInt(f[2]), field(f, 3), field(f, 4)));
            }
        }
        return tags;
    }

    /** The tag with the given EPC, or null. */
    public static Tag tag(String epc) {
        for (Tag tag : tags()) {
            if (tag.epc.equalsIgnoreCase(epc)) {
                return tag;
            }
        }
        return null;
    }

    /** The regions the Zebra readers support, in file order. */
    public static List<Region> regions() {
        List<Region> regions = new ArrayList<>();
        for (String[] f : lines()) {
            if (f[0].equals("region") && f.length >= 4) {
                regions.add(new Region(f[1], f[2].equalsIgnoreCase("yes"), f[3].split(",")));
            }
        }
        return regions;
    }

    private static String field(String[] f, int i) {
        return f.length > i && !f[i].equals("-") ? f[i].toUpperCase() : null;
    }

    private static List<String[]> lines() {
        List<String[]> lines = new ArrayList<>();
        String path = System.getProperty(PROPERTY);
        if (path == null) {
            return lines;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = in.readLine()) != null) {
                int hash = line.indexOf('#');
                String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
                if (!text.isEmpty()) {
                    lines.add(text.split("\\s+"));
                }
            }
        } catch (IOException e) {
            return lines;
        }
        return lines;
    }
}
