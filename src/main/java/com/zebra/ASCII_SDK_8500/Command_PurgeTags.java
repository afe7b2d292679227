package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A command with no options: ToString always yields "purgetags", and FromString stores nothing in
 * the object.
 */
public class Command_PurgeTags extends Command {
    public static final String commandName = "PurgeTags";
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    /**
     * Command_PurgeTags constructor
     */
    public Command_PurgeTags() {
    }

    /**
     * Gets the command type
     *
     * @return Command Type
     */
    public COMMAND_TYPE getCommandType() {
        // Reported as NON_CONFIG, whereas ProtocolConfig returns its own command type.
        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * Sets the PurgeTags command from string
     *
     * @param str Command string
     */
    public void FromString(String str) {
        String[] nodes;
        nodes = (str.split(",")[0]).split("\\.");
    }

    /**
     * Generates a string from PurgeTags
     *
     * @return Formatted Command String
     */
    public String ToString() {
        StringBuilder builder = new StringBuilder();
        builder.append(commandName.toLowerCase(Locale.ENGLISH));
        return (builder.toString());
    }
}
