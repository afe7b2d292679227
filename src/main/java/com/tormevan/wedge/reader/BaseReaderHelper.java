/*
 * Declares the operations that every reader helper must supply: actions, updates and property
 * lookups keyed by an int id that take and return untyped Objects. It also covers connecting and
 * disconnecting a device through a connection listener, activity pause and resume hooks, setting
 * up and clearing configuration, and adding or removing action listeners.
 */
package com.tormevan.wedge.reader;

import android.content.Context;

import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;

public abstract class BaseReaderHelper {
    /**
     * Nothing here ties an id to a type, so each subclass decides which ids it accepts and what
     * Object it expects and returns.
     */
    public abstract Object updateAction(int action_id, Object obj);
    public abstract Object performAction(int action_id, Object obj);
    public abstract boolean getVariableActionStatus(int variable_id);
    public abstract Object getReaderProperties(int property_id, Object obj);
    public abstract void resetConnectedDevice();
    public abstract boolean disconnectDevice();
    public abstract void connectDevice(BaseDeviceObj deviceObj, ReaderConnectionListener connectionListener);
    public abstract BaseDeviceObj getConnectedDevice();
    public abstract void onActivityPaused(Context activity);
    public abstract void onActivityResumed(Context activity);
    public abstract void initializeConfiguration();
    public abstract void clearSettings();
    public abstract void addReaderListener(ReaderActionListener readerActionListener);
    public abstract void removeReaderListener(ReaderActionListener readerActionListener);
}
