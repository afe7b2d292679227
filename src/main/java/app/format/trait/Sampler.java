package app.format.trait;

import app.format.feature.SamplerOptions;
import app.option.Option;

/**
 * Parses and appends the parameters of Sized and of SamplerOptions commands on the command line.
 */
public final class Sampler {

    private Sampler() {
    }

    /** Gives the command's Sized parameters their unset values. */
    public static void attach(Sized target) {
        target.setOffsetValue(Option.NONE);
        target.setScaleValue(Option.NONE);
        target.setWidthValue(Option.NONE);
        target.setHeightValue(Option.NONE);
        target.setDepthValue(Option.NONE);
        target.setWeightValue(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Sized's; false otherwise. */
    public static boolean tryApply(Sized target, String token) {
        if (token.startsWith("zo")) {
            target.setOffsetValue(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("zs")) {
            target.setScaleValue(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("zw")) {
            target.setWidthValue(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("zh")) {
            target.setHeightValue(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("zd")) {
            target.setDepthValue(Option.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("zg")) {
            target.setWeightValue(Option.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Sized parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Sized target, StringBuilder sb) {
        if (target.getOffsetValue() != null && target.getOffsetValue() != Option.NONE) {
            sb.append("-zo").append(target.getOffsetValue().getCode());
        }
        if (target.getScaleValue() != null && target.getScaleValue() != Option.NONE) {
            sb.append("-zs").append(target.getScaleValue().getCode());
        }
        if (target.getWidthValue() != null && target.getWidthValue() != Option.NONE) {
            sb.append("-zw").append(target.getWidthValue().getCode());
        }
        if (target.getHeightValue() != null && target.getHeightValue() != Option.NONE) {
            sb.append("-zh").append(target.getHeightValue().getCode());
        }
        if (target.getDepthValue() != null && target.getDepthValue() != Option.NONE) {
            sb.append("-zd").append(target.getDepthValue().getCode());
        }
        if (target.getWeightValue() != null && target.getWeightValue() != Option.NONE) {
            sb.append("-zg").append(target.getWeightValue().getCode());
        }
    }

    /** Gives the command's SamplerOptions parameters their unset values. */
    public static void attach(SamplerOptions target) {
        target.setDumpOption(Option.NONE);
        target.setFlushOption(Option.NONE);
        target.setTimer(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of SamplerOptions's; false otherwise. */
    public static boolean tryApply(SamplerOptions target, String token) {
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

    /** Appends the SamplerOptions parameters that are set, each as "-" prefix and value. */
    public static void appendTo(SamplerOptions target, StringBuilder sb) {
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
