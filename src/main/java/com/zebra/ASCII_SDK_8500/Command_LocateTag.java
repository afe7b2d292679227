/*
 * Models the LocateTag command as three optional values, a short version and two byte arrays, that
 * FromString parses from command text or that setters assign. A presence map flags each value once
 * it is set, and ToString emits only flagged values after the lower-cased command name. Unlike the
 * Kill and Lock commands, it carries no report or access parameter objects, and it reports itself
 * as a non-config command.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * class for representing ASCII command LocateTag
 *
 */

public class Command_LocateTag extends Command  {
    public final static String commandName = "LocateTag";
    /**
     * Seeded with false for each key in the constructor so that the unboxing in ToString never
     * meets a missing key.
     */
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();
    private short version;
    private byte [] epc;
    private byte [] epm;

    public Command_LocateTag() {
    	presence.put("version", false);
        presence.put("epc", false);
    	presence.put("epm", false);
    }

    public void FromString(String command) {
        // Only the part before the first comma is searched, with each dot-separated segment
        // treated as a node.
        String commandWithoutParams = command.split(",")[0];
        String[] nodeNames = commandWithoutParams.split("\\.");
        String version_val = ASCIIUtil.GetNodeValue(nodeNames, "version");

        if (!ASCIIUtil.isNullOrBlank(version_val)) {
            version = (short)ASCIIUtil.ParseValueTypeFromString(version_val, "short", "");
            presence.put("version", true);
         }

        String epc_val = ASCIIUtil.GetNodeValue(nodeNames, "epc");

        if (!ASCIIUtil.isNullOrBlank(epc_val)) {
            // epc and epm are parsed as hex byte arrays, whereas version is parsed as a short with
            // no hex format.
            epc = (byte [])ASCIIUtil.ParseArrayFromString(epc_val, "byteArray", "Hex");
            presence.put("epc", true);
         }

        String epm_val = ASCIIUtil.GetNodeValue(nodeNames, "epm");

        if (!ASCIIUtil.isNullOrBlank(epm_val)) {
            epm = (byte [])ASCIIUtil.ParseArrayFromString(epm_val, "byteArray", "Hex");
            presence.put("epm", true);
         }
    }

    public String ToString() {
       StringBuilder command = new StringBuilder();
       command.append(commandName.toLowerCase(Locale.ENGLISH));
       // Output order is fixed as version, epc, epm, and each value is written as a space, the
       // lower-cased label and a space, e.g. version 2 gives " .version 2".
       if (presence.get("version")) {
          command.append(" " + ".version".toLowerCase(Locale.ENGLISH) + " ");
          command.append(version);
       }

       if (presence.get("epc")) {
          command.append(" " + ".epc".toLowerCase(Locale.ENGLISH) + " ");
          command.append(ASCIIUtil.ConvertArrayToString(epc, "byteArray", "Hex"));
       }

       if (presence.get("epm")) {
          command.append(" " + ".epm".toLowerCase(Locale.ENGLISH) + " ");
          command.append(ASCIIUtil.ConvertArrayToString(epm, "byteArray", "Hex"));
       }
       return command.toString();
    }

    public COMMAND_TYPE getCommandType() {
    	// Returns NON_CONFIG rather than a command-specific type like the other commands.
    	return COMMAND_TYPE.NON_CONFIG;
    }

    public byte [] getepc() {
    	return epc;
    }

    public byte [] getepm() {
    	return epm;
    }

    public short getversion() {
    	return version;
    }

    public void setepc(byte [] _epc) { 
       presence.put("epc", true);
       // Stores the caller's array reference itself, so later changes to that array show up in
       // ToString and in what getepc returns.
       epc = _epc;
    }

    public void setepm(byte [] _epm) { 
       presence.put("epm", true);
       epm = _epm;
    }

    public void setversion(short _version) { 
       presence.put("version", true);
       version = _version;
    }

}
