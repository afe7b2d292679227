/*
 * Parses and rebuilds the get-attribute-info command, which has one optional integer parameter,
 * attnum, set either from the payload by FromString or through setattnum. ToString adds " .attnum"
 * and the number after the lowercased name only when attnum is flagged present, so attnum 12 gives
 * "getattrinfo .attnum 12".
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_GetAttrInfo extends Command
{
    public static final String commandName = "GetAttrInfo";


    
    private int        attnum;

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_GetAttrInfo()
    {
        presentFlags.put("attnum", false);
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");


        String attnumNode = ASCIIUtil.GetNodeValue(commands, "attnum");
        if(!ASCIIUtil.isNullOrBlank( attnumNode ))
        {
            // A blank or missing node leaves attnum and its flag unchanged.
            attnum = (int) ASCIIUtil.ParseValueTypeFromString(attnumNode, "int", "");
            presentFlags.put("attnum", true);
        }

    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));

        if(presentFlags.get("attnum"))
        {
            commandString.append(" " + ("."+"attnum").toLowerCase(Locale.ENGLISH) +" ");
            // The flag, not the value, decides whether this is written, so setattnum(0) still
            // produces " .attnum 0".
            commandString.append(attnum);
        }

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_GETATTRINFO;
    }

    public int getattnum() {
        return attnum;
    }

    public void setattnum(int b)
    {
        presentFlags.put("attnum", true);
        this.attnum = b;
    }

}
