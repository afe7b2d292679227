package epc.uri;

import epc.tag.TagEncoder;
import epc.tag.uri.EpcException;

import java.util.regex.Pattern;

/**
 * An EPC URI scheme defines a grammar for constructing
 * EPC URIs within that scheme and semantics for each part
 * of that grammar. Each TagScheme instance defines exactly
 * one such scheme. 
 */
public class TagScheme {
	private String name; 				// Scheme name
	private String[] tagNames; 		// Tag names
	private int componentCount; 	 // Number of components
	private Pattern pattern; 		// Pure Identity pattern
	/**
	 * This is a count of values, not bits: valid filters are 0 to filterBits-1, so the default 8
	 * allows 0 to 7.
	 */
	private int filterBits; 	 // # of allowed filter values

	/** Does the tag URI contain a filter pattern? */
	private boolean filterEnabled;

	/**
	 * name -> pure identity scheme name
	 * tagNames -> all valid tag URN schemes
	 * regex -> Pure Identity pattern
	 * jdkRegex -> pattern that is only checked for syntax
	 * filterEnabled -> does the tag URI contain a filter value
	 */
	public TagScheme(String name, String[] tagNames, String regex, String jdkRegex,
			int[] componentSizes, boolean filterEnabled) {
		this(name, tagNames, regex, jdkRegex, componentSizes, filterEnabled, 8);
	}

	/**
	 * name -> pure identity scheme name
	 * tagNames -> all valid tag URN schemes
	 * regex -> Pure Identity pattern
	 * jdkRegex -> pattern that is only checked for syntax
	 * filterEnabled -> does the tag URI contain a filter value
	 * filterBits -> # of allowed filter values
	 */
	public TagScheme(String name, String[] tagNames, String regex, String jdkRegex,
		int[] componentSizes, boolean filterEnabled, int filterBits) {
		this.name = name;
		this.tagNames = tagNames;
		// Components are counted from escaped periods in the regex, e.g. two "\." give 3
		// components.
		this.componentCount = countSeparators(regex)+1;

		pattern = Pattern.compile(regex);
		// A malformed jdkRegex fails construction with PatternSyntaxException. The compiled
		// pattern is discarded.
		Pattern.compile(jdkRegex); // simply validate

		this.filterEnabled = filterEnabled;
		this.filterBits = filterBits;
	}

	/**
	 * Counts the escaped periods ('\' '.') in the pattern;
	 * each one separates two components.
	 */
	private int countSeparators(String pattern) 
	{
		int tally = 0;
		int index = 0;
		while (true) {
			String escapePattern = "\\.";
			index = pattern.indexOf(escapePattern, index);
			if (index < 0) break;
			index += escapePattern.length();
			tally++;
		}
		return tally;
	}

	private String unescape(String field) throws EpcException
	{
		StringBuffer sb = new StringBuffer();
		int end = field.length();
		int index = 0;
		while (index < end) {
			char c = field.charAt(index);
			if (c == '%') {
				// Two characters must follow '%', so a field ending in "%2" throws.
				if (index+2 >= end) // escape is not terminated
					throw new EpcException("Unterminated escape sequence", "MappingTable12.9");
				String hexString = field.substring(index+1, index+3);
				try {
					// Decodes to one character, e.g. "%2F" becomes '/'.
					sb.append((char) Integer.parseInt(hexString, 16));
				}
				catch (NumberFormatException e) {
					throw new EpcException("Invalid syntax in escape sequence", "MappingTable12.10");
				}
				index += 3;
			}
			else {
				sb.append(c);
				index++;
			}
		}
		return sb.toString();
	}

