/*
 * Callback contract for sending an activity an integer-coded action and payload, returning an
 * Object.
 */
package com.tormevan.wedge.listeners;

public interface ActivityListener {

    Object activityAction(int action_type, Object action_data);
}
