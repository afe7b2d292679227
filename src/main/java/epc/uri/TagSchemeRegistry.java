/*
 * Builds the table of known EPC schemes once and indexes each scheme by its pure identity name and
 * by each tag URN name it lists, so "sgtin" and "sgtin-96" resolve to the same TagScheme while
 * unknown names give null. TagScheme compiles its patterns on construction, so a malformed pattern
 * constant fails when the singleton is first created.
 */
package epc.uri;

import epc.encode.EpcConstants;

import java.util.HashMap;
import java.util.Map;

/** Collection of all known tag URN schemes */
class TagSchemeRegistry 
{
	private Map<String, TagScheme> schemes;
	private Map<String, TagScheme> schemesByTagName;
	
	/**
	 * Registers all known schemes.
	 */
	public TagSchemeRegistry() {
		schemes = new HashMap<String, TagScheme>();
		schemesByTagName = new HashMap<String, TagScheme>();
		// gid has filtering off, so its tag URIs carry no filter field and parseTagUri reports the
		// filter as -1.
		register(
			new TagScheme("gid", new String[] {"gid-96"}, 
			EpcConstants.GID_REGEX, EpcConstants.GID_JDK_REGEX, new int[] {1,1,1}, false));
		// Schemes built with six arguments default to a filter bound of 8, so they accept filter
		// values 0 to 7. The last tag name listed, here sgtin-198, is the one validate uses to
		// format a pure identity URI.
		register (new TagScheme("sgtin", new String[] {"sgtin-96", "sgtin-198"}, 
			EpcConstants.SGTIN_REGEX, EpcConstants.SGTIN_JDK_REGEX, new int[] {7,-13,1}, true));
		register (new TagScheme("sscc", new String[] {"sscc-96"}, 
			EpcConstants.SSCC_REGEX, EpcConstants.SSCC_JDK_REGEX, new int[] {7,-17}, true));
		register (new TagScheme("sgln", new String[] {"sgln-96", "sgln-195"}, 
			EpcConstants.SGLN_REGEX, EpcConstants.SGLN_JDK_REGEX, new int[] {7,-12,1}, true));
		register (new TagScheme("grai", new String[] {"grai-96", "grai-170"}, 
			EpcConstants.GRAI_REGEX, EpcConstants.GRAI_JDK_REGEX, new int[] {7,-12,1}, true));
		register (new TagScheme("giai", new String[] {"giai-96", "giai-202"}, 
			EpcConstants.GIAI_REGEX, EpcConstants.GIAI_JDK_REGEX, new int[] {7,1}, true));
		register (new TagScheme("gsrn", new String[] {"gsrn-96"}, 
			EpcConstants.GSRN_REGEX, EpcConstants.GSRN_JDK_REGEX, new int[] {7,-17}, true));
		register (new TagScheme("gsrnp", new String[] {"gsrnp-96"}, 
			EpcConstants.GSRNP_REGEX, EpcConstants.GSRNP_JDK_REGEX, new int[] {7,-17}, true));
		register (new TagScheme("gdti", new String[] {"gdti-96", "gdti-113", "gdti-174"}, 
			EpcConstants.GDTI_REGEX, EpcConstants.GDTI_JDK_REGEX, new int[] {7,-12,1}, true));
		register (new TagScheme("sgcn", new String[] {"sgcn-96"}, 
			EpcConstants.SGCN_REGEX, EpcConstants.SGCN_JDK_REGEX, new int[] {7,-12,1}, true));

		// The extra argument is an exclusive upper bound on the filter, so usdod accepts 0 to 15
		// and adi below accepts 0 to 63.
		register (new TagScheme("usdod", new String[] {"usdod-96"}, 
			EpcConstants.USDOD_REGEX, EpcConstants.USDOD_JDK_REGEX, new int[] {5,1}, true, 16));
	
		register (new TagScheme("adi", new String[] {"adi-var"}, 
			EpcConstants.ADI_REGEX, EpcConstants.ADI_JDK_REGEX, new int[] {5,1,1}, true, 64));

		register (new TagScheme("cpi", new String[] {"cpi-96", "cpi-var"}, 
			EpcConstants.CPI_REGEX, EpcConstants.CPI_JDK_REGEX, new int[] {7,1,1}, true));

		// These register no tag names, so only getScheme finds them; their validate also checks
		// lengths from ComponentLimits, whose keys must match these names.
		register (new PureIdentityScheme("ginc", EpcConstants.GINC_REGEX, new int[] {7, -30}));
		register (new PureIdentityScheme("gsin", EpcConstants.GSIN_REGEX, new int[] {7, -16}));
		register (new PureIdentityScheme("bic", EpcConstants.BIC_REGEX, new int[] {11}));

		register(new TagScheme("itip", 
						  new String[] {"itip-110", "itip-212"},
						  EpcConstants.ITIP_REGEX,
						  EpcConstants.ITIP_JDK_REGEX,
						  new int[] {7, -13, 2, -4, 1},
						  true,
						  8)
					 );
	}

	private void register(TagScheme scheme) {
		// HashMap.put replaces any earlier entry, so when a scheme or tag name is repeated, the
		// later registration is the one kept.
		schemes.put(scheme.getName(), scheme);
		String[] otherNames = scheme.getTagNames();
		for (int i=0; i < otherNames.length; i++)
			schemesByTagName.put(otherNames[i], scheme);
	}

	/**
	 * A singleton instance 
	 */
	private static final TagSchemeRegistry instance = new TagSchemeRegistry();

	/**
	 * Get the singleton instance of this class
	 */
	public static TagSchemeRegistry getInstance() {
		return instance; 
	}

	/**
	 * Gets the tag scheme that is registered under a given scheme name
	 */
	public TagScheme getScheme(String name) {
		return schemes.get(name);
	}

	/**
   	 * Gets the tag scheme that is registered under a given tag URN name
   	 */
 	public TagScheme getSchemeByTagName(String tagName) {
 		return schemesByTagName.get(tagName);    
 	}
}
