/*
 * Holds the options of an untraceable-configuration command and converts them to and from text.
 * FromString looks only at the text before the first comma, split into dot-separated nodes. epcLen
 * is the only node that carries a number; every other option is a bare flag turned on by its
 * presence. Parsing and the setters both record what was supplied in fieldPresent, and ToString
 * emits the supplied epcLen plus each supplied flag that is true, in a fixed order. Unlike
 * Param_SelectRecord's output, the result starts with a space and has no command word.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Param_UntraceableConfig
{
    
    /**
     * The only valued option. It stays 0 and unwritten until it is parsed or set.
     */
    private int epcLen;

    private boolean assertu;

    private boolean showepc;

    private boolean hideepc;

    private boolean showtid;

    private boolean hidesometid;

    private boolean hidealltid;

    private boolean showuser;

    private boolean hideuser;

    /**
     * The field names use camel case, but their presence keys and node names are all lowercase
     * ("togglerange", "reducerange"), and the map must be accessed with those spellings.
     */
    private boolean toggleRange;

    private boolean reduceRange;

    /**
     * Keyed by node name. Every key that ToString reads must be seeded in the constructor, since a
     * missing key unboxes to a NullPointerException.
     */
    private Map<String, Boolean> fieldPresent;


    public Param_UntraceableConfig()
    {
        this.fieldPresent = new HashMap<>();
        this.fieldPresent.put("epcLen", false);
        this.fieldPresent.put("assertu", false);
        this.fieldPresent.put("showepc", false);
        this.fieldPresent.put("hideepc", false);
        this.fieldPresent.put("showtid", false);
        this.fieldPresent.put("hidesometid", false);
        this.fieldPresent.put("hidealltid", false);
        this.fieldPresent.put("showuser", false);
        this.fieldPresent.put("hideuser", false);
        this.fieldPresent.put("togglerange", false);
        this.fieldPresent.put("reducerange", false);
    }

    /**
     * An absent epcLen node leaves its value and mark untouched. Each flag, however, is reset to
     * false when its node is missing, so a second call turns off flags the first call turned on
     * without clearing their marks.
     */
    public void FromString(String command)
    {
        String[] arr = command.split(",")[0].split("\\.");
        String param;

        param = ASCIIUtil.GetNodeValue(arr, "epcLen");
        if (!ASCIIUtil.isNullOrBlank(param))
        {
            // The parser returns a boxed value, cast to Integer to match the requested "int" type
            // name.
            this.epcLen = (Integer)ASCIIUtil.ParseValueTypeFromString(param, "int", "");
            this.fieldPresent.put("epcLen", true);
        }

        // Presence of the bare node is the whole value; there is no text to parse.
        if (ASCIIUtil.IsNodePresent(arr, "assertu"))
        {
            this.fieldPresent.put("assertu", true);
            this.assertu = true;
        }
        else this.assertu = false;

        if (ASCIIUtil.IsNodePresent(arr, "showepc"))
        {
            this.fieldPresent.put("showepc", true);
            this.showepc = true;
        }
        else this.showepc = false;

        if (ASCIIUtil.IsNodePresent(arr, "hideepc"))
        {
            this.fieldPresent.put("hideepc", true);
            this.hideepc = true;
        }
        else this.hideepc = false;

        if (ASCIIUtil.IsNodePresent(arr, "showtid"))
        {
            this.fieldPresent.put("showtid", true);
            this.showtid = true;
        }
        else this.showtid = false;

        if (ASCIIUtil.IsNodePresent(arr, "hidesometid"))
        {
            this.fieldPresent.put("hidesometid", true);
            this.hidesometid = true;
        }
        else this.hidesometid = false;

        if (ASCIIUtil.IsNodePresent(arr, "hidealltid"))
        {
            this.fieldPresent.put("hidealltid", true);
            this.hidealltid = true;
        }
        else this.hidealltid = false;

        if (ASCIIUtil.IsNodePresent(arr, "showuser"))
        {
            this.fieldPresent.put("showuser", true);
            this.showuser = true;
        }
        else this.showuser = false;

        if (ASCIIUtil.IsNodePresent(arr, "hideuser"))
        {
            this.fieldPresent.put("hideuser", true);
            this.hideuser = true;
        }
        else this.hideuser = false;

        if (ASCIIUtil.IsNodePresent(arr, "togglerange"))
        {
            this.fieldPresent.put("togglerange", true);
            this.toggleRange = true;
        }
        else this.toggleRange = false;

        if (ASCIIUtil.IsNodePresent(arr, "reducerange"))
        {
            this.fieldPresent.put("reducerange", true);
            this.reduceRange = true;
        }
        else this.reduceRange = false;
    }

    public String ToString()
    {
        // No command word is written first, so the result begins with a space. For example, epcLen
        // 96 with hideepc set gives " .epclen 96 .hideepc".
        StringBuilder result = new StringBuilder();

        if (fieldPresent.get("epcLen"))
        {
            String node = ".epcLen";
            // The node name is lowercased on output, so "epcLen" is written as ".epclen".
            result.append(" " + node.toLowerCase(Locale.ENGLISH) + " ");

            String val = String.valueOf(this.epcLen);
            result.append(val);

        }

        // A flag needs both its mark and a true value. One marked by a setter with false, or reset
        // by FromString, is left out.
        if (fieldPresent.get("assertu") && this.assertu)
        {
            String node = ".assertu";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("showepc") && this.showepc)
        {
            String node = ".showepc";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("hideepc") && this.hideepc)
        {
            String node = ".hideepc";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("showtid") && this.showtid)
        {
            String node = ".showtid";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("hidesometid") && this.hidesometid)
        {
            String node = ".hidesometid";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("hidealltid") && this.hidealltid)
        {
            String node = ".hidealltid";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("showuser") && this.showuser)
        {
            String node = ".showuser";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("hideuser") && this.hideuser)
        {
            String node = ".hideuser";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("togglerange") && this.toggleRange)
        {
            String node = ".togglerange";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("reducerange") && this.reduceRange)
        {
            String node = ".reducerange";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        return result.toString();
    }

    public boolean getassertu()
    {
        return this.assertu;
    }

    public int getepcLen()
    {
        return this.epcLen;
    }

    public boolean gethidealltid()
    {
        return this.hidealltid;
    }

    public boolean gethideepc()
    {
        return this.hideepc;
    }

    public boolean gethidesometid()
    {
        return this.hidesometid;
    }

    public boolean gethideuser()
    {
        return this.hideuser;
    }

    public boolean getreducerange()
    {
        return this.reduceRange;
    }

    public boolean getshowepc()
    {
        return this.showepc;
    }

    public boolean getshowtid()
    {
        return this.showtid;
    }

    public boolean getshowuser()
    {
        return this.showuser;
    }

    public boolean gettogglerange()
    {
        return this.toggleRange;
    }

    /**
     * Setters mark the option present even when passed false or 0. That changes the output for
     * epcLen, whose 0 is then written, but not for the flags, which ToString also requires to be
     * true.
     */
    public void setassertu(boolean assertu)
    {
        this.fieldPresent.put("assertu", true);

        this.assertu = assertu;
    }

    public void setepcLen(int epcLen)
    {
        this.fieldPresent.put("epcLen", true);

        this.epcLen = epcLen;
    }

    public void sethidealltid(boolean hidealltid)
    {
        this.fieldPresent.put("hidealltid", true);

        this.hidealltid = hidealltid;
    }

    public void sethideepc(boolean hideepc)
    {
        this.fieldPresent.put("hideepc", true);

        this.hideepc = hideepc;
    }

    public void sethidesometid(boolean hidesometid)
    {
        this.fieldPresent.put("hidesometid", true);

        this.hidesometid = hidesometid;
    }

    public void sethideuser(boolean hideuser)
    {
        this.fieldPresent.put("hideuser", true);

        this.hideuser = hideuser;
    }

    /**
     * Stores into the camel-case field but marks the lowercase key that ToString reads.
     */
    public void setreducerange(boolean reduceRange)
    {
        this.fieldPresent.put("reducerange", true);

        this.reduceRange = reduceRange;
    }

    public void setshowepc(boolean showepc)
    {
        this.fieldPresent.put("showepc", true);

        this.showepc = showepc;
    }

    public void setshowtid(boolean showtid)
    {
        this.fieldPresent.put("showtid", true);

        this.showtid = showtid;
    }

    public void setshowuser(boolean showuser)
    {
        this.fieldPresent.put("showuser", true);

        this.showuser = showuser;
    }

    /**
     * Like setreducerange, this pairs the camel-case field with the lowercase key "togglerange".
     */
    public void settogglerange(boolean toggleRange)
    {
        this.fieldPresent.put("togglerange", true);

        this.toggleRange = toggleRange;
    }
}
