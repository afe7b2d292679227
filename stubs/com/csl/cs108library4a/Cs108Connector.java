package com.csl.cs108library4a;

/**
 * Stands in for the connector part of CSL's CS108 library (com.csl.cs108library4a, not served):
 * the host commands a tag access sends and the listener the reader notifies when its trigger
 * button changes.
 */
public class Cs108Connector {

    /** The tag access commands: read or write the access bank's words. */
    public enum HostCommands {
        CMD_18K6CREAD,
        CMD_18K6CWRITE
    }

    /** Told when the reader's state changes (its trigger button). */
    public interface NotificationListener {
        void onChange();
    }
}
