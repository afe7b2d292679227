package app.format.feature;



/**
 * Start address, word count, retries and limit of a transponder command. Parsed from and appended to the command line.
 */
public final class Counter {

    private Counter() {
    }

    /** Gives the command's CounterOptions parameters their unset values. */
    public static void init(CounterOptions target) {
        target.setIndex(-1);
        target.setCount(-1);
        target.setRetries(-1);
        target.setLimit(-1);
    }

    /** Takes a parameter token (without its "-") when it is one of CounterOptions's; false otherwise. */
    public static boolean parse(CounterOptions target, String token) {
        if (token.startsWith("ds")) {
            target.setIndex(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("dl")) {
            target.setCount(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("rt")) {
            target.setRetries(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("ln")) {
            target.setLimit(Integer.parseInt(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the CounterOptions parameters that are set, each as "-" prefix and value. */
    public static void append(CounterOptions target, StringBuilder sb) {
        if (target.getIndex() >= 0) {
            sb.append("-ds").append(target.getIndex());
        }
        if (target.getCount() >= 0) {
            sb.append("-dl").append(target.getCount());
        }
        if (target.getRetries() >= 0) {
            sb.append("-rt").append(target.getRetries());
        }
        if (target.getLimit() >= 0) {
            sb.append("-ln").append(target.getLimit());
        }
    }
}
