package app.format.trait;

import app.format.feature.RankerOptions;
import app.format.value.Detail;
import app.format.value.Profile;
import app.option.Option;

/**
 * Parses and appends the parameters of Abridged and of RankerOptions commands on the command line.
 */
public final class Ranker {

    private Ranker() {
    }

    /** Gives the command's Abridged parameters their unset values. */
    public static void attach(Abridged target) {
        target.setDetail(Detail.DEFAULT);
        target.setProfile(Profile.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Abridged's; false otherwise. */
    public static boolean tryApply(Abridged target, String token) {
        if (token.startsWith("rd")) {
            target.setDetail(Detail.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("rp")) {
            target.setProfile(Profile.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Abridged parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Abridged target, StringBuilder sb) {
        if (target.getDetail() != null && !target.getDetail().getCode().isEmpty()) {
            sb.append("-rd").append(target.getDetail().getCode());
        }
        if (target.getProfile() != null && !target.getProfile().getCode().isEmpty()) {
            sb.append("-rp").append(target.getProfile().getCode());
        }
    }

    /** Gives the command's RankerOptions parameters their unset values. */
    public static void attach(RankerOptions target) {
        target.setErrorOption(Option.NONE);
        target.setStopOption(Option.NONE);
        target.setExitOption(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of RankerOptions's; false otherwise. */
    public static boolean tryApply(RankerOptions target, String token) {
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

    /** Appends the RankerOptions parameters that are set, each as "-" prefix and value. */
    public static void appendTo(RankerOptions target, StringBuilder sb) {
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
