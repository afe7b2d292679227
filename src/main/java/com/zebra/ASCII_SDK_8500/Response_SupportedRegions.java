/*
 * Turns one comma-separated SUPPORTEDREGIONS data line into a response object, reading RegionCode
 * and Name at the positions a SupportedRegionsMetaData found in the matching header.
 */
package com.zebra.ASCII_SDK_8500;

/**
 * Parsed response for SUPPORTEDREGIONS.
 */
public class Response_SupportedRegions extends ResponseMsg {

	/*
	* Data members section
	*/
	public String RegionCode;
	public String Name;

	@Override
	public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.SUPPORTEDREGIONS; }

	public static Response_SupportedRegions FromString(String str, MetaData metaIndices) {
		Response_SupportedRegions response = new Response_SupportedRegions();
		// The cast needs metadata parsed from a supported-regions header, and any other MetaData
		// subclass throws ClassCastException.
		SupportedRegionsMetaData regionsMetaData = (SupportedRegionsMetaData)metaIndices;
		// The -1 limit keeps trailing empty fields, so "US," still yields two parts and gives Name
		// an empty string instead of leaving it null.
		String[] parts = str.split(",", -1);
		String part = null;
		int index;
		// A field stays null when its label was missing from the header or when the line is
		// shorter than that position.
		if((index = regionsMetaData.regionCodeIndex) != -1 && index < parts.length) {
			part = parts[index];
			if(null != part)
			response.RegionCode = part;
		}
		if((index = regionsMetaData.nameIndex) != -1 && index < parts.length) {
			part = parts[index];
			if(null != part)
			response.Name = part;
		}
		return response;
	}
}
