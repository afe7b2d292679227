package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and parses the protocolconfig command. Each option is held twice: its value in a boolean
 * field, and in the flags map whether it was ever set. ToString consults both.
 */
public class Command_ProtocolConfig extends Command {
    public static final String commandName = "ProtocolConfig";
    private boolean incRadioerrorEventNotify;
    private boolean excRadioerrorEventNotify;
    private boolean incBatchmodeEventNotify;
    private boolean excBatchmodeEventNotify;
    private boolean echoOn;
    private boolean echoOff;
    private boolean incCRC;
    private boolean excCRC;
    private boolean enableDebug;
    private boolean disableDebug;
    /**
     * Unlike the other options this holds a number rather than an on/off switch. ToString writes
     * it whenever its flag is set, including when it is 0.
     */
    private byte debugLevel;
    private boolean incOperEndSummaryNotify;
    private boolean excOperEndSummaryNotify;
    private boolean incInvEndSummaryNotify;
    private boolean excInvEndSummaryNotify;
    private boolean incStartOperationNotify;
    private boolean excStartOperationNotify;
    private boolean incStopOperationNotify;
    private boolean excStopOperationNotify;
    private boolean incTriggerEventNotify;
    private boolean excTriggerEventNotify;
    private boolean incBatteryEventNotify;
    private boolean excBatteryEventNotify;
    private boolean incTemperatureEventNotify;
    private boolean excTemperatureEventNotify;
    private boolean incPowerEventNotify;
    private boolean excPowerEventNotify;
    private boolean incDatabaseEventNotify;
    private boolean excDatabaseEventNotify;
    /**
     * Keyed by option name, spelled exactly as in the constructor. Entries only ever go from false
     * to true; nothing in this class resets one.
     */
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    /**
     * Command_ProtocolConfig constructor
     */
    public Command_ProtocolConfig() {
        // Every key ToString reads must be seeded here. flags.get on a missing key returns null,
        // and unboxing that null in ToString's if conditions throws NullPointerException.
        flags.put("EchoOn", false);
        flags.put("EchoOff", false);
        flags.put("IncCRC", false);
        flags.put("ExcCRC", false);
        flags.put("EnableDebug", false);
        flags.put("DisableDebug", false);
        flags.put("DebugLevel", false);
        flags.put("IncOperEndSummaryNotify", false);
        flags.put("ExcOperEndSummaryNotify", false);
        flags.put("IncInvEndSummaryNotify", false);
        flags.put("ExcInvEndSummaryNotify", false);
        flags.put("IncStartOperationNotify", false);
        flags.put("ExcStartOperationNotify", false);
        flags.put("IncStopOperationNotify", false);
        // Key spellings vary in case, for example "ExcStopoperationNotify" and
        // "Inctriggereventnotify". Each must match character for character in the constructor,
        // FromString, its setter and ToString, because HashMap keys are case-sensitive. The output
        // is lower-cased, so the odd spelling never shows there.
        flags.put("ExcStopoperationNotify", false);
        flags.put("Inctriggereventnotify", false);
        flags.put("Exctriggereventnotify", false);
        flags.put("IncBatteryEventNotify", false);
        flags.put("ExcBatteryEventNotify", false);
        flags.put("IncTemperatureEventNotify", false);
        flags.put("ExcTemperatureEventNotify", false);
        flags.put("IncPowerEventNotify", false);
        flags.put("ExcPowerEventNotify", false);
        flags.put("IncDatabaseEventNotify", false);
        flags.put("ExcDatabaseEventNotify", false);
        flags.put("IncRadioerrorEventNotify", false);
        flags.put("ExcRadioerrorEventNotify", false);
        flags.put("IncBatchmodeEventNotify", false);
        flags.put("ExcBatchmodeEventNotify", false);
    }

