/*
 * Bundles a success flag with an access token, a refresh token and an error message; the
 * constructor sets all four together, and each can be replaced on its own later.
 */
package com.tormevan.wedge.network.pojo;

public class TokenResultObj {
    private String access_token,refresh_token,err_msg;
    private boolean status;

    /**
     * Parameter order is status first, then access, refresh and error; nothing requires the tokens
     * or the message to be non-null for either status.
     */
    public TokenResultObj(boolean status,String access_token, String refresh_token, String err_msg) {
        this.access_token = access_token;
        this.status=status;
        this.refresh_token = refresh_token;
        this.err_msg = err_msg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
