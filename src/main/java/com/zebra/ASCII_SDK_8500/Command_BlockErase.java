/*
 * Models the block erase command as a set of optional parameters, parsed from and written back to
 * one ASCII line. paramSet records which of password, bank, offset, length and criteria index hold
 * a value. Each setter and each value found by FromString marks its entry true, and ToString
 * writes only the marked entries. FromString also builds new report and access configurations from
 * the same line, and ToString places them right after the command name, before the marked
 * parameters.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_BlockErase extends Command {
		public static final String commandName = "BlockErase";
		/**
		 * The constructor sets every key to false. ToString unboxes these entries, so all five
		 * keys must stay present.
		 */
		private Map<String, Boolean> paramSet = new HashMap<>();
		public Param_ReportConfig ReportConfig;
		public Param_AccessConfig AccessConfig;
		private long password;
		private ENUM_MEMORY_BANK bank;
		private short offset;
		private short length;
		private short criteriaIndex;
		
		public Command_BlockErase()
		{
			paramSet.put("Password", false);
			paramSet.put("Bank", false);
			paramSet.put("Offset", false);
			paramSet.put("Length", false);
			paramSet.put("CriteriaIndex", false);
		}

		@Override
		public void FromString(String ASCIIString)
		{
			// Only the text before the first comma is scanned for parameters. Splitting on dots
			// gives one node per parameter, so "blockerase .password 1A .offset 2" becomes
			// "blockerase ", "password 1A " and "offset 2".
			String actualCmdString= ASCIIString.split(",")[0];
	        String[] commands= actualCmdString.split("\\.");

	        // Both configurations read the whole line, not just the first field, and replace any
	        // configurations set earlier.
	        ReportConfig= new Param_ReportConfig();
	        ReportConfig.FromString(ASCIIString);
	        
	        AccessConfig = new Param_AccessConfig();
	        AccessConfig.FromString(ASCIIString);


	        String tempValue;
	        // GetNodeValue lowercases the name, takes the first node that starts with it and
	        // returns the trimmed text after the first space. For example, "password 1A " gives
	        // 1A, which is parsed as hex to 26.
	        tempValue = ASCIIUtil.GetNodeValue(commands,"Password");
	        // A missing node, or one with no value, leaves both the field and its flag unchanged.
	        if (!ASCIIUtil.isNullOrBlank(tempValue)) {
	            this.password = (long) ASCIIUtil.ParseValueTypeFromString(tempValue, "long", "Hex");
	            paramSet.put("Password", true);
	        }

            tempValue = ASCIIUtil.GetNodeValue(commands, "Bank");
	        if (!ASCIIUtil.isNullOrBlank(tempValue)) {
	            this.bank = ENUM_MEMORY_BANK.getEnum(tempValue);
	            paramSet.put("Bank", true);
	        }

	        tempValue = ASCIIUtil.GetNodeValue(commands,"Offset");
	        if (!ASCIIUtil.isNullOrBlank(tempValue)) {
	            // Offset, length and criteria index are parsed in decimal, because an empty radix
	            // falls back to base 10. A value above 32767 throws NumberFormatException.
	            this.offset = (short) ASCIIUtil.ParseValueTypeFromString(tempValue, "short", "");
	            paramSet.put("Offset", true);
	        }
	        
            tempValue = ASCIIUtil.GetNodeValue(commands,"Length");
	        if (!ASCIIUtil.isNullOrBlank(tempValue)) {
	            this.length = (short) ASCIIUtil.ParseValueTypeFromString(tempValue, "short", "");
	            paramSet.put("Length", true);
	        }
	        
            tempValue = ASCIIUtil.GetNodeValue(commands,"CriteriaIndex");
	        if (!ASCIIUtil.isNullOrBlank(tempValue)) {
	            this.criteriaIndex = (short) ASCIIUtil.ParseValueTypeFromString(tempValue, "short", "");
	            paramSet.put("CriteriaIndex", true);
	        }
		}

		@Override
		public String ToString() {
			StringBuilder command = new StringBuilder();
			command.append(commandName.toLowerCase(Locale.ENGLISH));

			if(ReportConfig != null)
			{
				command.append(ReportConfig.ToString());
			}
			
			if(AccessConfig !=null)
			{
				command.append(AccessConfig.ToString());
			}
			
			if (paramSet.get("Password")) {
	            command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
	            // The password is written as uppercase hex with at least two digits, so 26 goes
	            // back out as 1A, matching the hex parse in FromString.
	            command.append(String.format("%02X", this.password));
	        }

	        if (paramSet.get("Bank")) {
	            command.append(" " + ".Bank".toLowerCase(Locale.ENGLISH) + " ");
	            // The bank is written through its enum value string, the counterpart of the
	            // getEnum call in FromString.
	            command.append(this.bank.getEnumValue());
	        }
	        
	        if (paramSet.get("Offset")) {
	            command.append(" " + ".Offset".toLowerCase(Locale.ENGLISH) + " ");
	            command.append(this.offset);
	        }
	        
	        if (paramSet.get("Length")) {
	            command.append(" " + ".Length".toLowerCase(Locale.ENGLISH) + " ");
	            command.append(this.length);
	        }
	        
	        if (paramSet.get("CriteriaIndex")) {
	            command.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
	            command.append(this.criteriaIndex);
	        }
			return command.toString();
		}
		
		/**

		 * This method gets the password
		 * @return Password
		*/
		public long getPassword() {
			return password;
		}

		/**

		 * This method sets the password

		 * @param password, 
		 * 		  new password
		*/
		public void setPassword(long password) {
			// Setting any parameter, even to zero, marks it so that ToString writes it out.
			this.paramSet.put("Password", true);
			this.password = password;
		}

		/**
		 * This method gets the memory bank
		 * @return bank
				*/
		public ENUM_MEMORY_BANK getBank() {
			return bank;
		}

		/**

		 * This method sets the memory bank

		 * @param bank, 
		 * 		  new memory bank
		*/
		public void setBank(ENUM_MEMORY_BANK bank) {
			this.paramSet.put("Bank", true);
			this.bank = bank;
		}

		/**
		 * This method gets the offset
		 * @return offset
		 */
		public short getOffset() {
			return offset;
		}

		/**
		 * This method sets the offset
		 * @param offset, 
		 *  	offset
		*/
		public void setOffset(short offset) {
			this.paramSet.put("Offset", true);
			this.offset = offset;
		}

		/**
		 * This method gets the length
		* @return length
		*/
		public short getLength() {
			return length;
		}
		
		/**
		 * This method sets the length
		 * @param length
		 * 		length
		*/
		public void setLength(short length) {
			this.paramSet.put("Length", true);
			this.length = length;
		}

		/**
			 * This method gets the criteria

		 * @return criteria index
		 */
		public short getCriteriaIndex() {
			return criteriaIndex;
		}

		/**
		 * This method sets the criteria index
		 * @param criteria
		 * 		criteria index
		 */
		public void setCriteriaIndex(short criteria) {
			this.paramSet.put("CriteriaIndex", true);
			this.criteriaIndex = criteria;
		}

		@Override
		public COMMAND_TYPE getCommandType() {
			// Returning a configurable type rather than NON_CONFIG lets getCommandConfig build a
			// settings query for this command.
			return COMMAND_TYPE.COMMAND_BLOCKERASE;
		}
}
