/*
 * Callback through which an adapter reports an integer-coded action and object, returning any
 * result.
 */
package com.tormevan.wedge.listeners;

public interface AdapterListener {

    Object updateAction(int action_type, Object action_obj);
}
