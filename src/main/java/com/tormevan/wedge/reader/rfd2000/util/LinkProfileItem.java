/*
 * Bundles an index and a profile string with the RFModeTableEntry they describe, set at
 * construction and read back through getters.
 */
package com.tormevan.wedge.reader.rfd2000.util;

import com.zebra.rfid.api3.RFModeTableEntry;

class LinkProfileItem{
		/**
		 * These fields are package-private and not final, so other code in this package can still
		 * change them after construction.
		 */
		RFModeTableEntry modeTableEntry;
		int mIndex;
		String mProfile;
		public LinkProfileItem(int index, String profile, RFModeTableEntry m){
			mIndex = index;
			mProfile = profile;
			modeTableEntry = m;
		}
		public int getIndex() {
			return mIndex;
		}
		public RFModeTableEntry getModeTableEntry() {
			return modeTableEntry;
		}
		public String getProfile() {
			return mProfile;
		}

	}