	/**
	 * Converts a tag URI to its pure identity form.
	 * @throws EpcException If the tag URI is not valid
	 */
	public ParsedEpcUri parseTagUri(String tagUri) throws EpcException 
	{
		// 12 is the length of "urn:epc:tag:", so the scheme name runs from there to the next
		// colon. Callers must ensure that colon exists.
		final int FILTER_PREFIX_LEN = 12;
		int schemeEnd = tagUri.indexOf(':', FILTER_PREFIX_LEN);
		int colon = schemeEnd + 1;
		int filter = -1; 
		String result;

		if (filterEnabled) {
			// The filter is the text before the first period. For example,
			// "urn:epc:tag:sgtin-96:3.0614141.812345.6789" gives filter 3 and
			// "urn:epc:id:sgtin:0614141.812345.6789".
			int firstPeriod = tagUri.indexOf('.', colon);
			if (firstPeriod < 0) {
				throw new EpcException("Invalid syntax", "MappingTable12.0");
			}
			String filterField = tagUri.substring(colon, firstPeriod);
			colon = firstPeriod + 1;
			try {
				filter = Integer.parseInt(filterField);
			}
			catch (NumberFormatException e) {
				throw new EpcException("Filter value has invalid syntax", "MappingTable12.1");
			}
			if (filter < 0 || filter >= filterBits) {
				throw new EpcException("Filter value must between 0 and " +  (filterBits-1) +  " (inclusive)",
					"MappingTable12.2", Integer.valueOf(filterBits-1));
			}
		}
		TagEncoder encoder = new TagEncoder();
		encoder.encode(tagUri); // Validate the tag URI syntax

		String scheme = tagUri.substring(FILTER_PREFIX_LEN, schemeEnd);
		// This uses the registered pure identity name, not the tag name.
		result = "urn:epc:id:" + name + ":" + tagUri.substring(colon);
		return new ParsedEpcUri(result, scheme, filter, false);
	}

	public String formatTagUri(ParsedEpcUri pureIdentityUri) throws EpcException {
		String uri = pureIdentityUri.getPureIdentityUri();
		String scheme = pureIdentityUri.getScheme();
		int filter = pureIdentityUri.getFilter();
		int colon = uri.indexOf(':', "urn:epc:id:".length())+1;
		String result;

		String suffix = uri.substring(colon);
		if (filterEnabled) {
			// The filter -1 from a URI without a filter is rejected here.
			if (filter < 0 || filter >= filterBits)
				throw new EpcException("Invalid filter value", "MappingTable12.3");
			result = "urn:epc:tag:" + scheme + ":" + Integer.toString(filter) + "." +
				suffix;
		}
		else {
			result = "urn:epc:tag:" + scheme + ":" + suffix;
		}
		TagEncoder encoder = new TagEncoder();
		encoder.encode(result); // Validate the tag URI syntax
		return result;
	}

	/**
	 * Returns the scheme registered under a pure identity scheme name such
	 * as "sgtin", or null.
	 */
	public static TagScheme forName(String name) {
		return TagSchemeRegistry.getInstance().getScheme(name);
	}

	/**
	 * Returns the scheme of a tag URN name such as "sgtin-96", or null.
	 */
	public static TagScheme fromName(String tagName) {
		return TagSchemeRegistry.getInstance().getSchemeByTagName(tagName);
	}

	protected Pattern getPattern() {
		return pattern;
	}

	/** Gets the name of this tag URN scheme */
	public String getName() { return name; }

	/** Gets all tag URN names */
	public String[] getTagNames() { return tagNames; }

	/**
	 * Splits a pure identity URI into its unescaped components.
	 * @throws EpcException If a separator is missing or an escape is invalid
	 */
	public String[] splitComponents(String pureIdentityUri, String prefix, String errorPhrase, String errorKey) throws EpcException 
	{
		String[] result = new String[componentCount];
		int colon = pureIdentityUri.indexOf(':', prefix.length());
		if (colon < 0) throw new IllegalArgumentException("This can't happen");
		int start = colon+1;
		// The first componentCount-1 components end at a period. The last takes the rest,
		// including any further periods.
		for (int i=0; i<componentCount-1; i++) {
			int nextSeparator = pureIdentityUri.indexOf('.', start);
			if (nextSeparator < 0)
				throw new EpcException(errorPhrase, errorKey);
			String component = pureIdentityUri.substring(start, nextSeparator);
			// Splitting happens before unescaping, so an escaped period ("%2E") stays inside its
			// component.
			component = unescape(component);
			result[i] = component;
			start = nextSeparator + 1;
		}
		String component = pureIdentityUri.substring(start);
		component = unescape(component);
		result[componentCount-1] = component;
		return result;
	}

	/**
	 * Validates a pure identity URI by formatting it as a tag URI.
	 * @throws EpcException If the URI is not valid
	 */
	public void validate(String uri) throws EpcException {
      	// This builds a tag URI with the last tag name and filter 0. PureIdentityScheme overrides
      	// this method because it has no tag names.
      	String tagUri = formatTagUri(new ParsedEpcUri(uri, tagNames[tagNames.length-1], 0, false));
		TagEncoder encoder = new TagEncoder();
		encoder.encode(tagUri); // Validates the syntax
	}
}
