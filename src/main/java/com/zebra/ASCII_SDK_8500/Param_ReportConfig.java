package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class is used to PARSE the parameter "Report Configuration" when sent to
 * the Device
 */
public class Param_ReportConfig {
	/**
	 * Each Inc/Exc pair is two independent flags. Nothing in this class keeps them exclusive, so
	 * both nodes of a pair can be written together.
	 */
	private boolean incFirstSeenTime;

	private boolean excFirstSeenTime;

	private boolean incLastSeenTime;

	private boolean excLastseenTime;

	private boolean incPC;

	private boolean excPC;

	private boolean incRSSI;

	private boolean excRSSI;

	private boolean incPhase;

	private boolean excPhase;

	private boolean incChannelIndex;

	private boolean excChannelIndex;

	private boolean incTagSeenCount;

	private boolean excTagSeenCount;

	/**
	 * Map used to keep track of which parameter keys are present in the
	 * response or have been set. If a parameter key is present, the
	 * corresponding key value in the map is set to 'true', else false.
	 **/
	private Map<String, Boolean> presentKeys;

	/**
	 * Keys are case-sensitive and must match FromString, ToString and the setters exactly,
	 * including the lower-case 's' in "ExcLastseenTime". An unseeded key makes the unboxing in
	 * ToString throw NullPointerException.
	 */
	public Param_ReportConfig() {
		presentKeys = new HashMap<String, Boolean>();

		// Initialize presentKeys Map
		presentKeys.put("IncFirstSeenTime", false);
		presentKeys.put("ExcFirstSeenTime", false);
		presentKeys.put("IncLastSeenTime", false);
		presentKeys.put("ExcLastseenTime", false);
		presentKeys.put("IncPC", false);
		presentKeys.put("ExcPC", false);
		presentKeys.put("IncRSSI", false);
		presentKeys.put("ExcRSSI", false);
		presentKeys.put("IncPhase", false);
		presentKeys.put("ExcPhase", false);
		presentKeys.put("IncChannelIndex", false);
		presentKeys.put("ExcChannelIndex", false);
		presentKeys.put("IncTagSeenCount", false);
		presentKeys.put("ExcTagSeenCount", false);
	}

	/**
	 * This method parses the response string and populates appropriate
	 * parameter values.
	 * 
	 * @param str
	 */
	public void FromString(String str) {
		// Only the text before the first comma is parsed, as dot-separated nodes. Each flag is
		// reset to false when its node is absent. presentKeys, however, is only ever set to true.
		// ToString therefore relies on the flag value to drop a node seen in an earlier response.
		String strArray[] = null;
		strArray = str.split(",");
		String paramString = strArray[0];
		String nodes[] = paramString.split("\\.");

		String node = "";

		node = "IncFirstSeenTime";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("IncFirstSeenTime", true);

			incFirstSeenTime = true;
		} else {
			incFirstSeenTime = false;
		}

		node = "ExcFirstSeenTime";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("ExcFirstSeenTime", true);

