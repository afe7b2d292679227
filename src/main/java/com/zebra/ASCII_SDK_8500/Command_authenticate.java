/*
 * Represents the authenticate command as a set of optional parameters: message data and length,
 * response length, csi, four on/off response options and a criteria index. Values come from the
 * setters or from FromString, and each one records a flag in the presence map that ToString
 * consults. ToString writes the lowercased command name, then report and access configuration text
 * when those objects exist, then each flagged parameter in a fixed order. The config objects are
 * created only by FromString or by assigning the public fields directly.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *  CS: initiate the Authentication operation.
 * 
*/
public class Command_authenticate extends Command
{

	// Private Data
	//

    public static final String commandName = "authenticate";
    
    /**
     * Kept as text and written back verbatim, unlike MsgLen and RespLength, which are parsed as
     * int.
     */
    private String msgData;
    private int msgLen;
    private int respLength;
    private short csi;
    /**
     * The four booleans are value-less flags in the command text, where presence means true.
     * ToString writes each one only when it is both flagged and true.
     */
    private boolean sentResp;
    private boolean storeResp;
    private boolean increspLen;
    private boolean excrespLen;
    private short criteriaIndex;    

    /**
     * The keys must match the strings used in the setters, FromString and ToString exactly.
     * ToString unboxes each lookup, so a key missing from the constructor's seeding would throw
     * NullPointerException.
     */
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();	

	// Public Data
	//
    public Param_ReportConfig ReportConfig;
    public Param_AccessConfig AccessConfig;

	// Constructor
	//
    public Command_authenticate()
    {
    	this.presence.put("MsgData", false);
    	this.presence.put("MsgLen", false);
    	this.presence.put("RespLength", false);
    	// The csi key is lowercase, unlike the others. Lookups are exact, so this same spelling
    	// must be used in setcsi, FromString and ToString.
    	this.presence.put("csi", false);
    	this.presence.put("SentResp", false);
    	this.presence.put("StoreResp", false);        
    	this.presence.put("IncrespLen", false);
        this.presence.put("ExcrespLen", false);
        this.presence.put("CriteriaIndex", false);
    }
    
	// Public Methods
	//
    public COMMAND_TYPE getCommandType()
    {
    	return COMMAND_TYPE.COMMAND_AUTHENTICATE;
    }
    
    public  short getCriteriaIndex()
    {
    	return criteriaIndex;
    }
    
    public boolean getExcrespLen()
    {
    	return excrespLen;
    }
    
    
    public boolean getIncrespLen()
    {
    	return increspLen;
    }

    public String getMsgData()
    {
    	return msgData;
    }

    public int getMsgLen()
    {
    	return msgLen;
    }

    public int getRespLength()
    {
    	return respLength;
    }

    public boolean getSentResp()
    {
    	return sentResp;
    }
    
    public boolean getStoreResp()
    {
    	return storeResp;
    }
    
    
    public short getcsi()
    {
    	return csi;
    }
    
    
    public void setCriteriaIndex(short criteriaIndex)
    {
    	this.presence.put("CriteriaIndex", true);
    	this.criteriaIndex = criteriaIndex;
    }
    
    
    public void setExcrespLen(boolean excrespLen)
    {
    	this.presence.put("ExcrespLen", true);
    	this.excrespLen = excrespLen;
    }
    
    public void setIncrespLen(boolean increspLen)
    {
    	this.presence.put("IncrespLen", true);
    	this.increspLen = increspLen;
    }

    public void setMsgData(String msgData)
    {
    	this.presence.put("MsgData", true);
    	this.msgData = msgData;
    }

    public void setMsgLen(int msgLen)
    {
    	this.presence.put("MsgLen", true);
    	this.msgLen = msgLen;
    }

    public void setRespLength(int respLength)
    {
    	this.presence.put("RespLength", true);
    	this.respLength = respLength;
    }

    public void setSentResp(boolean sentResp)
    {
    	this.presence.put("SentResp", true);
    	this.sentResp = sentResp;
    }

    public void setStoreResp(boolean storeResp)
    {
    	this.presence.put("StoreResp", true);
    	this.storeResp = storeResp;
    }

    public void setcsi(short csi)
    {
    	this.presence.put("csi", true);
    	this.csi = csi;
    }
    
 // Parse the command string 
	//
		    
    public void FromString(String commandString)
    {
 	   // From the given command string, extract out the base node list and parameter node list
 	   //
 	   String [] nodeNames = commandString.split(",")[0].split("\\.");	// Flatten it first

        // extract the Config parameters first
        this.ReportConfig = new Param_ReportConfig();
        // The config objects parse the full string, while the local parameters below are searched
        // only in the dotted nodes before the first comma. For a string such as a.b,c the node
        // list is just a and b.
        this.ReportConfig.FromString(commandString);
        this.AccessConfig = new Param_AccessConfig();
        this.AccessConfig.FromString(commandString);

 	   String parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "MsgData");
        if(!ASCIIUtil.isNullOrBlank(parameterValue))
        {
 	    	this.msgData = parameterValue;
 	    	this.presence.put("MsgData", true);
        }
 
        parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "MsgLen");
        if(!ASCIIUtil.isNullOrBlank(parameterValue))
        {
 	    	// MsgLen and RespLength are parsed as int with an empty format argument rather than
 	    	// Hex. csi and CriteriaIndex are parsed as short in the same way.
 	    	this.msgLen = (Integer)ASCIIUtil.ParseValueTypeFromString(parameterValue, "int", "");
 	    	this.presence.put("MsgLen", true);
        }

        parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "RespLength");
        if(!ASCIIUtil.isNullOrBlank(parameterValue))
        {
 	    	this.respLength = (Integer)ASCIIUtil.ParseValueTypeFromString(parameterValue, "int", "");
 	    	this.presence.put("RespLength", true);
        }

        parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "csi");
        if(!ASCIIUtil.isNullOrBlank(parameterValue))
        {
 	    	this.csi = (Short)ASCIIUtil.ParseValueTypeFromString(parameterValue, "short", "");
 	    	this.presence.put("csi", true);
        }

        // A missing flag node sets the value to false but leaves any earlier presence flag as it
        // was. ToString then omits the option because it also checks the value.
        if(ASCIIUtil.IsNodePresent(nodeNames, "SentResp") == true)
        {
 	    	this.presence.put("SentResp", true);
 	    	this.sentResp = true;
        }
        else
        {
        	this.sentResp = false;
        }

        if(ASCIIUtil.IsNodePresent(nodeNames, "StoreResp") == true)
        {
 	    	this.presence.put("StoreResp", true);
 	    	this.storeResp = true;
        }
        else
        {
        	this.storeResp = false;
        }

        if(ASCIIUtil.IsNodePresent(nodeNames, "IncrespLen") == true)
        {
 	    	this.presence.put("IncrespLen", true);
 	    	this.increspLen = true;
        }
        else
        {
        	this.increspLen = false;
        }

        if(ASCIIUtil.IsNodePresent(nodeNames, "ExcrespLen") == true)
        {
 	    	this.presence.put("ExcrespLen", true);
 	    	this.excrespLen = true;
        }
        else
        {
        	this.excrespLen = false;
        }

        parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "CriteriaIndex");
        if(!ASCIIUtil.isNullOrBlank(parameterValue))
        {
 	    	this.criteriaIndex = (Short)ASCIIUtil.ParseValueTypeFromString(parameterValue, "short", "");
 	    	this.presence.put("CriteriaIndex", true);
        }
    }
   
    
    
	public String ToString()
    {
        StringBuilder cmdString = new StringBuilder();
        // The command name and every parameter name are lowercased with Locale.ENGLISH, so the
        // output does not depend on the default locale (for example, Turkish dotless i).
        cmdString.append(commandName.toLowerCase(Locale.ENGLISH));
        // Add the Report parameters first
        if(this.ReportConfig != null)
        {
        	cmdString.append(this.ReportConfig.ToString());
        }
        // Add the Access parameters
        if(this.AccessConfig != null)
        {
        	cmdString.append(this.AccessConfig.ToString());
        }
        // now add the locally defined parameters
        if(this.presence.get("MsgData") == true)
        {
        	cmdString.append(" " + ".MsgData".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.msgData);
        }
        if(this.presence.get("MsgLen") == true)
        {
        	cmdString.append(" " + ".MsgLen".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.msgLen);
        }
        if(this.presence.get("RespLength") == true)
        {
        	cmdString.append(" " + ".RespLength".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.respLength);
        }
        if(this.presence.get("csi") == true)
        {
        	cmdString.append(" " + ".csi".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.csi);
        }
        // setSentResp(false) marks the flag but emits nothing, so an explicit false and an unset
        // option produce the same text.
        if((this.presence.get("SentResp") == true) && (this.sentResp == true))
        {
        	cmdString.append(" " + ".SentResp".toLowerCase(Locale.ENGLISH));
        }
        if((this.presence.get("StoreResp") == true) && (this.storeResp == true))
        {
        	cmdString.append(" " + ".StoreResp".toLowerCase(Locale.ENGLISH));
        }
        if((this.presence.get("IncrespLen") == true) && (this.increspLen == true))
        {
        	cmdString.append(" " + ".IncrespLen".toLowerCase(Locale.ENGLISH));
        }
        if((this.presence.get("ExcrespLen") == true) && (this.excrespLen == true))
        {
        	cmdString.append(" " + ".ExcrespLen".toLowerCase(Locale.ENGLISH));
        }
        if(this.presence.get("CriteriaIndex") == true)
        {
        	cmdString.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.criteriaIndex);
        }
        // With msgLen set to 8, storeResp set to true and no config objects, the result is
        // authenticate .msglen 8 .storeresp.
        return(cmdString.toString());
    }    
}
