/*
 * Builds outgoing ASCII protocol command lines and turns incoming reply lines into message
 * objects. On the way out, getCommandConfig derives a settings query from a command type, and
 * getCommandString serializes a Command; both end the line with a newline. On the way in,
 * getReplyMsg first calls parseHeader to classify the line by its prefix and comma count and to
 * pull out a label. It then picks a command, status, notification, metadata or data class from
 * that kind and label, and lets the class's FromString or parseIndices read the full line. Data
 * lines carry no label, so their class comes from the response type in the caller's MetaData.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Locale;
import java.util.Objects;

/**
 * This class processes all messages for ASCII PROTOCOL
 *
 */

public class ASCIIProcessor {

    /**
     * Instantiates a new ASCII processor.
     */
    public ASCIIProcessor()
    {

    }

    /**
     * This method gets the command to get the configuration settings for the .noexec command.
     *
     * @param commandType the command type
     * @param configType  the config type
     * @return the command configuration
     */
    public static String getCommandConfig(COMMAND_TYPE commandType, CONFIG_TYPE configType) {
        // Both arguments are required, and a null in either is rejected before any string work
        // starts.
        if ((commandType == null) || (configType == null))
            throw new IllegalArgumentException("The argument cannot be null");

        // NON_CONFIG types are refused, so only configurable command types ever get a settings
        // query.
        if (COMMAND_TYPE.NON_CONFIG == commandType)
            throw new IllegalArgumentException("COMMAND_TYPE.NON_CONFIG is not allowed for this call");


        String cmdType = commandType.toString();
        // Keeps the text after the first underscore, so a type string such as COMMAND_BLOCKERASE
        // becomes BLOCKERASE, then blockerase after lowercasing. With no underscore, indexOf gives
        // -1 and substring(0) keeps the whole string.
        String actualCmdName = cmdType.substring(cmdType.indexOf("_") + 1);
        actualCmdName = actualCmdName.toLowerCase(Locale.ENGLISH);
        String commandSetup = actualCmdName;

        //Append .noexec by default.
        StringBuilder sb = new StringBuilder();
        sb.append(commandSetup + " .noexec"); //To fetch the parameter  configuration

        String param;
        // For DEFAULT the line becomes, for example, blockerase .noexec .defaults. For CURRENT it
        // stays blockerase .noexec.
        if (CONFIG_TYPE.DEFAULT == configType) {
            param = sb.toString();
            sb = new StringBuilder();
            sb.append(param).append(" .defaults");//To get default configuration
        }

        // The newline ends the command line, the same terminator getCommandString adds.
        sb.append("\n");

        // Worked result for COMMAND_BLOCKERASE with CURRENT: "blockerase .noexec\n".
        return sb.toString();

    }

    /**
     * Convert a Command object to Command String
     *
     * @param cmd command info
     * @return command string
     */
    public static String getCommandString(Command cmd) {
        // A null command fails at once with a NullPointerException carrying this message.
        Objects.requireNonNull(cmd, "Command argument cannot be null");

        StringBuilder sb = new StringBuilder();
        // The command's own ToString supplies all the text, for example blockerase .password 1A;
        // only the line terminator is added here.
        sb.append(cmd.ToString()+"\n");

        return sb.toString();
    }

    /**
     * This method parses the operation
     *
     * @param message - the message
     * @return ReponseTypeOrdinalMap
     */

