/*
 * Parses and rebuilds the text form of a read command that carries a password, memory bank,
 * offset, length and criteria index, plus nested report and access settings. FromString fills the
 * fields from a command string and marks each one it finds in presentFlags, and the setters mark
 * fields the same way. ToString writes the lowercase command name, then the nested settings, then
 * only the marked fields, each as " .name value". The shared flag map is what decides which fields
 * reach the output.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_Read extends Command
{
	public static final String commandName = "Read";
	public Param_ReportConfig ReportConfig;
	public Param_AccessConfig AccessConfig;
	
	private long password;
	private ENUM_MEMORY_BANK bank;
	private short offset;
	private short length;
	private short criteriaIndex;
	/**
	 * Holds one entry per optional field; the constructor seeds all five as false so every lookup
	 * in ToString unboxes a real value.
	 */
	private Map<String, Boolean> presentFlags = new HashMap<String, Boolean>();		
	
	public Command_Read() {
	presentFlags.put("Password", false);
	presentFlags.put("Bank", false);
	presentFlags.put("Offset", false);
	presentFlags.put("Length", false);
	presentFlags.put("CriteriaIndex", false);
	}
	public void FromString(String str)
	{	
		// Only the text before the first comma is split on dots into nodes for the scalar fields,
		// while both nested configs receive the whole string.
		String[] args = str.split(",");
		String cmdstr = args[0];
		String[] nodes = cmdstr.split("\\.");
		// Each parse replaces both nested configs with fresh objects, so any set earlier are
		// dropped.
		ReportConfig = new Param_ReportConfig();
		ReportConfig.FromString(str);
		AccessConfig = new Param_AccessConfig();
		AccessConfig.FromString(str);
		String strnode;					
				
		strnode = ASCIIUtil.GetNodeValue(nodes, "Password");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		// The password text is read as hexadecimal, so "1A" gives 26.
		password = (Long) ASCIIUtil.ParseValueTypeFromString(strnode, "long", "Hex");
		presentFlags.put("Password", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "Bank");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		bank = ENUM_MEMORY_BANK.getEnum(strnode);
		presentFlags.put("Bank", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "Offset");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		offset = (Short) ASCIIUtil.ParseValueTypeFromString(strnode, "short", "");
		presentFlags.put("Offset", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "Length");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		length = (Short) ASCIIUtil.ParseValueTypeFromString(strnode, "short", "");
		presentFlags.put("Length", true);
		}
		strnode = ASCIIUtil.GetNodeValue(nodes, "CriteriaIndex");
		if (!ASCIIUtil.isNullOrBlank(strnode)) {
		criteriaIndex = (Short) ASCIIUtil.ParseValueTypeFromString(strnode, "short", "");
		presentFlags.put("CriteriaIndex", true);
		}
		
	}
		
	public String ToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(commandName.toLowerCase(Locale.ENGLISH));
		if (ReportConfig!=null)builder.append(ReportConfig.ToString());
		if (AccessConfig!=null)builder.append(AccessConfig.ToString());
		// Fields come out in this fixed order whatever order the input used; flags are only ever
		// set to true, so a field parsed earlier still prints after a later parse that lacks it.
		if (presentFlags.get("Password")){
		builder.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");				
		// Writes uppercase hex padded to at least two digits: 5 gives "05", 26 gives "1A", 0x1A2B
		// gives "1A2B".
		builder.append(String.format("%02X",password));
		}
		if (presentFlags.get("Bank")){
		builder.append(" " + ".Bank".toLowerCase(Locale.ENGLISH) + " ");				
		// The bank is written back through getEnumValue, the counterpart of the getEnum lookup
		// used when parsing.
		builder.append(bank.getEnumValue());
		}
		if (presentFlags.get("Offset")){
		builder.append(" " + ".Offset".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(offset);
		}
		if (presentFlags.get("Length")){
		builder.append(" " + ".Length".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(length);
		}
		if (presentFlags.get("CriteriaIndex")){
		builder.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");				
		builder.append(criteriaIndex);
		}
		return builder.toString();
	}

	public COMMAND_TYPE getCommandType()
	{
		return COMMAND_TYPE.COMMAND_READ;
	}	

	public ENUM_MEMORY_BANK getBank()
	{
		return bank;
	}
		
	public short getCriteriaIndex()
	{
		return criteriaIndex;
	}
		
	public short getLength()
	{
		return length;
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
		presentFlags.put("Bank", true);
		this.bank = bank;
	}
		
	public void setCriteriaIndex(short criteriaIndex)
	{
		presentFlags.put("CriteriaIndex", true);
		this.criteriaIndex = criteriaIndex;
	}
		
	public void setLength(short length)
	{
		presentFlags.put("Length", true);
		this.length = length;
	}
		
	public void setOffset(short offset)
	{
		presentFlags.put("Offset", true);
		this.offset = offset;
	}
		
	public void setPassword(long password)
	{
		presentFlags.put("Password", true);
		this.password = password;
	}
	
}
