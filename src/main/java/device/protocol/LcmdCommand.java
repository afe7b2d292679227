package device.protocol;

import app.util.CommandFilter;

/**
 * Command whose header is the base header followed by the LCMD marker and a space.
 */
public abstract class LcmdCommand extends MessageBase {

    private boolean acceptUnmarkedEcho;

    protected LcmdCommand(String serviceName) {
        super(serviceName);
        this.setAcceptUnmarkedEcho(false);
    }

    public final boolean getAcceptUnmarkedEcho() {
        return acceptUnmarkedEcho;
    }

    public final void setAcceptUnmarkedEcho(boolean value) {
        acceptUnmarkedEcho = value;
    }

    @Override
    protected void appendHeader(StringBuilder command) {
        super.appendHeader(command);
        command.append("LCMD");
        command.append(" ");
    }

    @Override
    protected boolean handleResponse(String header, String code, String field, boolean isDone) throws Exception {
        //
        // A 'CS' echo of this command without the LCMD marker is left unhandled.
        //
        if (!isBlink() && "CS".equals(code) && (field.startsWith(getCommandName()) || CommandFilter.accepts(getCommandName())) && !getAcceptUnmarkedEcho() && field.substring(3).indexOf("LCMD") < 0) {
            // Returning false skips the base handler for such an echo. Setting acceptUnmarkedEcho, which starts
            // false, lets the echo through to it.
            return false;
        }

        return super.handleResponse(header, code, field, isDone);
    }

}
