/*
 * Carries the password, access code, product key and email of one access-verification payload as
 * plain get/set pairs, with Gson reading and writing each value under its @SerializedName key
 * rather than under the Java field name.
 */
package com.tormevan.wedge.registration.model;

import com.google.gson.annotations.SerializedName;

public class AccessVerify {

    @SerializedName("Password")
    private String password;

    @SerializedName("AccessCode")
    private String accessCode;

    @SerializedName("ProductKey")
    private String productKey;

    /**
     * Serialized under the key "EmailID", which is spelled differently from the "EmailId" key used
     * by RegisterRequest.
     */
    @SerializedName("EmailID")
    private String emailId;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
