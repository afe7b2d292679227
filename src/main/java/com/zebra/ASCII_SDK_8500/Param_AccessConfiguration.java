package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to PARSE the parameter
 * "Param_AccessConfiguration" when sent to the Device
 */
public class Param_AccessConfiguration {
	/**
	 * Each boolean below is written by ToString as a bare node with no value. The three numeric
	 * fields are written as a node followed by its value.
	 */
	private boolean doSelect;

	private boolean noSelect;

	private boolean enableSummaryNotify;

	private boolean disableSummaryNotify;

	private short power;

	private short useAccessFilter;

	private long password;

	/**
	 * Map used to keep track of which parameter keys have been set. If a
	 * parameter has been set, the corresponding key value in the map is
	 * 'true', else false.
	 **/
	private Map<String, Boolean> presentKeys;

	/**
	 * Every key must be seeded here, spelled exactly as in the setters and ToString. For a missing
	 * key, presentKeys.get returns null, and the unboxing in ToString throws NullPointerException.
	 */
	public Param_AccessConfiguration() {
		presentKeys = new HashMap<String, Boolean>();

		// Initialize presentKeys Map
		presentKeys.put("DoSelect", false);
		presentKeys.put("NoSelect", false);
		presentKeys.put("EnableSummaryNotify", false);
		presentKeys.put("DisableSummaryNotify", false);
		presentKeys.put("Power", false);
		presentKeys.put("useaccessfilter", false);
		presentKeys.put("password", false);
	}

	/**
	 * This method parses the response string and populates appropriate
	 * parameter values.
	 * 
	 * @param str
	 */

	public void FromString(String str) {
		// Only the text before the first comma is parsed, split into nodes on dots. The four flags
		// are reset on every call. The three numeric fields keep their previous value when their
		// node is absent or blank. presentKeys is not touched here, so ToString still writes only
		// what the setters marked.
		String strArray[] = null;
		strArray = str.split(",");
		String paramString = strArray[0];
		String nodes[] = paramString.split("\\.");
		String node = "", value = "";

		node = "DoSelect";
		if (ASCIIUtil.IsNodePresent(nodes, node)) {
			doSelect = true;
		} else {
			doSelect = false;
		}

		node = "NoSelect";
		if (ASCIIUtil.IsNodePresent(nodes, node)) {
			noSelect = true;
		} else {
			noSelect = false;
		}

		node = "EnableSummaryNotify";
		if (ASCIIUtil.IsNodePresent(nodes, node)) {
			enableSummaryNotify = true;
		} else {
			enableSummaryNotify = false;
		}

		node = "DisableSummaryNotify";
		if (ASCIIUtil.IsNodePresent(nodes, node)) {
			disableSummaryNotify = true;
		} else {
			disableSummaryNotify = false;
		}

		node = "Power";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {
			power = (Short) ASCIIUtil.ParseValueTypeFromString(value, "short",
					"");
		}

		node = "useaccessfilter";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {
			useAccessFilter = (Short) ASCIIUtil.ParseValueTypeFromString(value,
					"short", "");
		}

		node = "password";
		value = ASCIIUtil.GetNodeValue(nodes, node);
		if (!ASCIIUtil.isNullOrBlank(value)) {
			// The value is read as hexadecimal, matching the hex form that ToString writes.
			password = (Long) ASCIIUtil.ParseValueTypeFromString(value, "long",
					"Hex");
		}
	}