			excFirstSeenTime = true;
		} else {
			excFirstSeenTime = false;
		}

		node = "IncLastSeenTime";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("IncLastSeenTime", true);

			incLastSeenTime = true;
		} else {
			incLastSeenTime = false;
		}

		node = "ExcLastseenTime";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("ExcLastseenTime", true);

			excLastseenTime = true;
		} else {
			excLastseenTime = false;
		}

		node = "IncPC";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("IncPC", true);

			incPC = true;
		} else {
			incPC = false;
		}

		node = "ExcPC";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("ExcPC", true);

			excPC = true;
		} else {
			excPC = false;
		}

		node = "IncRSSI";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("IncRSSI", true);

			incRSSI = true;
		} else {
			incRSSI = false;
		}

		node = "ExcRSSI";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("ExcRSSI", true);

			excRSSI = true;
		} else {
			excRSSI = false;
		}

		node = "IncPhase";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("IncPhase", true);

			incPhase = true;
		} else {
			incPhase = false;
		}

		node = "ExcPhase";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("ExcPhase", true);

			excPhase = true;
		} else {
			excPhase = false;
		}

		node = "IncChannelIndex";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {
			presentKeys.put("IncChannelIndex", true);

			incChannelIndex = true;
		} else {
			incChannelIndex = false;
		}

		node = "ExcChannelIndex";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("ExcChannelIndex", true);

			excChannelIndex = true;
		} else {
			excChannelIndex = false;
		}

		node = "IncTagSeenCount";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("IncTagSeenCount", true);

			incTagSeenCount = true;
		} else {
			incTagSeenCount = false;
		}

		node = "ExcTagSeenCount";
		// Checking whether node exists or not
		if (ASCIIUtil.IsNodePresent(nodes, node)) {

			presentKeys.put("ExcTagSeenCount", true);

			excTagSeenCount = true;
		} else {
			excTagSeenCount = false;
		}
	}

	/**
	 * Writes each flag whose key is present and whose value is true, lower-cased and preceded by a
	 * space, with no command name. Example: IncRSSI and ExcPhase set true give " .incrssi
	 * .excphase". Locale.ENGLISH keeps the lower-casing from depending on the default locale.
	 */
	public String ToString() {
		StringBuilder commandString = new StringBuilder();

		// A flag set to false is marked present but still left out; no negative form is ever
		// written.
		if ((presentKeys.get("IncFirstSeenTime")) && incFirstSeenTime) {
			commandString
					.append(" "
							+ (".IncFirstSeenTime".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("ExcFirstSeenTime")) && excFirstSeenTime) {
			commandString
					.append(" "
							+ (".ExcFirstSeenTime".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("IncLastSeenTime")) && incLastSeenTime) {
			commandString.append(" "
					+ (".IncLastSeenTime".toLowerCase(Locale.ENGLISH)));
		}

		// The literal lower-cases to ".exclastseentime", the same result a capital 'S' would give.
		if ((presentKeys.get("ExcLastseenTime")) && excLastseenTime) {
			commandString.append(" "
					+ (".ExcLastseenTime".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("IncPC")) && incPC) {
			commandString.append(" " + (".IncPC".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("ExcPC")) && excPC) {
			commandString.append(" " + (".ExcPC".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("IncRSSI")) && incRSSI) {
			commandString
					.append(" " + (".IncRSSI".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("ExcRSSI")) && excRSSI) {
			commandString.append(" "
					+ (".ExcRSSI".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("IncPhase")) && incPhase) {
			commandString.append(" "
					+ (".IncPhase".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("ExcPhase")) && excPhase) {
			commandString.append(" "
					+ (".ExcPhase".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("IncChannelIndex")) && incChannelIndex) {
			commandString
					.append(" "
							+ (".IncChannelIndex".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("ExcChannelIndex")) && excChannelIndex) {
			commandString
					.append(" "
							+ (".ExcChannelIndex".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("IncTagSeenCount")) && incTagSeenCount) {
			commandString
					.append(" "
							+ (".IncTagSeenCount".toLowerCase(Locale.ENGLISH)));
		}

		if ((presentKeys.get("ExcTagSeenCount")) && excTagSeenCount) {
			commandString
					.append(" "
							+ (".ExcTagSeenCount".toLowerCase(Locale.ENGLISH)));
		}
		return commandString.toString();
	}

	/**
	 * ExcChannelIndex getter
	 * 
	 * @return excChannelIndex
	 */
	public boolean getExcChannelIndex() {
		return excChannelIndex;
	}

	/**
	 * ExcFirstSeenTime getter
	 * 
	 * @return excFirstSeenTime
	 */
	public boolean getExcFirstSeenTime() {
		return excFirstSeenTime;
	}

	/**
	 * ExcLastseenTime getter
	 * 
	 * @return excLastseenTime
	 */
	public boolean getExcLastseenTime() {
		return excLastseenTime;
	}

	/**
	 * ExcPC getter
	 * 
	 * @return excPC
	 */
	public boolean getExcPC() {
		return excPC;
	}

	/**
	 * ExcPhase getter
	 * 
	 * @return excPhase
	 */
	public boolean getExcPhase() {
		return excPhase;
	}

	/**
	 * ExcRSSI getter
	 * 
	 * @return excRSSI
	 */
	public boolean getExcRSSI() {
		return excRSSI;
	}

	/**
	 * ExcTagSeenCount getter
	 * 
	 * @return excTagSeenCount
	 */
	public boolean getExcTagSeenCount() {
		return excTagSeenCount;
	}

	/**
	 * IncChannelIndex getter
	 * 
	 * @return incChannelIndex
	 */
	public boolean getIncChannelIndex() {
		return incChannelIndex;
	}

	/**
	 * IncFirstSeenTime getter
	 * 
	 * @return incFirstSeenTime
	 */
	public boolean getIncFirstSeenTime() {
		return incFirstSeenTime;
	}

	/**
	 * IncLastSeenTime getter
	 * 
	 * @return incLastSeenTime
	 */
	public boolean getIncLastSeenTime() {
		return incLastSeenTime;
	}

	/**
	 * IncPC getter
	 * 
	 * @return incPC
	 */
	public boolean getIncPC() {
		return incPC;
	}

	/**
	 * IncPhase getter
	 * 
	 * @return incPhase
	 */
	public boolean getIncPhase() {
		return incPhase;
	}

	/**
	 * IncRSSI getter
	 * 
	 * @return incRSSI
	 */
	public boolean getIncRSSI() {
		return incRSSI;
	}

	/**
	 * IncTagSeenCount getter
	 * 
	 * @return incTagSeenCount
	 */
	public boolean getIncTagSeenCount() {
		return incTagSeenCount;
	}

	/**
	 * ExcChannelIndex setter
	 * 
	 * @param excChannelIndex
	 */
	public void setExcChannelIndex(boolean excChannelIndex) {
		// Every setter marks its key present, and nothing in this class undoes that. From then on,
		// only the flag value decides whether ToString writes the node.
		presentKeys.put("ExcChannelIndex", true);
		this.excChannelIndex = excChannelIndex;
	}

	/**
	 * ExcFirstSeenTime setter
	 * 
	 * @param excFirstSeenTime
	 */
	public void setExcFirstSeenTime(boolean excFirstSeenTime) {
		presentKeys.put("ExcFirstSeenTime", true);
		this.excFirstSeenTime = excFirstSeenTime;
	}

	/**
	 * ExcLastseenTime setter
	 * 
	 * @param excLastseenTime
	 */
	public void setExcLastseenTime(boolean excLastseenTime) {
		presentKeys.put("ExcLastseenTime", true);
		this.excLastseenTime = excLastseenTime;
	}

	/**
	 * ExcPC setter
	 * 
	 * @param excPC
	 */
	public void setExcPC(boolean excPC) {
		presentKeys.put("ExcPC", true);
		this.excPC = excPC;
	}

	/**
	 * ExcPhase setter
	 * 
	 * @param excPhase
	 */
	public void setExcPhase(boolean excPhase) {
		presentKeys.put("ExcPhase", true);
		this.excPhase = excPhase;
	}

	/**
	 * ExcRSSI setter
	 * 
	 * @param excRSSI
	 */
	public void setExcRSSI(boolean excRSSI) {
		presentKeys.put("ExcRSSI", true);
		this.excRSSI = excRSSI;
	}

	/**
	 * ExcTagSeenCount setter
	 * 
	 * @param excTagSeenCount
	 */
	public void setExcTagSeenCount(boolean excTagSeenCount) {
		presentKeys.put("ExcTagSeenCount", true);
		this.excTagSeenCount = excTagSeenCount;
	}

	/**
	 * IncChannelIndex setter
	 * 
	 * @param incChannelIndex
	 */
	public void setIncChannelIndex(boolean incChannelIndex) {
		presentKeys.put("IncChannelIndex", true);
		this.incChannelIndex = incChannelIndex;
	}

	/**
	 * IncFirstSeenTime setter
	 * 
	 * @param incFirstSeenTime
	 */
	public void setIncFirstSeenTime(boolean incFirstSeenTime) {
		presentKeys.put("IncFirstSeenTime", true);
		this.incFirstSeenTime = incFirstSeenTime;
	}

	/**
	 * IncLastSeenTime setter
	 * 
	 * @param incLastSeenTime
	 */
	public void setIncLastSeenTime(boolean incLastSeenTime) {
		presentKeys.put("IncLastSeenTime", true);
		this.incLastSeenTime = incLastSeenTime;
	}

	/**
	 * IncPC setter
	 * 
	 * @param incPC
	 */
	public void setIncPC(boolean incPC) {
		presentKeys.put("IncPC", true);
		this.incPC = incPC;
	}

	/**
	 * IncPhase setter
	 * 
	 * @param incPhase
	 */
	public void setIncPhase(boolean incPhase) {
		presentKeys.put("IncPhase", true);
		this.incPhase = incPhase;
	}

	/**
	 * IncRSSI setter
	 * 
	 * @param incRSSI
	 */
	public void setIncRSSI(boolean incRSSI) {
		presentKeys.put("IncRSSI", true);
		this.incRSSI = incRSSI;
	}

	/**
	 * IncTagSeenCount setter
	 * 
	 * @param incTagSeenCount
	 */
	public void setIncTagSeenCount(boolean incTagSeenCount) {
		presentKeys.put("IncTagSeenCount", true);
		this.incTagSeenCount = incTagSeenCount;
	}

}
