/*
 * Carries dialog text as strings rather than ids: title, message, and positive, negative and
 * neutral button labels. It mirrors DialogResourceIdRefObj, but the shorter constructors fill a
 * missing title or neutral label with null instead of -1, so callers must null-check getTitle_str
 * and getNeutral_bnt_msg_str.
 */
package com.tormevan.wedge.pojo;

public class DialogResourceStringRefObj {
    private String title_str;
    private String msg_str;
    private String positive_btn_msg_str;
    private String negative_btn_msg_str;
    private String neutral_bnt_msg_str;

    /**
     * Takes the message and two button labels only; title and neutral label are null.
     */
    public DialogResourceStringRefObj(String msg_str, String positive_btn_msg_str, String negative_btn_msg_str) {
        this(null, msg_str, positive_btn_msg_str, negative_btn_msg_str, null);
    }

    /**
     * Adds a title to the three-argument form, still leaving the neutral label null.
     */
    public DialogResourceStringRefObj(String title_str, String msg_str, String positive_btn_msg_str, String negative_btn_msg_str) {
        this(title_str, msg_str, positive_btn_msg_str, negative_btn_msg_str, null);
    }

    /**
     * Keeps each string as passed, null or empty included; no field is checked here or in the
     * setters.
     */
    public DialogResourceStringRefObj(String title_str, String msg_str, String positive_btn_msg_str, String negative_btn_msg_str, String neutral_bnt_msg_str) {
        this.title_str = title_str;
        this.msg_str = msg_str;
        this.positive_btn_msg_str = positive_btn_msg_str;
        this.negative_btn_msg_str = negative_btn_msg_str;
        this.neutral_bnt_msg_str = neutral_bnt_msg_str;
    }

    public String getMsg_str() {
        return msg_str;
    }

    public String getNegative_btn_msg_str() {
        return negative_btn_msg_str;
    }

    /**
     * Returns null when a shorter constructor built this object and setNeutral_bnt_msg_str has not
     * been called since.
     */
    public String getNeutral_bnt_msg_str() {
        return neutral_bnt_msg_str;
    }

    public String getPositive_btn_msg_str() {
        return positive_btn_msg_str;
    }

    public String getTitle_str() {
        return title_str;
    }

    public void setMsg_str(String msg_str) {
        this.msg_str = msg_str;
    }

    public void setNegative_btn_msg_str(String negative_btn_msg_str) {
        this.negative_btn_msg_str = negative_btn_msg_str;
    }

    public void setNeutral_bnt_msg_str(String neutral_bnt_msg_str) {
        this.neutral_bnt_msg_str = neutral_bnt_msg_str;
    }

    public void setPositive_btn_msg_str(String positive_btn_msg_str) {
        this.positive_btn_msg_str = positive_btn_msg_str;
    }

    public void setTitle_str(String title_str) {
        this.title_str = title_str;
    }
}
