/*
 * Reads the proximity percentage from one comma-separated TAGPROXIMITYPERCENT data line, at the
 * position a TagProximityPercentMetaData found in its header.
 */
package com.zebra.ASCII_SDK_8500;

/**
 * Parsed response for TAGPROXIMITYPERCENT.
 */
public class Response_TagProximityPercent extends ResponseMsg {

	/**
	* Data members section
	*/
	public String Proximitypercent;

	@Override
	public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.TAGPROXIMITYPERCENT; }

	public static Response_TagProximityPercent FromString(String str, MetaData metaIndices) {
		Response_TagProximityPercent response = new Response_TagProximityPercent();
		TagProximityPercentMetaData tagProximityPercentMetaData = (TagProximityPercentMetaData)metaIndices;
		String[] Parts = str.split(",", -1);
		String Part = null;
		int index;
		// The value stays null when the header lacked the label or the line has fewer fields than
		// that position, while an empty field gives "".
		if((index = tagProximityPercentMetaData.proximityPercentIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.Proximitypercent = Part;
		}
		return response;
	}
}
