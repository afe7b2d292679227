/*
 * Responder that logs each input line prefixed with '>'. It never claims input, is never ready,
 * and its reset does nothing.
 */
package device.protocol;

import android.util.Log;

public class LoggingResponder implements Responder {

    @Override
    public final boolean process(String input, boolean streamEmpty) {
        Log.i("LoggerResponder", ">" + input);
        return false;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void reset() {
    }

}
