/*
 * Derives a tier level and model id from a device's version record by matching the upper-cased
 * model name prefix and, for the 1128 family, the firmware version. Unrecognized, null or
 * shorter-than-four-character names fall back to tier 10 and model 29, as do the no-arg
 * constructor and EMPTY.
 */
package app.model;

import app.format.element.VersionRecord;
import app.util.CommandFilter;

public class ModelProfile {

	public final static ModelProfile EMPTY = new ModelProfile();
	
	private VersionRecord deviceInfo = null;
	private int tierLevel, modelId;
	
	public ModelProfile(VersionRecord info) {
		this.deviceInfo = info;
		boolean identified = false;
		if (null != info) {
			String model = deviceInfo.getName();
			// A missing firmware version becomes -1, which compares below 4.2.0 and so gives 1128
			// devices tier 10.
			int firmwareCode = (null == deviceInfo.getFirmwareVersion()) ? -1 : CommandFilter.parseVersion(deviceInfo.getFirmwareVersion());
			if (null != model && model.length() >= 4) {
				// Upper-casing with a fixed locale keeps prefix matching independent of the
				// platform locale, so "ih21" matches IH21.
				String m = model.toUpperCase(LocaleDefaults.defaultLocale);
				if (m.startsWith("1128")) {
					this.tierLevel = (firmwareCode < CommandFilter.parseVersion("4.2.0")) ? 10 : 4;
					// For example "1128-JPX" yields 27, while "1128" or "1128-US" yields 29.
					this.modelId = (m.length() >= 7 && m.startsWith("1128-JP")) ? 27 : 29;
					identified = true;
				} else if (m.startsWith("1153")) {
					this.tierLevel = 10;
					this.modelId = 25;
					identified = true;
				} else if (m.startsWith("1119") || m.startsWith("1126")) {
					this.tierLevel = 10;
					this.modelId = 29;
					identified = true;
				} else if (m.startsWith("1166") || m.startsWith("2128") || m.startsWith("IH21")) {
					this.tierLevel = 2;
					this.modelId = 30;
					identified = true;
				}
			}
		}
		
		// Unknown or missing device: fall back to the defaults
		if (!identified) {
			this.resetDefaults();
		}
	}
	
	public ModelProfile() {
		this.resetDefaults();
	}
	
	private void resetDefaults() {
		this.tierLevel = 10;
		this.modelId = 29;
	}

	public VersionRecord getDeviceInfo() {
		return deviceInfo;
	}

	public final int getModelId() {
		return modelId;
	}

	/**
	 * Return tierLevel property
	 */
	public final int getTierLevel() {
		return tierLevel;
	}
	
}
