package app.format.trait;

import app.format.feature.BufferOptions;
import app.option.SelectAction;

/**
 * Parses and appends the parameters of Tagged and of BufferOptions commands on the command line.
 */
public final class Buffer2 {

    private Buffer2() {
    }

    /** Gives the command's Tagged parameters their unset values. */
    public static void attach(Tagged target) {
        target.setIdentifier(null);
        target.setSelectAction(SelectAction.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Tagged's; false otherwise. */
    public static boolean tryApply(Tagged target, String token) {
        if (token.startsWith("id")) {
            target.setIdentifier(token.substring(2));
            return true;
        }
        if (token.startsWith("qw")) {
            target.setSelectAction(SelectAction.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Tagged parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Tagged target, StringBuilder sb) {
        if (target.getIdentifier() != null) {
            sb.append("-id").append(target.getIdentifier());
        }
        if (target.getSelectAction() != null && !target.getSelectAction().getCode().isEmpty()) {
            sb.append("-qw").append(target.getSelectAction().getCode());
        }
    }

    /** Gives the command's BufferOptions parameters their unset values. */
    public static void attach(BufferOptions target) {
        target.setSelectAction(SelectAction.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of BufferOptions's; false otherwise. */
    public static boolean tryApply(BufferOptions target, String token) {
        if (token.startsWith("qw")) {
            target.setSelectAction(SelectAction.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the BufferOptions parameters that are set, each as "-" prefix and value. */
    public static void appendTo(BufferOptions target, StringBuilder sb) {
        if (target.getSelectAction() != null && !target.getSelectAction().getCode().isEmpty()) {
            sb.append("-qw").append(target.getSelectAction().getCode());
        }
    }
}
