package app.tcp;

import java.util.EventListener;

/**
 * Called once per chunk of bytes received on a TCP link.
 */
public interface TcpListener extends EventListener {
    void onTcpData(TcpDataEvent event);
}
