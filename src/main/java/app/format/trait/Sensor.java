package app.format.trait;

import app.option.Reader2;
import app.option.Handler2;

/**
 * Query select and target of an inventory. Parsed from and appended to the command line.
 */
public final class Sensor {

    private Sensor() {
    }

    /** Gives the command's Sensor parameters their unset values. */
    public static void attach(Indexed target) {
        target.setReader(Reader2.DEFAULT);
        target.setHandler(Handler2.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Sensor's; false otherwise. */
    public static boolean tryApply(Indexed target, String token) {
        if (token.startsWith("qr")) {
            target.setReader(Reader2.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qh")) {
            target.setHandler(Handler2.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Indexed target, StringBuilder sb) {
        if (target.getReader() != null && !target.getReader().getCode().isEmpty()) {
            sb.append("-qr").append(target.getReader().getCode());
        }
        if (target.getHandler() != null && !target.getHandler().getCode().isEmpty()) {
            sb.append("-qh").append(target.getHandler().getCode());
        }
    }
}
