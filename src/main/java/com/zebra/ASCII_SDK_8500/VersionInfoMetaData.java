/*
 * Locates the Device: and Version: tokens in a version-info header and stores their zero-based
 * positions for Response_VersionInfo.FromString. A label not found as its own token leaves -1.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

final class VersionInfoMetaData extends MetaData {
	public static VersionInfoMetaData parseIndices(String header) {
		VersionInfoMetaData metaData = new VersionInfoMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);

		// Find *Info field indices in the header
		if (header.contains("Device:")) {
			metaData.deviceIndex = list.indexOf("Device:");
		}
		if (header.contains("Version:")) {
			metaData.versionIndex = list.indexOf("Version:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.VERSIONINFO; }
	public int deviceIndex = -1;
	public int versionIndex = -1;
}
