package com.zebra.ASCII_SDK_8500;

import java.util.Locale;

/**
 * Utility class for ASCII.
 */
public class ASCIIUtil {

    /**
     * Checks if a string is blank or null.
     * @param value string to be validated for null or blank.
     * @return true if null or blank false otherwise.
     */
    public static boolean isNullOrBlank(String value) {
        // Whitespace-only strings count as blank.
        return value == null || value.trim().length() == 0;
    }

    //helper functions
    public static String GetNodeValue(String[] nodes, String nodeName) {
        // Only the name is lower-cased, not the nodes, so nodes must already be lower-case. The
        // first node that starts with the name wins, so a name that is a prefix of an earlier
        // node's name matches that node.
        String lowerCaseNodeName = nodeName.toLowerCase(Locale.ENGLISH);
        String nodeValue = null;
        int nodeIndex = -1;
        for (int index = 0; index <= nodes.length - 1; index++) {
            if (nodes[index].startsWith(lowerCaseNodeName)) {
                nodeIndex = index;
                break;
            }
        }

        // check if the node is present, return the value if node present.
        if (nodeIndex != -1) {
            // The value is the text after the first space, trimmed. For example, the node "offset
            // 2" gives "2". A node with no space gives null.
            String[] nodeString = nodes[nodeIndex].split(" ", 2);
            if (nodeString.length > 1) {
                nodeValue = nodeString[1].trim();
            }
        }
        return nodeValue;
    }

    /**
     * Static method to get the node value of meta data responses
     *
     * @param reponseNodes response node
     * @param nodeName     node name
     * @return node value
     */
    public static String GetNodeValue1(String[] reponseNodes, String nodeName) {
        // Unlike GetNodeValue, the match is case-sensitive and the value follows the first ':'.
        // For example, "Count: 5" gives "5".
        String nodeValue = null;
        int nodeIndex = -1;
        for (int index = 0; index <= reponseNodes.length - 1; index++) {
            if (reponseNodes[index].startsWith(nodeName)) {
                nodeIndex = index;
                break;
            }
        }

        // check if the node is present, return the value if node present.
        if (nodeIndex != -1) {
            String[] nodeString = reponseNodes[nodeIndex].split(":", 2);
            if (nodeString.length > 1) {
                nodeValue = nodeString[1].trim();
            }
        }
        return nodeValue;
    }

    /**
     * This method mentioned below will return an array of strings containing different nodes present in the response string.
     *
     * @param command   This is the command string for which the nodes have to be returned.
     * @param separator Separator is used to demarcate nodes present within the input string.
     * @return A string array that contains the different nodes is returned.
     */
    public static String[] GetNodes(String command, String separator) {
        // The split pattern is a regular expression, so the leading '.' matches any character, not
        // only a dot.
        return command.split("." + separator.toLowerCase(Locale.ENGLISH));
    }

    /**
     * This method mentioned below will return a boolean value indicating if the specified node is present or not.
     *
     * @param nodes    This method takes in a string array that has all the nodes that have been extracted from  the response string.
     * @param nodename This is the name of the node that we want to check for in the response string.
     * @return This method returns a boolean value that indicates whether the specified node that is passed in, is present in the response string or not.
     */
    public static boolean IsNodePresent(String[] nodes, String nodename) {
        // Both sides are lower-cased, so this check is case-insensitive, unlike GetNodeValue.
        String lowercaseNodeName = nodename.toLowerCase(Locale.ENGLISH);
        for (int index = 0; index <= nodes.length - 1; index++) {
            if (nodes[index].toLowerCase(Locale.ENGLISH).startsWith(lowercaseNodeName))
                return true;
        }
        return false;
    }

    /**
     * Static method to parse the value type from node
     *
     * @param node  node string
     * @param type  type of value
     * @param radix radix
     * @return parsed value
     */
    public static Object ParseValueTypeFromString(String node, String type, String radix) {
        // Only "HEX", in any case, selects base 16; null, empty or any other text selects base 10.
        radix = radix != null && radix.equalsIgnoreCase("HEX") ? "16" : "10";

        switch (type) {
            case "long":
                // Malformed or out-of-range text, such as "40000" for short, throws
                // NumberFormatException.
                return Long.parseLong(node, Integer.parseInt(radix));
            case "short":
                return Short.parseShort(node, Integer.parseInt(radix));
            case "int":
                return Integer.parseInt(node, Integer.parseInt(radix));
            case "float":
                // Float parsing ignores the radix.
                return Float.parseFloat(node);
            case "byte":
                return Byte.parseByte(node, Integer.parseInt(radix));
            case "boolean":
                // "1" gives true and "0" gives false. Any other text is true only for "true",
                // ignoring case.
                return ("1".equals(node) || "0".equals(node)) ? "1".equals(node) : Boolean.parseBoolean(node);
            case "String":
                return node;
        }

        // Unknown type names return null; a null type throws NullPointerException at the switch.
        return null;
    }

    /**
     * Static Method to parse the value type from node
     *
     * @param node node string
     * @param type type of value
     * @return parsed value
     */
    public static Object ParseValueTypeFromString(String node, String type) {
        return ParseValueTypeFromString(node, type, null);
    }

    /**
     * Static Method to parse Array from node
     *
     * @param node  node string
     * @param type  type
     * @param radix radix
     * @return parsed Array
     */
    public static Object ParseArrayFromString(String node, String type, String radix) {
        radix = radix != null && radix.equalsIgnoreCase("HEX") ? "16" : "10";

        switch (type) {
            case "byteArray":
                // Each hex character becomes its own byte holding 0 to 15, so "A1" gives {10, 1}.
                // A non-hex character gives -1. Decimal input returns null.
                if (radix.equals("16")) {
                    int len = node.length();
                    byte[] data = new byte[len];
                    for (int i = 0; i < len; i++) {
                        data[i] = (byte) Character.digit(node.charAt(i), 16);
                    }
                    return data;
                }
        }
        return null;
    }

    public static Object ConvertArrayToString(Object value, String type, String format) {

        format = format != null && format.equalsIgnoreCase("HEX") ? "HEX" : "";
        switch (type) {
            case "byteArray":
                // The == comparison holds only because format was just reassigned to the "HEX"
                // literal, which is the same interned string.
                if (format == "HEX") {
                    byte[] bytAryVal = (byte[]) value;
                    StringBuffer literal = new StringBuffer(bytAryVal.length);
                    for (int i = 0; i < bytAryVal.length; i++) {
                        // toHexString drops leading zeros, so bytes 0 to 15 give one character
                        // each and {10, 1} becomes "A1", mirroring ParseArrayFromString.
                        literal.append(Integer.toHexString(bytAryVal[i] & 0xFF));
                    }
                    return literal.toString().toUpperCase();
                }
        }
        return null;
    }
}
