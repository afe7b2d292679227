package app.format.trait;

import app.format.feature.SensorOptions;
import app.option.QueryTarget;
import app.option.Option;
import app.option.QuerySelect;

/**
 * Parses and appends the parameters of Indexed and of SensorOptions commands on the command line.
 */
public final class Sensor {

    private Sensor() {
    }

    /** Gives the command's Indexed parameters their unset values. */
    public static void attach(Indexed target) {
        target.setQuerySelect(QuerySelect.DEFAULT);
        target.setQueryTarget(QueryTarget.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Indexed's; false otherwise. */
    public static boolean tryApply(Indexed target, String token) {
        if (token.startsWith("qr")) {
            target.setQuerySelect(QuerySelect.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qh")) {
            target.setQueryTarget(QueryTarget.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Indexed parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Indexed target, StringBuilder sb) {
        if (target.getQuerySelect() != null && !target.getQuerySelect().getCode().isEmpty()) {
            sb.append("-qr").append(target.getQuerySelect().getCode());
        }
        if (target.getQueryTarget() != null && !target.getQueryTarget().getCode().isEmpty()) {
            sb.append("-qh").append(target.getQueryTarget().getCode());
        }
    }

    /** Gives the command's SensorOptions parameters their unset values. */
    public static void attach(SensorOptions target) {
        target.setStartOption(Option.NONE);
        target.setPollOption(Option.NONE);
        target.setResetOption(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of SensorOptions's; false otherwise. */
    public static boolean tryApply(SensorOptions target, String token) {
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

    /** Appends the SensorOptions parameters that are set, each as "-" prefix and value. */
    public static void appendTo(SensorOptions target, StringBuilder sb) {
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
