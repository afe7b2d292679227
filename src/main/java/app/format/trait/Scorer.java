package app.format.trait;

import app.option.Observer2;

/**
 * Select target and sequence number of an inventory. Parsed from and appended to the command line.
 */
public final class Scorer {

    private Scorer() {
    }

    /** Gives the command's Scorer parameters their unset values. */
    public static void attach(Counted target) {
        target.setObserver(Observer2.DEFAULT);
        target.setSequenceNumber(-1);
    }

    /** Takes a parameter token (without its "-") when it is one of Scorer's; false otherwise. */
    public static boolean tryApply(Counted target, String token) {
        if (token.startsWith("qo")) {
            target.setObserver(Observer2.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qn")) {
            target.setSequenceNumber(Integer.parseInt(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Counted target, StringBuilder sb) {
        if (target.getObserver() != null && !target.getObserver().getCode().isEmpty()) {
            sb.append("-qo").append(target.getObserver().getCode());
        }
        if (target.getSequenceNumber() >= 0) {
            sb.append("-qn").append(target.getSequenceNumber());
        }
    }
}
