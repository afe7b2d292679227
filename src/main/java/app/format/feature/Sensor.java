package app.format.feature;

import app.option.Option;

/**
 * Start, poll and reset options of a transponder command. Parsed from and appended to the command line.
 */
public final class Sensor {

    private Sensor() {
    }

    /** Gives the command's Sensor parameters their unset values. */
    public static void init(SensorOptions target) {
        target.setStartOption(Option.NONE);
        target.setPollOption(Option.NONE);
        target.setResetOption(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Sensor's; false otherwise. */
    public static boolean parse(SensorOptions target, String token) {
        if (token.startsWith("st")) {
            target.setStartOption(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("pl")) {
            target.setPollOption(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("rs")) {
            target.setResetOption(Option.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void append(SensorOptions target, StringBuilder sb) {
        if (target.getStartOption() != null && target.getStartOption() != Option.NONE) {
            sb.append("-st").append(target.getStartOption().getCode());
        }
        if (target.getPollOption() != null && target.getPollOption() != Option.NONE) {
            sb.append("-pl").append(target.getPollOption().getCode());
        }
        if (target.getResetOption() != null && target.getResetOption() != Option.NONE) {
            sb.append("-rs").append(target.getResetOption().getCode());
        }
    }
}
