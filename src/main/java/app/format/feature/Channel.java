package app.format.feature;

import app.option.Reader2;
import app.option.Handler2;
import app.option.Observer2;

/**
 * Query select, query target and select target of a transponder command. Parsed from and appended to the command line.
 */
public final class Channel {

    private Channel() {
    }

    /** Gives the command's Channel parameters their unset values. */
    public static void init(ChannelOptions target) {
        target.setReader(Reader2.DEFAULT);
        target.setHandler(Handler2.DEFAULT);
        target.setObserver(Observer2.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Channel's; false otherwise. */
    public static boolean parse(ChannelOptions target, String token) {
        if (token.startsWith("qr")) {
            target.setReader(Reader2.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qh")) {
            target.setHandler(Handler2.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qo")) {
            target.setObserver(Observer2.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void append(ChannelOptions target, StringBuilder sb) {
        if (target.getReader() != null && !target.getReader().getCode().isEmpty()) {
            sb.append("-qr").append(target.getReader().getCode());
        }
        if (target.getHandler() != null && !target.getHandler().getCode().isEmpty()) {
            sb.append("-qh").append(target.getHandler().getCode());
        }
        if (target.getObserver() != null && !target.getObserver().getCode().isEmpty()) {
            sb.append("-qo").append(target.getObserver().getCode());
        }
    }
}
