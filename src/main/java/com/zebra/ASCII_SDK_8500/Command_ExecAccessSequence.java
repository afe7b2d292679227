/*
 * Parses and rebuilds the exec-access-sequence command, which carries a report configuration, two
 * switches without values (DoSelect and NoSelect) and an optional criteria index. FromString
 * builds a new ReportConfig from the whole payload and reads the switches and the index from the
 * text before the first comma. The setters assign the same values and mark them present in
 * presentFlags. ToString writes the lowercased name, then the report configuration if it exists,
 * then the switches that are on and the index. With no report configuration, the output looks like
 * "execaccesssequence .doselect .criteriaindex 3".
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_ExecAccessSequence extends Command
{
    public static final String commandName = "ExecAccessSequence";


    /**
     * This stays null until FromString runs, and ToString skips it while it is null.
     */
    public Param_ReportConfig ReportConfig;
    
    private boolean        doSelect;
    private boolean        noSelect;
    private short        criteriaIndex;

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_ExecAccessSequence()
    {
        presentFlags.put("DoSelect", false);
        presentFlags.put("NoSelect", false);
        presentFlags.put("CriteriaIndex", false);
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");

        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(commandPayload);


        // The two switches are read independently, so one payload can turn on both DoSelect and
        // NoSelect. Each absent switch is reset to false while its flag keeps any earlier true.
        if(ASCIIUtil.IsNodePresent(commands, "DoSelect"))
        {
            presentFlags.put("DoSelect", true);
            doSelect = true;
        }
        else{
            doSelect = false;
        }

        if(ASCIIUtil.IsNodePresent(commands, "NoSelect"))
        {
            presentFlags.put("NoSelect", true);
            noSelect = true;
        }
        else{
            noSelect = false;
        }

        String criteriaIndexNode = ASCIIUtil.GetNodeValue(commands, "CriteriaIndex");
        // A blank or missing index leaves the earlier criteriaIndex and its flag unchanged.
        if(!ASCIIUtil.isNullOrBlank( criteriaIndexNode ))
        {
            criteriaIndex = (short) ASCIIUtil.ParseValueTypeFromString(criteriaIndexNode, "short", "");
            presentFlags.put("CriteriaIndex", true);
        }

    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));
        if(ReportConfig != null)
        {
            commandString.append(ReportConfig.ToString());
        }

        // A switch is written only when flagged and true, so setDoSelect(false) writes nothing.
        if(presentFlags.get("DoSelect"))
        {
            if(doSelect)
                commandString.append(" " + ("."+"DoSelect").toLowerCase(Locale.ENGLISH));
        }

        if(presentFlags.get("NoSelect"))
        {
            if(noSelect)
                commandString.append(" " + ("."+"NoSelect").toLowerCase(Locale.ENGLISH));
        }

        if(presentFlags.get("CriteriaIndex"))
        {
            commandString.append(" " + ("."+"CriteriaIndex").toLowerCase(Locale.ENGLISH) +" ");
            commandString.append(criteriaIndex);
        }

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    public short getCriteriaIndex() {
        return criteriaIndex;
    }

    public boolean getDoSelect() {
        return doSelect;
    }

    public boolean getNoSelect() {
        return noSelect;
    }

    public void setCriteriaIndex(short b)
    {
        presentFlags.put("CriteriaIndex", true);
        this.criteriaIndex = b;
    }

    public void setDoSelect(boolean b)
    {
        presentFlags.put("DoSelect", true);
        this.doSelect = b;
    }

    public void setNoSelect(boolean b)
    {
        presentFlags.put("NoSelect", true);
        this.noSelect = b;
    }

}
