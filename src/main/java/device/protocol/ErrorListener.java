/*
 * Callback receiving the responder that failed, a message, and the exception.
 */
package device.protocol;

public interface ErrorListener {

    void onError(Responder responder, String errorMessage, Exception error);

}
