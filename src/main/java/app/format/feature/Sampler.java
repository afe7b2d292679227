package app.format.feature;

import app.option.Option;

/**
 * Dump, flush and timer options of a transponder command. Parsed from and appended to the command line.
 */
public final class Sampler {

    private Sampler() {
    }

    /** Gives the command's Sampler parameters their unset values. */
    public static void init(SamplerOptions target) {
        target.setDumpOption(Option.NONE);
        target.setFlushOption(Option.NONE);
        target.setTimer(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Sampler's; false otherwise. */
    public static boolean parse(SamplerOptions target, String token) {
        if (token.startsWith("du")) {
            target.setDumpOption(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("fl")) {
            target.setFlushOption(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("tm")) {
            target.setTimer(Option.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void append(SamplerOptions target, StringBuilder sb) {
        if (target.getDumpOption() != null && target.getDumpOption() != Option.NONE) {
            sb.append("-du").append(target.getDumpOption().getCode());
        }
        if (target.getFlushOption() != null && target.getFlushOption() != Option.NONE) {
            sb.append("-fl").append(target.getFlushOption().getCode());
        }
        if (target.getTimer() != null && target.getTimer() != Option.NONE) {
            sb.append("-tm").append(target.getTimer().getCode());
        }
    }
}
