/*
 * Contract for objects that consume input lines, report readiness and reset.
 */
package device.protocol;

public interface Responder {

    boolean process(String input, boolean streamEmpty) throws Exception;

    boolean isReady();

    void reset();

}
