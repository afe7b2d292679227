package app.format.feature;

import app.option.Option;

/**
 * Error, stop and exit options of a transponder command. Parsed from and appended to the command line.
 */
public final class Ranker {

    private Ranker() {
    }

    /** Gives the command's Ranker parameters their unset values. */
    public static void init(RankerOptions target) {
        target.setErrorOption(Option.NONE);
        target.setStopOption(Option.NONE);
        target.setExitOption(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Ranker's; false otherwise. */
    public static boolean parse(RankerOptions target, String token) {
        if (token.startsWith("er")) {
            target.setErrorOption(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("sp")) {
            target.setStopOption(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("ex")) {
            target.setExitOption(Option.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void append(RankerOptions target, StringBuilder sb) {
        if (target.getErrorOption() != null && target.getErrorOption() != Option.NONE) {
            sb.append("-er").append(target.getErrorOption().getCode());
        }
        if (target.getStopOption() != null && target.getStopOption() != Option.NONE) {
            sb.append("-sp").append(target.getStopOption().getCode());
        }
        if (target.getExitOption() != null && target.getExitOption() != Option.NONE) {
            sb.append("-ex").append(target.getExitOption().getCode());
        }
    }
}
