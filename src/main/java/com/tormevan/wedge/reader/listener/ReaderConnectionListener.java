/*
 * Pair of callbacks for a connection outcome, one for failure and one for success, each taking an
 * untyped payload.
 */
package com.tormevan.wedge.reader.listener;

public interface ReaderConnectionListener {
    void errorListener(Object data);
    void successListener(Object data);
}
