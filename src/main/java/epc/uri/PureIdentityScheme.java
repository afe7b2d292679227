package epc.uri;

import epc.tag.uri.EpcException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a specialization of the TagScheme suitable for
 * use by tagless URIs (that is, Pure Identity Schemes 
 * that have no tag URI form).
 */
class PureIdentityScheme extends TagScheme {
	public PureIdentityScheme(String name, String regex, int[] componentSizes) {
		// Uses no tag names, an empty syntax-only regex and no filter. The component count still
		// comes from the regex.
		super(name, new String[] {}, regex, "", componentSizes, false, 0);
	}

	@Override
	public void validate(String uri) throws EpcException {
		Pattern pattern = getPattern();
		Matcher matcher = pattern.matcher(uri);
		if (!matcher.matches()) {
			throw new EpcException("Not a valid pure identity URI scheme", "");
		}
		// Steps to perform
		// 1. get the epc schem name
		// 2. decompose the epc components
		// 3. get the component lengths for the epc scheme
		// 4. check if the components exceeds allowed and total length
		Transcoder trans = new Transcoder();
		String epcScheme = trans.getPureIdentityScheme(uri);
		ComponentLimits limit = ComponentLimits.getInstance();
		// This needs a ComponentLimits entry for every scheme registered as a PureIdentityScheme.
		// Without one, lengths is null.
		ArrayList lengths = limit.getComponentLengths(epcScheme);
		int lengthOfUri = 0;
		String [] epcComponents = trans.getComponents(uri);
		for(int i=0; i<epcComponents.length; i++) {
			// Lengths are measured after unescaping, so "%2F" counts as one character.
			if(epcComponents[i].length() > ((Integer)lengths.get(i)).intValue()) {
				throw new EpcException(
				"Component "+(i+1)+" in epc scheme "+epcScheme+" is greater than  Allowed Length of "+lengths.get(i), "");
			}
			lengthOfUri += epcComponents[i].length();
		}
		Integer bodyLimit = limit.getBodyLengthLimit(epcScheme);
		// For gsin, components of 12 and 5 characters total 17, which exceeds 16 even though each
		// fits its own limit of 12.
		if(lengthOfUri > bodyLimit.intValue()) {
			throw new EpcException(
			"Epc URI Body Length exceeds the allowed length constraint of "+bodyLimit+" for Epc Scheme "+epcScheme, "");
		}
	}
}
