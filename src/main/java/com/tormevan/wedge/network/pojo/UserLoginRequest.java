package com.tormevan.wedge.network.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the log-in (get/token): the user's e-mail, password and the product key.
 */
public class UserLoginRequest {

    @SerializedName("EmailId")
    private String emailId;

    @SerializedName("Password")
    private String password;

    @SerializedName("ProductKey")
    private String productKey;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
