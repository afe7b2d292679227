/*
 * Holds the parameters of a select-record command and converts them between the command's text
 * form and typed fields. FromString reads the text before the first comma as dot-separated nodes,
 * fills each field it finds and marks it in fieldPresent; the setters mark fields the same way.
 * ToString writes the lowercased command word, then only the marked fields, in a fixed order.
 * Nothing ever clears a mark, so a field supplied by either route stays eligible for output for
 * the life of the object.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Param_SelectRecord
{
    /**
     * Written lowercased as the first word of ToString's output, giving "selectrecord".
     */
    public static final String commandName = "SelectRecord";

    private ENUM_TARGET target;

    private ENUM_ACTION action;

    private ENUM_MEMORY_BANK maskBank;

    private short maskStartPos;

    private byte[] matchPattern;

    private short matchLength;

    private boolean doTruncate;

    private boolean noTruncate;

    /**
     * Presence flags keyed by node name. The constructor seeds every key with false, and ToString
     * unboxes each lookup, so a key used elsewhere but not seeded here would make ToString throw a
     * NullPointerException.
     */
    private Map<String, Boolean> fieldPresent;


    public Param_SelectRecord()
    {
        this.fieldPresent = new HashMap<>();
        this.fieldPresent.put("Target", false);
        this.fieldPresent.put("Action", false);
        this.fieldPresent.put("MaskBank", false);
        this.fieldPresent.put("MaskStartPos", false);
        this.fieldPresent.put("MatchPattern", false);
        this.fieldPresent.put("MatchLength", false);
        this.fieldPresent.put("DoTruncate", false);
        this.fieldPresent.put("NoTruncate", false);
    }

    /**
     * Only the text before the first comma is examined, and it is split on literal dots; the regex
     * escape matters because a bare dot would match every character. Fields whose node is missing
     * or blank keep their previous value and mark, so a second call merges into the first rather
     * than replacing it.
     */
    public void FromString(String command)
    {
        String[] arr = command.split(",")[0].split("\\.");
        String param;

        param = ASCIIUtil.GetNodeValue(arr, "Target");
        if (!ASCIIUtil.isNullOrBlank(param))
        {
            this.target = ENUM_TARGET.getEnum(param);
            this.fieldPresent.put("Target", true);
        }

        param = ASCIIUtil.GetNodeValue(arr, "Action");
        if (!ASCIIUtil.isNullOrBlank(param))
        {
            this.action = ENUM_ACTION.getEnum(param);
            this.fieldPresent.put("Action", true);
        }

        param = ASCIIUtil.GetNodeValue(arr, "MaskBank");
        if (!ASCIIUtil.isNullOrBlank(param))
        {
            this.maskBank = ENUM_MEMORY_BANK.getEnum(param);
            this.fieldPresent.put("MaskBank", true);
        }

        param = ASCIIUtil.GetNodeValue(arr, "MaskStartPos");
        if (!ASCIIUtil.isNullOrBlank(param))
        {
            // The parser returns a boxed value, so the cast must match the requested "short" type
            // name before it is unboxed into the field.
            this.maskStartPos = (Short)ASCIIUtil.ParseValueTypeFromString(param, "short", "");
            this.fieldPresent.put("MaskStartPos", true);
        }

        param = ASCIIUtil.GetNodeValue(arr, "MatchPattern");
        if (!ASCIIUtil.isNullOrBlank(param))
        {
            // The pattern is read as hex text into bytes, and ToString writes it back with the
            // same "byteArray"/"Hex" pair so both directions agree.
            this.matchPattern = (byte[])ASCIIUtil.ParseArrayFromString(param, "byteArray", "Hex");
            this.fieldPresent.put("MatchPattern", true);
        }

        param = ASCIIUtil.GetNodeValue(arr, "MatchLength");
        if (!ASCIIUtil.isNullOrBlank(param))
        {
            this.matchLength = (Short)ASCIIUtil.ParseValueTypeFromString(param, "short", "");
            this.fieldPresent.put("MatchLength", true);
        }

        // Truncation options are bare flags with no value, and their presence alone sets them.
        // Absence sets the value false but keeps any earlier mark, and ToString still omits the
        // node because it needs both the mark and a true value.
        if (ASCIIUtil.IsNodePresent(arr, "DoTruncate"))
        {
            this.fieldPresent.put("DoTruncate", true);
            this.doTruncate = true;
        }
        else this.doTruncate = false;

        if (ASCIIUtil.IsNodePresent(arr, "NoTruncate"))
        {
            this.fieldPresent.put("NoTruncate", true);
            this.noTruncate = true;
        }
        else this.noTruncate = false;
    }

    public String ToString()
    {
        StringBuilder result = new StringBuilder();
        // Nodes are space-separated. With only maskStartPos 32 and matchLength 16 set, the result
        // is "selectrecord .maskstartpos 32 .matchlength 16".
        result.append(commandName.toLowerCase(Locale.ENGLISH));

        if (fieldPresent.get("Target"))
        {
            String node = ".Target";
            result.append(" " + node.toLowerCase(Locale.ENGLISH) + " ");

            // Target and Action pass the enum value through String.valueOf, while MaskBank's
            // getEnumValue result is appended directly as a String.
            String val = String.valueOf(this.target.getEnumValue());
            result.append(val);
        }

        if (fieldPresent.get("Action"))
        {
            String node = ".Action";
            result.append(" " + node.toLowerCase(Locale.ENGLISH) + " ");

            String val = String.valueOf(this.action.getEnumValue());
            result.append(val);

        }

        if (fieldPresent.get("MaskBank"))
        {
            String node = ".MaskBank";
            result.append(" " + node.toLowerCase(Locale.ENGLISH) + " ");

            String val = this.maskBank.getEnumValue();
            result.append(val);

        }

        if (fieldPresent.get("MaskStartPos"))
        {
            String node = ".MaskStartPos";
            result.append(" " + node.toLowerCase(Locale.ENGLISH) + " ");

            String val = String.valueOf(this.maskStartPos);
            result.append(val);

        }

        if (fieldPresent.get("MatchPattern"))
        {
            String node = ".MatchPattern";
            result.append(" " + node.toLowerCase(Locale.ENGLISH) + " ");

            String val = (String) ASCIIUtil.ConvertArrayToString((byte[])this.matchPattern, "byteArray", "Hex");
            result.append(val);

        }

        if (fieldPresent.get("MatchLength"))
        {
            String node = ".MatchLength";
            result.append(" " + node.toLowerCase(Locale.ENGLISH) + " ");

            String val = String.valueOf(this.matchLength);
            result.append(val);

        }

        // Flags are written as a bare node with no value, and only when true, so
        // setDoTruncate(false) marks the field but writes nothing.
        if (fieldPresent.get("DoTruncate") && this.doTruncate)
        {
            String node = ".DoTruncate";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        if (fieldPresent.get("NoTruncate") && this.noTruncate)
        {
            String node = ".NoTruncate";
            result.append(" " + node.toLowerCase(Locale.ENGLISH));

        }

        return result.toString();
    }

    public ENUM_ACTION getAction()
    {
        return this.action;
    }

    public boolean getDoTruncate()
    {
        return this.doTruncate;
    }

    public ENUM_MEMORY_BANK getMaskBank()
    {
        return this.maskBank;
    }

    public short getMaskStartPos()
    {
        return this.maskStartPos;
    }

    public short getMatchLength()
    {
        return this.matchLength;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it appear in the next
     * ToString.
     */
    public byte[] getMatchPattern()
    {
        return this.matchPattern;
    }

    public boolean getNoTruncate()
    {
        return this.noTruncate;
    }

    public ENUM_TARGET getTarget()
    {
        return this.target;
    }

    /**
     * Each setter marks its field present, so ToString writes it even when the value is a default
     * such as 0.
     */
    public void setAction(ENUM_ACTION action)
    {
        this.fieldPresent.put("Action", true);

        this.action = action;
    }

    public void setDoTruncate(boolean doTruncate)
    {
        this.fieldPresent.put("DoTruncate", true);

        this.doTruncate = doTruncate;
    }

    public void setMaskBank(ENUM_MEMORY_BANK maskBank)
    {
        this.fieldPresent.put("MaskBank", true);

        this.maskBank = maskBank;
    }

    public void setMaskStartPos(short maskStartPos)
    {
        this.fieldPresent.put("MaskStartPos", true);

        this.maskStartPos = maskStartPos;
    }

    public void setMatchLength(short matchLength)
    {
        this.fieldPresent.put("MatchLength", true);

        this.matchLength = matchLength;
    }

    public void setMatchPattern(byte[] matchPattern)
    {
        this.fieldPresent.put("MatchPattern", true);

        this.matchPattern = matchPattern;
    }

    public void setNoTruncate(boolean noTruncate)
    {
        this.fieldPresent.put("NoTruncate", true);

        this.noTruncate = noTruncate;
    }

    public void setTarget(ENUM_TARGET target)
    {
        this.fieldPresent.put("Target", true);

        this.target = target;
    }
}
