package app.format.trait;

import app.format.feature.LoggerOptions;
import app.option.QuerySession;

/**
 * Parses and appends the parameters of Labelled and of LoggerOptions commands on the command line.
 */
public final class Logger2 {

    private Logger2() {
    }

    /** Gives the command's Labelled parameters their unset values. */
    public static void attach(Labelled target) {
        target.setLabelText(null);
        target.setQuerySession(QuerySession.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Labelled's; false otherwise. */
    public static boolean tryApply(Labelled target, String token) {
        if (token.startsWith("lb")) {
            target.setLabelText(token.substring(2));
            return true;
        }
        if (token.startsWith("ql")) {
            target.setQuerySession(QuerySession.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Labelled parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Labelled target, StringBuilder sb) {
        if (target.getLabelText() != null) {
            sb.append("-lb").append(target.getLabelText());
        }
        if (target.getQuerySession() != null && !target.getQuerySession().getCode().isEmpty()) {
            sb.append("-ql").append(target.getQuerySession().getCode());
        }
    }

    /** Gives the command's LoggerOptions parameters their unset values. */
    public static void attach(LoggerOptions target) {
        target.setAccessPassword(null);
        target.setLabel(null);
        target.setQuerySession(QuerySession.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of LoggerOptions's; false otherwise. */
    public static boolean tryApply(LoggerOptions target, String token) {
        if (token.startsWith("ap")) {
            target.setAccessPassword(token.substring(2));
            return true;
        }
        if (token.startsWith("lb")) {
            target.setLabel(token.substring(2));
            return true;
        }
        if (token.startsWith("ql")) {
            target.setQuerySession(QuerySession.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the LoggerOptions parameters that are set, each as "-" prefix and value; the label only when asked. */
    public static void appendTo(LoggerOptions target, StringBuilder sb, boolean withLabel) {
        if (target.getAccessPassword() != null) {
            sb.append("-ap").append(target.getAccessPassword());
        }
        if (withLabel && target.getLabel() != null) {
            sb.append("-lb").append(target.getLabel());
        }
        if (target.getQuerySession() != null && !target.getQuerySession().getCode().isEmpty()) {
            sb.append("-ql").append(target.getQuerySession().getCode());
        }
    }
}