	/**
	 * There is no command name. Every node starts with a space, so the result begins with one,
	 * e.g. " .DoSelect .Power 270". Node names keep their mixed case here.
	 */
	public String ToString() {
		StringBuilder commandString = new StringBuilder();

		// A flag is written only when its setter was called with true. Setting it false leaves the
		// node out; no negative form is sent.
		if ((presentKeys.get("DoSelect")) && doSelect) {
			commandString.append(" ".concat(".DoSelect"));
		}

		if ((presentKeys.get("NoSelect")) && noSelect) {
			commandString.append(" ".concat(".NoSelect"));
		}

		if ((presentKeys.get("EnableSummaryNotify")) && enableSummaryNotify) {
			commandString.append(" ".concat(".EnableSummaryNotify"));
		}

		if ((presentKeys.get("DisableSummaryNotify")) && disableSummaryNotify) {
			commandString.append(" ".concat(".DisableSummaryNotify"));
		}

		// Numeric nodes are written whenever their setter was called, including a value of zero.
		if (presentKeys.get("Power")) {
			commandString.append(" ".concat(".Power")).append(" ")
					.append(power);
		}

		if (presentKeys.get("useaccessfilter")) {
			commandString.append(" ".concat(".useaccessfilter")).append(" ")
					.append(useAccessFilter);
		}

		if (presentKeys.get("password")) {
			// %02X gives upper-case hex padded to at least two digits: 10 gives "0A" and 4096
			// gives "1000". A negative value gives its 16-digit two's complement form.
			commandString.append(" ".concat(".password")).append(" ")
					.append(String.format("%02X", password));
		}
		return commandString.toString();
	}

	/**
	 * DisableSummaryNotify getter
	 * 
	 * @return disableSummaryNotify
	 */
	public boolean getDisableSummaryNotify() {
		return disableSummaryNotify;
	}

	/**
	 * DoSelect getter
	 * 
	 * @return doSelect
	 */
	public boolean getDoSelect() {
		return doSelect;
	}

	/**
	 * EnableSummaryNotify getter
	 * 
	 * @return enableSummaryNotify
	 */
	public boolean getEnableSummaryNotify() {
		return enableSummaryNotify;
	}

	/**
	 * NoSelect getter
	 * 
	 * @return noSelect
	 */
	public boolean getNoSelect() {
		return noSelect;
	}

	/**
	 * Power getter
	 * 
	 * @return power
	 */
	public short getPower() {
		return power;
	}

	/**
	 * Password getter
	 * 
	 * @return password
	 */
	public long getpassword() {
		return password;
	}

	/**
	 * use access filter getter
	 * 
	 * @return useAccessFilter
	 */
	public short getuseaccessfilter() {
		return useAccessFilter;
	}

	/**
	 * DisableSummaryNotify setter
	 * 
	 * @param disableSummaryNotify
	 */
	public void setDisableSummaryNotify(boolean disableSummaryNotify) {
		presentKeys.put("DisableSummaryNotify", true);
		this.disableSummaryNotify = disableSummaryNotify;
	}

	/**
	 * DoSelect setter
	 * 
	 * @param doSelect
	 */
	public void setDoSelect(boolean doSelect) {
		presentKeys.put("DoSelect", true);
		this.doSelect = doSelect;
	}

	/**
	 * EnableSummaryNotify setter
	 * 
	 * @param enableSummaryNotify
	 */
	public void setEnableSummaryNotify(boolean enableSummaryNotify) {
		presentKeys.put("EnableSummaryNotify", true);
		this.enableSummaryNotify = enableSummaryNotify;
	}

	/**
	 * NoSelect setter
	 * 
	 * @param noSelect
	 */
	public void setNoSelect(boolean noSelect) {
		presentKeys.put("NoSelect", true);
		this.noSelect = noSelect;
	}

	/**
	 * Power setter
	 * 
	 * @param power
	 */
	public void setPower(short power) {
		presentKeys.put("Power", true);
		this.power = power;
	}

	/**
	 * Password setter
	 * 
	 * @param password
	 */
	public void setpassword(long password) {
		presentKeys.put("password", true);
		this.password = password;
	}

	/**
	 * use access filter setter
	 * 
	 * @param useAccessFilter
	 */
	public void setuseaccessfilter(short useAccessFilter) {
		presentKeys.put("useaccessfilter", true);
		this.useAccessFilter = useAccessFilter;
	}
}
