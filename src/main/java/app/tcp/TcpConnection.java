package app.tcp;

import events.ListenerList;

/**
 * One TCP link whose received bytes go to the registered TcpListeners.
 */
public class TcpConnection {

    protected ListenerList listeners = new ListenerList();

    public void removeListener(TcpListener listener) {
        listeners.remove(TcpListener.class, listener);
    }
}
