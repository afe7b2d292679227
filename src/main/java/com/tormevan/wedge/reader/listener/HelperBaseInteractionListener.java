/*
 * Callback that takes an int action code and an untyped payload and returns an untyped result;
 * UPDATE_CONNECTION_STATE is the one code defined here.
 */
package com.tormevan.wedge.reader.listener;

public interface HelperBaseInteractionListener {
    int UPDATE_CONNECTION_STATE=1;
    Object updateReaderHelper(int action_type,Object data_obj);
}
