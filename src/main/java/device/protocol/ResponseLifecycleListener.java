/*
 * Callback pair signalling the start and end of a response.
 */
package device.protocol;

public interface ResponseLifecycleListener {

    void responseBegan();

    void responseEnded();

}
