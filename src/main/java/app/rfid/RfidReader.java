/*
 * Talks to an RFID reader over a byte link chosen at connect time. Each command is a fixed 10-byte
 * header followed by attribute-value pairs (AVPs), each a zero short, a total length, a type and a
 * value, and replies are matched to commands by sequence number. A command method gets a sequence
 * from ResponseDispatcher through CommandBuilder, appends AVPs, patches the total length, sends
 * the bytes with sendCommand, then polls pollResponse and reads typed AVPs and a status AVP with a
 * ResponseParser. Incoming bytes reach the dispatcher through whichever listener callback the link
 * uses; each callback appends to a pending buffer, and parseFrames cuts that buffer into frames
 * queued per sequence for takeResponse to dequeue. An inventory either reads its tags straight
 * from the command's reply or starts an InventoryTask thread that reads framed tags through
 * readTagResult and reports them to TagListeners; that thread, waitForIdle and stopInventory share
 * the lock-guarded inventoryRunning flag.
 */
package app.rfid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import ble.rfid.ReaderEvent;
import ble.rfid.ReaderListener;
import app.bluetooth.DataListener;
import app.bluetooth.DataReceivedEvent;
import app.bluetooth.SocketConnection;
import app.serial.SerialConnection;
import app.serial.SerialDataEvent;
import app.serial.SerialListener;
import app.tcp.TcpConnection;
import app.tcp.TcpDataEvent;
import app.tcp.TcpListener;
import events.ListenerList;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;

/**
 * One instance drives one reader link at a time. Command methods block the calling thread while
 * they poll for the reply, and only the framed inventory runs on a thread of its own.
 */
public final class RfidReader {
    /**
     * Guards inventoryRunning, which both the caller's thread and the inventory thread touch;
     * waitForIdle also holds it while it decides to send the abort byte, so the check and the send
     * go together.
     */
    private final Object lock = new Object();
    /**
     * True from just before the inventory thread starts until that thread's loop has seen the end
     * of the inventory. startInventory returns false while it is set, and waitForIdle spins until
     * it clears. The unframed inventory path never sets it.
     */
    private boolean inventoryRunning = false;
    /**
     * Holds TagListeners as alternating entries of class key and listener, which is why
     * fireTagNotify walks its array two at a time.
     */
    protected ListenerList eventBus;
    /**
     * Receives connection events that the BLE link reports to the dispatcher, which forwards them
     * through fireConnectionEvent.
     */
    protected List<BLEConnectionListener> listeners;
    /**
     * Created fresh by each connect method, so the sequence counter, the pending receive bytes and
     * the per-sequence reply queues all restart with a new connection. Every command method uses
     * it, so a connect must succeed before any of them is called.
     */
    private RfidReader.ResponseDispatcher channel;
    /**
     * Four fixed accessors whose array index is the digit in their name; getSource maps a name to
     * one of them, and the tag parsers compare each reply's source AVP with its tag id.
     */
    private TagAccessor[] sources;
    /**
     * Chooses both the output stream sendCommand writes to and the branch that stopInventory and
     * takeResponse take. connectSocket sets categoryC and connectBle sets categoryE, even when the
     * attempt then fails.
     */
    private TagCategory connectionType;
    /**
     * The last inventory thread started; null until the first framed inventory, which is why the
     * wait loops in stopInventory treat a NullPointerException on it as finished.
     */
    private Thread inventoryThread;
    /**
     * BLE link object from the last connectBle; stopInventory disconnects it in the categoryE
     * branch.
     */
    private ble.rfid.RfidReader bleLink;
    /**
     * Set only after a link is up and cleared by the teardown branches of stopInventory; while it
     * is true both connect methods refuse with 'Already Connected'.
     */
    private boolean connected;
    private TcpConnection tcpLink;
    private SerialConnection serialLink;
    private SocketConnection socketLink;
    /**
     * connectSocket stores the socket's output stream here, and sendCommand writes categoryC
     * commands to it.
     */
    private OutputStream serialOut;
    private OutputStream usbOut;
    private OutputStream socketOut;

    /**
     * Delivers the event to each connection listener in the order they were added, on whatever
     * thread the BLE link used to call onConnectionEvent; a null event is dropped.
     */
    private void fireConnectionEvent(ReaderEvent evt) {
        if (evt == null)
            return;
        for (BLEConnectionListener l : listeners)
            l.onBLEConnectionEvent(this, evt);
    }

    /**
     * A null event stands for an empty batch: both startInventory and InventoryTask pass null when
     * no tag was collected, and then nothing is delivered. Listeners run on the thread that found
     * the tags, which is the caller's thread for an unframed inventory and the inventory thread
     * otherwise.
     */
    private void fireTagNotify(TagsEvent evt) {
        if (evt == null)
            return;

        // Entries come in pairs of class key then listener; only pairs keyed by TagListener.class
        // are called, each with the same event object.
        Object[] list = this.eventBus.getListenerList();
        for (int i = 0; i < list.length; i += 2) {
            if (list[i] == TagListener.class)
                ((TagListener) list[i + 1]).CAENRFIDTagNotify(evt);
        }
    }

    /**
     * Opens no link: channel stays null and connectionType unset until connectSocket or connectBle
     * runs.
     */
    public RfidReader() {
        this.eventBus = new ListenerList();
        this.listeners = new ArrayList<BLEConnectionListener>();
        // The four sources exist from construction on; getSource and getSources hand out these
        // same objects.
        this.sources = new TagAccessor[4];
        this.sources[0] = new TagAccessor(this, "Source_0");
        this.sources[1] = new TagAccessor(this, "Source_1");
        this.sources[2] = new TagAccessor(this, "Source_2");
        this.sources[3] = new TagAccessor(this, "Source_3");
    }

    public void addConnectionListener(BLEConnectionListener l) {
        this.listeners.add(l);
    }

    /**
     * Stored under the TagListener.class key, the key fireTagNotify filters on.
     */
    public void addTagListener(TagListener l) {
        this.eventBus.add(TagListener.class, l);
    }

    public void removeTagListener(TagListener l) {
        this.eventBus.remove(TagListener.class, l);
    }

    /**
     * Opens the reader over an already created Bluetooth socket. Any IOException while connecting
     * or getting the streams closes the socket and ends in an RFIDException: 'Bluetooth
     * Communication Error' if closing also fails, 'Reader Not Ready' otherwise. On success,
     * replies arrive through the dispatcher registered as the socket's data listener.
     */
    public void connectSocket(BluetoothSocket mSocket) throws RFIDException {

        if (this.connected)
            throw new RFIDException("Already Connected");

        boolean isClosed;
        // Set before the attempt, so sendCommand and stopInventory take the socket branches for
        // this link.
        this.connectionType = TagCategory.categoryC;
        isClosed = false;
        try {
            this.socketLink = new SocketConnection(mSocket);
            this.socketLink.connect();
            this.serialOut = this.socketLink.getOutputStream();
            // The input stream itself is not kept; received bytes reach the dispatcher through the
            // data listener added at the end.
            this.socketLink.getInputStream();
            // A new dispatcher means sequence numbers start again at 0 for this connection.
            this.channel = new ResponseDispatcher();
            this.connected = true;
        } catch (IOException e) {
            isClosed = true;
        }

        // The socket is closed on failure before the error is raised; a NullPointerException from
        // close is caught as well, which covers a socketLink that is still null.
        if (isClosed) {
            try {
                this.socketLink.close();
            } catch (RFIDException | NullPointerException e) {

                throw new RFIDException("@ Bluetooth Communication Error");
            }
        }
        // Reached only when the close above succeeded; the connection attempt still counts as
        // failed.
        if (isClosed)
            throw new RFIDException("@ Reader Not Ready");
        try {
            // Registered last, after connected is already true; from here on every chunk the
            // socket delivers goes through the dispatcher's parseFrames.
            this.socketLink.addDataListener(this.channel);
        } catch (TooManyListenersException e) {

            throw new RFIDException("@ Bluetooth Communication Error");
        }
    }

    /**
     * Opens the reader over BLE through a new link object for the given device. The dispatcher is
     * attached as the link's listener before connect() runs, so anything the link reports during
     * the connection, data or connection events, already reaches it. On an IOException the link is
     * disconnected, the listener removed and an RFIDException raised.
     */
    public void connectBle(Context mContext, BluetoothDevice mDevice) throws RFIDException {

        if (this.connected)
            throw new RFIDException("Already Connected");

        boolean isClosed;
        // Created before the try, so a failed attempt still replaces any earlier link object held
        // in bleLink.
        this.bleLink = new ble.rfid.RfidReader(mDevice, mContext);
        this.connectionType = TagCategory.categoryE;
        isClosed = false;
        try {

            this.channel = new ResponseDispatcher();

            bleLink.addListener(channel);
            bleLink.connect();
            this.connected = true;


        } catch (IOException e) {
            e.printStackTrace();
            isClosed = true;
        }

        // Every failure path detaches the dispatcher before throwing, so it receives nothing more
        // from the failed link.
        if (isClosed) {
            try {
                this.bleLink.disconnect();
                this.bleLink.removeListener(channel);
            } catch (RFIDException | NullPointerException e) {
                bleLink.removeListener(channel);
                throw new RFIDException("@ BLE Communication Error");
            }
        }
        // Reached when disconnect succeeded; the attempt is still reported as failed.
        if (isClosed) {
            bleLink.removeListener(channel);
            throw new RFIDException("@ Reader Not Ready");
        }
    }

    /**
     * Ends the whole connection, not just an inventory. For the current link type it waits for a
     * running inventory to stop, gives the inventory thread about a second, interrupts it if it is
     * still alive, detaches the dispatcher and closes the link. Does nothing when not connected.
     * The socket and BLE branches hold an idle error until the link is closed and then rethrow it,
     * so a stuck inventory still ends with the link down and connected false.
     */
    public void stopInventory() throws RFIDException {
        int i;
        if (this.connected) {
            // In this branch and the categoryD one, an error from waitForIdle propagates at once,
            // before any teardown step runs.
            if (this.connectionType == TagCategory.categoryA) {
                this.waitForIdle();
                // give the inventory thread up to a second to finish
                for (i = 10; i > 0; --i) {
                    try {
                        // A null inventoryThread, meaning no framed inventory was ever started,
                        // ends the wait at once through the catch below.
                        if (!this.inventoryThread.isAlive())
                            break;
                    } catch (NullPointerException e) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }
                // i reaches 0 only when all ten checks found the thread alive, after about one
                // second of sleeps; a break leaves i above 0. For example, a thread that ends
                // during the third sleep is seen dead with i at 7, and no interrupt is sent.
                if (i == 0)
                    if (this.inventoryThread != null)
                        this.inventoryThread.interrupt();
                this.tcpLink.removeListener(this.channel);
                // tcpLink is never assigned in this class
                throw new NullPointerException();
            }
            if (this.connectionType == TagCategory.categoryC) {
                // The idle error is held rather than thrown, so the socket is still closed and
                // connected cleared before the error propagates.
                RFIDException idleError = null;
                try {
                    this.waitForIdle();
                } catch (RFIDException e) {
                    idleError = e;
                }
                for (i = 10; i > 0; --i) {
                    try {
                        if (!this.inventoryThread.isAlive())
                            break;
                    } catch (NullPointerException e) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }
                // Same rule as above: the thread is interrupted only after all ten checks saw it
                // alive.
                if (i == 0)
                    if (this.inventoryThread != null)
                        this.inventoryThread.interrupt();
                // The dispatcher is detached before the socket closes, and connected is cleared
                // last, which lets connectSocket accept a new link afterwards.
                this.socketLink.removeDataListener(this.channel);
                this.socketLink.close();
                this.connected = false;
                if (idleError != null)
                    throw idleError;
            }
            // BLE teardown mirrors the socket branch, with disconnect in place of close and the
            // listener removed after it.
            if (this.connectionType == TagCategory.categoryE) {
                RFIDException idleError = null;
                try {
                    this.waitForIdle();
                } catch (RFIDException e) {
                    idleError = e;
                }
                for (i = 10; i > 0; --i) {
                    try {
                        if (!this.inventoryThread.isAlive())
                            break;
                    } catch (NullPointerException e) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }
                if (i == 0)
                    if (this.inventoryThread != null)
                        this.inventoryThread.interrupt();
                this.bleLink.disconnect();
                this.bleLink.removeListener(this.channel);

                this.connected = false;
                if (idleError != null)
                    throw idleError;
            }
            if (this.connectionType == TagCategory.categoryD) {
                this.waitForIdle();
                for (i = 10; i > 0; --i) {
                    try {
                        if (!this.inventoryThread.isAlive())
                            break;
                    } catch (NullPointerException e) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }
                Log.d(RfidReader.class.getSimpleName(), "Dopo il loop");
                if (i == 0)
                    if (this.inventoryThread != null)
                        this.inventoryThread.interrupt();
                this.serialLink.removeListener(this.channel);
                // serialLink is never assigned in this class
                throw new NullPointerException();
            }
        }
    }

