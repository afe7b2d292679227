package app.format.trait;

import app.format.feature.ScorerOptions;
import app.option.SelectTarget;

/**
 * Parses and appends the parameters of Counted and of ScorerOptions commands on the command line.
 */
public final class Scorer {

    private Scorer() {
    }

    /** Gives the command's Counted parameters their unset values. */
    public static void attach(Counted target) {
        target.setSelectTarget(SelectTarget.DEFAULT);
        target.setSequenceNumber(-1);
    }

    /** Takes a parameter token (without its "-") when it is one of Counted's; false otherwise. */
    public static boolean tryApply(Counted target, String token) {
        if (token.startsWith("qo")) {
            target.setSelectTarget(SelectTarget.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qn")) {
            target.setSequenceNumber(Integer.parseInt(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Counted parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Counted target, StringBuilder sb) {
        if (target.getSelectTarget() != null && !target.getSelectTarget().getCode().isEmpty()) {
            sb.append("-qo").append(target.getSelectTarget().getCode());
        }
        if (target.getSequenceNumber() >= 0) {
            sb.append("-qn").append(target.getSequenceNumber());
        }
    }

    /** Gives the command's ScorerOptions parameters their unset values. */
    public static void attach(ScorerOptions target) {
        target.setSequence(-1);
        target.setLevel(-1);
    }

    /** Takes a parameter token (without its "-") when it is one of ScorerOptions's; false otherwise. */
    public static boolean tryApply(ScorerOptions target, String token) {
        if (token.startsWith("sq")) {
            target.setSequence(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("lv")) {
            target.setLevel(Integer.parseInt(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the ScorerOptions parameters that are set, each as "-" prefix and value. */
    public static void appendTo(ScorerOptions target, StringBuilder sb) {
        if (target.getSequence() >= 0) {
            sb.append("-sq").append(target.getSequence());
        }
        if (target.getLevel() >= 0) {
            sb.append("-lv").append(target.getLevel());
        }
    }
}
