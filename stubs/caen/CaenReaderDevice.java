package caen;

import devices.DeviceSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stands in for a CAEN RFID reader at the far end of the link that app.rfid.RfidReader opens. It
 * answers the reader protocol RfidReader speaks: inventory (unframed, or framed and running until
 * an ABORT byte), tag memory read, power set and read, firmware and identity queries. The readers
 * are the CAEN reader lines of devices.DeviceSetting and the tags in the field are its tag lines.
 * Memory banks: 1 EPC, 2 TID, 3 user, addressed in bytes.
 */
public final class CaenReaderDevice {

    /** Power range in dBm that the reader accepts; it starts at the top. */
    public static final int MIN_POWER = 0;
    public static final int MAX_POWER = 27;
    /** The stand-in's own firmware release, protocol (3: EPC C1G2), region code and battery. */
    static final String FIRMWARE_RELEASE = "stand-in";
    static final int PROTOCOL = 3;
    static final short REGION = 0;
    static final int BATTERY = 100;

    private static final short STATUS_OK = 0, NOT_PRESENT = 202, BAD_ADDRESS = 205, INVALID_COMMAND = 127,
            POWER_RANGE = 183;
    private static final byte ABORT = (byte) 0xAB;
    /** Inventory flag: wait for a trigger pull before reading; the setting pulls none. */
    private static final short TRIGGER = 0x20;

    private final DeviceSetting.Reader reader;
    private int power = MAX_POWER;
    private OutputStream out;
    private volatile Thread inventory;

    private CaenReaderDevice(DeviceSetting.Reader reader) {
        this.reader = reader;
    }

    /** The CAEN readers of the setting. */
    public static List<DeviceSetting.Reader> readers() {
        return DeviceSetting.readers("CAEN");
    }

    /** The reader with this address, or null when the setting holds none. */
    public static CaenReaderDevice find(String address) {
        DeviceSetting.Reader reader = DeviceSetting.reader("CAEN", address);
        return reader == null ? null : new CaenReaderDevice(reader);
    }

