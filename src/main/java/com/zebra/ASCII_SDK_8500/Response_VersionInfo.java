/*
 * Fills a VERSIONINFO response with the Device and Version fields of one comma-separated data
 * line, taken at the positions VersionInfoMetaData found in the header.
 */
package com.zebra.ASCII_SDK_8500;

/**
 * Parsed response for VERSIONINFO.
 */
public class Response_VersionInfo extends ResponseMsg {
	/**
	* Data members section
	*/
	public String Device;
	public String Version;

	@Override
	public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.VERSIONINFO; }

	public static Response_VersionInfo FromString(String str, MetaData metaIndices) {
		Response_VersionInfo response = new Response_VersionInfo();
		VersionInfoMetaData verInfoMetaData = (VersionInfoMetaData)metaIndices;
		// Splitting with -1 keeps trailing empty fields, so positions stay aligned with the
		// header.
		String[] Parts = str.split(",", -1);
		String Part = null;
		int index;
		// Each field is left null when its index is -1 or past the end of the line.
		if((index = verInfoMetaData.deviceIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.Device = Part;
		}
		if((index = verInfoMetaData.versionIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.Version = Part;
		}
		return response;
	}
}
