package app.format.trait;

import app.format.feature.TrackerOptions;
import app.option.MemoryBank;
import app.option.Option;

/**
 * Parses and appends the parameters of Targeted and of TrackerOptions commands on the command line.
 */
public final class Tracker {

    private Tracker() {
    }

    /** Gives the command's Targeted parameters their unset values. */
    public static void attach(Targeted target) {
        target.setDirectionValue(Option.NONE);
        target.setHeadingValue(Option.NONE);
        target.setGlideValue(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Targeted's; false otherwise. */
    public static boolean tryApply(Targeted target, String token) {
        if (target.isDirectionSupported() && token.startsWith("kd")) {
            target.setDirectionValue(Option.parse(token.substring(2)));
            return true;
        }
        if (target.isHeadingSupported() && token.startsWith("kh")) {
            target.setHeadingValue(Option.parse(token.substring(2)));
            return true;
        }
        if (target.isGlideSupported() && token.startsWith("kg")) {
            target.setGlideValue(Option.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Targeted parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Targeted target, StringBuilder sb) {
        if (target.isDirectionSupported() && target.getDirectionValue() != null && target.getDirectionValue() != Option.NONE) {
            sb.append("-kd").append(target.getDirectionValue().getCode());
        }
        if (target.isHeadingSupported() && target.getHeadingValue() != null && target.getHeadingValue() != Option.NONE) {
            sb.append("-kh").append(target.getHeadingValue().getCode());
        }
        if (target.isGlideSupported() && target.getGlideValue() != null && target.getGlideValue() != Option.NONE) {
            sb.append("-kg").append(target.getGlideValue().getCode());
        }
    }

    /** Gives the command's TrackerOptions parameters their unset values. */
    public static void attach(TrackerOptions target) {
        target.setSource(MemoryBank.NONE);
        target.setTarget(MemoryBank.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of TrackerOptions's; false otherwise. */
    public static boolean tryApply(TrackerOptions target, String token) {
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

    /** Appends the TrackerOptions parameters that are set, each as "-" prefix and value. */
    public static void appendTo(TrackerOptions target, StringBuilder sb) {
        if (target.getSource() != null && !target.getSource().getCode().isEmpty()) {
            sb.append("-db").append(target.getSource().getCode());
        }
        if (target.getTarget() != null && !target.getTarget().getCode().isEmpty()) {
            sb.append("-tb").append(target.getTarget().getCode());
        }
    }
}
