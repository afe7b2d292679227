/*
 * Parses and rebuilds the connect command, which carries two switches without values, override and
 * disableLowPower, plus a password kept as plain text. FromString reads them from the payload text
 * before the first comma, and the setters assign them directly; both paths mark the matching entry
 * in presentFlags. ToString writes the lowercased name, then each switch that is on, then the
 * password, as in "connect .override .password abc".
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_Connect extends Command
{
    public static final String commandName = "Connect";


    
    private boolean        override;
    private boolean        disableLowPower;
    private String        password;

    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_Connect()
    {
        // Keys here start in lowercase, and FromString, ToString and the setters must use exactly
        // the same spelling, or get would return null.
        presentFlags.put("override", false);
        presentFlags.put("disableLowPower", false);
        presentFlags.put("password", false);
    }


    @Override
    public void FromString(String commandPayload)
    {
        String[] commands = commandPayload.split(",")[0].split("\\.");


        // A switch is on only when its node appears. When the node is absent, the switch is reset
        // to false while its flag keeps any earlier true.
        if(ASCIIUtil.IsNodePresent(commands, "override"))
        {
            presentFlags.put("override", true);
            override = true;
        }
        else{
            override = false;
        }

        if(ASCIIUtil.IsNodePresent(commands, "disableLowPower"))
        {
            presentFlags.put("disableLowPower", true);
            disableLowPower = true;
        }
        else{
            disableLowPower = false;
        }

        String passwordNode = ASCIIUtil.GetNodeValue(commands, "password");
        if(!ASCIIUtil.isNullOrBlank( passwordNode ))
        {
            // The password is stored as the raw node text with no numeric parsing.
            password = passwordNode;
            presentFlags.put("password", true);
        }

    }

    @Override
    public String ToString()
    {
        StringBuilder commandString = new StringBuilder();

        commandString.append(commandName.toLowerCase(Locale.ENGLISH));

        // A switch is written only when it is both flagged and true, so setoverride(false) adds
        // nothing.
        if(presentFlags.get("override"))
        {
            if(override)
                commandString.append(" " + ("."+"override").toLowerCase(Locale.ENGLISH));
        }

        if(presentFlags.get("disableLowPower"))
        {
            if(disableLowPower)
                commandString.append(" " + ("."+"disableLowPower").toLowerCase(Locale.ENGLISH));
        }

        if(presentFlags.get("password"))
        {
            commandString.append(" " + ("."+"password").toLowerCase(Locale.ENGLISH) +" ");
            // The password is appended exactly as stored, so a null given to setpassword is
            // written as the text "null".
            commandString.append(password);
        }

        return commandString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_CONNECT;
    }

    public boolean getdisableLowPower() {
        return disableLowPower;
    }

    public boolean getoverride() {
        return override;
    }

    public String getpassword() {
        return password;
    }

    public void setdisableLowPower(boolean b)
    {
        presentFlags.put("disableLowPower", true);
        this.disableLowPower = b;
    }

    public void setoverride(boolean b)
    {
        presentFlags.put("override", true);
        this.override = b;
    }

    public void setpassword(String b)
    {
        presentFlags.put("password", true);
        this.password = b;
    }

}
