package app.format.trait;

import app.option.Option;

/**
 * Offset, scale, width, height, depth and weight values of an inventory. Parsed from and appended to the command line.
 */
public final class Sampler {

    private Sampler() {
    }

    /** Gives the command's Sampler parameters their unset values. */
    public static void attach(Sized target) {
        target.setOffsetValue(Option.NONE);
        target.setScaleValue(Option.NONE);
        target.setWidthValue(Option.NONE);
        target.setHeightValue(Option.NONE);
        target.setDepthValue(Option.NONE);
        target.setWeightValue(Option.NONE);
    }

    /** Takes a parameter token (without its "-") when it is one of Sampler's; false otherwise. */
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

    /** Appends the parameters that are set, each as "-" prefix and value. */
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
}
