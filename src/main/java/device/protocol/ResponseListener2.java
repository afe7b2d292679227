package device.protocol;

/**
 * Notified around a response: responseBegan first, then responseEnded.
 */
public interface ResponseListener2 {

    void responseBegan();

    void responseEnded();

}
