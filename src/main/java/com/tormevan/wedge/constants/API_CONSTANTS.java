/*
 * String keys and integer codes for talking to the remote service. The outer class holds key names
 * for tokens, the product key and email, and the fields for the success flag, message and content.
 * The nested classes group numeric status results and error code strings.
 */
package com.tormevan.wedge.constants;

public class API_CONSTANTS {
    public static final String PRIVACY_URL = "https://vendor.example/privacy/";
    public static final String ACCESS_KEY = "AccessToken";
    public static final String REFRESH_KEY = "RefreshToken";
    public static final String PRODUCT_KEY = "ProductKey";
    public static final String STATUS = "IsRequestSuccessful";
    public static final String MESSAGE = "Message";
    public static final String RESPONSE_DATA = "Content";
    public static final String EMAIL_KEY = "email";

    /**
     * Success is zero and each failure kind is a distinct negative number. A switch over these
     * codes never has two cases on the same value. EXPIRE_TOKEN is -9, not the next number after
     * -5.
     */
    public static class STATUS_CONSTANTS {
        public static final int ACTION_ERROR = -1;
        public static final int ACTION_SUCCESS = 0;
        public static final int ACTION_EMPTY = -2;
        public static final int ACTION_EXCEPTION = -3;
        public static final int ACTION_INVALID = -4;
        public static final int ACTION_NOT_AUTHORIZED = -5;
        public static final int EXPIRE_TOKEN = -9;
    }

    /**
     * Each error value is an upper-case word with no spaces, so any comparison against incoming
     * text must match this exact spelling.
     */
    public static class ERROR_CONSTANTS {
        public static final String USER_NOT_EXISTS = "USERNOTEXISTS";
        public static final String USER_ID_NOT_EXISTS = "USERIDNOTEXISTS";
        public static final String PRODUCT_NOT_EXISTS = "PRODUCTNOTEXISTS";
        public static final String SUBSCRIPTION_ERROR = "SUBSCRIPTIONEXPIRED";
        public static final String PRODUCT_NOT_SUBSCRIBED = "PRODUCTNOTSUBSCRIBED";
        public static final String PRODUCT_INACTIVE_ERROR = "PRODUCTNOTACTIVE";
    }
}