    /**
     * Starts an inventory on the named source. Returns true once it is under way, or false without
     * sending anything when one is already running or the flags are inconsistent. Without framing,
     * the reply itself carries the tags, which are parsed and delivered before returning. With
     * framing, an InventoryTask thread collects them as they arrive, and this method returns as
     * soon as the thread is started. A send failure throws CommERR[140] and a missing reply
     * CommERR[141].
     */
    protected boolean startInventory(String sourceName, byte[] maskWhereExpr, short maskWhereBank, short antennas,
            short flags) throws RFIDException {
        boolean is_ready;
        short cmd_seq;
        boolean isTakeIndex;
        boolean isFramed;
        boolean isTakeAuxiliaryData;
        boolean isRaw;
        boolean isTakeUserData;
        boolean isTakeAuxUser;
        boolean isTakeExtraData;
        boolean isTakeAuxData;

        synchronized (this.lock) {
            is_ready = this.inventoryRunning;
        }

        // A running framed inventory makes the call return false; an unframed one never sets the
        // flag.
        if (is_ready)
            return false;
        ArrayList<InventoryTag> TagsList = new ArrayList<InventoryTag>();

        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();
        // Taking the sequence here advances the dispatcher's counter even if a flag check below
        // returns false.
        cmd_seq = cbuilder.beginCommand();
        // Unless one of the two personalities is enabled, bits 0x200, 0x400 and 0x800 are cleared
        // before the flags are decoded and sent. For example, flags 0x0E03 become 0x0003, which
        // keeps only index and framing.
        if (!PersonalityConfig.getInstance()
                .isEnabled(Personality.WP_1170E13.getValue() | Personality.WP_1170X05.getValue()))
            flags &= ~0xe00;

        // Bits 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40 and 0x100 are decoded below; apart from
        // the mask above, the flags go to the reader as given, so other bits pass through without
        // being decoded here.
        isTakeIndex = (flags & 0x1) == 0x1;
        isFramed = (flags & 0x2) == 0x2;
        isTakeAuxiliaryData = (flags & 0x4) == 0x4;
        isRaw = (flags & 0x8) == 0x8;
        isTakeUserData = (flags & 0x10) == 0x10;
        isTakeAuxUser = (flags & 0x20) == 0x20;
        isTakeExtraData = (flags & 0x40) == 0x40;
        isTakeAuxData = (flags & 0x100) == 0x100;

        // Raw and auxiliary data both require framing, and 0x20 requires both 0x04 and framing.
        // For example, flags 0x08 alone return false, while 0x0A is accepted and runs framed and
        // raw.
        if (isRaw && !isFramed)
            return false;
        if (isTakeAuxiliaryData && !isFramed)
            return false;
        if (isTakeAuxUser && (!isTakeAuxiliaryData || !isFramed))
            return false;

        // Frames that arrive as a bare AVP without a command header carry no sequence, so
        // parseFrames files them under this value, and readTagResult also waits on it. Setting it
        // before sending means the first such frame of this inventory is already filed correctly.
        this.channel.setSeq(cmd_seq);
        // The total is 10 for the fixed header plus each appended AVP's size. Java evaluates the
        // operands left to right, so the AVPs land in the written order. With source Source_0 and
        // a 4-byte mask: 10 + 8 header + 15 string + 8 + (4 + 6) + 8 + 8 = 67.
        short cmd_len = (short) (10
                + cbuilder.appendHeader((short) 19)
                + cbuilder.appendString((short) 251, sourceName)
                + cbuilder.appendShort((short) 80, maskWhereBank)
                + cbuilder.appendBytes((short) 17, maskWhereExpr)
                + cbuilder.appendShort((short) 78, antennas)
                + cbuilder.appendShort((short) 103, flags));
        // Written at offset 8 only now, because the total is known only after every AVP is
        // appended.
        cbuilder.setLength(cmd_len);
        // The boolean is reused here for the send result.
        is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready))
            throw new RFIDException("@ CommERR[140]");

        // Waits up to about ten seconds for a frame in this sequence's queue whose command AVP
        // names code 19; the parser comes back positioned just after that AVP.
        ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 19);
        if (parser == null) {
            throw new RFIDException("@ CommERR[141]");
        }

        // without framing the tags come back in the command's own response
        if (!isTakeAuxiliaryData && !isFramed) {
            // Since auxiliary data already requires framing, this condition holds exactly when the
            // inventory is unframed. parseTags throws with the status text when the reply's status
            // is not OK, and the catch below rewraps it.
            try {
                ArrayList<TagReport> TagDataList = parser.parseTags(getSource(sourceName), isRaw, isTakeIndex,
                        isTakeUserData, isTakeExtraData, isTakeAuxData);

                // The count is taken first because each pass removes the head, which drains the
                // list in reply order.
                int counter = TagDataList.size();

                if (counter > 0) {
                    for (int j = 0; j < counter; j++) {
                        TagReport TagItem = TagDataList.remove(0);
                        // Every tag gets the current time here, not the time parsed into its
                        // TagReport.
                        TagsList.add(new InventoryTag(TagItem.getData(), sourceName, TagItem.getLength(), TagFlagType.flagE,
                                LegacyFlag.INSTANCE, Calendar.getInstance().getTime(), TagItem.getIndex(),
                                TagItem.getUserData(), TagItem.getReadPoint()));
                    }
                }
                // Listeners run here on the caller's thread; inventoryRunning was never set on
                // this path, so there is nothing to clear.
                fireTagNotify(TagsList.isEmpty() ? null : new TagsEvent(TagsList));
                TagsList.clear();

                return true;
            } catch (RFIDException e) {
                throw new RFIDException(e.toString());
            }
        }

        // The thread gets the same sequence so it reads this inventory's later frames. getSource
        // is resolved here, so an unknown name throws before the flag is set or the thread
        // started.
        this.inventoryThread = new Thread(new InventoryTask(this, getSource(sourceName), cmd_seq, isFramed,
                isTakeIndex, isTakeUserData, isRaw, isTakeExtraData, isTakeAuxData));
        this.inventoryThread.setName("ThreadInventoryListener");
        // The flag is set before start(), so waitForIdle and a second startInventory see the
        // inventory as running even before the thread gets to run; the thread clears it when its
        // loop ends.
        synchronized (this.lock) {
            this.inventoryRunning = true;
        }
        this.inventoryThread.start();
        return true;
    }

    /**
     * Sends a command with no parameter AVPs and returns the int carried in AVP 128 of the reply.
     * The reply must hold that AVP first and the status AVP right after it; a non-OK status is
     * thrown as its text.
     */
    public int queryCount() throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        // 10 + 8 = 18, exactly the buffer beginCommand allocated, so appendHeader fills it without
        // growing it. queryString, queryLevel, getMode, getDeviceId and getFirmwareInfo build the
        // same shape with other command codes.
        short cmd_len = (short) (10 + cbuilder.appendHeader((short) 182));
        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[64]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 182);
        if (parser == null) {
            throw new RFIDException("@ CommERR[65]");
        }
        int read;
        String status;

        try {
            // A reply holding only a status AVP fails readInt's 4-byte length check, so that
            // status text itself becomes the message, which the catch below rewraps.
            read = parser.readInt((short) 128);
            status = parser.readStatus();
        } catch (RFIDException e) {
            throw new RFIDException(e.toString());
        }
        // Any status other than Status_OK is thrown with its text, such as '@ Invalid Command'.
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);

        return read;
    }

    /**
     * Same pattern as queryCount, reading a string from AVP 92 whose value, terminating zero
     * included, may be at most 200 bytes.
     */
    public String queryString() throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        short cmd_len = (short) (10 + cbuilder.appendHeader((short) 124));
        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[57]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 124);
        if (parser == null) {
            throw new RFIDException("@ CommERR[58]");
        }
        String read;
        String status;

        try {
            read = parser.readString((short) 92, 200);
            status = parser.readStatus();
        } catch (RFIDException e) {
            throw new RFIDException(e.toString());
        }
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);

        return read;
    }

    /**
     * Same pattern as queryCount, reading the int in AVP 82.
     */
    public int queryLevel() throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        short cmd_len = (short) (10 + cbuilder.appendHeader((short) 115));
        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[62]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 115);
        if (parser == null) {
            throw new RFIDException("@ CommERR[63]");
        }
        int read;
        String status;

        try {
            read = parser.readInt((short) 82);
            status = parser.readStatus();
        } catch (RFIDException e) {
            throw new RFIDException(e.toString());
        }
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);

        return read;
    }

    /**
     * Reads the int in AVP 84 and maps it to a flag type.
     */
    public TagFlagType getMode() throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        short cmd_len = (short) (10 + cbuilder.appendHeader((short) 121));
        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[74]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 121);
        if (parser == null) {
            throw new RFIDException("@ CommERR[75]");
        }

        int read;
        String status;
        try {
            read = parser.readInt((short) 84);
            status = parser.readStatus();
        } catch (RFIDException e) {
            throw new RFIDException(e.toString());
        }
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);

        // Values 0 to 4 map to their types; anything else, including 5, which the tag parsers map
        // to flagB, falls through to flagA.
        switch (read) {

            case 0: {
                return TagFlagType.flagA;
            }
            case 1: {
                return TagFlagType.flagC;
            }
            case 2: {
                return TagFlagType.flagD;
            }
            case 3: {
                return TagFlagType.flagE;
            }
            case 4: {
                return TagFlagType.flagF;
            }
        }

        return TagFlagType.flagA;
    }

    /**
     * Reads the short in AVP 119 and wraps it as a CommandCode.
     */
    public CommandCode getDeviceId() throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        short cmd_len = (short) (10 + cbuilder.appendHeader((short) 162));

        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[236]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 162);
        if (parser == null) {
            throw new RFIDException("@ CommERR[237]");
        }
        short read;
        String status;
        try {
            read = parser.readShort((short) 119);
            status = parser.readStatus();
        } catch (RFIDException e) {
            throw new RFIDException(e.toString());
        }
        if (!(status.equals("Status_OK"))) {
            throw new RFIDException(status);
        }

        return new CommandCode(read);
    }

    /**
     * Reads the string in AVP 118, up to 256 value bytes, and splits it on single spaces into the
     * two FirmwareInfo parts.
     */
    public FirmwareInfo getFirmwareInfo() throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        short cmd_len = (short) (10 + cbuilder.appendHeader((short) 158));

        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[59]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 158);
        if (parser == null) {
            throw new RFIDException("@ CommERR[60]");
        }

        FirmwareInfo fw_info;
        String status;
        try {
            // The status is read before the split is checked, so a string with too few parts is
            // reported as CommERR[61] whatever the status says.
            String[] str_buff = parser.readString((short) 118, 256).split(" ");
            status = parser.readStatus();

            // Parts after the second are dropped: 'A B C' gives FirmwareInfo('A', 'B'). This throw
            // lands in the catch below and is rewrapped like any parser error.
            if (str_buff.length < 2)
                throw new RFIDException("@ CommERR[61]");
            fw_info = new FirmwareInfo(str_buff[0], str_buff[1]);
        } catch (RFIDException e) {

            throw new RFIDException(e.toString());
        }
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);
        return fw_info;
    }

    /**
     * Exact, case-sensitive match on the four fixed names; any other name throws 'Invalid Source
     * Name', and a null name fails on the first equals call.
     */
    public TagAccessor getSource(String mSource) throws RFIDException {
        if (mSource.equals("Source_0"))
            return this.sources[0];
        if (mSource.equals("Source_1"))
            return this.sources[1];
        if (mSource.equals("Source_2"))
            return this.sources[2];
        if (mSource.equals("Source_3"))
            return this.sources[3];

        throw new RFIDException("@ Invalid Source Name");
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes what getSource
     * returns.
     */
    public TagAccessor[] getSources() {
        return this.sources;
    }

    /**
     * Stops a running inventory and blocks until the inventory thread has cleared
     * inventoryRunning. Sends the one-byte ABORT control code only when the flag is set, then
     * checks the flag about every millisecond. Returns normally if the inventory ends within ten
     * seconds. Otherwise it feeds one synthetic frame into the receive path, keeps waiting for the
     * flag to clear, and then throws a timeout.
     */
    public void waitForIdle() throws RFIDException {
        synchronized (this.lock) {
            RfidReader.CommandBuilder cbuilder;

            if (this.inventoryRunning) {
                cbuilder = new RfidReader.CommandBuilder();
                // A control code replaces the whole buffer with one byte and carries no sequence,
                // so no reply is polled for it; sendCommand skips its pre-write flush for such
                // one-byte buffers on the categoryB and categoryC links.
                cbuilder.setControlCode(RfidReader.Command.ABORT);
                boolean sent = this.channel.sendCommand(cbuilder);

                if (!sent)
                    throw new RFIDException("Cannot send abort!");

            }

        }

        // failed records that the synthetic frame was injected; it limits the injection to once
        // and turns a later normal exit of the loop into the timeout error.
        boolean failed = false;
        boolean is_busy;
        synchronized (this.lock) {
            is_busy = this.inventoryRunning;
        }

        long taskStartTime = System.currentTimeMillis();
        while (is_busy) {
            // after 10 s inject a fake end-of-inventory frame into the receive path
            if ((!(failed))
                    && (System.currentTimeMillis() - taskStartTime > 10000L)) {
                // Each branch hands the same bytes to the handler that matches the link type.
                // Those handlers all append to pending and run parseFrames, so only the event
                // class differs. categoryB has no branch: on that link nothing is injected, but
                // failed is still set.
                if (this.connectionType.equals(TagCategory.categoryC)) {
                    byte[] format = {0, 0, 0, 8, 0, 2, 0, 0};

                    this.channel.onBluetoothData(new DataReceivedEvent(this, format));
                }

                if (this.connectionType
                        .equals(TagCategory.categoryD)) {
                    byte[] format = {0, 0, 0, 8, 0, 2, 0, 0};

                    this.channel.onSerialData(new SerialDataEvent(this, format));
                }

                if (this.connectionType
                        .equals(TagCategory.categoryE)) {
                    byte[] format = {0, 0, 0, 8, 0, 2, 0, 0};

                    this.channel.onDataReceived(new ReaderEvent(this, format));
                }

                if (this.connectionType
                        .equals(TagCategory.categoryA)) {
                    byte[] format = {0, 0, 0, 8, 0, 2, 0, 0};

                    this.channel.onTcpData(new TcpDataEvent(this, format));
                }

                failed = true;
            }
            // The one-millisecond sleep keeps the loop from spinning; an interrupt only cuts a
            // sleep short and does not end the wait.
            try {
                Thread.sleep(1L);
            } catch (InterruptedException localInterruptedException) {
            }
            synchronized (this.lock) {
                is_busy = this.inventoryRunning;
            }
        }
        // Thrown only when the injection happened, that is, when the wait passed ten seconds.
        if (failed)
            throw new RFIDException("Communication error: timeout.");
    }

    /**
     * Reads length bytes from a memory bank of the tag identified by tagId, starting at addr, and
     * returns the value of AVP 77. The tag is named by its length in AVP 15 followed by its ID
     * bytes in AVP 17.
     */
    protected byte[] readMemory(String sourceName, TagReport tagId, short bank, short addr, short length)
            throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        // For source Source_0 and a 12-byte tag ID: 10 + 8 + 15 + 8 + (12 + 6) + 8 + 8 + 8 = 83
        // bytes.
        short cmd_len = (short) (10
                + cbuilder.appendHeader((short) 150)
                + cbuilder.appendString((short) 251, sourceName)
                + cbuilder.appendShort((short) 15, tagId.getLength())
                + cbuilder.appendBytes((short) 17, tagId.getData())
                + cbuilder.appendShort((short) 113, bank)
                + cbuilder.appendShort((short) 78, addr)
                + cbuilder.appendShort((short) 80, length));
        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[186]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 150);
        if (parser == null) {
            throw new RFIDException("@ CommERR[187]");
        }
        byte buff[];
        String status;
        try {
            // length caps the returned value. An AVP 77 longer than requested makes readBytes
            // rewind and throw, and because that AVP is not a status, the message becomes '@
            // Internal Error!'. A shorter value is returned as it is.
            buff = parser.readBytes((short) 77, length);
            status = parser.readStatus();
        } catch (RFIDException e) {
            throw new RFIDException(e.toString());
        }
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);
        return buff;
    }

    /**
     * Same command code as readMemory, with an extra int AVP carrying timeout appended last.
     */
    protected byte[] readMemoryLength(String mSource, TagReport tagId, short bank, short addr, short length,
            int timeout) throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        // The extra int AVP adds 10 bytes, so the example from readMemory comes to 93.
        short cmd_length = (short) (10
                + cbuilder.appendHeader((short) 150)
                + cbuilder.appendString((short) 251, mSource)
                + cbuilder.appendShort((short) 15, tagId.getLength())
                + cbuilder.appendBytes((short) 17, tagId.getData())
                + cbuilder.appendShort((short) 113, bank)
                + cbuilder.appendShort((short) 78, addr)
                + cbuilder.appendShort((short) 80, length)
                + cbuilder.appendInt((short) 115, timeout));
        cbuilder.setLength(cmd_length);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[188]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 150);
        if (parser == null) {
            throw new RFIDException("@ CommERR[189]");
        }
        byte buff[];
        String status;
        try {
            // Read the same way as in readMemory, with length as the cap.
            buff = parser.readBytes((short) 77, length);
            status = parser.readStatus();
        } catch (RFIDException e) {
            throw new RFIDException(e.toString());
        }
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);
        return buff;
    }

    /**
     * Sends the power value as int AVP 150 and expects only a status in the reply; the command is
     * 10 + 8 + 10 = 28 bytes. A missing reply is reported as a timeout rather than as a CommERR
     * code.
     */
    public void setPower(int dBm) throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_seq = cbuilder.beginCommand();
        short cmd_len = (short) (10
                + cbuilder.appendHeader((short) 100)
                + cbuilder.appendInt((short) 150, dBm));
        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[88]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 100);
        if (parser == null) {
            throw new RFIDException("Communication error: timeout.");
        }

        // readStatus returns its text instead of throwing, so a malformed reply also ends up in
        // the exception below, as an '@ AVP_ERROR' or '@ Internal Error!' message.
        String status = parser.readStatus();
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);
    }

    /**
     * Both values are sent as int AVPs, and the source is named by a string AVP, as in
     * startInventory.
     */
    protected void setSourceParams(String name, int param, int value) throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short cmd_len;
        short cmd_seq = cbuilder.beginCommand();
        // With name Source_0 this is 10 + 8 + 15 + 10 + 10 = 53 bytes.
        cmd_len = (short) (10
                + cbuilder.appendHeader((short) 138)
                + cbuilder.appendString((short) 251, name)
                + cbuilder.appendInt((short) 106, param)
                + cbuilder.appendInt((short) 107, value));
        cbuilder.setLength(cmd_len);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[162]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 138);
        if (parser == null) {
            throw new RFIDException("@ CommERR[163]");
        }
        String status = parser.readStatus();
        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);
    }

    /**
     * Writes data_in into a memory bank of the tag identified by mTagData, at addr, and expects
     * only a status back. bank_length travels as its own AVP 80, while AVP 77 carries the bytes
     * and is sized from data_in.
     */
    protected void writeTagData(String name, TagReport mTagData, short bank, short addr, short bank_length,
            byte[] data_in) throws RFIDException {
        RfidReader.CommandBuilder cbuilder = new RfidReader.CommandBuilder();

        short length;
        short cmd_seq = cbuilder.beginCommand();
        // For Source_0, a 12-byte ID and 4 data bytes: 10 + 8 + 15 + 8 + 18 + 8 + 8 + 8 + 10 = 93
        // bytes.
        length = (short) (10
                + cbuilder.appendHeader((short) 151)
                + cbuilder.appendString((short) 251, name)
                + cbuilder.appendShort((short) 15, mTagData.getLength())
                + cbuilder.appendBytes((short) 17, mTagData.getData())
                + cbuilder.appendShort((short) 113, bank)
                + cbuilder.appendShort((short) 78, addr)
                + cbuilder.appendShort((short) 80, bank_length)
                + cbuilder.appendBytes((short) 77, data_in));
        cbuilder.setLength(length);

        boolean is_ready = this.channel.sendCommand(cbuilder);
        if (!(is_ready)) {
            throw new RFIDException("@ CommERR[194]");
        }

        RfidReader.ResponseParser parser = this.channel.pollResponse(cmd_seq, (short) 151);
        if (parser == null) {
            throw new RFIDException("@ CommERR[195]");
        }
        String status = parser.readStatus();

        if (!(status.equals("Status_OK")))
            throw new RFIDException(status);
    }

    /**
     * Builds one command in a byte array that grows with each append. Calls must come in the order
     * beginCommand, appendHeader, parameter appends, setLength. appendHeader writes into the 18
     * bytes beginCommand reserved, every other append adds to the end of the array, and setLength
     * patches offset 8 last. setControlCode replaces all of this with a single byte.
     */
    private class CommandBuilder {
        private ByteBuffer buffer;
        private short cnt_cmd;

        public CommandBuilder() {
            this.cnt_cmd = 0;
        }

        /**
         * Draws the next sequence from the dispatcher and lays out the fixed 10 bytes: a constant
         * short, the sequence, a constant int, and two bytes left for setLength. Position 10 is
         * where appendHeader writes.
         */
        public short beginCommand() {
            short cmd_seq = RfidReader.this.channel.nextSeq();

            // 18 bytes: the 10-byte fixed part plus the 8-byte command AVP that appendHeader adds.
            this.buffer = ByteBuffer.allocate(18);
            this.cnt_cmd = (short) (this.cnt_cmd + 1);

            this.buffer.putShort((short) 0x8001);
            this.buffer.putShort(cmd_seq);
            this.buffer.putInt(21336);
            ((Buffer) this.buffer).position(10);

            return cmd_seq;
        }

        /**
         * Used for the abort byte in waitForIdle; the single byte is the enum's code, and no
         * sequence or length goes with it.
         */
        public void setControlCode(Command commandCode) {
            byte[] data = {commandCode.getCode()};

            this.buffer = ByteBuffer
                    .allocate(1);
            this.buffer.put(data);
        }

        /**
         * Writes the command AVP into bytes 10 to 17 of the existing array and returns its size
         * for the length sum.
         */
        public short appendHeader(short cmd_code) {
            this.buffer.putShort((short) 0);
            this.buffer.putShort((short) 8);
            this.buffer.putShort((short) 1);
            this.buffer.putShort(cmd_code);

            return 8;
        }

        /**
         * Stores the total at offset 8 and leaves the position at 10; the appends do not depend on
         * the position, since each starts at the array's end.
         */
        private void setLength(short length) {
            ((Buffer) this.buffer).position(8);
            this.buffer.putShort(length);
        }

        /**
         * Appends a string AVP: zero, length, code, the string's bytes and a terminating zero. Its
         * size is the character count + 1 + 6, so Source_0 gives 15, and the array grows by the
         * same amount. The sizes count one byte per character, which matches getBytes for ASCII
         * text such as the source names.
         */
        private short appendString(short avp_code, String string) {
            // Each append copies the old array into one exactly as large as the new command, so
            // capacity() is always the length written so far and is where the next AVP starts.
            int position = this.buffer.capacity();
            byte[] old_data = this.buffer.array();
            byte[] new_data = new byte[string.length() + position + 1 + 6];

            System.arraycopy(old_data, 0, new_data, 0, old_data.length);
            this.buffer = ByteBuffer.wrap(new_data);
            ((Buffer) this.buffer).position(position);

            this.buffer.putShort((short) 0);
            this.buffer.putShort((short) (string.length() + 1 + 6));
            this.buffer.putShort(avp_code);

            byte str_buff[] = string.getBytes();
            this.buffer.put(str_buff);
            this.buffer.put((byte) 0);

            return (short) (string.length() + 1 + 6);
        }

        /**
         * Appends a short AVP, always 8 bytes: zero, length 8, code, value.
         */
        private short appendShort(short avp_code, short value) {
            int position = this.buffer.capacity();
            byte[] old_data = this.buffer.array();
            byte[] new_data = new byte[position + 8];

            System.arraycopy(old_data, 0, new_data, 0, old_data.length);
            this.buffer = ByteBuffer.wrap(new_data);
            ((Buffer) this.buffer).position(position);

            this.buffer.putShort((short) 0);
            this.buffer.putShort((short) 8);
            this.buffer.putShort(avp_code);
            this.buffer.putShort(value);

            return 8;
        }

        /**
         * Appends an int AVP, always 10 bytes: zero, length 10, code, value.
         */
        private short appendInt(short avp_code, int value) {
            int position = this.buffer.capacity();
            byte[] old_data = this.buffer.array();
            byte[] new_data = new byte[position + 10];

            System.arraycopy(old_data, 0, new_data, 0, old_data.length);
            this.buffer = ByteBuffer.wrap(new_data);
            ((Buffer) this.buffer).position(position);

            this.buffer.putShort((short) 0);
            this.buffer.putShort((short) 10);
            this.buffer.putShort(avp_code);
            this.buffer.putInt(value);

            return 10;
        }

        /**
         * Appends a byte AVP of value.length + 6 bytes, so a 12-byte tag ID makes 18; an empty
         * array gives a 6-byte AVP with no value.
         */
        private short appendBytes(short avp_code, byte[] value) {
            int position = this.buffer.capacity();
            byte[] old_data = this.buffer.array();
            byte[] new_data = new byte[value.length + position + 6];

            System.arraycopy(old_data, 0, new_data, 0, old_data.length);
            this.buffer = ByteBuffer.wrap(new_data);
            ((Buffer) this.buffer).position(position);

            this.buffer.putShort((short) 0);
            this.buffer.putShort((short) (value.length + 6));
            this.buffer.putShort(avp_code);
            this.buffer.put(value);

            return (short) (value.length + 6);
        }
    }

    /**
     * Runs one framed inventory on its own thread. Each loop pass collects what one read returns
     * and fires it as one TagsEvent, and the loop ends when a read reports the inventory complete.
     * It then clears inventoryRunning under the shared lock.
     */
    private class InventoryTask implements Runnable {
        /**
         * Stays at the epoch for the life of the task, so resolveDate maps a null timestamp to the
         * epoch and swaps an epoch timestamp for the current time.
         */
        private Date lastDate = new Date(0L);
        private RfidReader owner;
        private short command_seq;
        private TagAccessor source_name;
        private boolean isTakeIndex;
        private boolean isTakeUserData;
        private boolean isTakeExtraData;
        private boolean isTakeAuxData;
        private boolean isRaw;
        private boolean isFramed;

        public InventoryTask(RfidReader rfidReader, TagAccessor source, short seq, boolean isFramed,
                             boolean isTakeIndex, boolean isTakeUserData, boolean isRaw,
                             boolean isTakeExtraData, boolean isTakeAuxData) {
            this.owner = rfidReader;
            this.command_seq = seq;
            this.source_name = source;
            this.isTakeIndex = isTakeIndex;
            this.isTakeUserData = isTakeUserData;
            this.isTakeExtraData = isTakeExtraData;
            this.isTakeAuxData = isTakeAuxData;
            this.isRaw = isRaw;
            this.isFramed = isFramed;
        }

        /**
         * For example, readTime gives 0 for a time AVP holding only zeros; that Date equals
         * lastDate, so the tag gets the current time. Any other timestamp is kept.
         */
        private Date resolveDate(Date date) {
            if (date == null)
                return this.lastDate;
            if (date.equals(this.lastDate))
                return Calendar.getInstance().getTime();
            return date;
        }

        /**
         * Any exception that escapes the loop is caught at the end of run, logged, and ends the
         * thread.
         */
        @Override
        public void run() {
            ArrayList<InventoryTag> TagsList = new ArrayList<InventoryTag>();
            try {
                boolean inv_complete_cmd = false;

                while (!(inv_complete_cmd)) {
                    // Framed: one readTagResult call yields at most one tag or one reader event.
                    if (this.isFramed) {
                        RfidReader.ReadResult result;
                        TagReport readtag_data;
                        try {
                            // Any exception from the read, such as a frame that does not parse, is
                            // ignored, and the next pass reads again.
                            result = RfidReader.this.channel
                                    .readTagResult(this.source_name, this.isTakeIndex, this.isTakeUserData,
                                            this.isRaw, this.isTakeExtraData, this.isTakeAuxData);
                            readtag_data = result.getTag();
                        } catch (Exception mE) {
                            continue;
                        }
                        // hasTagFlag is true when the read consumed a status AVP, which marks the
                        // end of the inventory. Such a read carries no tag, so the continue below
                        // leaves the loop through the while condition.
                        if (result.hasTagFlag())
                            inv_complete_cmd = true;
                        if (readtag_data == null) {
                            RfidReader.EventType event_type = result.getEventType();
                            // A read that returned neither a tag nor a recognised event produces
                            // nothing this pass.
                            if (event_type == RfidReader.EventType.EVT_TYPE_UNDEF)
                                continue;

                            // A reader event becomes a placeholder tag with one zero byte, a fixed
                            // source name and the event's numeric value.
                            TagsList.add(new InventoryTag(new byte[]{0}, "WPERS1170E13", (short) 0,
                                    LegacyFlag.INSTANCE, event_type.getValue()));
                        } else {
                            try {
                                // InventoryTag may throw. Such a tag is dropped and the loop goes on.
                                TagsList.add(new InventoryTag(readtag_data.getData(), this.source_name.getTagId(),
                                        readtag_data.getLength(), TagFlagType.flagE,
                                        LegacyFlag.INSTANCE, resolveDate(readtag_data.getTimestamp()),
                                        readtag_data.getIndex(), readtag_data.getUserData(),
                                        readtag_data.getExtraData(),
                                        readtag_data.getAuxData(), readtag_data.getReadPoint()));

                            } catch (RFIDException e) {
                            }

                        }
                    } else {
                        // Unframed reading: waits for the next frame of this inventory's sequence
                        // and parses every tag in it.
                        ResponseParser parser = RfidReader.this.channel
                                .pollResponse(this.command_seq, (short) 19);
                        if (parser == null)
                            continue;
                        try {
                            RfidReader.ParseResult parser_result = parser.parseInventory(this.source_name,
                                    this.isTakeIndex, this.isTakeUserData);
                            // A frame with an OK status completes the inventory; its tags are
                            // still delivered in this pass.
                            if (parser_result.isComplete())
                                inv_complete_cmd = true;
                            ArrayList<TagReport> tag_data_list = parser_result.getTags();

                            int counter = tag_data_list.size();
                            if (counter > 0) {
                                for (int i = 0; i < counter; i++) {
                                    TagReport readtag_data = tag_data_list.remove(0);
                                    try {
                                        TagsList.add(new InventoryTag(readtag_data.getData(),
                                                this.source_name.getTagId(), readtag_data.getLength(),
                                                TagFlagType.flagE, LegacyFlag.INSTANCE,
                                                resolveDate(readtag_data.getTimestamp()), readtag_data.getIndex(),
                                                readtag_data.getUserData(), readtag_data.getReadPoint()));
                                    } catch (RFIDException ignored) {
                                    }
                                }
                            }
                        } catch (RFIDException ignored) {
                        }
                    }

                    // One event per pass, or null when the pass found nothing.
                    TagsEvent tags_event = TagsList.size() == 0 ? null : new TagsEvent(
                            TagsList);
                    this.owner.fireTagNotify(tags_event);
                    TagsList.clear();
                }

                // Taken under the reader's lock so that waitForIdle and startInventory see the
                // change.
                synchronized (RfidReader.this.lock) {
                    this.owner.inventoryRunning = false;
                }
            } catch (Exception e) {
                // Logging is the only trace of an exception that escaped the loop; no listener is
                // told.
                Log.d(InventoryTask.class.getSimpleName(), e.toString());
            }
        }
    }

    /**
     * Receives bytes from every link type through its four listener interfaces and turns them into
     * per-sequence reply queues; it also owns sequence numbering and the write side in
     * sendCommand. The receive handlers run under bufferLock, and takeResponse takes bufferLock
     * too, so frames are never queued and dequeued at the same time.
     */
    private class ResponseDispatcher implements DataListener, TcpListener, SerialListener, ReaderListener {
        /**
         * Maps a sequence number to its FIFO of received frames; a key is present only while its
         * queue holds at least one frame.
         */
        private final Hashtable<Short, BufferQueue> parsers;
        /**
         * Guards pending and the queue updates in parsers across the receive callbacks and
         * takeResponse.
         */
        private final Object bufferLock;
        /**
         * Holds the bytes of the last command sent; sendCommand overwrites it under the
         * dispatcher's monitor.
         */
        private ByteBuffer buffer;
        /**
         * Sequence of the inventory in progress, set by startInventory: bare AVP frames are filed
         * under it, and readTagResult waits on it. It stays 0 until the first inventory.
         */
        private short seq;
        /**
         * Next sequence number to hand out; it starts at 0 for each connection.
         */
        private short counter;
        /**
         * Received bytes not yet cut into frames: null before the first chunk, then the unparsed
         * tail that parseFrames leaves.
         */
        private byte[] pending;

        public ResponseDispatcher() {
            this.parsers = new Hashtable<Short, BufferQueue>();
            this.seq = 0;
            this.counter = 0;
            this.bufferLock = new Object();
        }

        /**
         * Waits for any frame of the given sequence, without checking the command AVP, polling
         * every 10 ms for up to 100 tries, about a second. A timeout throws a bare RFIDException,
         * and an interrupt during the sleep ends the wait with null.
         */
        private RfidReader.ResponseParser waitResponse(short cmd_seq) throws RFIDException {
            boolean done = false;
            RfidReader.ResponseParser result = null;
            int time_delay = 0;
            while ((!done) && (time_delay < 100)) {
                try {
                    result = takeResponse(cmd_seq, (short) -1);
                    if (result == null) {
                        Thread.sleep(10L);
                        time_delay++;
                        continue;
                    }
                } catch (IOException e) {
                    if (!(e.getMessage().equals("TIMEOUT")))
                        continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                done = true;
            }

            // Only exhausting all tries leaves time_delay at 100; a found frame ends the loop
            // earlier.
            if (time_delay == 100) {
                throw new RFIDException();
            }
            return result;
        }

        /**
         * Polls for a frame of the sequence whose command AVP matches avp_code, every 10 ms for up
         * to 1000 tries, about ten seconds, and returns null when none arrived; each caller turns
         * null into its own error. An interrupt retries without counting, so it does not shorten
         * the wait.
         */
        private RfidReader.ResponseParser pollResponse(short cmd_seq, short avp_code) {
            boolean done = false;
            RfidReader.ResponseParser result = null;
            int time_delay = 0;

            while ((!done) && (time_delay < 1000)) {
                try {
                    result = takeResponse(cmd_seq, avp_code);
                    if (result == null) {
                        Thread.sleep(10L);
                        time_delay++;
                        continue;
                    }
                } catch (IOException e) {
                    if (!(e.getMessage().equals("TIMEOUT")))
                        continue;
                } catch (InterruptedException e) {
                    continue;
                }
                done = true;
            }

            return result;
        }

        /**
         * Writes the built command in one piece to the stream of the current link type and returns
         * true when the write did not throw. Synchronizing on the dispatcher keeps commands from
         * different threads from interleaving. A connection type with no branch, including none
         * set, returns false.
         */
        private boolean sendCommand(RfidReader.CommandBuilder cmd) {
            synchronized (this) {
                boolean result = false;
                // The whole backing array is sent; since the appends size it exactly, that is the
                // full command, or the single byte of a control code.
                this.buffer = ByteBuffer.wrap(cmd.buffer.array());
                if (connectionType == TagCategory.categoryA) {
                    ((Buffer) this.buffer).rewind();
                    try {
                        RfidReader.this.usbOut.flush();
                        RfidReader.this.usbOut.write(this.buffer.array());
                        RfidReader.this.usbOut.flush();
                        result = true;
                    } catch (IOException ignored) {
                    }
                    return result;
                } else if (connectionType == TagCategory.categoryB) {
                    ((Buffer) this.buffer).rewind();

                    byte[] buff = this.buffer.array();
                    try {
                        // A one-byte control code skips the flush before writing; longer commands
                        // flush first.
                        if (this.buffer.capacity() != 1)
                            RfidReader.this.socketOut.flush();
                        RfidReader.this.socketOut.write(buff);
                        RfidReader.this.socketOut.flush();
                        result = true;
                    } catch (IOException ignored) {
                    }
                    return result;
                } else if (connectionType == TagCategory.categoryC) {
                    ((Buffer) this.buffer).rewind();

                    byte[] buff = this.buffer.array();
                    try {
                        // categoryC writes to the stream connectSocket stored and, unlike
                        // categoryA and categoryB, does not flush after writing.
                        if (this.buffer.capacity() != 1)
                            RfidReader.this.serialOut.flush();
                        RfidReader.this.serialOut.write(buff);
                        result = true;
                    } catch (IOException ignored) {
                    }
                    return result;
                } else if (connectionType == TagCategory.categoryD) {
                    ((Buffer) this.buffer).rewind();

                    byte[] buff = this.buffer.array();

                    RfidReader.this.serialLink.write(buff);
                    // serialLink is never assigned in this class
                    throw new NullPointerException();
                } else if (connectionType == TagCategory.categoryE) {
                    ((Buffer) this.buffer).rewind();
                    byte[] buff = this.buffer.array();
                    try {
                        // BLE writes go through the link object, which reports failure as an
                        // IOException.
                        RfidReader.this.bleLink.write(buff);
                        result = true;
                    } catch (IOException ignored) {
                    }
                    return result;
                }
                return false;
            }
        }

        private void setSeq(short cmd_seq) {
            this.seq = cmd_seq;
        }

        /**
         * Splits the received bytes into frames and queues them by command sequence;
         * an incomplete tail is kept in {@code pending}.
         */
        private void parseFrames() {
            // offset walks through pending one frame at a time; each frame is copied out, and
            // whatever is left from offset on is kept for the next chunk.
            int offset = 0;
            byte[] pending;
            while (true) {
                pending = this.pending;
                // At least seven bytes must remain to start a frame; a shorter tail waits for more
                // data.
                if (offset + 6 >= pending.length)
                    break;
                short frame_length;
                ByteBuffer frame_b;
                short command_seq;
                BufferQueue queue;
                // Bytes 0 and 1 being 0 and 1, with bytes 4 and 5 zero, mark a frame with the full
                // reply header; anything else is read as a bare AVP.
                if (pending[offset] == 0 && pending[offset + 1] == 1
                        && pending[offset + 4] == 0 && pending[offset + 5] == 0) {
                    // command header: the sequence is at 2, the total length at 8
                    if (offset + 10 >= pending.length) {
                        // With ten bytes or fewer left, the length field is not complete yet; the
                        // tail moves to the front of pending and waits for the next chunk.
                        if (offset != 0) {
                            byte[] rest = new byte[pending.length - offset];
                            System.arraycopy(pending, offset, rest, 0, pending.length - offset);
                            this.pending = new byte[rest.length];
                            System.arraycopy(rest, 0, this.pending, 0, rest.length);
                        }
                        return;
                    }
                    ByteBuffer header_b = ByteBuffer.wrap(pending);
                    ((Buffer) header_b).position(offset + 8);

                    // The declared total length of the frame, header included.
                    frame_length = header_b.getShort();
                    // A zero length is taken as 18 bytes, the same size beginCommand allocates for
                    // a command with no parameters.
                    if (frame_length == 0)
                        frame_length = 18;
                    // A frame not yet fully received is kept whole: for example, 12 bytes left
                    // with a declared length of 20 are moved to the front of pending, and parsing
                    // stops.
                    if (frame_length > pending.length - offset) {
                        if (offset != 0) {
                            byte[] rest = new byte[pending.length - offset];
                            System.arraycopy(pending, offset, rest, 0, pending.length - offset);
                            this.pending = new byte[rest.length];
                            System.arraycopy(rest, 0, this.pending, 0, rest.length);
                        }
                        return;
                    }
                    byte[] data = new byte[frame_length];
                    System.arraycopy(pending, offset, data, 0, frame_length);

                    frame_b = ByteBuffer.wrap(data);
                    ((Buffer) frame_b).position(2);
                    // The sequence is read from bytes 2 and 3 and the frame rewound, so a parser
                    // starts at its first byte.
                    command_seq = frame_b.getShort();
                    ((Buffer) frame_b).rewind();
                    queue = new BufferQueue();
                    queue.add(frame_b);
                    // put replaces any queue held for this sequence, so a header frame starts the
                    // sequence's queue afresh, and earlier unread frames of that sequence are
                    // dropped.
                    this.parsers.put(command_seq, queue);
                } else {
                    // single AVP: belongs to the command currently in progress
                    ByteBuffer header_b = ByteBuffer.wrap(pending);
                    ((Buffer) header_b).position(offset);

                    // A bare AVP must start with a zero short and give a non-zero length;
                    // otherwise parsing moves on by one byte to look for the next possible start.
                    short qualifier = header_b.getShort();
                    frame_length = header_b.getShort();
                    if (qualifier != 0 || frame_length == 0) {
                        offset++;
                        continue;
                    }
                    if (frame_length > pending.length - offset) {
                        if (offset != 0) {
                            byte[] rest = new byte[pending.length - offset];
                            System.arraycopy(pending, offset, rest, 0, pending.length - offset);
                            this.pending = new byte[rest.length];
                            System.arraycopy(rest, 0, this.pending, 0, rest.length);
                        }
                        return;
                    }

                    byte[] data = new byte[frame_length];
                    System.arraycopy(pending, offset, data, 0, frame_length);
                    ByteBuffer frame_b_3 = ByteBuffer.wrap(data);
                    frame_b_3.getShort();
                    frame_b_3.getShort();
                    frame_b_3.getShort();
                    frame_b = ByteBuffer.wrap(data);
                    // A bare AVP carries no sequence, so it goes to the queue of the inventory in
                    // progress.
                    command_seq = this.seq;

                    // Appended behind whatever is already queued, so the frames of a sequence are
                    // taken in arrival order.
                    if (!this.parsers.containsKey(command_seq)) {
                        queue = new BufferQueue();
                        queue.add(frame_b);
                        this.parsers.put(command_seq, queue);
                    } else {
                        try {
                            queue = this.parsers.get(command_seq);
                            queue.add(frame_b);
                            this.parsers.remove(command_seq);
                            this.parsers.put(command_seq, queue);
                        } catch (NullPointerException ignored) {
                            queue = new BufferQueue();
                            queue.add(frame_b);
                            this.parsers.put(command_seq, queue);
                        }
                    }
                }

                // Both kinds of frame advance by their declared length.
                offset += frame_length;
            }

            // Left-over bytes move to the front; when nothing was consumed, pending stays as it
            // is.
            if (offset != 0) {
                byte[] data = new byte[pending.length - offset];
                System.arraycopy(pending, offset, data, 0,
                        pending.length - offset);
                this.pending = new byte[data.length];
                System.arraycopy(data, 0, this.pending, 0, data.length);
            }
        }

        /**
         * Removes the oldest frame queued for cmd_seq and returns it as a parser, or null when
         * none is queued. With avp_code -1 the parser starts at the frame's first byte. Otherwise
         * a leading header that matches the sequence is skipped, and the next AVP must be the
         * command AVP with avp_code; on a match the parser is left just after it, so callers read
         * the result AVPs directly. Any exception yields null, which callers treat like nothing
         * queued.
         */
        private synchronized RfidReader.ResponseParser takeResponse(short cmd_seq, short avp_code)
                throws IOException {
            try {
                RfidReader.ResponseParser frame_done = null;

                // The five link branches below are identical apart from the connection type they
                // test.
                if (connectionType == TagCategory.categoryB) {
                    synchronized (this.bufferLock) {
                        if (this.parsers.containsKey(cmd_seq)) {
                            BufferQueue queue = this.parsers.get(cmd_seq);

                            ByteBuffer buffer_b = queue.take();
                            // The key is removed and put back only if frames remain, which keeps
                            // the rule that a listed sequence has a frame ready.
                            this.parsers.remove(cmd_seq);

                            if (!(queue.isEmpty()))
                                this.parsers.put(cmd_seq, queue);
                            // The parser wraps the frame's array in a new buffer, so buffer_b
                            // keeps its own position and can be put back unchanged.
                            frame_done = new RfidReader.ResponseParser(buffer_b.array());
                            if (avp_code != -1) {
                                frame_done.checkAvpAt(cmd_seq);

                                // checkAvp expects the command AVP appendHeader writes: length 8,
                                // type 1, value equal to avp_code. On a mismatch the frame is
                                // put back at the front of the queue for cmd_seq, and null is
                                // returned to the caller.
                                if (!(frame_done.checkAvp(avp_code))) {
                                    queue.addFirst(buffer_b);
                                    this.parsers.put(cmd_seq, queue);
                                    frame_done = null;
                                }
                            }
                        }
                    }
                }

                if (connectionType == TagCategory.categoryC) {
                    synchronized (this.bufferLock) {
                        if (this.parsers.containsKey(cmd_seq)) {
                            BufferQueue queue = this.parsers.get(cmd_seq);
                            ByteBuffer buffer_b = queue.take();
                            this.parsers.remove(cmd_seq);

                            if (!(queue.isEmpty()))
                                this.parsers.put(cmd_seq, queue);
                            frame_done = new RfidReader.ResponseParser(buffer_b.array());
                            if (avp_code != -1) {
                                frame_done.checkAvpAt(cmd_seq);

                                if (!(frame_done.checkAvp(avp_code))) {
                                    queue.addFirst(buffer_b);
                                    this.parsers.put(cmd_seq, queue);
                                    frame_done = null;
                                }
                            }
                        }
                    }
                }

                if (connectionType == TagCategory.categoryD) {
                    synchronized (this.bufferLock) {
                        if (this.parsers.containsKey(cmd_seq)) {
                            BufferQueue queue = this.parsers.get(cmd_seq);
                            ByteBuffer buffer_b = queue.take();
                            this.parsers.remove(cmd_seq);

                            if (!(queue.isEmpty()))
                                this.parsers.put(cmd_seq, queue);
                            frame_done = new RfidReader.ResponseParser(buffer_b.array());
                            if (avp_code != -1) {
                                frame_done.checkAvpAt(cmd_seq);

                                if (!(frame_done.checkAvp(avp_code))) {
                                    queue.addFirst(buffer_b);
                                    this.parsers.put(cmd_seq, queue);
                                    frame_done = null;
                                }
                            }
                        }
                    }
                }
                if (connectionType == TagCategory.categoryE) {
                    synchronized (this.bufferLock) {
                        if (this.parsers.containsKey(cmd_seq)) {
                            BufferQueue queue = this.parsers.get(cmd_seq);
                            ByteBuffer buffer_b = queue.take();
                            this.parsers.remove(cmd_seq);

                            if (!(queue.isEmpty()))
                                this.parsers.put(cmd_seq, queue);
                            frame_done = new RfidReader.ResponseParser(buffer_b.array());
                            if (avp_code != -1) {
                                frame_done.checkAvpAt(cmd_seq);

                                if (!(frame_done.checkAvp(avp_code))) {
                                    queue.addFirst(buffer_b);
                                    this.parsers.put(cmd_seq, queue);
                                    frame_done = null;
                                }
                            }
                        }
                    }
                }

                if (connectionType == TagCategory.categoryA) {
                    synchronized (this.bufferLock) {
                        if (this.parsers.containsKey(cmd_seq)) {
                            BufferQueue queue = this.parsers.get(cmd_seq);
                            ByteBuffer buffer_b = queue.take();
                            this.parsers.remove(cmd_seq);

                            if (!(queue.isEmpty()))
                                this.parsers.put(cmd_seq, queue);
                            frame_done = new RfidReader.ResponseParser(buffer_b.array());

                            if (avp_code != -1) {
                                frame_done.checkAvpAt(cmd_seq);

                                if (!(frame_done.checkAvp(avp_code))) {
                                    queue.addFirst(buffer_b);
                                    this.parsers.put(cmd_seq, queue);
                                    frame_done = null;
                                }
                            }
                        }

                    }

                }

                return frame_done;
            } catch (Exception e) {
                // Any failure, whatever its cause, is reported as no frame yet.
                return null;
            }
        }

        private short getSeq() {
            return this.seq;
        }

        /**
         * Reads one tag (or one reader event) of a framed inventory, one AVP frame per state.
         */
        private RfidReader.ReadResult readTagResult(TagAccessor source_by_name, boolean isTakeIndex,
                                                    boolean isTakeUserData, boolean isRaw,
                                                    boolean isTakeExtraData, boolean isTakeAuxData)
                throws RFIDException {
            // A placeholder parser that the first wait replaces; a null from waitResponse ends the
            // call with CommERR[00].
            ResponseParser parser = new ResponseParser(new byte[10]);
            TagFlagType mode = TagFlagType.flagF;
            byte[] read_epc_or_error = {0, 0};
            // Every frame of a framed inventory is read from the sequence startInventory set on
            // the dispatcher.
            short seq = RfidReader.this.channel.getSeq();
            String antenna_name = "";
            TagReport readtag_data = null;
            String status = null;
            byte[] tag_user_data = null;
            byte[] tag_extra_data = null;
            Date date = null;
            int current_state = 0;
            short user_data_len = 0;
            boolean done = false;
            boolean is_retry = false;
            short index = 0;
            int position = 0;
            short tag_length = 12;

            // Each pass handles one AVP. Unless is_retry is set, a pass first waits for the next
            // frame of the sequence, so every field of a tag arrives as a frame of its own: a
            // non-raw tag with its index requested takes seven frames, for source, antenna, time,
            // type, length, ID and index.
            while (!done) {
                // is_retry makes the next pass reuse the current frame; it is set only when
                // reading a field failed and the same bytes are to be read as a status.
                if (!(is_retry)) {
                    boolean wait_for_response = true;
                    // A one-second timeout is swallowed and the wait starts again, so this loop
                    // keeps waiting until a frame arrives or waitResponse returns null.
                    while (wait_for_response) {
                        try {
                            parser = RfidReader.this.channel.waitResponse(seq);
                            wait_for_response = false;
                        } catch (RFIDException mException) {
                        }
                    }

                    if (parser == null) {
                        throw new RFIDException("@ CommERR[00]");
                    }
                }
                // Raw reads skip the source-to-length fields: any state below 6 becomes 7, while
                // the follow-up states 8 to 12 are kept.
                if (isRaw && (current_state < 6)) {
                    current_state = 7;
                }

                // With either personality enabled, each frame is first checked for an event AVP; a
                // recognised event ends the call at once with no tag.
                if (PersonalityConfig.getInstance()
                        .isEnabled(Personality.WP_1170E13.getValue() | Personality.WP_1170X05.getValue())) {
                    RfidReader.EventType event_type = detectEvent(parser);
                    if (event_type != RfidReader.EventType.EVT_TYPE_UNDEF) {
                        ReadResult read_tag_event = new ReadResult(null, false);
                        read_tag_event.setEventType(event_type);
                        return read_tag_event;
                    }
                }

                switch (current_state) {
                    // A frame that is not the source AVP of this source, such as the final status
                    // AVP, is rewound and read as a status in state 6.
                    case 0:
                        try {
                            position = parser.getPosition();
                            if (!(parser.readString((short) 251, 256).equals(source_by_name.getTagId())))
                                throw new RFIDException("@ CommERR[02]");
                            current_state = 1;
                        } catch (RFIDException e) {
                            parser.setPosition(position);
                            is_retry = true;
                            current_state = 6;
                        }
                        break;
                    case 1:
                        try {
                            antenna_name = parser.readString((short) 34, 5);
                            current_state = 2;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[03]");
                        }
                        break;
                    case 2:
                        try {
                            // The time AVP holds seconds and a second field that readTime divides
                            // by 1000.
                            date = new Date(parser.readTime((short) 16));
                            current_state = 3;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[04]");
                        }
                        break;
                    case 3:
                        try {
                            short tag_type = parser.readShort((short) 18);
                            // Values 0 to 5 pick a flag type; any other value keeps the previous
                            // mode, which is flagF at the start of the call.
                            switch (tag_type) {
                                case 0:
                                    mode = TagFlagType.flagA;
                                    break;
                                case 1:
                                    mode = TagFlagType.flagC;
                                    break;
                                case 2:
                                    mode = TagFlagType.flagD;
                                    break;
                                case 3:
                                    mode = TagFlagType.flagE;
                                    break;
                                case 4:
                                    mode = TagFlagType.flagF;
                                    break;
                                case 5:
                                    mode = TagFlagType.flagB;
                                    break;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[06]");
                        }
                        current_state = 4;
                        break;
                    case 4:
                        try {
                            tag_length = parser.readShort((short) 15);
                            current_state = 5;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[05]");
                        }
                        break;
                    case 5:
                        try {
                            position = parser.getPosition();
                            // readBytes applies no length limit to AVP 17, so the ID comes back at
                            // the size its AVP declares, and TagReport is built with that actual
                            // size rather than tag_length.
                            read_epc_or_error = parser.readBytes((short) 17, tag_length);

                            // Optional fields follow in a fixed order: index, user data, extra
                            // data, aux data. The TagReport is built once the last requested field
                            // is read, and state 0 then ends this call.
                            if (isTakeIndex) {
                                current_state = 8;
                            } else if (isTakeUserData) {
                                current_state = 9;
                            } else if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                readtag_data = new TagReport(read_epc_or_error, mode, (short) read_epc_or_error.length,
                                        source_by_name, antenna_name, date);

                                current_state = 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[07]");
                        }
                        break;
                    // Reading the status ends the inventory for the task: status becomes non-null,
                    // the parser jumps to its end, and state 0 ends the call with no tag.
                    case 6:
                        status = parser.readStatus();
                        parser.setPosition(parser.size());

                        current_state = 0;
                        break;
                    case 7:
                        try {
                            mode = TagFlagType.flagE;
                            antenna_name = "Ant0";
                            position = parser.getPosition();
                            // Raw mode takes the ID AVP without a limit and fixes mode to flagE
                            // and the antenna name to Ant0; a failure falls back to reading a
                            // status from the same frame.
                            read_epc_or_error = parser.readRawBytes((short) 17);

                            if (isTakeIndex) {
                                current_state = 8;
                            } else if (isTakeUserData) {
                                current_state = 9;
                            } else if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                readtag_data = new TagReport(read_epc_or_error, mode, (short) read_epc_or_error.length,
                                        source_by_name, "Ant0", date);

                                current_state = 0;
                            }
                        } catch (RFIDException e) {
                            parser.setPosition(position);
                            is_retry = true;
                            current_state = 6;
                        }
                        break;
                    case 8:
                        try {
                            // The index comes as a short in AVP 122.
                            index = parser.readShort((short) 122);
                            if (isTakeUserData) {
                                current_state = 9;
                            } else if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                readtag_data = new TagReport(read_epc_or_error, mode, (short) read_epc_or_error.length,
                                        source_by_name, antenna_name, index, null, date);

                                current_state = 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[08]");
                        }
                        break;
                    case 9:
                        try {
                            // A user-data length of 0 skips the data AVP entirely and moves to the
                            // next requested field, or builds the tag.
                            user_data_len = parser.readShort((short) 80);
                            if (user_data_len == 0) {
                                if (isTakeExtraData) {
                                    current_state = 11;
                                } else if (isTakeAuxData) {
                                    current_state = 12;
                                } else {
                                    readtag_data = new TagReport(read_epc_or_error, mode,
                                            (short) read_epc_or_error.length, source_by_name, antenna_name, index,
                                            null, date);

                                    current_state = 0;
                                }
                            } else {
                                current_state = 10;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[09]");
                        }

                        break;
                    case 10:
                        try {
                            // The data AVP may not be longer than the announced length; a longer
                            // one fails with CommERR[10].
                            tag_user_data = parser.readBytes((short) 77, user_data_len);

                            if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                readtag_data = new TagReport(read_epc_or_error, mode, (short) read_epc_or_error.length,
                                        source_by_name, antenna_name, index, tag_user_data, date);

                                current_state = 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[10]");
                        }

                        break;
                    case 11:
                        try {
                            // Extra data comes in AVP 124, at most 4 bytes.
                            tag_extra_data = parser.readBytes((short) 124, 4);
                            if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                readtag_data = new TagReport(read_epc_or_error, mode, (short) read_epc_or_error.length,
                                        source_by_name, antenna_name, index, tag_user_data, tag_extra_data, date);

                                current_state = 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[11]");
                        }

                        break;
                    case 12:
                        try {
                            // Aux data comes in AVP 125, at most 2 bytes, and is always the last
                            // field, so the tag is built here.
                            byte[] auxid_extended = parser.readBytes((short) 125, 2);

                            readtag_data = new TagReport(read_epc_or_error, mode, (short) read_epc_or_error.length,
                                    source_by_name, antenna_name, index, tag_user_data, tag_extra_data,
                                    auxid_extended, date);

                            current_state = 0;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[12]");
                        }
                        break;
                    default:
                        break;
                }

                // Returning to state 0 means a tag was built or a status read, and either ends
                // this call.
                if (current_state == 0) {
                    done = true;
                }
            }

            // hasTag reports whether a status was read, not whether a tag was found.
            return new ReadResult(readtag_data, status != null);
        }

        /**
         * Post-increment hands out 0, 1, 2 and so on; after 32767 the short wraps to -32768.
         */
        private synchronized short nextSeq() {
            return this.counter++;
        }

        /**
         * Appends the chunk to pending and runs parseFrames, all under bufferLock; an empty chunk
         * returns with nothing changed. The serial, BLE and Bluetooth handlers below do the same
         * work.
         */
        public void onTcpData(TcpDataEvent event) {
            byte[] new_data = event.getData();

            synchronized (this.bufferLock) {
                try {
                    byte[] old_data = this.pending;
                    int reallen = old_data == null ? 0 : old_data.length;
                    int isRealData = old_data != null ? 1 : 0;
                    int addlen = new_data.length;

                    if (addlen < 1)
                        return;
                    // data_all is the old bytes followed by the new: 5 pending bytes and a 9-byte
                    // chunk give 14 bytes for parseFrames.
                    byte[] data_all = new byte[reallen + addlen];
                    if (isRealData != 0) {
                        System.arraycopy(old_data, 0, data_all, 0, old_data.length);

                        reallen = this.pending.length;
                    } else {
                        reallen = 0;
                    }
                    System.arraycopy(new_data, 0, data_all, reallen, addlen);

                    this.pending = new byte[data_all.length];
                    System.arraycopy(data_all, 0, this.pending, 0, data_all.length);


                    // Exceptions here are only printed, leaving pending as parseFrames last set
                    // it.
                    parseFrames();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        /**
         * Same merge-and-parse as onTcpData, with failures logged rather than printed.
         */
        public void onSerialData(SerialDataEvent event) {
            byte[] new_data = event.getData();

            synchronized (this.bufferLock) {
                try {
                    byte[] old_data = this.pending;
                    int reallen = old_data == null ? 0 : old_data.length;
                    int isRealData = old_data != null ? 1 : 0;
                    int addlen = new_data.length;

                    if (addlen < 1)
                        return;
                    byte[] data_all = new byte[reallen + addlen];
                    if (isRealData != 0) {
                        System.arraycopy(old_data, 0, data_all, 0, old_data.length);

                        reallen = this.pending.length;
                    } else {
                        reallen = 0;
                    }
                    System.arraycopy(new_data, 0, data_all, reallen, addlen);

                    this.pending = new byte[data_all.length];
                    System.arraycopy(data_all, 0, this.pending, 0, data_all.length);


                    parseFrames();
                } catch (Exception e) {
                    Log.d(getClass().getSimpleName(), e.toString());
                }
            }
        }

        /**
         * Connection events from the BLE link go straight to the reader's connection listeners.
         */
        @Override
        public void onConnectionEvent(ReaderEvent evt) {
            fireConnectionEvent(evt);
        }

        /**
         * BLE data path; the same merge-and-parse as onTcpData.
         */
        @Override
        public void onDataReceived(ReaderEvent evt) {
            byte[] new_data = evt.getData();

            synchronized (this.bufferLock) {
                try {
                    byte[] old_data = this.pending;
                    int reallen = old_data == null ? 0 : old_data.length;
                    int isRealData = old_data != null ? 1 : 0;
                    int addlen = new_data.length;

                    if (addlen < 1)
                        return;
                    byte[] data_all = new byte[reallen + addlen];
                    if (isRealData != 0) {
                        System.arraycopy(old_data, 0, data_all, 0, old_data.length);

                        reallen = this.pending.length;
                    } else {
                        reallen = 0;
                    }
                    System.arraycopy(new_data, 0, data_all, reallen, addlen);

                    this.pending = new byte[data_all.length];
                    System.arraycopy(data_all, 0, this.pending, 0, data_all.length);


                    parseFrames();
                }catch(Exception e){
                    Log.d(getClass().getSimpleName(),e.toString());
                }

            }
        }

        /**
         * Data path for DataReceivedEvent chunks, the one waitForIdle also uses to inject its
         * frame on categoryC.
         */
        @Override
        public void onBluetoothData(DataReceivedEvent event) {
            byte[] new_data = event.getData();

            synchronized (this.bufferLock) {
                try {
                    byte[] old_data = this.pending;
                    int reallen = old_data == null ? 0 : old_data.length;
                    int isRealData = old_data != null ? 1 : 0;
                    int addlen = new_data.length;

                    if (addlen < 1)
                        return;
                    byte[] data_all = new byte[reallen + addlen];
                    if (isRealData != 0) {
                        System.arraycopy(old_data, 0, data_all, 0, old_data.length);

                        reallen = this.pending.length;
                    } else {
                        reallen = 0;
                    }
                    System.arraycopy(new_data, 0, data_all, reallen, addlen);

                    this.pending = new byte[data_all.length];
                    System.arraycopy(data_all, 0, this.pending, 0, data_all.length);


                    parseFrames();
                }catch(Exception e){
                    Log.d(getClass().getSimpleName(),e.toString());
                }

            }

        }

        /**
         * Reports a reader event when the next AVP is an int AVP 14 with a known value; for
         * example 8 gives EVT_TYPE_TRIGGER_BUTTON_PRESSED. A failed read restores the position so
         * the frame can still be parsed as tag data, while a successful read leaves the parser
         * after the event AVP.
         */
        protected RfidReader.EventType detectEvent(RfidReader.ResponseParser parser) {
            int position;
            boolean isSupported = PersonalityConfig.getInstance().isEnabled(
                    Personality.WP_1170E13.getValue() | Personality.WP_1170X05.getValue());

            if (!(isSupported)) {
                return RfidReader.EventType.EVT_TYPE_UNDEF;
            }

            position = parser.getPosition();
            int event_type = -1;
            try {
                event_type = parser.readInt((short) 14);
            } catch (RFIDException e) {
                parser.setPosition(position);
            }

            // -1 and any other unmapped value give null from fromValue and end as EVT_TYPE_UNDEF.
            RfidReader.EventType event = RfidReader.EventType.fromValue(event_type);
            if (event != null)
                return event;

            return RfidReader.EventType.EVT_TYPE_UNDEF;
        }

        /**
         * FIFO of frames for one sequence, with addFirst for a frame that takeResponse puts back.
         */
        private class BufferQueue {
            private LinkedList<ByteBuffer> frames;

            public BufferQueue() {
                this.frames = new LinkedList<ByteBuffer>();
            }

            /**
             * Takes the head; on an empty queue LinkedList.get throws IndexOutOfBoundsException.
             */
            public ByteBuffer take() {
                ByteBuffer result = this.frames.get(0);

                this.frames.remove(0);
                return result;
            }

            public void add(ByteBuffer buffer) {
                this.frames.add(buffer);
            }

            private void addFirst(ByteBuffer buffer) {
                this.frames.addFirst(buffer);
            }

            public boolean isEmpty() {
                return this.frames.size() == 0;
            }
        }
    }

    /**
     * Single-byte control codes that setControlCode sends on their own, with no header or
     * sequence.
     */
    public static enum Command {
        ABORT((byte) -85), EVT_TRIGGER_START_ANTICOLLISION((byte) -82), EVT_TRIGGER_STOP_ANTICOLLISION(
                (byte) -83), EVT_TRIGGER_CLEAR_BUFFER((byte) -53);

        private byte code;

        private Command(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return this.code;
        }

    }

    /**
     * Event values carried in AVP 14; EVT_TYPE_UNDEF is also the default that means no event.
     */
    public static enum EventType {
        EVT_TYPE_NOP(0), EVT_TYPE_START_ANTICOLLISION(6), EVT_TYPE_STOP_ANTICOLLISION(
                7), EVT_TYPE_TRIGGER_BUTTON_PRESSED(8), EVT_TYPE_TRIGGER_BUTTON_RELEASED(
                9), EVT_TYPE_UNDEF(16514043);

        /**
         * Reverse lookup from the wire value to the constant.
         */
        private static final Map<Integer, EventType> BY_VALUE = new HashMap<Integer, RfidReader.EventType>();

        static {
            BY_VALUE.put(0, EVT_TYPE_NOP);
            BY_VALUE.put(6, EVT_TYPE_START_ANTICOLLISION);
            BY_VALUE.put(7, EVT_TYPE_STOP_ANTICOLLISION);
            BY_VALUE.put(8, EVT_TYPE_TRIGGER_BUTTON_PRESSED);
            BY_VALUE.put(9, EVT_TYPE_TRIGGER_BUTTON_RELEASED);
            BY_VALUE.put(16514043, EVT_TYPE_UNDEF);
        }

        private int value;

        private EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Returns null for any value not in the map.
         */
        public static EventType fromValue(int value) {
            return BY_VALUE.get(Integer.valueOf(value));
        }
    }

    /**
     * Reads a reply frame as a sequence of AVPs with one cursor. Each reader skips the leading
     * zero short, then checks size and type; on a wrong type or size it rewinds to the AVP start
     * and throws with the text readStatus makes of that AVP, so a status found where a value was
     * expected surfaces as its own message. Success leaves the cursor at the next AVP.
     */
    private class ResponseParser {
        private ByteBuffer data;

        public ResponseParser(byte[] data) {
            this.data = ByteBuffer.wrap(data);
        }

        /**
         * Advances the cursor and does not restore it on a mismatch; takeResponse then drops this
         * parser and puts the frame back.
         */
        private boolean checkAvp(short type) {
            int position = this.data.position();
            try {
                ((Buffer) this.data).position(position + 2);
            } catch (IllegalArgumentException e) {
                return false;
            }

            try {
                // Length minus 6 must be 2, so only a total length of 8 passes.
                if ((short) (this.data.getShort() - 6) != 2)
                    return false;
                if (this.data.getShort() != 1)
                    return false;
                if (this.data.getShort() == type)
                    return true;
            } catch (BufferUnderflowException e) {
            }

            return false;
        }

        /**
         * Skips a reply header whose first short is 1, whose sequence equals cmd_seq and whose int
         * is 21336, leaving the cursor after the length field at offset 10. On any mismatch the
         * cursor is restored and false returned.
         */
        private boolean checkAvpAt(short cmd_seq) {
            int position = this.data.position();
            // The ten-byte check lets the getInt below run without a catch of its own.
            if (this.data.capacity() - position < 10)
                return false;

            short version;
            short seq;
            try {
                version = this.data.getShort();
                seq = this.data.getShort();
            } catch (BufferUnderflowException e) {
                ((Buffer) this.data).position(position);
                return false;
            }
            int flags = this.data.getInt();

            if (version == 1 && seq == cmd_seq && flags == 21336) {
                try {
                    this.data.getShort();
                    return true;
                } catch (BufferUnderflowException e) {
                }
            }
            ((Buffer) this.data).position(position);
            return false;
        }

        private int size() {
            return this.data.capacity();
        }

        /**
         * Reads the AVP at the cursor as a status and returns its text rather than throwing. The
         * declared length is read but not used; the type must be 2, and the value is a short code
         * mapped below, so 0 gives Status_OK and 202 gives '@ Tag not present'. Read failures give
         * '@ AVP_ERROR' texts, and the cursor is not restored.
         */
        private String readStatus() {
            String status;
            int position = this.data.position();
            try {
                ((Buffer) this.data).position(position + 2);
            } catch (IllegalArgumentException e) {
                return "@ AVP_ERROR[101]";
            }

            try {
                this.data.getShort();
            } catch (BufferUnderflowException e) {
                return "@ AVP_ERROR[102]";
            }
            short avpType;
            try {
                avpType = this.data.getShort();
            } catch (BufferUnderflowException e) {
                return "@ AVP_ERROR[103]";
            }

            // Any other AVP type yields '@ Internal Error!', which is the message readers produce
            // when they rewind onto a value AVP of the wrong kind.
            if (avpType != 2)
                return "@ Internal Error!";

            short value;
            try {
                value = this.data.getShort();
            } catch (BufferUnderflowException e) {
                return "@ AVP_ERROR[104]";
            }
            switch (value) {

                case 104:
                    status = "@ Invalid Source Name";
                    break;
                case 102:
                    status = "@ Unknown Error";
                    break;

                case 101:
                    status = "@ Channel address already in use";
                    break;
                case 105:
                    status = "@ Invalid Channel Name";
                    break;
                case 121:
                    status = "@ Trigger not found";
                    break;
                case 122:
                    status = "@ Channel not found";
                    break;
                case 126:
                    status = "@ Internal Filesystem error";
                    break;

                case 100:
                    status = "@ Channel Name exist";
                    break;
                case 103:
                    status = "@ Bad Channel";
                    break;
                case 120:
                    status = "@ Source not found";
                    break;
                case 0:
                    status = "Status_OK";
                    break;
                case 124:
                    status = "@ Channel busy";
                    break;
                case 201:
                    status = "@ Logical Source disabled";
                    break;
                case 200:
                    status = "@ Invalid parameter";
                    break;
                case 205:
                    status = "@ Bad Tag's address";
                    break;
                case 206:
                    status = "@ Invalid function";
                    break;
                case 211:
                    status = "@ Power Error";
                    break;
                case 210:
                    status = "@ Unsupported";
                    break;
                case 212:
                    status = "@ Non Specific Error";
                    break;
                case 213:
                    status = "@ Kill Tag Error";
                    break;
                case 203:
                    status = "@ Error writing in Tag";
                    break;
                case 202:
                    status = "@ Tag not present";
                    break;
                case 214:
                    status = "@ Channels Fulls";
                    break;
                case 215:
                    status = "@ Error Matching ReadPoint";
                    break;
                case 204:
                    status = "@ Error Reading Tag";
                    break;
                case 106:
                    status = "@ To many Channels";
                    break;
                case 107:
                    status = "@ To many Sources";
                    break;
                case 128:
                    status = "@ Bad Parameter's value";
                    break;
                case 127:
                    status = "@ Invalid Command";
                    break;
                case 125:
                    status = "@ Trigger busy";
                    break;
                case 129:
                    status = "@ Notify Server not ready";
                    break;
                case 110:
                    status = "@ Bad timer value";
                    break;
                case 112:
                    status = "@ To many Triggers";
                    break;
                case 113:
                    status = "@ Bad Trigger";
                    break;
                case 116:
                    status = "@ Bad Port Address";
                    break;
                case 114:
                    status = "@ Bad Address";
                    break;
                case 117:
                    status = "@ Can't connect to server";
                    break;
                case 115:
                    status = "@ Invalid Protocol";
                    break;

                case 109:
                    status = "@ Source not in Channel";
                    break;
                case 111:
                    status = "@ Trigger name exist";
                    break;
                case 118:
                    status = "@ Invalid Trigger Name";
                    break;
                case 123:
                    status = "@ Bad ReadPoint";
                    break;
                case 119:
                    status = "@ Invalid Time";
                    break;
                case 207:
                    status = "@ Select/Unselect error";
                    break;
                case 183:
                    status = "@ Power value out of range";
                    break;
                case 209:
                    status = "@ Tag Locked";
                    break;
                // Codes not listed give '@ Generic Error'.
                default:
                    status = "@ Generic Error";
            }

            return status;
        }

        private void setPosition(int position) {
            ((Buffer) this.data).position(position);
        }

        private int getPosition() {
            return this.data.position();
        }

        /**
         * Reads a byte AVP of the given type and returns its value. max_length limits the value
         * size for every type except 17, the tag ID; for example, readMemory asking for 4 bytes
         * fails when AVP 77 holds 6.
         */
        private byte[] readBytes(short type, int max_length) throws RFIDException {
            int start_offset = this.data.position();
            try {
                ((Buffer) this.data).position(start_offset + 2);
            } catch (IllegalArgumentException e) {
                throw new RFIDException("@ AVP_ERROR[105]");
            }
            short valueLen;
            try {
                valueLen = (short) (this.data.getShort() - 6);
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[106]");
            }
            short avpType;
            try {
                avpType = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[107]");
            }

            if (avpType != type) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }

            if ((type != 17 && (valueLen > max_length))) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }
            try {
                byte[] buffer = new byte[valueLen];
                this.data.get(buffer, 0, valueLen);
                return buffer;
            } catch (BufferUnderflowException e) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }
        }

        /**
         * Like readBytes but with no size limit; the raw inventory reads use it for the tag ID.
         */
        protected byte[] readRawBytes(short type) throws RFIDException {
            int start_offset = this.data.position();
            try {
                ((Buffer) this.data).position(start_offset + 2);
            } catch (IllegalArgumentException e) {
                throw new RFIDException("@ AVP_ERROR[108]");
            }
            short valueLen;
            try {
                valueLen = (short) (this.data.getShort() - 6);
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[109]");
            }
            short avpType;
            try {
                avpType = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[110]");
            }

            if (avpType != type) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }

            try {
                byte[] buffer = new byte[valueLen];
                this.data.get(buffer, 0, valueLen);
                return buffer;
            } catch (BufferUnderflowException e) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }
        }

        /**
         * Returns milliseconds from an 8-byte time AVP: the first int times 1000 as seconds, plus
         * the second int divided by 1000. For example, 5 and 250000 give 5250. The length is
         * checked before the type.
         */
        private long readTime(short type) throws RFIDException {
            int start_offset = this.data.position();
            try {
                ((Buffer) this.data).position(start_offset + 2);
            } catch (IllegalArgumentException e) {
                throw new RFIDException("@ AVP_ERROR[111]");
            }
            short valueLen;
            try {
                valueLen = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[112]");
            }
            valueLen = (short) (valueLen - 6);
            if (valueLen != 8) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }

            short avpType;
            try {
                avpType = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[113]");
            }

            if (avpType != type) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }
            try {
                int seconds = this.data.getInt();

                int mSec = this.data.getInt();

                // The product is taken as a long, so large second counts do not overflow; the
                // division truncates, so 999 in the second field adds nothing.
                return (long) seconds * 1000 + mSec / 1000;
            } catch (BufferUnderflowException e) {
                ((Buffer) this.data).position(start_offset);
                throw new RFIDException(readStatus());
            }
        }

        /**
         * Parses all tags contained in a single (non-framed) inventory response.
         */
        private ArrayList<TagReport> parseTags(TagAccessor source, boolean isRaw, boolean isTakeIndex,
                                             boolean isTakeUserData, boolean isTakeExtraData, boolean isTakeAuxData)
                throws RFIDException {
            // Walks the whole reply as a state machine, one AVP per step, until the cursor reaches
            // the end, and returns every tag found. A reply with two tags runs states 0 to 5
            // twice; the third try at state 0 finds the status AVP instead of a source, rewinds,
            // and state 6 reads the status and jumps to the end. A status other than Status_OK, or
            // none at all, is thrown, with CommERR[25] as the message when there was none.
            TagFlagType mode = TagFlagType.flagF;
            byte[] tag_codes = {0, 0};
            byte[] tag_user_data = {0, 0};
            byte[] tag_extra_data = {0, 0, 0, 0};
            ArrayList<TagReport> mTagData = new ArrayList<TagReport>();
            String status = "@ CommERR[25]";
            String antenna_name = "";
            short user_data_len = 4;
            Date date = null;
            // Raw replies start at state 7 and return there after each tag, so they hold only ID
            // AVPs and the optional fields.
            int current_state = isRaw ? 7 : 0;
            short tagLength = 12;
            short index = 0;
            int prev = 0;

            // Each state either consumes an AVP, throws, or hands over to state 6, which always
            // moves the cursor to the end, so the loop terminates.
            while (data.position() < data.capacity()) {
                switch (current_state) {
                    case 0:
                        try {
                            prev = data.position();
                            String sourceName = readString((short) 251, 256);
                            if (!(sourceName.equals(source.getTagId())))
                                throw new RFIDException("@ CommERR[26]");
                            current_state = 1;
                        } catch (RFIDException e) {
                            ((Buffer) data).position(prev);
                            current_state = 6;
                        }
                        break;
                    case 1:
                        try {
                            antenna_name = readString((short) 34, 5);
                            current_state = 2;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[27]");
                        }
                        break;
                    case 2:
                        try {
                            date = new Date(readTime((short) 16));
                            current_state = 3;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[28]");
                        }
                        break;
                    case 3:
                        try {
                            short mType = readShort((short) 18);
                            switch (mType) {
                                case 0:
                                    mode = TagFlagType.flagA;
                                    break;
                                case 1:
                                    mode = TagFlagType.flagC;
                                    break;
                                case 2:
                                    mode = TagFlagType.flagD;
                                    break;
                                case 3:
                                    mode = TagFlagType.flagE;
                                    break;
                                case 4:
                                    mode = TagFlagType.flagF;
                                    break;
                                case 5:
                                    mode = TagFlagType.flagB;
                                    break;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[30]");
                        }
                        current_state = 4;
                        break;
                    case 4:
                        try {
                            tagLength = readShort((short) 15);
                            current_state = 5;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[29]");
                        }
                        break;
                    case 5:
                        try {
                            prev = data.position();
                            tag_codes = readBytes((short) 17, tagLength);

                            if (isTakeIndex) {
                                current_state = 8;
                            } else if (isTakeUserData) {
                                current_state = 9;
                            } else if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                        antenna_name, date));

                                current_state = 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[31]");
                        }
                        break;
                    // Setting the cursor to the end finishes the loop after the status, whatever
                    // follows it.
                    case 6:
                        status = readStatus();
                        ((Buffer) data).position(data.capacity());
                        break;
                    case 7:
                        try {
                            mode = TagFlagType.flagE;
                            antenna_name = "Ant0";
                            prev = data.position();
                            tag_codes = readRawBytes((short) 17);

                            if (isTakeIndex) {
                                current_state = 8;
                            } else if (isTakeUserData) {
                                current_state = 9;
                            } else if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                        "Ant0", date));

                                // In raw mode the next tag starts directly with its ID AVP.
                                current_state = 7;
                            }
                        } catch (RFIDException e) {
                            ((Buffer) data).position(prev);
                            current_state = 6;
                        }
                        break;
                    case 8:
                        try {
                            index = readShort((short) 122);
                            if (isTakeUserData) {
                                current_state = 9;
                            } else if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                        antenna_name, index, null, date));

                                current_state = isRaw ? 7 : 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[32]");
                        }
                        break;
                    case 9:
                        try {
                            user_data_len = readShort((short) 80);
                            // Unlike readTagResult, a zero user-data length with extra or aux data
                            // requested still goes to state 10 and reads AVP 77, expecting an
                            // empty value.
                            if (user_data_len == 0 && !isTakeExtraData && !isTakeAuxData) {
                                mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                        antenna_name, index, null, date));

                                current_state = isRaw ? 7 : 0;
                            } else {
                                current_state = 10;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[33]");
                        }
                        break;
                    case 10:
                        try {
                            tag_user_data = readBytes((short) 77, user_data_len);
                            if (isTakeExtraData) {
                                current_state = 11;
                            } else if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                mTagData.add(new TagReport(tag_codes,
                                        mode, (short) tag_codes.length, source,
                                        antenna_name, index,
                                        tag_user_data, date));

                                current_state = isRaw ? 7 : 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[34]");
                        }
                        break;
                    case 11:
                        try {
                            tag_extra_data = readBytes((short) 124, 4);
                            if (isTakeAuxData) {
                                current_state = 12;
                            } else {
                                mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length,
                                        source, antenna_name, index,
                                        tag_user_data, tag_extra_data, date));

                                current_state = isRaw ? 7 : 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[35]");
                        }
                        break;
                    case 12:
                        try {
                            byte[] tag_aux_data = readBytes((short) 125, 2);
                            mTagData.add(new TagReport(tag_codes, mode,
                                    (short) tag_codes.length, source,
                                    antenna_name, index,
                                    tag_user_data, tag_extra_data,
                                    tag_aux_data, date));

                            current_state = isRaw ? 7 : 0;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[36]");
                        }
                        break;
                    default:
                        break;
                }
            }

            if (!(status.equals("Status_OK")))
                throw new RFIDException(status);
            return mTagData;
        }

        /**
         * Parses the tags of one framed inventory response; the result is complete once the status was read.
         */
        protected RfidReader.ParseResult parseInventory(TagAccessor source, boolean isTakeIndex,
                                                        boolean isTakeUserData) throws RFIDException {
            // Parses one reply like parseTags, without raw mode and with only index and user data
            // as optional fields, and returns the tags with a completion flag instead of throwing
            // on a status. Completion means Status_OK was read; a non-OK status or no status
            // leaves the flag false, so InventoryTask keeps waiting.
            TagFlagType mode = TagFlagType.flagF;
            byte[] tag_codes = {0, 0};
            ArrayList<TagReport> mTagData = new ArrayList<TagReport>();
            String status = "@ CommERR[43]";
            String antenna_name = "";
            Date date = null;
            short tagLength = 12;
            int current_state = 0;
            short user_data_len = 0;
            short index = 0;
            int prev = 0;

            while (data.position() < data.capacity()) {
                switch (current_state) {
                    case 0:
                        try {
                            prev = data.position();
                            if (!(readString((short) 251, 256).equals(source.getTagId())))
                                throw new RFIDException("@ CommERR[11]");
                            current_state = 1;
                        } catch (RFIDException e) {
                            ((Buffer) data).position(prev);
                            current_state = 6;
                        }
                        break;
                    case 1:
                        try {
                            antenna_name = readString((short) 34, 5);
                            current_state = 2;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[45]");
                        }
                        break;
                    case 2:
                        try {
                            date = new Date(readTime((short) 16));
                            current_state = 3;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[46]");
                        }
                        break;
                    case 3:
                        try {
                            short mType = readShort((short) 18);
                            switch (mType) {
                                case 0:
                                    mode = TagFlagType.flagA;
                                    break;
                                case 1:
                                    mode = TagFlagType.flagC;
                                    break;
                                case 2:
                                    mode = TagFlagType.flagD;
                                    break;
                                case 3:
                                    mode = TagFlagType.flagE;
                                    break;
                                case 4:
                                    mode = TagFlagType.flagF;
                                    break;
                                case 5:
                                    mode = TagFlagType.flagB;
                                    break;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[48]");
                        }
                        current_state = 4;
                        break;
                    case 4:
                        try {
                            tagLength = readShort((short) 15);
                            current_state = 5;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[47]");
                        }
                        break;
                    case 5:
                        try {
                            prev = data.position();
                            tag_codes = readBytes((short) 17, tagLength);
                            // Index uses state 7 here, where parseTags uses 8.
                            if (isTakeIndex) {
                                current_state = 7;
                            } else if (isTakeUserData) {
                                current_state = 9;
                            } else {
                                mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                        antenna_name));
                                current_state = 0;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[49]");
                        }
                        break;
                    case 6:
                        status = readStatus();
                        ((Buffer) data).position(data.capacity());
                        break;
                    case 7:
                        try {
                            index = readShort((short) 122);
                            if (isTakeUserData) {
                                current_state = 9;
                                break;
                            }
                            mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                    antenna_name, index));
                            current_state = 0;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[50]");
                        }
                        break;
                    // A zero user-data length builds the tag at once, without reading the data
                    // AVP.
                    case 9:
                        try {
                            user_data_len = readShort((short) 80);
                            if (user_data_len == 0) {
                                mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                        antenna_name, index));
                                current_state = 0;
                            } else {
                                current_state = 10;
                            }
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[51]");
                        }
                        break;
                    case 10:
                        try {
                            byte[] tag_user_data = readBytes((short) 77, user_data_len);
                            // Only this path records the date; the other paths build TagReport
                            // without it.
                            mTagData.add(new TagReport(tag_codes, mode, (short) tag_codes.length, source,
                                    antenna_name, index, tag_user_data, date));
                            current_state = 0;
                        } catch (RFIDException e) {
                            throw new RFIDException("@ CommERR[52]");
                        }
                        break;
                    default:
                        break;
                }
            }

            return new ParseResult(mTagData, status.equals("Status_OK"));
        }

        /**
         * Reads a 4-byte int AVP with the given code. The length is checked before the type, so a
         * 2-byte status AVP in its place fails the length test and its status text is thrown.
         */
        private int readInt(short avp_code) throws RFIDException {
            int position = this.data.position();
            try {
                ((Buffer) this.data).position(position + 2);
            } catch (IllegalArgumentException e) {
                throw new RFIDException("@ AVP_ERROR[117]");
            }

            short valueLen;
            try {
                valueLen = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[118]");
            }
            valueLen = (short) (valueLen - 6);
            if (valueLen != 4) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }

            short avpType;
            try {
                avpType = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[119]");
            }

            if (avpType != avp_code) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }
            try {
                return this.data.getInt();
            } catch (BufferUnderflowException e) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }
        }

        /**
         * Reads a 2-byte short AVP, checking the length before the type as readInt does; a failure
         * while reading the value itself does not rewind.
         */
        private short readShort(short avp_code) throws RFIDException {
            int position = this.data.position();
            try {
                ((Buffer) this.data).position(position + 2);
            } catch (IllegalArgumentException e) {
                throw new RFIDException("@ AVP_ERROR[123]");
            }

            short valueLen;
            try {
                valueLen = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[124]");
            }
            valueLen = (short) (valueLen - 6);
            if (valueLen != 2) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }

            short avpType;
            try {
                avpType = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[125]");
            }

            if (avpType != avp_code) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }
            try {
                return this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[126]");
            }
        }

        /**
         * Reads a zero-terminated string AVP. The declared value size includes the terminator and
         * is compared with max_length, so the limit of 5 for antenna names allows four characters:
         * an AVP of total length 11 gives 5 value bytes and a 4-character name.
         */
        private String readString(short avp_code, int max_length)
                throws RFIDException {
            int position = this.data.position();
            try {
                ((Buffer) this.data).position(position + 2);
            } catch (IllegalArgumentException e) {
                throw new RFIDException("@ AVP_ERROR[127]");
            }

            short valueLen;
            try {
                valueLen = (short) (this.data.getShort() - 6);
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[128]");
            }
            short avpType;
            try {
                avpType = this.data.getShort();
            } catch (BufferUnderflowException e) {
                throw new RFIDException("@ AVP_ERROR[129]");
            }

            if (avpType != avp_code) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }

            if (valueLen > max_length) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }
            byte[] buffer;
            try {
                // For Source_0 the AVP length is 15, so the value is 9 bytes and 8 characters are
                // read before the zero.
                buffer = new byte[valueLen - 1];
                this.data.get(buffer, 0, valueLen - 1);
            } catch (BufferUnderflowException e) {
                ((Buffer) this.data).position(position);
                throw new RFIDException(readStatus());
            }
            // Decoded with the platform's default charset.
            String result = new String(buffer);
            // skip the terminating zero
            try {
                this.data.get(new byte[1], 0, 1);
            } catch (BufferUnderflowException ignored) {
            }
            return result;
        }
    }

    /**
     * Outcome of one readTagResult call: a tag, a reader event, or the end of the inventory.
     */
    private class ReadResult {
        private RfidReader.EventType eventType = RfidReader.EventType.EVT_TYPE_UNDEF;
        private TagReport tag;
        /**
         * True once the inventory's status AVP was read; InventoryTask stops on it.
         */
        private boolean hasTag;

        public ReadResult(TagReport tag, boolean hasTag) {
            this.tag = tag;
            this.hasTag = hasTag;
        }

        public boolean hasTagFlag() {
            return this.hasTag;
        }

        public RfidReader.EventType getEventType() {
            return this.eventType;
        }

        public void setEventType(RfidReader.EventType eventType) {
            this.eventType = eventType;
        }

        public TagReport getTag() {
            return this.tag;
        }

    }

    /**
     * The tags of one reply, plus whether its status was Status_OK.
     */
    private class ParseResult {
        private ArrayList<TagReport> tags;
        private boolean complete;

        public ParseResult(ArrayList<TagReport> tags, boolean complete) {
            this.tags = tags;
            this.complete = complete;
        }

        public boolean isComplete() {
            return this.complete;
        }

        public ArrayList<TagReport> getTags() {
            return this.tags;
        }

    }

}
