/*
 * Single callback taking an int action code with an untyped payload and returning an untyped
 * result.
 */
package com.tormevan.wedge.reader.listener;

public interface ReaderActionListener {
    Object scannerAction(int action_type,Object data_obj);
}
