/*
 * Records where each link-profile label sits in the comma-separated header of a
 * SUPPORTEDLINKPROFILES response, so that its data lines can be read by position. Each label is
 * looked up as a whole token, and a label that is absent keeps -1.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

final class SupportedLinkProfilesMetaData extends MetaData {
	public static SupportedLinkProfilesMetaData parseIndices(String header) {
		SupportedLinkProfilesMetaData metaData = new SupportedLinkProfilesMetaData();
		// Splitting without a limit drops trailing empty tokens, which come after every label and
		// so shift no index.
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);
	    
		// Find *Info field indices in the header
		if (header.contains("RFModeIndex:")) {
			metaData.rfModeIndex = list.indexOf("RFModeIndex:");
		}
		if (header.contains("DivideRatio:")) {
			metaData.divideRatioIndex = list.indexOf("DivideRatio:");
		}
		if (header.contains("BDR:")) {
			metaData.bdrIndex = list.indexOf("BDR:");
		}
		// contains is only a gate here. A header such as "FLM:,PIE:" contains "M:" inside "FLM:",
		// yet indexOf finds no token equal to "M:", so mIndex stays -1.
		if (header.contains("M:")) {
			metaData.mIndex = list.indexOf("M:");
		}
		if (header.contains("FLM:")) {
			metaData.flmIndex = list.indexOf("FLM:");
		}
		if (header.contains("PIE:")) {
			metaData.pieIndex = list.indexOf("PIE:");
		}	
		if (header.contains("MinTari:")) {
			metaData.minTariIndex = list.indexOf("MinTari:");
		}
		if (header.contains("MaxTari:")) {
			metaData.maxTariIndex = list.indexOf("MaxTari:");
		}
		if (header.contains("StepTari:")) {
			metaData.stepTariIndex = list.indexOf("StepTari:");
		}
		if (header.contains("SpectralMaskIndicator:")) {
			metaData.spectralMaskIndicatorIndex = list.indexOf("SpectralMaskIndicator:");
		}
		if (header.contains("EPCHAGTCConformance:")) {
			metaData.epcHagtcConformanceIndex = list.indexOf("EPCHAGTCConformance:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.SUPPORTEDLINKPROFILES; }

	/**
	 * These are zero-based positions in the split header, and -1 marks a label that is not present
	 * as its own token.
	 */
	public int rfModeIndex = -1;
	public int divideRatioIndex = -1;
	public int bdrIndex = -1;
	public int mIndex = -1;
	public int flmIndex = -1;
	public int pieIndex = -1;
	public int minTariIndex = -1;
	public int maxTariIndex = -1;
	public int stepTariIndex = -1;
	public int spectralMaskIndicatorIndex = -1;
	public int epcHagtcConformanceIndex = -1;
}
