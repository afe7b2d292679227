/*
 * Request body carrying a single token string, which is null until setTokenNumber is called.
 */
package com.tormevan.wedge.network.pojo;

public class ValidatePurchaseTokeRequestModel {
    private String TokenNumber;

    public String getTokenNumber() {
        return TokenNumber;
    }

    public void setTokenNumber(String tokenNumber) {
        TokenNumber = tokenNumber;
    }

}
