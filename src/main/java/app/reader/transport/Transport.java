/*
 * Contract that Reader uses for one link: a type and name, an observable ObservableState, connect
 * and disconnect calls, labels, and line writes.
 */
package app.reader.transport;

import java.util.ArrayList;

import app.util.MessageQueue;

public interface Transport {
    MessageQueue<ArrayList<String>> getDeviceList();

    void disconnect();

    TransportType getType();

    ObservableState getStatus();

    boolean connect();

    String getName();

    String getLabel();

    String getDescription();

    void writeLine(String line);
}
