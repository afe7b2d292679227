/*
 * Holds one log entry as UploadService builds it: module, product key, device id, IP address, time
 * zone, platform code, app and OS versions, location, creator, creation time and a Properties
 * string. Every value is a String, including the coordinates and Properties. UploadService fills
 * Properties with an already serialized JSON object, so under Gson it travels as a quoted string
 * inside the outer JSON. No field has @SerializedName, so with Gson each field name, in its exact
 * capitalisation, is the JSON key.
 */
package com.tormevan.wedge.registration.model;

public class UpdateLogModel {

    String ModuleId;
    String ProductKey;
    /**
     * UploadService stores Settings.Secure.ANDROID_ID here, not a hardware address.
     */
    String MACAddress;
    String IPAddress;
    String TimeZone;
    /**
     * The JSON key follows this exact spelling, and UploadService sets it to "2".
     */
    String PlatForm;
    /**
     * This is the only private field; the others are package-private, so classes in this package
     * can assign them directly without going through the setters.
     */
    private String AppVersion;
    String LoggedData;
    String MobileVersion;
    String Latitude;
    String Longitude;
    String CreatedBy;
    String CreatedDate;
    String Properties;

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLoggedData() {
        return LoggedData;
    }

    public void setLoggedData(String loggedData) {
        LoggedData = loggedData;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public String getMobileVersion() {
        return MobileVersion;
    }

    public void setMobileVersion(String mobileVersion) {
        MobileVersion = mobileVersion;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }

    public String getPlatForm() {
        return PlatForm;
    }

    public void setPlatForm(String platForm) {
        PlatForm = platForm;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getProperties() {
        return Properties;
    }

    public void setProperties(String properties) {
        Properties = properties;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }
}
