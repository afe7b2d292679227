/*
 * A Gson payload carrying Password, CurrentPassword, Email, ProductKey and a numeric UserId, each
 * written under its @SerializedName key.
 */
package com.tormevan.wedge.registration.model;

import com.google.gson.annotations.SerializedName;

public class UpdatePassword {

    @SerializedName("Password")
    private String Password;

    @SerializedName("ProductKey")
    private String ProductKey;

    @SerializedName("CurrentPassword")
    private String CurrentPassword;

    @SerializedName("Email")
    private String Email;

    /**
     * Because it is a long, it is sent as a JSON number, and a new instance sends 0 if setUserId
     * is never called.
     */
    @SerializedName("UserId")
    private long UserId;

    public String getCurrentPassword() {
        return CurrentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        CurrentPassword = currentPassword;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }
}
