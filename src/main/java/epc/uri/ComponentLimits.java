/*
 * Lookup table of maximum lengths for each component and for the summed URI body of the ginc, gsin
 * and bic schemes, read by PureIdentityScheme.validate; any other scheme name returns null.
 */
package epc.uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ComponentLimits {

	private Map<String, ArrayList<Integer>> componentLengths;
	private Map<String, Integer> bodyLengthLimits; 

	public Integer getBodyLengthLimit(String string) {
		return bodyLengthLimits.get(string);
	}

	public ArrayList<Integer> getComponentLengths(String string) {
		return componentLengths.get(string);
	}

	/**
	 * A singleton instance 
	 */
	private static final ComponentLimits instance = new ComponentLimits();

	/**
	 * Get the singleton instance of this class
	 */
	public static ComponentLimits getInstance() {
		return instance; 
	}

	public ComponentLimits() {
		componentLengths = new HashMap<String, ArrayList<Integer>>();
		bodyLengthLimits = new HashMap<String, Integer>();
		ArrayList<Integer> fieldsLength = new ArrayList<Integer>();

		// ginc
		fieldsLength.add(12);
		fieldsLength.add(26);
		componentLengths.put("ginc", fieldsLength);
		bodyLengthLimits.put("ginc", 30);

		// gsin
		fieldsLength = new ArrayList<Integer>();
		fieldsLength.add(12);
		fieldsLength.add(12);
		componentLengths.put("gsin", fieldsLength);
		// Here the body limit is the tighter check: two 12-character components could total 24,
		// which is above 16.
		bodyLengthLimits.put("gsin", 16);

		// bic
		fieldsLength = new ArrayList<Integer>();
		fieldsLength.add(11);
		componentLengths.put("bic", fieldsLength);
		bodyLengthLimits.put("bic", 11);
	}
}
