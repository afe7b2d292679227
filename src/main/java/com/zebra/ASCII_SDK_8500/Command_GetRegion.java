/*
 * Parses and rebuilds the get-region command, which has one optional text parameter, region,
 * stored exactly as read from the payload or as given to setregion. ToString appends " .region"
 * and the stored text to the lowercased name only when the region flag is set, so region "abc"
 * gives "getregion .region abc".
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_GetRegion extends Command
{
    public static final String commandName = "GetRegion";


    
    private String        region;

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_GetRegion()
    {
        presentFlags.put("region", false);
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");


        String regionNode = ASCIIUtil.GetNodeValue(commands, "region");
        if(!ASCIIUtil.isNullOrBlank( regionNode ))
        {
            // The node text is kept as is, without parsing, and a blank node leaves the previous
            // region and its flag untouched.
            region = regionNode;
            presentFlags.put("region", true);
        }

    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));

        if(presentFlags.get("region"))
        {
            commandString.append(" " + ("."+"region").toLowerCase(Locale.ENGLISH) +" ");
            commandString.append(region);
        }

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    public String getregion() {
        return region;
    }

    public void setregion(String b)
    {
        presentFlags.put("region", true);
        this.region = b;
    }

}