    /**
     * Gets the command type
     *
     * @return Command Type
     */
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_PROTOCOLCONFIG;
    }

    /**
     * Sets the ProtocolConfig command from string
     *
     * @param str Command string
     */
    public void FromString(String str) {
        // Replaces each boolean field from the string: a present option becomes true, an absent
        // one false. The flags only move to true, so an option flagged by an earlier call or
        // setter stays flagged. A null str throws NullPointerException at the split.
        String[] nodes;
        // Only the text before the first comma is examined, and it is then cut at each dot. For
        // "a.b,c" the nodes are "a" and "b". An empty string gives the single node "", so every
        // option reads as absent. A string made only of commas splits to an empty array, and the
        // [0] index throws ArrayIndexOutOfBoundsException.
        nodes = (str.split(",")[0]).split("\\.");
        if (ASCIIUtil.IsNodePresent(nodes, "EchoOn")) {
            flags.put("EchoOn", true);
            echoOn = true;
        }
        else
            echoOn = false;
        if (ASCIIUtil.IsNodePresent(nodes, "EchoOff")) {
            flags.put("EchoOff", true);
            echoOff = true;
        }
        else
            echoOff = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncCRC")) {
            flags.put("IncCRC", true);
            incCRC = true;
        }
        else
            incCRC = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcCRC")) {
            flags.put("ExcCRC", true);
            excCRC = true;
        }
        else
            excCRC = false;
        if (ASCIIUtil.IsNodePresent(nodes, "EnableDebug")) {
            flags.put("EnableDebug", true);
            enableDebug = true;
        }
        else
            enableDebug = false;
        if (ASCIIUtil.IsNodePresent(nodes, "DisableDebug")) {
            flags.put("DisableDebug", true);
            disableDebug = true;
        }
        else
            disableDebug = false;
        // DebugLevel is read as a value, not as a presence test. When it is missing or blank,
        // neither the field nor its flag changes, so an earlier level is kept. The boolean options
        // are cleared in that case instead.
        String tempDebugLevel = ASCIIUtil.GetNodeValue(nodes, "DebugLevel");
        if (!ASCIIUtil.isNullOrBlank(tempDebugLevel)) {
            // The parsed result is cast to Byte and unboxed into the byte field. Any other
            // returned type fails the cast with ClassCastException.
            debugLevel = (Byte) ASCIIUtil.ParseValueTypeFromString(tempDebugLevel, "byte", "");
            flags.put("DebugLevel", true);
        }
        if (ASCIIUtil.IsNodePresent(nodes, "IncOperEndSummaryNotify")) {
            flags.put("IncOperEndSummaryNotify", true);
            incOperEndSummaryNotify = true;
        }
        else
            incOperEndSummaryNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcOperEndSummaryNotify")) {
            flags.put("ExcOperEndSummaryNotify", true);
            excOperEndSummaryNotify = true;
        }
        else
            excOperEndSummaryNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncInvEndSummaryNotify")) {
            flags.put("IncInvEndSummaryNotify", true);
            incInvEndSummaryNotify = true;
        }
        else
            incInvEndSummaryNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcInvEndSummaryNotify")) {
            flags.put("ExcInvEndSummaryNotify", true);
            excInvEndSummaryNotify = true;
        }
        else
            excInvEndSummaryNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncStartOperationNotify")) {
            flags.put("IncStartOperationNotify", true);
            incStartOperationNotify = true;
        }
        else
            incStartOperationNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcStartOperationNotify")) {
            flags.put("ExcStartOperationNotify", true);
            excStartOperationNotify = true;
        }
        else
            excStartOperationNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncStopOperationNotify")) {
            flags.put("IncStopOperationNotify", true);
            incStopOperationNotify = true;
        }
        else
            incStopOperationNotify = false;
        // The node name uses the key's lower-case "o" in "Stopoperation", not the field's
        // spelling.
        if (ASCIIUtil.IsNodePresent(nodes, "ExcStopoperationNotify")) {
            flags.put("ExcStopoperationNotify", true);
            excStopOperationNotify = true;
        }
        else
            excStopOperationNotify = false;
        // "Inctriggereventnotify" and "Exctriggereventnotify" differ in case from their fields.
        // Keep the key text unchanged when editing either place.
        if (ASCIIUtil.IsNodePresent(nodes, "Inctriggereventnotify")) {
            flags.put("Inctriggereventnotify", true);
            incTriggerEventNotify = true;
        }
        else
            incTriggerEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "Exctriggereventnotify")) {
            flags.put("Exctriggereventnotify", true);
            excTriggerEventNotify = true;
        }
        else
            excTriggerEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncBatteryEventNotify")) {
            flags.put("IncBatteryEventNotify", true);
            incBatteryEventNotify = true;
        }
        else
            incBatteryEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcBatteryEventNotify")) {
            flags.put("ExcBatteryEventNotify", true);
            excBatteryEventNotify = true;
        }
        else
            excBatteryEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncTemperatureEventNotify")) {
            flags.put("IncTemperatureEventNotify", true);
            incTemperatureEventNotify = true;
        }
        else
            incTemperatureEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcTemperatureEventNotify")) {
            flags.put("ExcTemperatureEventNotify", true);
            excTemperatureEventNotify = true;
        }
        else
            excTemperatureEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncPowerEventNotify")) {
            flags.put("IncPowerEventNotify", true);
            incPowerEventNotify = true;
        }
        else
            incPowerEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcPowerEventNotify")) {
            flags.put("ExcPowerEventNotify", true);
            excPowerEventNotify = true;
        }
        else
            excPowerEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncDatabaseEventNotify")) {
            flags.put("IncDatabaseEventNotify", true);
            incDatabaseEventNotify = true;
        }
        else
            incDatabaseEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcDatabaseEventNotify")) {
            flags.put("ExcDatabaseEventNotify", true);
            excDatabaseEventNotify = true;
        }
        else
            excDatabaseEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncRadioerrorEventNotify")) {
            flags.put("IncRadioerrorEventNotify", true);
            incRadioerrorEventNotify = true;
        }
        else
            incRadioerrorEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcRadioerrorEventNotify")) {
            flags.put("ExcRadioerrorEventNotify", true);
            excRadioerrorEventNotify = true;
        }
        else
            excRadioerrorEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "IncBatchmodeEventNotify")) {
            flags.put("IncBatchmodeEventNotify", true);
            incBatchmodeEventNotify = true;
        }
        else
            incBatchmodeEventNotify = false;
        if (ASCIIUtil.IsNodePresent(nodes, "ExcBatchmodeEventNotify")) {
            flags.put("ExcBatchmodeEventNotify", true);
            excBatchmodeEventNotify = true;
        }
        else
            excBatchmodeEventNotify = false;
    }

    /**
     * Sets the value of incRadioerrorEventNotify - Include Radioerror Event Notify
     */
    public void setIncRadioerrorEventNotify(boolean value) {
        // Every setter marks its option as set whatever value is passed. Passing false still sets
        // the flag, but ToString then writes nothing for it, because it also tests the value.
        flags.put("IncRadioerrorEventNotify", true);
        this.incRadioerrorEventNotify = value;
    }

    /**
     * Gets the value of incRadioerrorEventNotify - Include Radioerror Event Notify
     */
    public boolean getIncRadioerrorEventNotify() {
        // Getters return only the value, not whether it was set. A false here can mean never set,
        // set to false, or cleared by FromString.
        return incRadioerrorEventNotify;
    }

    /**
     * Sets the value of excRadioerrorEventNotify - Exclude Radioerror Event Notify
     */
    public void setExcRadioerrorEventNotify(boolean value) {
        flags.put("ExcRadioerrorEventNotify", true);
        this.excRadioerrorEventNotify = value;
    }

    /**
     * Gets the value of excRadioerrorEventNotify - Exclude Radioerror Event Notify
     */
    public boolean getExcRadioerrorEventNotify() {
        return excRadioerrorEventNotify;
    }

    /**
     * Sets the value of incBatchmodeEventNotify - Include Batchmode Event Notify
     */
    public void setIncBatchmodeEventNotify(boolean value) {
        flags.put("IncBatchmodeEventNotify", true);
        this.incBatchmodeEventNotify = value;
    }

    /**
     * Gets the value of incBatchmodeEventNotify - Include Batchmode Event Notify
     */
    public boolean getIncBatchmodeEventNotify() {
        return incBatchmodeEventNotify;
    }

    /**
     * Sets the value of excBatchmodeEventNotify - Exclude Batchmode Event Notify
     */
    public void setExcBatchmodeEventNotify(boolean value) {
        flags.put("ExcBatchmodeEventNotify", true);
        this.excBatchmodeEventNotify = value;
    }

    /**
     * Gets the value of excBatchmodeEventNotify - Exclude Batchmode Event Notify
     */
    public boolean getExcBatchmodeEventNotify() {
        return excBatchmodeEventNotify;
    }

    /**
     * Sets the value of echoOn - Echo On
     */
    public void setEchoOn(boolean value) {
        flags.put("EchoOn", true);
        this.echoOn = value;
    }

    /**
     * Gets the value of echoOn - Echo On
     */
    public boolean getEchoOn() {
        return echoOn;
    }

    /**
     * Sets the value of echoOff - Echo Off
     */
    public void setEchoOff(boolean value) {
        flags.put("EchoOff", true);
        this.echoOff = value;
    }

    /**
     * Gets the value of echoOff - Echo Off
     */
    public boolean getEchoOff() {
        return echoOff;
    }

    /**
     * Sets the value of incCRC - Include CRC
     */
    public void setIncCRC(boolean value) {
        flags.put("IncCRC", true);
        this.incCRC = value;
    }

    /**
     * Gets the value of incCRC - Include CRC
     */
    public boolean getIncCRC() {
        return incCRC;
    }

    /**
     * Sets the value of excCRC - Exclude CRC
     */
    public void setExcCRC(boolean value) {
        flags.put("ExcCRC", true);
        this.excCRC = value;
    }

    /**
     * Gets the value of excCRC - Exclude CRC
     */
    public boolean getExcCRC() {
        return excCRC;
    }

    /**
     * Sets the value of enableDebug - Enable Debug
     */
    public void setEnableDebug(boolean value) {
        flags.put("EnableDebug", true);
        this.enableDebug = value;
    }

    /**
     * Gets the value of enableDebug - Enable Debug
     */
    public boolean getEnableDebug() {
        return enableDebug;
    }

    /**
     * Sets the value of disableDebug - Disable Debug
     */
    public void setDisableDebug(boolean value) {
        flags.put("DisableDebug", true);
        this.disableDebug = value;
    }

    /**
     * Gets the value of disableDebug - Disable Debug
     */
    public boolean getDisableDebug() {
        return disableDebug;
    }

    /**
     * Sets the value of debugLevel - Debug Level
     */
    public void setDebugLevel(byte value) {
        // After this call ToString always appends ".debuglevel" and the stored number, even when
        // the level is 0.
        flags.put("DebugLevel", true);
        this.debugLevel = value;
    }

    /**
     * Gets the value of debugLevel - Debug Level
     */
    public byte getDebugLevel() {
        return debugLevel;
    }

    /**
     * Sets the value of incOperEndSummaryNotify - Include Operation End Summary Notify
     */
    public void setIncOperEndSummaryNotify(boolean value) {
        flags.put("IncOperEndSummaryNotify", true);
        this.incOperEndSummaryNotify = value;
    }

    /**
     * Gets the value of incOperEndSummaryNotify - Include Operation End Summary Notify
     */
    public boolean getIncOperEndSummaryNotify() {
        return incOperEndSummaryNotify;
    }

    /**
     * Sets the value of excOperEndSummaryNotify - Exclude Operation End Summary Notify
     */
    public void setExcOperEndSummaryNotify(boolean value) {
        flags.put("ExcOperEndSummaryNotify", true);
        this.excOperEndSummaryNotify = value;
    }

    /**
     * Gets the value of excOperEndSummaryNotify - Exclude Operation End Summary Notify
     */
    public boolean getExcOperEndSummaryNotify() {
        return excOperEndSummaryNotify;
    }

    /**
     * Sets the value of incInvEndSummaryNotify - Include Inventory End Summary Notify
     */
    public void setIncInvEndSummaryNotify(boolean value) {
        flags.put("IncInvEndSummaryNotify", true);
        this.incInvEndSummaryNotify = value;
    }

    /**
     * Gets the value of incInvEndSummaryNotify - Include Inventory End Summary Notify
     */
    public boolean getIncInvEndSummaryNotify() {
        return incInvEndSummaryNotify;
    }

    /**
     * Sets the value of excInvEndSummaryNotify - Exclude Inventory End Summary Notify
     */
    public void setExcInvEndSummaryNotify(boolean value) {
        flags.put("ExcInvEndSummaryNotify", true);
        this.excInvEndSummaryNotify = value;
    }

    /**
     * Gets the value of excInvEndSummaryNotify - Exclude Inventory End Summary Notify
     */
    public boolean getExcInvEndSummaryNotify() {
        return excInvEndSummaryNotify;
    }

    /**
     * Sets the value of incStartOperationNotify - Include Start Operation Notify
     */
    public void setIncStartOperationNotify(boolean value) {
        flags.put("IncStartOperationNotify", true);
        this.incStartOperationNotify = value;
    }

    /**
     * Gets the value of incStartOperationNotify - Include Start Operation Notify
     */
    public boolean getIncStartOperationNotify() {
        return incStartOperationNotify;
    }

    /**
     * Sets the value of excStartOperationNotify - Exclude Start Operation Notify
     */
    public void setExcStartOperationNotify(boolean value) {
        flags.put("ExcStartOperationNotify", true);
        this.excStartOperationNotify = value;
    }

    /**
     * Gets the value of excStartOperationNotify - Exclude Start Operation Notify
     */
    public boolean getExcStartOperationNotify() {
        return excStartOperationNotify;
    }

    /**
     * Sets the value of incStopOperationNotify - Include Stop Operation Notify
     */
    public void setIncStopOperationNotify(boolean value) {
        flags.put("IncStopOperationNotify", true);
        this.incStopOperationNotify = value;
    }

    /**
     * Gets the value of incStopOperationNotify - Include Stop Operation Notify
     */
    public boolean getIncStopOperationNotify() {
        return incStopOperationNotify;
    }

    /**
     * Sets the value of excStopOperationNotify - Exclude Stop Operation Notify
     */
    public void setExcStopoperationNotify(boolean value) {
        // The method names follow the key spelling ("Stopoperation", lower-case "o") rather than
        // the field name.
        flags.put("ExcStopoperationNotify", true);
        this.excStopOperationNotify = value;
    }

    /**
     * Gets the value of excStopOperationNotify - Exclude Stop Operation Notify
     */
    public boolean getExcStopoperationNotify() {
        return excStopOperationNotify;
    }

    /**
     * Sets the value of incTriggerEventNotify - Include Trigger Event Notify
     */
    public void setInctriggereventnotify(boolean value) {
        // The method name mirrors the key "Inctriggereventnotify", not the field
        // incTriggerEventNotify.
        flags.put("Inctriggereventnotify", true);
        this.incTriggerEventNotify = value;
    }

    /**
     * Gets the value of incTriggerEventNotify - Include Trigger Event Notify
     */
    public boolean getInctriggereventnotify() {
        return incTriggerEventNotify;
    }

    /**
     * Sets the value of excTriggerEventNotify - Exclude Trigger Event Notify
     */
    public void setExctriggereventnotify(boolean value) {
        flags.put("Exctriggereventnotify", true);
        this.excTriggerEventNotify = value;
    }

    /**
     * Gets the value of excTriggerEventNotify - Exclude Trigger Event Notify
     */
    public boolean getExctriggereventnotify() {
        return excTriggerEventNotify;
    }

    /**
     * Sets the value of incBatteryEventNotify - Include Battery Event Notify
     */
    public void setIncBatteryEventNotify(boolean value) {
        flags.put("IncBatteryEventNotify", true);
        this.incBatteryEventNotify = value;
    }

    /**
     * Gets the value of incBatteryEventNotify - Include Battery Event Notify
     */
    public boolean getIncBatteryEventNotify() {
        return incBatteryEventNotify;
    }

    /**
     * Sets the value of excBatteryEventNotify - Exclude Battery Event Notify
     */
    public void setExcBatteryEventNotify(boolean value) {
        flags.put("ExcBatteryEventNotify", true);
        this.excBatteryEventNotify = value;
    }

    /**
     * Gets the value of excBatteryEventNotify - Exclude Battery Event Notify
     */
    public boolean getExcBatteryEventNotify() {
        return excBatteryEventNotify;
    }

    /**
     * Sets the value of incTemperatureEventNotify - Include Temperature Event Notify
     */
    public void setIncTemperatureEventNotify(boolean value) {
        flags.put("IncTemperatureEventNotify", true);
        this.incTemperatureEventNotify = value;
    }

    /**
     * Gets the value of incTemperatureEventNotify - Include Temperature Event Notify
     */
    public boolean getIncTemperatureEventNotify() {
        return incTemperatureEventNotify;
    }

    /**
     * Sets the value of excTemperatureEventNotify - Exclude Temperature Event Notify
     */
    public void setExcTemperatureEventNotify(boolean value) {
        flags.put("ExcTemperatureEventNotify", true);
        this.excTemperatureEventNotify = value;
    }

    /**
     * Gets the value of excTemperatureEventNotify - Exclude Temperature Event Notify
     */
    public boolean getExcTemperatureEventNotify() {
        return excTemperatureEventNotify;
    }

    /**
     * Sets the value of incPowerEventNotify - Include Power Event Notify
     */
    public void setIncPowerEventNotify(boolean value) {
        flags.put("IncPowerEventNotify", true);
        this.incPowerEventNotify = value;
    }

    /**
     * Gets the value of incPowerEventNotify - Include Power Event Notify
     */
    public boolean getIncPowerEventNotify() {
        return incPowerEventNotify;
    }

    /**
     * Sets the value of excPowerEventNotify - Exclude Power Event Notify
     */
    public void setExcPowerEventNotify(boolean value) {
        flags.put("ExcPowerEventNotify", true);
        this.excPowerEventNotify = value;
    }

    /**
     * Gets the value of excPowerEventNotify - Exclude Power Event Notify
     */
    public boolean getExcPowerEventNotify() {
        return excPowerEventNotify;
    }

    /**
     * Sets the value of incDatabaseEventNotify - Include Database Event Notify
     */
    public void setIncDatabaseEventNotify(boolean value) {
        flags.put("IncDatabaseEventNotify", true);
        this.incDatabaseEventNotify = value;
    }

    /**
     * Gets the value of incDatabaseEventNotify - Include Database Event Notify
     */
    public boolean getIncDatabaseEventNotify() {
        return incDatabaseEventNotify;
    }

    /**
     * Sets the value of excDatabaseEventNotify - Exclude Database Event Notify
     */
    public void setExcDatabaseEventNotify(boolean value) {
        flags.put("ExcDatabaseEventNotify", true);
        this.excDatabaseEventNotify = value;
    }

    /**
     * Gets the value of excDatabaseEventNotify - Exclude Database Event Notify
     */
    public boolean getExcDatabaseEventNotify() {
        return excDatabaseEventNotify;
    }

    /**
     * Generates a string from ProtocolConfig
     *
     * @return Formatted Command String
     */
    public String ToString() {
        // Output is the lower-cased command name followed by " .option" for each option whose flag
        // and value are both true. Options appear in the fixed order below, with radio error and
        // batch mode last even though their fields are declared first. For example, after
        // setEchoOn(true) and setDebugLevel((byte) 3) the result is "protocolconfig .echoon
        // .debuglevel 3".
        StringBuilder builder = new StringBuilder();
        // Locale.ENGLISH keeps lower-casing independent of the device locale. Under a Turkish
        // locale, for example, the "I" in "IncCRC" would lower-case to a dotless i and change the
        // option text.
        builder.append(commandName.toLowerCase(Locale.ENGLISH));
        // Nothing here keeps an Inc/Exc or On/Off pair exclusive. If both sides are true, both
        // options are written, in this order.
        if (flags.get("EchoOn") && this.echoOn)
            builder.append(" " + ".EchoOn".toLowerCase(Locale.ENGLISH));
        if (flags.get("EchoOff") && this.echoOff)
            builder.append(" " + ".EchoOff".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncCRC") && this.incCRC)
            builder.append(" " + ".IncCRC".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcCRC") && this.excCRC)
            builder.append(" " + ".ExcCRC".toLowerCase(Locale.ENGLISH));
        if (flags.get("EnableDebug") && this.enableDebug)
            builder.append(" " + ".EnableDebug".toLowerCase(Locale.ENGLISH));
        if (flags.get("DisableDebug") && this.disableDebug)
            builder.append(" " + ".DisableDebug".toLowerCase(Locale.ENGLISH));
        // This is the only option written from its flag alone. It is followed by a space and the
        // number.
        if (flags.get("DebugLevel")) {
            builder.append(" " + ".DebugLevel".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(this.debugLevel);
        }
        if (flags.get("IncOperEndSummaryNotify") && this.incOperEndSummaryNotify)
            builder.append(" " + ".IncOperEndSummaryNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcOperEndSummaryNotify") && this.excOperEndSummaryNotify)
            builder.append(" " + ".ExcOperEndSummaryNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncInvEndSummaryNotify") && this.incInvEndSummaryNotify)
            builder.append(" " + ".IncInvEndSummaryNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcInvEndSummaryNotify") && this.excInvEndSummaryNotify)
            builder.append(" " + ".ExcInvEndSummaryNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncStartOperationNotify") && this.incStartOperationNotify)
            builder.append(" " + ".IncStartOperationNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcStartOperationNotify") && this.excStartOperationNotify)
            builder.append(" " + ".ExcStartOperationNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncStopOperationNotify") && this.incStopOperationNotify)
            builder.append(" " + ".IncStopOperationNotify".toLowerCase(Locale.ENGLISH));
        // The key "ExcStopoperationNotify" is written as ".excstopoperationnotify", so its odd
        // case never reaches the output.
        if (flags.get("ExcStopoperationNotify") && this.excStopOperationNotify)
            builder.append(" " + ".ExcStopoperationNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("Inctriggereventnotify") && this.incTriggerEventNotify)
            builder.append(" " + ".Inctriggereventnotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("Exctriggereventnotify") && this.excTriggerEventNotify)
            builder.append(" " + ".Exctriggereventnotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncBatteryEventNotify") && this.incBatteryEventNotify)
            builder.append(" " + ".IncBatteryEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcBatteryEventNotify") && this.excBatteryEventNotify)
            builder.append(" " + ".ExcBatteryEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncTemperatureEventNotify") && this.incTemperatureEventNotify)
            builder.append(" " + ".IncTemperatureEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcTemperatureEventNotify") && this.excTemperatureEventNotify)
            builder.append(" " + ".ExcTemperatureEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncPowerEventNotify") && this.incPowerEventNotify)
            builder.append(" " + ".IncPowerEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcPowerEventNotify") && this.excPowerEventNotify)
            builder.append(" " + ".ExcPowerEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncDatabaseEventNotify") && this.incDatabaseEventNotify)
            builder.append(" " + ".IncDatabaseEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcDatabaseEventNotify") && this.excDatabaseEventNotify)
            builder.append(" " + ".ExcDatabaseEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncRadioerrorEventNotify") && this.incRadioerrorEventNotify)
            builder.append(" " + ".IncRadioerrorEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcRadioerrorEventNotify") && this.excRadioerrorEventNotify)
            builder.append(" " + ".ExcRadioerrorEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("IncBatchmodeEventNotify") && this.incBatchmodeEventNotify)
            builder.append(" " + ".IncBatchmodeEventNotify".toLowerCase(Locale.ENGLISH));
        if (flags.get("ExcBatchmodeEventNotify") && this.excBatchmodeEventNotify)
            builder.append(" " + ".ExcBatchmodeEventNotify".toLowerCase(Locale.ENGLISH));
        return (builder.toString());
    }
}
