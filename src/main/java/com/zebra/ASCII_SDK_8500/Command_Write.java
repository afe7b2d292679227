/*
 * Models a tag write command as a set of optional parameters. The parameters are filled either
 * through the setters or by parsing a command string, and ToString turns them back into command
 * text. Each setter and each parsed parameter marks its name in a presence map. ToString emits
 * only the marked parameters, after any report and access configuration text. The two config
 * objects are created only by FromString or by assigning the public fields, so a command built
 * purely with setters emits no config text.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *  CS: write data to a tag memory bank.
 * 
 */
public class Command_Write extends Command
{

	// Private Data
	//

    public static final String commandName = "Write";
    
    
	/**
	 * Parsed with the Hex format and written by ToString with %02X, so a value of 31 is sent as 1F
	 * and a value of 5 as 05.
	 */
	private long password;
    private ENUM_MEMORY_BANK bank;
    private short offset;
    private byte [] data;
    /**
     * Sent as a bare node with no value, and emitted only when both its presence flag and its
     * value are true.
     */
    private boolean doBlockWrite;
    private short criteriaIndex;
    
    /**
     * Maps each parameter name to whether it has been supplied. The keys must match the strings
     * used in the setters, FromString and ToString exactly. ToString unboxes each lookup, so a key
     * left out of the constructor's seeding would throw NullPointerException.
     */
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();	

	// Public Data
	//
    public Param_ReportConfig ReportConfig;
    public Param_AccessConfig AccessConfig;

	// Constructor
	//
    public Command_Write()
    {
    	this.presence.put("Password", false);
        this.presence.put("Bank", false);
        this.presence.put("Offset", false);
        this.presence.put("Data", false);
    	this.presence.put("DoBlockWrite", false);
        this.presence.put("CriteriaIndex", false);
    }
    
	// Public Methods
	//

    public ENUM_MEMORY_BANK getBank()
    {
    	return bank;
    }
    
    public COMMAND_TYPE getCommandType()
    {
    	return COMMAND_TYPE.COMMAND_WRITE;
    }
    
    public short getCriteriaIndex()
    {
    	return criteriaIndex;
    }
    
    public byte [] getData()
    {
    	return data;
    }
    
    public boolean getDoBlockWrite()
    {
    	return doBlockWrite;
    }
    
    public short getOffset()
    {
    	return offset;
    }
    
    public long getPassword()
    {
    	return password;
    }
    
    public void setBank(ENUM_MEMORY_BANK bank)
    {
    	this.presence.put("Bank", true);
    	this.bank = bank;
    }
    
    public void setCriteriaIndex(short criteriaIndex)
    {
    	this.presence.put("CriteriaIndex", true);
    	this.criteriaIndex = criteriaIndex;
    }
    
    public void setData(byte [] data)
    {
    	this.presence.put("Data", true);
    	this.data = data;
    }
    
    public void setDoBlockWrite(boolean doBlockWrite)
    {
    	this.presence.put("DoBlockWrite", true);
    	this.doBlockWrite = doBlockWrite;
    	
    }
    
    public void setOffset(short offset)
    {
    	this.presence.put("Offset", true);
    	this.offset = offset;
    }
    
    public void setPassword(long password)
    {
    	this.presence.put("Password", true);
    	this.password = password;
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
       // The config objects each parse the whole command string, including any part after the
       // first comma. The local parameters below are searched only in the dotted nodes before that
       // comma.
       this.ReportConfig.FromString(commandString);
       this.AccessConfig = new Param_AccessConfig();
       this.AccessConfig.FromString(commandString);

       // A blank or absent value leaves both the field and its presence flag unchanged, so a value
       // set earlier through a setter survives parsing.
       String parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "Password");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	this.password = (Long)ASCIIUtil.ParseValueTypeFromString(parameterValue, "long", "Hex");
	    	this.presence.put("Password", true);
       }
 
       parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "Bank");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	this.bank = ENUM_MEMORY_BANK.getEnum(parameterValue);
	    	this.presence.put("Bank", true);
       }
      
       parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "Offset");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	this.offset = (Short)ASCIIUtil.ParseValueTypeFromString(parameterValue, "short", "");
	    	this.presence.put("Offset", true);
       }

       parameterValue = (String)ASCIIUtil.GetNodeValue(nodeNames, "Data");
       if(!ASCIIUtil.isNullOrBlank(parameterValue))
       {
	    	this.data = (byte [])ASCIIUtil.ParseArrayFromString(parameterValue, "byteArray", "Hex");
	    	this.presence.put("Data", true);
       }

       // DoBlockWrite carries no value, so node presence alone decides it. When the node is absent
       // the value becomes false but its presence flag is left as it was, and ToString then omits
       // it because it also checks the value.
       if(ASCIIUtil.IsNodePresent(nodeNames, "DoBlockWrite") == true)
       {
	    	this.presence.put("DoBlockWrite", true);
	    	this.doBlockWrite = true;
       }
       else
       {
    	    this.doBlockWrite = false;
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
        // Output starts with the lowercased name, write. Every parameter is then appended as a
        // space, its lowercased dotted name, a space and its value, for example write .bank X
        // .offset 2.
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
        if(this.presence.get("Password") == true)
        {
        	cmdString.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(String.format("%02X", this.password));
        }
        if(this.presence.get("Bank") == true)
        {
        	cmdString.append(" " + ".Bank".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.bank.getEnumValue());
        }
        if(this.presence.get("Offset") == true)
        {
        	cmdString.append(" " + ".Offset".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.offset);
        }
        if(this.presence.get("Data") == true)
        {
        	cmdString.append(" " + ".Data".toLowerCase(Locale.ENGLISH) + " ");
        	// Uses the same byteArray and Hex arguments as the parse in FromString, so parsed data
        	// is re-serialized in the same encoding.
        	cmdString.append(ASCIIUtil.ConvertArrayToString(this.data, "byteArray", "Hex"));
        }
        // setDoBlockWrite(false) marks the flag yet emits nothing, so an explicit false and an
        // unset option produce identical text.
        if((this.presence.get("DoBlockWrite") == true) && (this.doBlockWrite == true))
        {
        	cmdString.append(" " + ".DoBlockWrite".toLowerCase(Locale.ENGLISH));
        }
        if(this.presence.get("CriteriaIndex") == true)
        {
        	cmdString.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
        	cmdString.append(this.criteriaIndex);
        }
        return(cmdString.toString());
    }    
}
