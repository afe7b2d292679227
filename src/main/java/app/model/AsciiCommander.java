package app.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import app.format.element.VersionRecord;
import app.format.element.RecordInfo;
import app.reader.transport.ConnectionState;
import app.reader.transport.ObservableState;
import app.reader.transport.Reader;
import app.reader.transport.Transport;
import app.util.MessageQueue;
import device.protocol.DelegatingResponder;
import device.protocol.MessageBase;
import device.protocol.Responder;

/**
 * Sends ASCII commands to the reader over its active transport and hands every received line to
 * each responder in turn. A command sent with send is answered through the synchronous responder,
 * and send waits until its response ends or its timeout passes. Connection changes are broadcast
 * locally as "TSLAsciiCommanderStateChangedNotification" with the reason under "reason_key".
 */
public class AsciiCommander {

    public static final String STATE_CHANGED_NOTIFICATION = "TSLAsciiCommanderStateChangedNotification";
    public static final String REASON_KEY = "reason_key";

    private static AsciiCommander sharedInstance;

    private final Context context;
    private final List<Responder> responders = new CopyOnWriteArrayList<>();
    private final DelegatingResponder synchronousResponder = new DelegatingResponder();
    private Reader reader;
    private Transport transport;
    private volatile ModelProfile deviceProperties = ModelProfile.EMPTY;

    private final MessageQueue.Listener<ArrayList<String>> lineListener = new MessageQueue.Listener<ArrayList<String>>() {
        @Override
        public void update(MessageQueue<? extends ArrayList<String>> sender, ArrayList<String> lines) {
            for (String line : lines) {
                processLine(line);
            }
        }
    };

    private final MessageQueue.Listener<Transport> transportListener = new MessageQueue.Listener<Transport>() {
        @Override
        public void update(MessageQueue<? extends Transport> sender, Transport previous) {
            attach(reader != null ? reader.getActiveTransport() : null);
        }
    };

    private final Observer stateObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            ConnectionState state = ((ObservableState) observable).getState();
            if (state == ConnectionState.CONNECTED) {
                connected();
            } else if (state == ConnectionState.DISCONNECTED || state == ConnectionState.LOST) {
                deviceProperties = ModelProfile.EMPTY;
                broadcast("Device disconnected");
            }
        }
    };

    private AsciiCommander(Context context) {
        this.context = context;
    }

    /** Creates the shared commander once. */
    public static synchronized void createSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new AsciiCommander(context.getApplicationContext());
        }
    }

    public static AsciiCommander sharedInstance() {
        return sharedInstance;
    }

    public void clearResponders() {
        responders.clear();
    }

    public void addResponder(Responder responder) {
        if (responder != null && !responders.contains(responder)) {
            responders.add(responder);
        }
    }

    public void removeResponder(Responder responder) {
        responders.remove(responder);
    }

    /** Adds the responder through which sent commands receive their responses. */
    public void addSynchronousResponder() {
        addResponder(synchronousResponder);
    }

    /** Uses the reader's active transport, following it when the reader changes transports. */
    public synchronized void setReader(Reader newReader) {
        if (reader == newReader) {
            return;
        }
        if (reader != null) {
            reader.getTransportListeners().removeListener(transportListener);
        }
        reader = newReader;
        if (reader != null) {
            reader.getTransportListeners().addListener(transportListener);
        }
        attach(reader != null ? reader.getActiveTransport() : null);
    }

    public boolean isConnected() {
        Transport current = transport;
        return current != null && current.getStatus().getState() == ConnectionState.CONNECTED;
    }

    /** The profile of the connected reader, from its version information. */
    public ModelProfile getDeviceProperties() {
        return deviceProperties;
    }

    /**
     * Writes the command line and, for a command that has a responder, waits until the response
     * ends or the command's timeout passes. Nothing is sent while not connected.
     */
    public synchronized void send(RecordInfo command) {
        Transport current = transport;
        if (!isConnected()) {
            return;
        }
        Responder responder = command.getResponder();
        MessageBase record = responder instanceof MessageBase ? (MessageBase) responder : null;
        if (record != null) {
            record.reset();
        }
        synchronousResponder.setDelegate(responder);
        try {
            current.writeLine(command.getText() + "\r\n");
            if (record != null) {
                long end = System.currentTimeMillis() + (long) (command.getTimeout() * 1000);
                synchronized (record) {
                    long left;
                    while (!record.isDone() && (left = end - System.currentTimeMillis()) > 0) {
                        record.wait(left);
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            synchronousResponder.setDelegate(null);
        }
    }

    /**
     * Offers the line to every responder. A line a responder cannot read is logged as an error
     * and ends that responder's response as failed.
     */
    private void processLine(String line) {
        for (Responder responder : responders) {
            try {
                responder.process(line, false);
            } catch (Exception e) {
                Log.e("AsciiCommander", "Malformed response: " + line, e);
                Responder target = responder == synchronousResponder ? synchronousResponder.getDelegate() : responder;
                if (target instanceof MessageBase) {
                    ((MessageBase) target).abort("Malformed response: " + line);
                }
            }
        }
    }

    private synchronized void attach(Transport next) {
        if (next == transport) {
            return;
        }
        if (transport != null) {
            transport.getDeviceList().removeListener(lineListener);
            transport.getStatus().deleteObserver(stateObserver);
        }
        transport = next;
        if (transport != null) {
            transport.getDeviceList().addListener(lineListener);
            transport.getStatus().addObserver(stateObserver);
            if (isConnected()) {
                connected();
            }
        }
    }

    /**
     * Reads the reader's version information into the device properties, then tells listeners
     * that the reader is connected.
     */
    private void connected() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VersionRecord info = VersionRecord.create();
                send(info);
                if (!isConnected()) {
                    return;
                }
                deviceProperties = info.isSuccess() ? new ModelProfile(info) : ModelProfile.EMPTY;
                broadcast("Device connected");
            }
        }, "AsciiCommander connect").start();
    }

    private void broadcast(String reason) {
        Intent intent = new Intent(STATE_CHANGED_NOTIFICATION);
        intent.putExtra(REASON_KEY, reason);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
