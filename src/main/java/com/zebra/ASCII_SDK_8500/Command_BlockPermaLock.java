/*
 * Parses and rebuilds the block-permalock command, whose optional parameters can come from an
 * ASCII payload through FromString or from the setters, and whose text ToString writes back out.
 * Each optional parameter has an entry in presentFlags. ToString writes a parameter only when that
 * entry is true, so parsing and the setters together decide the output. The report and access
 * configuration objects are created only by FromString, and ToString leaves them out while they
 * are null. The password and the mask are converted with ASCIIUtil using hexadecimal, and the
 * pointer, range and criteria index are converted as shorts.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_BlockPermaLock extends Command
{
    /**
     * Command keyword that ToString writes first, lowercased, as in "blockpermalock".
     */
    public static final String commandName = "BlockPermaLock";


    /**
     * Both configuration objects stay null until FromString creates them, and ToString skips each
     * one while it is null.
     */
    public Param_ReportConfig ReportConfig;
public Param_AccessConfig AccessConfig;

    private long        password;
    private boolean        doLock;
    private ENUM_MEMORY_BANK        bank;
    private short        blockPtr;
    private short        blockRange;
    private byte[]        blockMask;
    private short        criteriaIndex;

    /**
     * Records which optional parameters hold a value. The constructor seeds every key with false,
     * and ToString relies on that: get on a missing key would return null, and unboxing null
     * throws NullPointerException. After construction, entries are only ever switched to true.
     */
    private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();

    public Command_BlockPermaLock()
    {
        presentFlags.put("Password", false);
        presentFlags.put("DoLock", false);
        presentFlags.put("Bank", false);
        presentFlags.put("BlockPtr", false);
        presentFlags.put("BlockRange", false);
        presentFlags.put("BlockMask", false);
        presentFlags.put("CriteriaIndex", false);
    }


    @Override
    public void FromString(String commandPayload)
    {
        // Only the text before the first comma is split into dot-separated nodes, so
        // "blockpermalock .bank epc .blockptr 2" gives ["blockpermalock ", "bank epc ", "blockptr
        // 2"]. The configuration objects below receive the whole payload instead.
        String[] commands = commandPayload.split(",")[0].split("\\.");

// Each call replaces any earlier ReportConfig and AccessConfig with new objects parsed from the
// full payload.
ReportConfig = new Param_ReportConfig();
ReportConfig.FromString(commandPayload);
AccessConfig = new Param_AccessConfig();
AccessConfig.FromString(commandPayload);
    	
        String passwordNode = ASCIIUtil.GetNodeValue(commands, "Password");
        if(!ASCIIUtil.isNullOrBlank( passwordNode ))
        {
            // The password node is read as hexadecimal into a long.
            password = (long) ASCIIUtil.ParseValueTypeFromString(passwordNode, "long", "Hex");
            presentFlags.put("Password", true);
        }

        // DoLock takes no value, so its presence alone turns doLock on. When it is absent, doLock
        // is reset to false, but a flag set earlier stays true.
        if(ASCIIUtil.IsNodePresent(commands, "DoLock"))
        {
            presentFlags.put("DoLock", true);
            doLock = true;
        }
        else{
            doLock = false;
        }

        // A parameter missing from the payload keeps its previous value and flag, so parsing into
        // a reused object merges with its older state.
        String bankNode = ASCIIUtil.GetNodeValue(commands, "Bank");
        if(!ASCIIUtil.isNullOrBlank( bankNode ))
        {
            bank = ENUM_MEMORY_BANK.getEnum(bankNode);
            presentFlags.put("Bank", true);
        }

        String blockPtrNode = ASCIIUtil.GetNodeValue(commands, "BlockPtr");
        if(!ASCIIUtil.isNullOrBlank( blockPtrNode ))
        {
            blockPtr = (short) ASCIIUtil.ParseValueTypeFromString(blockPtrNode, "short", "");
            presentFlags.put("BlockPtr", true);
        }

        String blockRangeNode = ASCIIUtil.GetNodeValue(commands, "BlockRange");
        if(!ASCIIUtil.isNullOrBlank( blockRangeNode ))
        {
            blockRange = (short) ASCIIUtil.ParseValueTypeFromString(blockRangeNode, "short", "");
            presentFlags.put("BlockRange", true);
        }

        String blockMaskNode = ASCIIUtil.GetNodeValue(commands, "BlockMask");
        if(!ASCIIUtil.isNullOrBlank( blockMaskNode ))
        {
            // The mask text is read as hexadecimal into a byte array.
            blockMask = (byte[]) ASCIIUtil.ParseArrayFromString(blockMaskNode, "byteArray", "Hex");
            presentFlags.put("BlockMask", true);
        }

        String criteriaIndexNode = ASCIIUtil.GetNodeValue(commands, "CriteriaIndex");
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
	if(AccessConfig != null)
	{
	commandString.append(AccessConfig.ToString());
	}

        // Parameters are written in a fixed order, each as " .name value" with the name
        // lowercased. For example, a password of 5 is written as " .password 05", and 0x1A2B as "
        // .password 1A2B".
        if(presentFlags.get("Password"))
        {
            commandString.append(" " + ("."+"Password").toLowerCase(Locale.ENGLISH) +" ");
            commandString.append(String.format("%02X",password));
        }

        // DoLock is written as a bare token and only when it is true, so setDoLock(false) marks it
        // present yet adds nothing.
        if(presentFlags.get("DoLock"))
        {
            if(doLock)
                commandString.append(" " + ("."+"DoLock").toLowerCase(Locale.ENGLISH));
        }

        if(presentFlags.get("Bank"))
        {
            commandString.append(" " + ("."+"Bank").toLowerCase(Locale.ENGLISH) +" ");
            // Once the Bank flag is set, bank must be non-null, because getEnumValue is called on
            // it here.
            commandString.append(bank.getEnumValue());
        }

        if(presentFlags.get("BlockPtr"))
        {
            commandString.append(" " + ("."+"BlockPtr").toLowerCase(Locale.ENGLISH) +" ");
            commandString.append(blockPtr);
        }

        if(presentFlags.get("BlockRange"))
        {
            commandString.append(" " + ("."+"BlockRange").toLowerCase(Locale.ENGLISH) +" ");
            commandString.append(blockRange);
        }

        if(presentFlags.get("BlockMask"))
        {
            commandString.append(" " + ("."+"BlockMask").toLowerCase(Locale.ENGLISH) +" ");
            // The mask is turned back into hexadecimal text, matching how FromString parsed it.
            commandString.append(ASCIIUtil.ConvertArrayToString((byte[])blockMask, "byteArray", "Hex"));
        }

        if(presentFlags.get("CriteriaIndex"))
        {
            commandString.append(" " + ("."+"CriteriaIndex").toLowerCase(Locale.ENGLISH) +" ");
            commandString.append(criteriaIndex);
        }

        return commandString.toString();
    }


    public ENUM_MEMORY_BANK getBank() {
        return bank;
    }

    public byte[] getBlockMask() {
        return blockMask;
    }

    public short getBlockPtr() {
        return blockPtr;
    }

    public short getBlockRange() {
        return blockRange;
    }

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_BLOCKPERMALOCK;
    }

    public short getCriteriaIndex() {
        return criteriaIndex;
    }

    public boolean getDoLock() {
        return doLock;
    }

    public long getPassword() {
        return password;
    }

    /**
     * Each setter also marks its parameter present, so ToString writes the value even when it is
     * zero. DoLock is the exception, since false writes nothing.
     */
    public void setBank(ENUM_MEMORY_BANK b)
    {
        presentFlags.put("Bank", true);
        this.bank = b;
    }

    public void setBlockMask(byte[] b)
    {
        presentFlags.put("BlockMask", true);
        this.blockMask = b;
    }

    public void setBlockPtr(short b)
    {
        presentFlags.put("BlockPtr", true);
        this.blockPtr = b;
    }

    public void setBlockRange(short b)
    {
        presentFlags.put("BlockRange", true);
        this.blockRange = b;
    }

    public void setCriteriaIndex(short b)
    {
        presentFlags.put("CriteriaIndex", true);
        this.criteriaIndex = b;
    }

    public void setDoLock(boolean b)
    {
        presentFlags.put("DoLock", true);
        this.doLock = b;
    }

    public void setPassword(long b)
    {
        presentFlags.put("Password", true);
        this.password = b;
    }

}
