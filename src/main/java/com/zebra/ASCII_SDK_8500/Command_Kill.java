/*
 * Models the Kill command as optional fields that are filled either by parsing a command string in
 * FromString or through setters, and turned back into text by ToString. A presence map records
 * which optional fields hold a value, so ToString writes only those. FromString and the setters
 * only ever set a flag and never clear one. The report and access parameter objects are created
 * only by FromString, so on an instance built with setters they stay null and ToString leaves them
 * out.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * class for representing ASCII command Kill
 *
 */

public class Command_Kill extends Command {
    public final static String commandName = "Kill";
    /**
     * Every key is seeded with false in the constructor, because ToString unboxes presence.get and
     * a missing key would throw NullPointerException.
     */
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();		;
    private long password;
    private short criteriaIndex;

    public Param_ReportConfig ReportConfig;
    public Param_AccessConfig AccessConfig;

    public Command_Kill() {
        presence.put("Password", false);
        presence.put("CriteriaIndex", false);
    }

    public void FromString(String command) {
        // Node values come only from the text before the first comma, split into dot-separated
        // segments, while the two parameter objects below parse the whole command.
        String commandWithoutParams = command.split(",")[0];
        String[] nodeNames = commandWithoutParams.split("\\.");
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(command);
        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(command);
        String password_val = ASCIIUtil.GetNodeValue(nodeNames, "Password");

        if (!ASCIIUtil.isNullOrBlank(password_val)) {
            // Password is read as hex into a long; a blank or missing value leaves both the field
            // and its flag unchanged.
            password = (long)ASCIIUtil.ParseValueTypeFromString(password_val, "long", "Hex");
            presence.put("Password", true);
        }

        String CriteriaIndex_val = ASCIIUtil.GetNodeValue(nodeNames, "CriteriaIndex");
        if (!ASCIIUtil.isNullOrBlank(CriteriaIndex_val)) {
            criteriaIndex = (short) ASCIIUtil.ParseValueTypeFromString(CriteriaIndex_val, "short", "");
            presence.put("CriteriaIndex", true);
        }

    }

    public String ToString() {
        StringBuilder command = new StringBuilder();
        command.append(commandName.toLowerCase(Locale.ENGLISH));
        if(ReportConfig != null)
            command.append(ReportConfig.ToString());
        if(AccessConfig != null)
            command.append(AccessConfig.ToString());
        if (presence.get("Password")) {
            command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // %02X writes uppercase hex padded to at least two digits, so 5 becomes 05 and 0x1A2B
            // becomes 1A2B.
            command.append(String.format("%02X", password));
        }
        if (presence.get("CriteriaIndex")) {
            command.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            command.append(criteriaIndex);
        }

        return command.toString();
    }

    public COMMAND_TYPE getCommandType() {
    	return COMMAND_TYPE.COMMAND_KILL;
    }

    public short getCriteriaIndex() {
        return criteriaIndex;
    }

    public long getPassword() {
        return password;
    }

    public void setCriteriaIndex(short _criteriaIndex) {
        presence.put("CriteriaIndex", true);
        criteriaIndex = _criteriaIndex;
    }

    public void setPassword(long _password) {
        presence.put("Password", true);
        password = _password;
    }


}
