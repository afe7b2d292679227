package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class is used to PARSE the parameter
 * "Param_Accesscriteria" when sent to the Device
 */
public class Param_Accesscriteria {

	/**
	 * Command name
	 **/
	public static final String commandName = "Accesscriteria";

	// Access criteria Filter 1 using mask bank

	// Memory bank for filter to apply
	private ENUM_MEMORY_BANK filter1MaskBank;

	// Start position to match
	private short filter1MaskStartPos;

	// Data to match
	private byte[] filter1Data;

	// Mask applied to the data
	private byte[] filter1Mask;

	// Match length
	private short filter1MatchLength;

	// Match action
	private boolean filter1DoMatch;

	// NoMatch action
	private boolean filter1NoMatch;

	// Access criteria Filter 2 using mask bank

	// Memory bank for filter to apply
	private ENUM_MEMORY_BANK filter2MaskBank;

	// Start position to match
	private short filter2MaskStartPos;

	// Data to match
	private byte[] filter2Data;

	// Match length
	private short filter2MatchLength;

	// Mask applied to the data
	private byte[] filter2Mask;

	// Match action
	private boolean filter2DoMatch;

	// NoMatch action
	private boolean filter2NoMatch;

	/**
	 * Map used to keep track of which parameter keys are present in the
	 * response or have been set. If a parameter key is present, the
	 * corresponding key value in the map is set to 'true', else false.
	 **/
	private Map<String, Boolean> presentKeys;

	/**
	 * Constructor
	 */
	public Param_Accesscriteria() {
		// Keys must match exactly the strings used in FromString, ToString and the setters. For an
		// unseeded key, get returns null, and the unboxing in ToString throws
		// NullPointerException.
		presentKeys = new HashMap<String, Boolean>();

		// Initialize presentKeys Map
		presentKeys.put("filter1maskbank", false);
		presentKeys.put("filter1maskstartpos", false);
		presentKeys.put("filter1data", false);
		presentKeys.put("filter1mask", false);
		presentKeys.put("filter1matchlength", false);
		presentKeys.put("filter1domatch", false);
		presentKeys.put("filter1nomatch", false);
		presentKeys.put("filter2maskbank", false);
		presentKeys.put("filter2maskstartpos", false);
		presentKeys.put("filter2data", false);
		presentKeys.put("filter2mask", false);
		presentKeys.put("filter2matchlength", false);
		presentKeys.put("filter2domatch", false);
		presentKeys.put("filter2nomatch", false);

	}

	/**
	 * Only the text before the first comma is parsed, split into nodes on dots. A node found here
	 * marks its key present, and nothing ever clears a key. So a valued field absent from a later
	 * response keeps its old value and is still written by ToString. The match flags, by contrast,
	 * are reset to false whenever their node is absent.
	 */
	public void FromString(String str) {
		String strArray[] = str.split(",");
		String paramString = strArray[0];
		String nodes[] = paramString.split("\\.");
		String node = "", value = "";

		// Parsing values of the parameters
		node = "filter1maskbank";
		value = ASCIIUtil.GetNodeValue(nodes, node);

		if (!ASCIIUtil.isNullOrBlank(value)) {

			this.filter1MaskBank = ENUM_MEMORY_BANK.getEnum(value);

			presentKeys.put("filter1maskbank", true);
		}

		node = "filter1maskstartpos";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			filter1MaskStartPos = (Short) ASCIIUtil.ParseValueTypeFromString(
					value, "short", "");

			presentKeys.put("filter1maskstartpos", true);
		}

		node = "filter1data";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			// ToString writes this back with the same "byteArray" and "Hex" arguments, so parsing
			// and writing stay symmetric.
			filter1Data = (byte[]) ASCIIUtil.ParseArrayFromString(value,
					"byteArray", "Hex");