    private static ResponseTypeOrdinalMap parseHeader(String message) {

        // A new map is made for each call. The matching branch fills in kind and label, and label
        // is never assigned for DATA or UNKNOWN lines.
        ResponseTypeOrdinalMap response = new ResponseTypeOrdinalMap();
        try {
            // Order matters: the Command prefix is tested before the comma check, so a Command
            // line is never taken as DATA even though it contains commas.
            if (message.startsWith("Command")) {

                // A Command line that echoes .noexec is a settings reply. Its label is the first
                // word after the first colon, so "Command:inventory .noexec ...,..." gives
                // inventory.
                if (message.indexOf(".noexec") != -1) {
                    response.kind = MessageKind.GET_SETTINGS;
                    response.label = message.split(",")[0].split(":")[1].split(" ")[0];
                } else if (message.split(",").length > 2) {
                    response.kind = MessageKind.METADATA;
                    response.label = message.split(",")[0].split(":")[1];
                } else {
                    // Two or fewer comma-separated fields is treated as a status reply.
                    response.kind = MessageKind.STATUS;
                    response.label = message.split(",")[0].split(":")[1];
                }

            } else if (message.startsWith("Notification")) {
                // Notification lines are labelled the same way, so Notification:PowerEvent,...
                // gives PowerEvent. A first field without a colon makes index 1 out of bounds, and
                // the exception propagates.
                response.kind = MessageKind.NOTIFY;
                response.label = message.split(",")[0].split(":")[1];
            } else {
                //this is response data response 
                if (message.indexOf(",") != -1)
                    response.kind = MessageKind.DATA;
                else
                    response.kind = MessageKind.UNKNOWN;
            }
            return response;

        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Get Notification/Response/Status/Metadata message Object from a message String.
     *
     * @param msgString      message string
     * @param commandDetails details of command like response type
     * @return message Object
     */

    public static IMsg getReplyMsg(String msgString, MetaData commandDetails) {
        // This check sits outside the try, so a null or blank line surfaces as
        // IllegalArgumentException rather than as the wrapped parsing error.
        if (ASCIIUtil.isNullOrBlank(msgString))
            throw new IllegalArgumentException("Mesage String cannot be null");

        IMsg msg = null;
        try {
            // Any failure from here on, including an out-of-range split index inside parseHeader,
            // reaches the catch below.
            ResponseTypeOrdinalMap response = parseHeader(msgString);

            switch (response.kind) {
                case GET_SETTINGS:
                    // The label names the command whose settings were echoed. The matching Command
                    // subclass is created empty and filled from the line below. Matching is exact
                    // and case-sensitive against these lowercase names.
                    switch (response.label) {
                        case "inventory":
                            msg = new Command_Inventory();
                            break;
                        case "read":
                            msg = new Command_Read();
                            break;
                        case "write":
                            msg = new Command_Write();
                            break;
                        case "lock":
                            msg = new Command_Lock();
                            break;
                        case "kill":
                            msg = new Command_Kill();
                            break;
                        case "blockerase":
                            msg = new Command_BlockErase();
                            break;
                        case "blockpermalock":
                            msg = new Command_BlockPermaLock();
                            break;
                        case "authenticate":
                            msg = new Command_authenticate();
                            break;
                        case "readbuffer":
                            msg = new Command_readbuffer();
                            break;
                        case "untraceable":
                            msg = new Command_untraceable();
                            break;
                        case "crypto":
                            msg = new Command_crypto();
                            break;
                        case "setselectrecords":
                            msg = new Command_SetSelectRecords();
                            break;
                        case "admconnect":
                            msg = new Command_admconnect();
                            break;
                        case "admpassword":
                            msg = new Command_admpassword();
                            break;
                        case "admdisconnect":
                            msg = new Command_admdisconnect();
                            break;
                        case "setqueryparams":
                            msg = new Command_SetQueryParams();
                            break;
                        case "setantennaconfiguration":
                            msg = new Command_SetAntennaConfiguration();
                            break;
                        case "setreportconfig":
                            msg = new Command_SetReportConfig();
                            break;
                        case "setregulatory":
                            msg = new Command_SetRegulatory();
                            break;
                        case "protocolconfig":
                            msg = new Command_ProtocolConfig();
                            break;
                        case "setstarttrigger":
                            msg = new Command_SetStartTrigger();
                            break;
                        case "setstoptrigger":
                            msg = new Command_SetStopTrigger();
                            break;
                        case "setaccesscriteria":
                            msg = new Command_SetAccessCriteria();
                            break;
                        case "setattr":
                            msg = new Command_SetAttr();
                            break;
                        case "getattrinfo":
                            msg = new Command_GetAttrInfo();
                            break;
                        case "admlistconnections":
                            msg = new Command_admlistconnections();
                            break;
                        case "connect":
                            msg = new Command_Connect();
                            break;
                        case "getdeviceinfo":
                            msg = new Command_GetDeviceInfo();
                            break;
                        case "setdynamicpower":
                            msg = new Command_SetDynamicPower();
                            break;
                        case "gettags":
                            msg = new Command_GetTags();
                            break;
                        case "setuniquereport":
                            msg = new Command_setuniquereport();
                            break;
                        // An unrecognised command name yields a null result rather than an error.
                        default:
                            msg = null;
                            break;
                    }

                    // FromString re-reads the whole reply into the new object's parameters and
                    // flags, not just the first field.
                    if (msg != null)
                        ((Command) msg).FromString(msgString);
                    break;
                case STATUS:
                    Response_Status status = Response_Status.FromString(msgString);
                    msg = status;
                    break;
                case NOTIFY:
                //parse notify response type here
                    switch (response.label) {
                        case "PowerEvent":
                            msg = Notification_PowerEvent.FromString(msgString);
                            break;
                        case "BatteryEvent":
                            msg = Notification_BatteryEvent.FromString(msgString);
                            break;
                        case "TemperatureEvent":
                            msg = Notification_TemperatureEvent.FromString(msgString);
                            break;
                        case "BatchModeEvent":
                            msg = Notification_BatchModeEvent.FromString(msgString);
                            break;
                        case "StartOperation":
                            msg = Notification_StartOperation.FromString(msgString);
                            break;
                        case "StopOperation":
                            msg = Notification_StopOperation.FromString(msgString);
                            break;
                        case "TriggerEvent":
                            msg = Notification_TriggerEvent.FromString(msgString);
                            break;
                        case "OperEndSummary":
                            msg = Notification_OperEndSummary.FromString(msgString);
                            break;
                        default:
                            break;
                    }
                    break;
                case METADATA:
                    // Trimmed because the label is taken as-is from between the colon and the
                    // first comma.
                    switch (response.label.trim()) {
                        // All these tag operations, and simulateinventory further down, share one
                        // metadata layout that TagDataMetaData reads.
                        case "inventory":
                        case "read":
                        case "write":
                        case "lock":
                        case "kill":
                        case "blockerase":
                        case "blockpermalock":
                        case "authenticate":
                        case "readbuffer":
                        case "untraceable":
                        case "crypto":
                        case "gettags":
                        case "execaccesssequence":
                            msg = TagDataMetaData.parseIndices(msgString);
                            break;
                        case "getregion":
                            RegulatoryConfigMetaData responseMetaData = RegulatoryConfigMetaData.parseIndices(msgString);
                            msg = responseMetaData;
                            break;
                        case "getallsupportedregions":
                            SupportedRegionsMetaData supportedRegionsMetaData = SupportedRegionsMetaData.parseIndices(msgString);
                            msg = supportedRegionsMetaData;
                            break;
                        case "getversion":
                            VersionInfoMetaData versionInfoMetaData = VersionInfoMetaData.parseIndices(msgString);
                            msg = versionInfoMetaData;
                            break;
                        case "getsupportedlinkprofiles":
                            SupportedLinkProfilesMetaData supportedLinkProfilesMetaData = SupportedLinkProfilesMetaData.parseIndices(msgString);
                            msg = supportedLinkProfilesMetaData;
                            break;
                        case "getcapabilities":
                            CapabilitiesMetaData capabilities = CapabilitiesMetaData.parseIndices(msgString);
                            msg = capabilities;
                            break;
                        case "locatetag":
                            TagProximityPercentMetaData tagProximityPercentMetaData = TagProximityPercentMetaData.parseIndices(msgString);
                            msg = tagProximityPercentMetaData;
                            break;
                        case "simulateinventory":
                            msg = TagDataMetaData.parseIndices(msgString);
                            break;
                        case "getattrinfo":
                            AttributeInfoMetaData attrbuteInfoMetaData = AttributeInfoMetaData.parseIndices(msgString);
                            msg= attrbuteInfoMetaData;
                            break;
                        case "admlistconnections":
                            ListConnectionsMetaData listconnectionsmeta = ListConnectionsMetaData.parseIndices(msgString);
                            msg= listconnectionsmeta;
                        // Any label not listed here leaves msg null.
                        default:
                            break;
                    }
                    break;
                case DATA:
                    // Data lines have no label, so the class comes from the response type the
                    // caller recorded for the pending command. Its ordinal is mapped through
                    // getOrdinalMap to a code handled below. commandDetails must therefore be
                    // non-null for data lines. A code with no case leaves msg null.
                    switch (ResponseTypeOrdinalMap.getOrdinalMap()[commandDetails.getResponseType().ordinal()]) {
                        case 1:
                            // Each data parser also receives commandDetails, unlike the status and
                            // notification parsers.
                            Response_TagData tagDataResponse = Response_TagData.FromString(msgString, commandDetails);
                            msg = tagDataResponse;
                            break;
                        case 2:// Response_SupportedRegions
                            Response_SupportedRegions supportedRegions = Response_SupportedRegions.FromString(msgString, commandDetails);
                            msg = supportedRegions;
                            break;
                        case 3: // Response_RegulatoryConfig
                            Response_RegulatoryConfig response_RegulatoryConfig = Response_RegulatoryConfig.FromString(msgString, commandDetails);
                            msg = response_RegulatoryConfig;
                            break;
                        case 4:
                            Response_SupportedLinkProfiles response_SupportedLinkProfiles = Response_SupportedLinkProfiles.FromString(msgString, commandDetails);
                            msg = response_SupportedLinkProfiles;
                            break;
                        case 5:
                            Response_VersionInfo version = Response_VersionInfo.FromString(msgString, commandDetails);
                            msg = version;
                            break;
                        case 6:
                            Response_TagProximityPercent tagProximityPercent = Response_TagProximityPercent.FromString(msgString, commandDetails);
                            msg = tagProximityPercent;
                            break;
                        case 7:
                            Response_Capabilities capabilitiesResponse = Response_Capabilities.FromString(msgString, commandDetails);
                            msg = capabilitiesResponse;
                            break;
                        case 8:
                            Response_AttributeInfo responseattributeInfo = Response_AttributeInfo.FromString(msgString, commandDetails);
                            msg = responseattributeInfo;
                            break;
                        case 9:
                            Response_ListConnectionsResponse responseListConnectionsResonse = Response_ListConnectionsResponse.FromString(msgString,commandDetails);
                            msg = responseListConnectionsResonse;
                            break;
                    }
                    break;

                case UNKNOWN:
                    // A line with no known prefix and no comma cannot be classified. This
                    // exception becomes the cause of the RuntimeException thrown by the catch.
                    throw new Exception("Incorrect Message Format");
                default:
                    break;
            }
        } catch (Exception e) {
            // Every failure inside the try, checked or unchecked, is rethrown as one
            // RuntimeException with the original as its cause.
            throw new RuntimeException("Error in parsing", e);
        }
        // Null is returned whenever a label or data code matched no case.
        return msg;
    }
}
