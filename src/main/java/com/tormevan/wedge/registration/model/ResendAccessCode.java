/*
 * A two-field Gson payload holding an email and a product key, written under the keys "Email" and
 * "ProductKey".
 */
package com.tormevan.wedge.registration.model;

import com.google.gson.annotations.SerializedName;

public class ResendAccessCode {

    @SerializedName("Email")
    private String email;

    @SerializedName("ProductKey")
    private String productKey;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
