/*
 * Callback for sending a fragment an integer-coded action and payload, returning an Object.
 */
package com.tormevan.wedge.listeners;

public interface FragmentListener {

    Object fragmentAction(int action_type, Object action_data);
}
