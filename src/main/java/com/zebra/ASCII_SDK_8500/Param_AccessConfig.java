/*
 * Holds access settings, four boolean switches and a power value, that can be read from text or
 * written out as dotted options. Each setting has a presence entry that the setters and FromString
 * mark true, and ToString writes only the marked settings. FromString reads only the text before
 * the first comma and splits it on dots. ToString writes each true switch as a space followed by a
 * lowercase dotted token.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Param_AccessConfig
{
    private boolean doSelect;
    private boolean noSelect;
    private boolean enableSummaryNotify;
    private boolean disableSummaryNotify;
    private short power;

    // Marks which parameters have been set, so ToString only emits those
    private Map<String, Boolean> presence;

    /**
     * Every key starts out false so that ToString can unbox each entry without hitting a null.
     */
    public Param_AccessConfig()
    {
    	presence = new HashMap<String, Boolean>();
        presence.put("DoSelect", false);
        presence.put("NoSelect", false);
        presence.put("EnableSummaryNotify", false);
        presence.put("DisableSummaryNotify", false);
        presence.put("Power", false);
    }

    
    public void FromString(String message)
    {
        String[] InNodes;
        String[] OutNodes;

        
        // Only the first comma-separated segment is used; for example, "DoSelect.Power.30,x" gives
        // the dot nodes DoSelect, Power and 30.
        OutNodes = message.split(",");
        InNodes = OutNodes[0].split("\\.");
        
        // A switch absent from the message is set to false, but its presence mark is not reset, so
        // an earlier true mark is kept.
        if(ASCIIUtil.IsNodePresent(InNodes, "DoSelect"))
        {
            presence.put("DoSelect", true);
            doSelect = true;
        }
        else
            doSelect = false;
        if(ASCIIUtil.IsNodePresent(InNodes, "NoSelect"))
        {
            presence.put("NoSelect", true);
            noSelect = true;
        }
        else
            noSelect = false;
        if(ASCIIUtil.IsNodePresent(InNodes, "EnableSummaryNotify"))
        {
            presence.put("EnableSummaryNotify", true);
            enableSummaryNotify = true;
        }
        else
            enableSummaryNotify = false;
        if(ASCIIUtil.IsNodePresent(InNodes, "DisableSummaryNotify"))
        {
            presence.put("DisableSummaryNotify", true);
            disableSummaryNotify = true;
        }
        else
            disableSummaryNotify = false;
        
        // OutNodes[0] is reused to hold the Power value. When that value is missing or blank,
        // power and its presence mark keep their earlier values.
        OutNodes[0] = ASCIIUtil.GetNodeValue(InNodes, "Power");
        if(!ASCIIUtil.isNullOrBlank(OutNodes[0]))
        {
            power = (short) ASCIIUtil.ParseValueTypeFromString(OutNodes[0], "short", "");
            presence.put("Power", true);
        }
    }

    public String ToString()
    {
        StringBuilder sb = new StringBuilder();
        // A switch that is marked present but false adds nothing; only true switches appear, for
        // example doSelect true yields " .doselect".
        if(presence.get("DoSelect"))
        {
            if(doSelect)
            {
                sb.append(" " + ".DoSelect".toLowerCase(Locale.ENGLISH));
            }
        }
        if(presence.get("NoSelect"))
        {
            if(noSelect)
            {
                sb.append(" " + ".NoSelect".toLowerCase(Locale.ENGLISH));
            }
        }
        if(presence.get("EnableSummaryNotify"))
        {
            if(enableSummaryNotify)
            {
                sb.append(" " + ".EnableSummaryNotify".toLowerCase(Locale.ENGLISH));
            }
        }
        if(presence.get("DisableSummaryNotify") == true)
        {
            if(disableSummaryNotify)
            {
                sb.append(" " + ".DisableSummaryNotify".toLowerCase(Locale.ENGLISH));
            }
        }
        // Power is written whenever it is marked, even at 0; for example, power 30 yields " .power
        // 30".
        if(presence.get("Power") == true)
        {
            sb.append(" " + ".Power".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(power);
        }

        return sb.toString();
    }

    /**
     * Getters return the stored value whether or not it is marked present, so unset switches read
     * false and unset power reads 0.
     */
    public boolean getDisableSummaryNotify()
    {
        return disableSummaryNotify;
    }

    public boolean getDoSelect()
    {
        return doSelect;
    }

    public boolean getEnableSummaryNotify()
    {
        return enableSummaryNotify;
    }

    public boolean getNoSelect()
    {
        return noSelect;
    }

    public short getPower()
    {
        return power;
    }

    public void setDisableSummaryNotify(boolean value)
    {
        // Each setter marks its key as present, so even a false value makes ToString consider the
        // setting.
        presence.put("DisableSummaryNotify", true);
        disableSummaryNotify = value;
    }

    public void setDoSelect(boolean value)
    {
        presence.put("DoSelect", true);
        doSelect = value;
    }

    public void setEnableSummaryNotify(boolean value)
    {
        presence.put("EnableSummaryNotify", true);
        enableSummaryNotify = value;
    }

    public void setNoSelect(boolean value)
    {
        presence.put("NoSelect", true);
        noSelect = value;
    }

    public void setPower(short value)
    {
        presence.put("Power", true);
        power = value;
    }

}
