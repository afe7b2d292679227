package app.format.feature;

import app.option.Listener;

/**
 * Access password, label and query session of a transponder command. Parsed from and appended to the command line.
 */
public final class Logger2 {

    private Logger2() {
    }

    /** Gives the command's Logger2 parameters their unset values. */
    public static void init(LoggerOptions target) {
        target.setTitle(null);
        target.setLabel(null);
        target.setListener(Listener.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Logger2's; false otherwise. */
    public static boolean parse(LoggerOptions target, String token) {
        if (token.startsWith("ap")) {
            target.setTitle(token.substring(2));
            return true;
        }
        if (token.startsWith("lb")) {
            target.setLabel(token.substring(2));
            return true;
        }
        if (token.startsWith("ql")) {
            target.setListener(Listener.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value; the label only when asked. */
    public static void append(LoggerOptions target, StringBuilder sb, boolean withLabel) {
        if (target.getTitle() != null) {
            sb.append("-ap").append(target.getTitle());
        }
        if (withLabel && target.getLabel() != null) {
            sb.append("-lb").append(target.getLabel());
        }
        if (target.getListener() != null && !target.getListener().getCode().isEmpty()) {
            sb.append("-ql").append(target.getListener().getCode());
        }
    }
}
