package app.format.feature;


/**
 * Sequence and level of a transponder command. Parsed from and appended to the command line.
 */
public final class Scorer {

    private Scorer() {
    }

    /** Gives the command's Scorer parameters their unset values. */
    public static void init(ScorerOptions target) {
        target.setSequence(-1);
        target.setLevel(-1);
    }

    /** Takes a parameter token (without its "-") when it is one of Scorer's; false otherwise. */
    public static boolean parse(ScorerOptions target, String token) {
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

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void append(ScorerOptions target, StringBuilder sb) {
        if (target.getSequence() >= 0) {
            sb.append("-sq").append(target.getSequence());
        }
        if (target.getLevel() >= 0) {
            sb.append("-lv").append(target.getLevel());
        }
    }
}