    /**
     * Answers, on a daemon thread, the commands read from fromApp by writing replies to toApp,
     * until either stream fails.
     */
    public void serve(final InputStream fromApp, OutputStream toApp) {
        this.out = toApp;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loop(fromApp);
                } catch (IOException | InterruptedException e) {
                    stopInventory();
                }
            }
        }, "CaenReaderDevice " + reader.address);
        thread.setDaemon(true);
        thread.start();
    }

    /** Polls rather than blocks, since a pipe's read fails once its last writer thread ended. */
    private void loop(InputStream in) throws IOException, InterruptedException {
        byte[] pending = new byte[0];
        while (true) {
            int n = in.available();
            if (n <= 0) {
                Thread.sleep(2);
                continue;
            }
            byte[] chunk = new byte[n];
            n = in.read(chunk, 0, n);
            byte[] all = new byte[pending.length + n];
            System.arraycopy(pending, 0, all, 0, pending.length);
            System.arraycopy(chunk, 0, all, pending.length, n);
            int offset = 0;
            while (offset < all.length) {
                if (all[offset] == ABORT) {
                    stopInventory();
                    offset++;
                } else if (all[offset] == (byte) 0x80 && offset + 1 < all.length && all[offset + 1] == 1) {
                    if (offset + 10 > all.length) {
                        break;
                    }
                    int length = ByteBuffer.wrap(all, offset + 8, 2).getShort();
                    if (offset + length > all.length) {
                        break;
                    }
                    answer(ByteBuffer.wrap(all, offset, length).slice());
                    offset += length;
                } else {
                    offset++;
                }
            }
            pending = new byte[all.length - offset];
            System.arraycopy(all, offset, pending, 0, pending.length);
        }
    }

    /** Answers one command frame: header of 10 bytes, then the command AVP and its arguments. */
    private void answer(ByteBuffer frame) throws IOException {
        short seq = frame.getShort(2);
        frame.position(10);
        short command = avp(frame).getShort();
        Reply reply = new Reply(seq, command);
        switch (command) {
            case 19: {
                String source = string(avp(frame));
                avp(frame);
                byte[] mask = bytes(avp(frame));
                avp(frame);
                short flags = avp(frame).getShort();
                if ((flags & 0x2) == 0) {
                    for (DeviceSetting.Tag tag : DeviceSetting.tags()) {
                        if (matches(tag, mask)) {
                            reply.tag(source, tag, flags);
                        }
                    }
                    send(reply.status(STATUS_OK));
                } else {
                    send(reply.status(STATUS_OK));
                    startInventory(source, mask, flags);
                }
                return;
            }
            case 150: {
                avp(frame);
                avp(frame);
                String epc = hex(bytes(avp(frame)));
                short bank = avp(frame).getShort();
                short address = avp(frame).getShort();
                short length = avp(frame).getShort();
                DeviceSetting.Tag tag = DeviceSetting.tag(epc);
                String memory = tag == null ? null : bank == 1 ? tag.epc : bank == 2 ? tag.tid : bank == 3 ? tag.user : null;
                if (tag == null) {
                    send(reply.status(NOT_PRESENT));
                } else if (memory == null || address < 0 || length < 0 || 2 * (address + length) > memory.length()) {
                    send(reply.status(BAD_ADDRESS));
                } else {
                    send(reply.bytes(77, unhex(memory.substring(2 * address, 2 * (address + length)))).status(STATUS_OK));
                }
                return;
            }
            case 100: {
                int dBm = avp(frame).getInt();
                boolean inRange = dBm >= MIN_POWER && dBm <= MAX_POWER;
                if (inRange) {
                    power = dBm;
                }
                send(reply.status(inRange ? STATUS_OK : POWER_RANGE));
                return;
            }
            case 115:
                send(reply.integer(82, power).status(STATUS_OK));
                return;
            case 158:
                send(reply.string(118, reader.name + " " + reader.serial).status(STATUS_OK));
                return;
            case 124:
                send(reply.string(92, FIRMWARE_RELEASE).status(STATUS_OK));
                return;
            case 182:
                send(reply.integer(128, BATTERY).status(STATUS_OK));
                return;
            case 121:
                send(reply.integer(84, PROTOCOL).status(STATUS_OK));
                return;
            case 162:
                send(reply.shortValue(119, REGION).status(STATUS_OK));
                return;
            case 138:
                send(reply.status(STATUS_OK));
                return;
            default:
                send(reply.status(INVALID_COMMAND));
        }
    }

    /**
     * Streams the tags of the field round after round as bare AVPs, one tag whole at a time, and
     * ends with a bare status once ABORT arrives. In trigger mode no tag is read, no trigger being
     * pulled.
     */
    private void startInventory(final String source, final byte[] mask, final short flags) {
        inventory = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (inventory == Thread.currentThread()) {
                        for (DeviceSetting.Tag tag : DeviceSetting.tags()) {
                            if ((flags & TRIGGER) == 0 && matches(tag, mask)) {
                                send(new Reply((short) 0, (short) 0).tag(source, tag, flags).body());
                            }
                        }
                        Thread.sleep(100);
                    }
                    send(new Reply((short) 0, (short) 0).status(STATUS_OK).body());
                } catch (IOException | InterruptedException e) {
                    inventory = null;
                }
            }
        }, "CaenReaderDevice inventory");
        inventory.setDaemon(true);
        inventory.start();
    }

    private void stopInventory() {
        inventory = null;
    }

    private static boolean matches(DeviceSetting.Tag tag, byte[] mask) {
        return tag.epc.startsWith(hex(mask));
    }

    private synchronized void send(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    private void send(Reply reply) throws IOException {
        send(reply.frame());
    }

    /** Reads one AVP and returns its value. */
    private static ByteBuffer avp(ByteBuffer frame) {
        int start = frame.position();
        int length = frame.getShort(start + 2);
        ByteBuffer value = ((ByteBuffer) frame.duplicate().position(start + 6).limit(start + length)).slice();
        frame.position(start + length);
        return value;
    }

    private static byte[] bytes(ByteBuffer value) {
        byte[] data = new byte[value.remaining()];
        value.get(data);
        return data;
    }

    private static String string(ByteBuffer value) {
        byte[] data = bytes(value);
        return new String(data, 0, data.length - 1, StandardCharsets.ISO_8859_1);
    }

    private static String hex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    private static byte[] unhex(String text) {
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /** A reply: its AVPs, sent either as one frame with header and command AVP, or bare. */
    private static final class Reply {
        private final short seq;
        private final short command;
        private final ByteArrayOutputStream avps = new ByteArrayOutputStream();

        Reply(short seq, short command) {
            this.seq = seq;
            this.command = command;
        }

        Reply avp(int type, byte[] value) {
            ByteBuffer avp = ByteBuffer.allocate(6 + value.length);
            avp.putShort((short) 0).putShort((short) (6 + value.length)).putShort((short) type).put(value);
            avps.write(avp.array(), 0, avp.capacity());
            return this;
        }

        Reply shortValue(int type, short value) {
            return avp(type, ByteBuffer.allocate(2).putShort(value).array());
        }

        Reply integer(int type, int value) {
            return avp(type, ByteBuffer.allocate(4).putInt(value).array());
        }

        Reply string(int type, String value) {
            byte[] text = value.getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[text.length + 1];
            System.arraycopy(text, 0, data, 0, text.length);
            return avp(type, data);
        }

        Reply bytes(int type, byte[] value) {
            return avp(type, value);
        }

        Reply status(short value) {
            return shortValue(2, value);
        }

        /** One tag: source, antenna, time, type, length, EPC, then index (RSSI in tenths of a dBm) and user data when asked. */
        Reply tag(String source, DeviceSetting.Tag tag, short flags) {
            long now = System.currentTimeMillis();
            byte[] epc = unhex(tag.epc);
            string(251, source).string(34, "Ant0");
            avp(16, ByteBuffer.allocate(8).putInt((int) (now / 1000)).putInt((int) (now % 1000) * 1000).array());
            shortValue(18, (short) PROTOCOL).shortValue(15, (short) epc.length).bytes(17, epc);
            if ((flags & 0x1) != 0) {
                shortValue(122, (short) (tag.rssi * 10));
            }
            if ((flags & 0x10) != 0) {
                byte[] user = tag.user == null ? new byte[0] : unhex(tag.user);
                shortValue(80, (short) user.length);
                if (user.length > 0) {
                    bytes(77, user);
                }
            }
            return this;
        }

        byte[] body() {
            return avps.toByteArray();
        }

        byte[] frame() {
            byte[] body = body();
            ByteBuffer frame = ByteBuffer.allocate(18 + body.length);
            frame.putShort((short) 1).putShort(seq).putInt(21336).putShort((short) (18 + body.length));
            frame.putShort((short) 0).putShort((short) 8).putShort((short) 1).putShort(command).put(body);
            return frame.array();
        }
    }
}
