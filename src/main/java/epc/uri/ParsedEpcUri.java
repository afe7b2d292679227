package epc.uri;

/**
 * This class is a container for fields needed to describe
 * zero or more components of an EPC URI. An explanation of the
 * individual fields follows:
 * <dl>
 * <dt>Filter</dt>
 * <dd>The filter value</dd>
 * <dt>Pure Identity URI</dt>
 * <dd>The Pure Identity URI</dd>
 * <dt>Pure Identity Scheme</dt>
 * <dd>The scheme of the URI</dd>
 * </dl>
 */
public class ParsedEpcUri 
{
	/**
	 * This is -1 when the tag URI carries no filter.
	 */
	private int filter;
	/**
	 * Pure identity form, "urn:epc:id:" followed by the scheme name and components.
	 */
	private String pureIdentityUri;
	/**
	 * This is a tag URN scheme name such as "sgtin-96", not the pure identity name.
	 */
	private String scheme;

	public ParsedEpcUri(String pureIdentityUri, String scheme, int filter, boolean validate) {
		this.pureIdentityUri = pureIdentityUri;
		this.scheme = scheme;
		this.filter = filter;
	}

	/**
	 * Returns the filter value or -1 if filtering
	 * is not applicable to this URI scheme
	 */
	public int getFilter() { return filter; }

	/** 
	 * Returns a string holding a Pure Identity URI value.
	 */
	public String getPureIdentityUri() {
		return pureIdentityUri;
	}

	public String getScheme() {
		return scheme;
	}
}
