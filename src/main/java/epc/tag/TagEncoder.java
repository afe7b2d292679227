package epc.tag;

import asn1.bits.BitString;
import epc.tag.uri.EpcException;

/**
 * Encodes a URI string representing a tag to a binary encoding as a bit string.
 */
public class TagEncoder {

	// Constructor.
	public TagEncoder() {
	}

	/**
	 * Extracts the encoding scheme name from a tag URI.  Does not check that
	 * the tag URI is well-formed.
	 *
	 * @param uri the tag URI
	 * @return the name of the encoding scheme
	 */
	private String extractSchemeName(String uri) {
		// 12 is the length of "urn:epc:tag:"; the name runs up to the next colon. For example,
		// "urn:epc:tag:sgtin-96:..." gives "sgtin-96".
		return uri.substring(12,uri.indexOf(":",12));
	}

	/**
	 * Returns true if the URI string "looks like" a valid tag URI.
	 */
	private boolean isTagUri(String uri) {
		// Requiring a colon after position 12 keeps extractSchemeName from calling substring with
		// an end index of -1.
		return (uri.startsWith("urn:epc:tag:")) &&
				(uri.indexOf(":",12)>=0);
	}

	/**
	 * Encodes a tag URI to a binary string written as a bit string.
	 * @param uri the URI string to be encoded
	 * @return a bit string containing the encoded URI
	 * @throws EpcException if the encoding is not well-formed
	 */
	public BitString encode(String uri) throws EpcException {
		// urn:epc:tag:
		// Check that uri "looks" like a tag URI.
		if (!isTagUri(uri)) {
			// Rejected before any substring call, so short or foreign strings never reach
			// extractSchemeName.
			throw new EpcException("Not a tag URI", "Encoder14.0");
		}

		// Determine the encoding scheme from the URI.
		String schemeName = extractSchemeName(uri);
		EpcScheme codingScheme = EpcSchemeRegistry.getInstance().
				getSchemeByName(schemeName);
		if (codingScheme==null) {
			throw new EpcException(schemeName +
					" is not a known EPC tag URI scheme", "Encoder14.1",
					schemeName);
		}

		// Use the encoding scheme to encode the URI.
		return codingScheme.encode(uri);
	}
} // TagEncoder
