package app.format.trait;


/**
 * Field, column and row counts of an inventory. Parsed from and appended to the command line.
 */
public final class Channel {

    private Channel() {
    }

    /** Gives the command's Channel parameters their unset values. */
    public static void attach(Measured target) {
        target.setFieldCount(-1);
        target.setColumnCount(-1);
        target.setRowCount(-1);
    }

    /** Takes a parameter token (without its "-") when it is one of Channel's; false otherwise. */
    public static boolean tryApply(Measured target, String token) {
        if (token.startsWith("mf")) {
            target.setFieldCount(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("mc")) {
            target.setColumnCount(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("mr")) {
            target.setRowCount(Integer.parseInt(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Measured target, StringBuilder sb) {
        if (target.getFieldCount() >= 0) {
            sb.append("-mf").append(target.getFieldCount());
        }
        if (target.getColumnCount() >= 0) {
            sb.append("-mc").append(target.getColumnCount());
        }
        if (target.getRowCount() >= 0) {
            sb.append("-mr").append(target.getRowCount());
        }
    }
}
