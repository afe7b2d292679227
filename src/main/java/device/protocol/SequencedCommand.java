/*
 * LCMD command that also carries a timeout, defaulting to 3, and a responder, and stamps each
 * header with a sequence number.
 */
package device.protocol;

import app.model.LocaleDefaults;
import app.format.element.RecordInfo;

public abstract class SequencedCommand extends LcmdCommand implements RecordInfo {

    private static int globalSequence = 0;

    private double timeout;
    private Responder responder;

    protected SequencedCommand(String serviceName) {
        super(serviceName);
        this.setTimeout(3);
    }

    public final void setTimeout(double timeout) {
        this.timeout = timeout;
    }

    public final void setResponder(Responder responder) {
        this.responder = responder;
    }

    @Override
    public final Responder getResponder() {
        return responder;
    }

    @Override
    public final double getTimeout() {
        return timeout;
    }

    @Override
    protected void appendHeader(StringBuilder command) {
        super.appendHeader(command);
        // The static counter is shared by all instances and post-incremented, so the first header
        // gets 000000 and the next 000001. Past 999999 the number grows beyond six digits.
        command.append(String.format(LocaleDefaults.usLocale, "%06d", globalSequence++));
    }

}
