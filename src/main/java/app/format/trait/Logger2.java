package app.format.trait;

import app.option.Listener;

/**
 * Label text and query session of an inventory. Parsed from and appended to the command line.
 */
public final class Logger2 {

    private Logger2() {
    }

    /** Gives the command's Logger2 parameters their unset values. */
    public static void attach(Labelled target) {
        target.setLabelText(null);
        target.setEventListener(Listener.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Logger2's; false otherwise. */
    public static boolean tryApply(Labelled target, String token) {
        if (token.startsWith("lb")) {
            target.setLabelText(token.substring(2));
            return true;
        }
        if (token.startsWith("ql")) {
            target.setEventListener(Listener.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Labelled target, StringBuilder sb) {
        if (target.getLabelText() != null) {
            sb.append("-lb").append(target.getLabelText());
        }
        if (target.getEventListener() != null && !target.getEventListener().getCode().isEmpty()) {
            sb.append("-ql").append(target.getEventListener().getCode());
        }
    }
}
