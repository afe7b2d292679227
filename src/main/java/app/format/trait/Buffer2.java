package app.format.trait;

import app.option.Writer;

/**
 * Identifier and select action of an inventory. Parsed from and appended to the command line.
 */
public final class Buffer2 {

    private Buffer2() {
    }

    /** Gives the command's Buffer2 parameters their unset values. */
    public static void attach(Tagged target) {
        target.setIdentifier(null);
        target.setResponseKind(Writer.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Buffer2's; false otherwise. */
    public static boolean tryApply(Tagged target, String token) {
        if (token.startsWith("id")) {
            target.setIdentifier(token.substring(2));
            return true;
        }
        if (token.startsWith("qw")) {
            target.setResponseKind(Writer.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Tagged target, StringBuilder sb) {
        if (target.getIdentifier() != null) {
            sb.append("-id").append(target.getIdentifier());
        }
        if (target.getResponseKind() != null && !target.getResponseKind().getCode().isEmpty()) {
            sb.append("-qw").append(target.getResponseKind().getCode());
        }
    }
}
