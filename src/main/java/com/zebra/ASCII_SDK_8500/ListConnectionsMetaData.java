/*
 * Locates the RFIDSerialPort: and SSIScannerSerialPort: labels in a list-connections header and
 * keeps each zero-based token position for reading data lines. The contains check only gates the
 * lookup, because the stored value comes from an exact token match, so a missing label leaves -1.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

final class ListConnectionsMetaData extends MetaData {
	public static ListConnectionsMetaData parseIndices(String header) {
		ListConnectionsMetaData metaData = new ListConnectionsMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);

		// Find *Info field indices in the header
		if (header.contains("RFIDSerialPort:")) {
			metaData.rfidSerialPortIndex = list.indexOf("RFIDSerialPort:");
		}
		if (header.contains("SSIScannerSerialPort:")) {
			metaData.ssiScannerSerialPortIndex = list.indexOf("SSIScannerSerialPort:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.LISTCONNECTIONSRESPONSE; }

	public int rfidSerialPortIndex = -1;
	public int ssiScannerSerialPortIndex = -1;
  
}
