package app.format.trait;

import app.option.Option;

/**
 * Direction, heading and glide values of a command. Parsed from and appended to the command line.
 */
public final class Tracker {

    private Tracker() {
    }

    /** Gives the command's Tracker parameters their unset values. */
    public static void attach(Targeted target) {
        target.setDirectionValue(Option.NONE);
        target.setHeadingValue(Option.NONE);
        target.setGlideValue(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Tracker's; false otherwise. */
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

    /** Appends the parameters that are set, each as "-" prefix and value. */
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
}
