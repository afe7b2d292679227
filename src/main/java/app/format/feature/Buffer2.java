package app.format.feature;

import app.option.Writer;

/**
 * Select action of a transponder command. Parsed from and appended to the command line.
 */
public final class Buffer2 {

    private Buffer2() {
    }

    /** Gives the command's Buffer2 parameters their unset values. */
    public static void init(BufferOptions target) {
        target.setWriter(Writer.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Buffer2's; false otherwise. */
    public static boolean parse(BufferOptions target, String token) {
        if (token.startsWith("qw")) {
            target.setWriter(Writer.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void append(BufferOptions target, StringBuilder sb) {
        if (target.getWriter() != null && !target.getWriter().getCode().isEmpty()) {
            sb.append("-qw").append(target.getWriter().getCode());
        }
    }
}
