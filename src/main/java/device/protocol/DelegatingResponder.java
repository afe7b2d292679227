/*
 * Responder that forwards every call to a replaceable delegate, so the target can be swapped at
 * runtime through setDelegate.
 */
package device.protocol;

public class DelegatingResponder implements Responder {

    private Responder delegate;

    public final Responder getDelegate() {
        return this.delegate;
    }

    @Override
    public final boolean process(String input, boolean streamEmpty) throws Exception {
        // The delegate is read once into a local, so the null check and the call use the same
        // object. With none set, process returns false.
        final Responder responder = getDelegate();
        if (responder != null) {
            return responder.process(input, streamEmpty);
        }

        return false;
    }

    public final void setDelegate(Responder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean isReady() {
        final Responder responder = getDelegate();
        if (responder != null) {
            return responder.isReady();
        }

        return false;
    }

    @Override
    public final void reset() {
        final Responder responder = getDelegate();
        if (responder != null) {
            responder.reset();
        }
    }

}