			presentKeys.put("filter1data", true);
		}

		node = "filter1mask";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			filter1Mask = (byte[]) ASCIIUtil.ParseArrayFromString(value,
					"byteArray", "Hex");

			presentKeys.put("filter1mask", true);
		}

		node = "filter1matchlength";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			filter1MatchLength = (Short) ASCIIUtil.ParseValueTypeFromString(
					value, "short", "");

			presentKeys.put("filter1matchlength", true);
		}

		node = "filter1domatch";
		// DoMatch and NoMatch are bare nodes: presence alone means true.
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("filter1domatch", true);
			filter1DoMatch = true;
		} else {
			filter1DoMatch = false;
		}

		node = "filter1nomatch";
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("filter1nomatch", true);
			filter1NoMatch = true;
		} else {
			filter1NoMatch = false;
		}

		// Parsing values of the parameter
		node = "filter2maskbank";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			filter2MaskBank = ENUM_MEMORY_BANK.getEnum(value);
			presentKeys.put("filter2maskbank", true);
		}

		node = "filter2maskstartpos";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {
			filter2MaskStartPos = (Short) ASCIIUtil.ParseValueTypeFromString(
					value, "short", "");

			presentKeys.put("filter2maskstartpos", true);
		}

		node = "filter2data";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			filter2Data = (byte[]) ASCIIUtil.ParseArrayFromString(value,
					"byteArray", "Hex");

			presentKeys.put("filter2data", true);
		}

		node = "filter2mask";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			filter2Mask = (byte[]) ASCIIUtil.ParseArrayFromString(value,
					"byteArray", "Hex");

			presentKeys.put("filter2mask", true);
		}

		node = "filter2matchlength";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {

			filter2MatchLength = (Short) ASCIIUtil.ParseValueTypeFromString(
					value, "short", "");

			presentKeys.put("filter2matchlength", true);
		}

		node = "filter2domatch";
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("filter2domatch", true);
			filter2DoMatch = true;
		} else {
			filter2DoMatch = false;
		}

		node = "filter2nomatch";
		if (ASCIIUtil.IsNodePresent(nodes, node)) {
			presentKeys.put("filter2nomatch", true);
			filter2NoMatch = true;
		} else {
			filter2NoMatch = false;
		}

	}

	/**
	 * This method is used to generate the parameter string that is to be sent
	 * to the Device.
	 * 
	 * @return ParamString
	 */
	public String ToString() {
		// Output starts with the lower-cased command name, followed by each present node in a
		// fixed order, all of filter 1 before filter 2. Example: "accesscriteria
		// .filter1maskstartpos 32 .filter1domatch". Locale.ENGLISH keeps lower-casing independent
		// of the default locale; in a Turkish locale, for example, 'I' would become a dotless 'ı'.
		StringBuilder commandString = new StringBuilder();
		commandString.append(commandName.toLowerCase(Locale.ENGLISH));

		// A bank marked present must not be null, because getEnumValue is called on it without a
		// check.
		if (presentKeys.get("filter1maskbank")) {
			commandString.append(" "
					+ (".filter1maskbank".toLowerCase(Locale.ENGLISH))
					+ " ");
			commandString.append(filter1MaskBank.getEnumValue());
		}

		if (presentKeys.get("filter1maskstartpos")) {
			commandString.append(" "
					+ (".filter1maskstartpos".toLowerCase(Locale.ENGLISH))
					+ " ");
			commandString.append(filter1MaskStartPos);
		}

		if (presentKeys.get("filter1data")) {
			commandString.append(" "
					+ (".filter1data".toLowerCase(Locale.ENGLISH)) + " ");
			// The array is used as stored, so changes the caller makes after setfilter1data appear
			// in the output.
			commandString.append(ASCIIUtil.ConvertArrayToString(filter1Data,
					"byteArray", "Hex"));
		}

		if (presentKeys.get("filter1mask")) {
			commandString.append(" "
					+ (".filter1mask".toLowerCase(Locale.ENGLISH)) + " ");
			commandString.append(ASCIIUtil.ConvertArrayToString(filter1Mask,
					"byteArray", "Hex"));
		}

		if (presentKeys.get("filter1matchlength")) {
			commandString.append(" "
					+ (".filter1matchlength".toLowerCase(Locale.ENGLISH))
					+ " ");
			commandString.append(filter1MatchLength);
		}

		// Written only when the flag is true. A false value omits the node rather than sending a
		// negative form.
		if (presentKeys.get("filter1domatch") && filter1DoMatch) {
			commandString.append(" "
					+ (".filter1domatch".toLowerCase(Locale.ENGLISH)));
		}

		if (presentKeys.get("filter1nomatch") && filter1NoMatch) {
			commandString.append(" "
					+ (".filter1nomatch".toLowerCase(Locale.ENGLISH)));
		}

		// Same rule as filter 1: a bank marked present must not be null here.
		if (presentKeys.get("filter2maskbank")) {
			commandString.append(" "
					+ (".filter2maskbank".toLowerCase(Locale.ENGLISH))
					+ " ");
			commandString.append(filter2MaskBank.getEnumValue());
		}

		if (presentKeys.get("filter2maskstartpos")) {
			commandString.append(" "
					+ (".filter2maskstartpos".toLowerCase(Locale.ENGLISH))
					+ " ");
			commandString.append(filter2MaskStartPos);
		}

		if (presentKeys.get("filter2data")) {
			commandString.append(" "
					+ (".filter2data".toLowerCase(Locale.ENGLISH)) + " ");
			commandString.append(ASCIIUtil.ConvertArrayToString(filter2Data,
					"byteArray", "Hex"));
		}

		if (presentKeys.get("filter2mask")) {
			commandString.append(" "
					+ (".filter2mask".toLowerCase(Locale.ENGLISH)) + " ");
			commandString.append(ASCIIUtil.ConvertArrayToString(filter2Mask,
					"byteArray", "Hex"));
		}

		if (presentKeys.get("filter2matchlength")) {
			commandString.append(" "
					+ (".filter2matchlength".toLowerCase(Locale.ENGLISH))
					+ " ");
			commandString.append(filter2MatchLength);
		}

		if (presentKeys.get("filter2domatch") && filter2DoMatch) {
			commandString.append(" "
					+ (".filter2domatch".toLowerCase(Locale.ENGLISH)));
		}

		if (presentKeys.get("filter2nomatch") && filter2NoMatch) {
			commandString.append(" "
					+ (".filter2nomatch".toLowerCase(Locale.ENGLISH)));
		}

		return commandString.toString();
	}

	// Getters and Setters for the parameter's data members

	/**
	 * filter1Data getter
	 * 
	 * @return filter1Data
	 */
	public byte[] getfilter1data() {
		return filter1Data;
	}

	/**
	 * filter1DoMatch getter
	 * 
	 * @return filter1DoMatch
	 */

	public boolean getfilter1domatch() {
		return filter1DoMatch;
	}

	/**
	 * filter1Mask getter
	 * 
	 * @return filter1Mask
	 */
	public byte[] getfilter1mask() {
		return filter1Mask;
	}

	/**
	 * filter1MaskBank getter
	 * 
	 * @return filter1MaskBank
	 */
	public ENUM_MEMORY_BANK getfilter1maskbank() {
		return filter1MaskBank;
	}

	/**
	 * filter1MaskStartPos getter
	 * 
	 * @return filter1MaskStartPos
	 */
	public short getfilter1maskstartpos() {
		return filter1MaskStartPos;
	}

	/**
	 * filter1MatchLength getter
	 * 
	 * @return filter1MatchLength
	 */
	public short getfilter1matchlength() {
		return filter1MatchLength;
	}

	/**
	 * filter1NoMatch getter
	 * 
	 * @return filter1NoMatch
	 */
	public boolean getfilter1nomatch() {
		return filter1NoMatch;
	}

	/**
	 * filter2Data getter
	 * 
	 * @return filter2Data
	 */
	public byte[] getfilter2data() {
		return filter2Data;
	}

	/**
	 * filter2DoMatch getter
	 * 
	 * @return filter2DoMatch
	 */

	public boolean getfilter2domatch() {
		return filter2DoMatch;
	}

	/**
	 * filter2Mask getter
	 * 
	 * @return filter2Mask
	 */
	public byte[] getfilter2mask() {
		return filter2Mask;
	}

	/**
	 * filter2MaskBank getter
	 * 
	 * @return filter2MaskBank
	 */
	public ENUM_MEMORY_BANK getfilter2maskbank() {
		return filter2MaskBank;
	}

	/**
	 * filter2MaskStartPos getter
	 * 
	 * @return filter2MaskStartPos
	 */
	public short getfilter2maskstartpos() {
		return filter2MaskStartPos;
	}

	/**
	 * filter2MatchLength getter
	 * 
	 * @return filter2MatchLength
	 */
	public short getfilter2matchlength() {
		return filter2MatchLength;
	}

	/**
	 * filter2NoMatch getter
	 * 
	 * @return filter2NoMatch
	 */
	public boolean getfilter2nomatch() {
		return filter2NoMatch;
	}

	/**
	 * filter1Data setter
	 * 
	 * @param filter1Data
	 */
	public void setfilter1data(byte[] filter1Data) {
		// The caller's array is kept by reference, not copied. Later changes to it change what
		// ToString sends.
		presentKeys.put("filter1data", true);

		this.filter1Data = filter1Data;
	}

	/**
	 * filter1DoMatch setter
	 * 
	 * @param filter1DoMatch
	 */
	public void setfilter1domatch(boolean filter1DoMatch) {
		presentKeys.put("filter1domatch", true);

		this.filter1DoMatch = filter1DoMatch;
	}

	/**
	 * filter1Mask setter
	 * 
	 * @param filter1Mask
	 */
	public void setfilter1mask(byte[] filter1Mask) {
		presentKeys.put("filter1mask", true);

		this.filter1Mask = filter1Mask;
	}

	/**
	 * filter1MaskBank setter
	 * 
	 * @param filter1MaskBank
	 */
	public void setfilter1maskbank(ENUM_MEMORY_BANK filter1MaskBank) {
		// Marking the bank present with a null value makes ToString throw.
		presentKeys.put("filter1maskbank", true);

		this.filter1MaskBank = filter1MaskBank;
	}

	/**
	 * filter1MaskStartPos setter
	 * 
	 * @param filter1MaskStartPos
	 */
	public void setfilter1maskstartpos(short filter1MaskStartPos) {
		presentKeys.put("filter1maskstartpos", true);

		this.filter1MaskStartPos = filter1MaskStartPos;
	}

	/**
	 * filter1MatchLength setter
	 * 
	 * @param filter1MatchLength
	 */
	public void setfilter1matchlength(short filter1MatchLength) {
		presentKeys.put("filter1matchlength", true);

		this.filter1MatchLength = filter1MatchLength;
	}

	/**
	 * filter1NoMatch setter
	 * 
	 * @param filter1NoMatch
	 */
	public void setfilter1nomatch(boolean filter1NoMatch) {
		presentKeys.put("filter1nomatch", true);

		this.filter1NoMatch = filter1NoMatch;
	}

	/**
	 * filter2Data setter
	 * 
	 * @param filter2Data
	 */
	public void setfilter2data(byte[] filter2Data) {
		presentKeys.put("filter2data", true);

		this.filter2Data = filter2Data;
	}

	/**
	 * filter2DoMatch setter
	 * 
	 * @param filter2DoMatch
	 */
	public void setfilter2domatch(boolean filter2DoMatch) {
		presentKeys.put("filter2domatch", true);

		this.filter2DoMatch = filter2DoMatch;
	}

	/**
	 * filter2Mask setter
	 * 
	 * @param filter2Mask
	 */
	public void setfilter2mask(byte[] filter2Mask) {
		presentKeys.put("filter2mask", true);

		this.filter2Mask = filter2Mask;
	}

	/**
	 * filter2MaskBank setter
	 * 
	 * @param filter2MaskBank
	 */
	public void setfilter2maskbank(ENUM_MEMORY_BANK filter2MaskBank) {
		presentKeys.put("filter2maskbank", true);

		this.filter2MaskBank = filter2MaskBank;
	}

	/**
	 * filter2MaskStartPos setter
	 * 
	 * @param filter2MaskStartPos
	 */
	public void setfilter2maskstartpos(short filter2MaskStartPos) {
		presentKeys.put("filter2maskstartpos", true);

		this.filter2MaskStartPos = filter2MaskStartPos;
	}

	/**
	 * filter2MatchLength setter
	 * 
	 * @param filter2MatchLength
	 */
	public void setfilter2matchlength(short filter2MatchLength) {
		presentKeys.put("filter2matchlength", true);

		this.filter2MatchLength = filter2MatchLength;
	}

	/**
	 * filter2NoMatch setter
	 * 
	 * @param filter2NoMatch
	 */
	public void setfilter2nomatch(boolean filter2NoMatch) {
		presentKeys.put("filter2nomatch", true);

		this.filter2NoMatch = filter2NoMatch;
	}
}
