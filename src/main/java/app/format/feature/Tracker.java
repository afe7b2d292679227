package app.format.feature;

import app.option.MemoryBank;

/**
 * Source and target banks of a transponder command. Parsed from and appended to the command line.
 */
public final class Tracker {

    private Tracker() {
    }

    /** Gives the command's Tracker parameters their unset values. */
    public static void init(TrackerOptions target) {
        target.setSource(MemoryBank.NONE);
        target.setTarget(MemoryBank.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Tracker's; false otherwise. */
    public static boolean parse(TrackerOptions target, String token) {
        if (token.startsWith("db")) {
            target.setSource(MemoryBank.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("tb")) {
            target.setTarget(MemoryBank.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void append(TrackerOptions target, StringBuilder sb) {
        if (target.getSource() != null && !target.getSource().getCode().isEmpty()) {
            sb.append("-db").append(target.getSource().getCode());
        }
        if (target.getTarget() != null && !target.getTarget().getCode().isEmpty()) {
            sb.append("-tb").append(target.getTarget().getCode());
        }
    }
}
