package app.util;

/**
 * Text checks used by the command and transport classes.
 */
public final class CommandFilter {

    private CommandFilter() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }

    /**
     * True when a command of the given name takes echoes of any command, which is so for a
     * command without a name.
     */
    public static boolean accepts(String commandName) {
        return isNullOrEmpty(commandName);
    }

    /**
     * A version text as one comparable number: "4.2.0" gives 40200 (two digits for each part
     * after the first); text that is not a version gives -1.
     */
    public static int parseVersion(String version) {
        if (isNullOrEmpty(version)) {
            return -1;
        }
        String[] parts = version.trim().split("\\.");
        int value = 0;
        try {
            for (int i = 0; i < 3; i++) {
                value = value * 100 + (i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*$", "")) : 0);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return value;
    }
}
