/*
 * Holds the integer ids for the parts of a dialog: title, message, and positive, negative and
 * neutral buttons. The two shorter constructors chain to the five-argument one and fill each part
 * they do not take with -1, so readers of the getters can test for -1 to spot a part left out.
 */
package com.tormevan.wedge.pojo;

public class DialogResourceIdRefObj {
    private int title_id;
    private int msg_id;
    private int positive_btn_msg_id;
    private int negative_btn_msg_id;
    private int neutral_btn_msg_id;

    /**
     * Takes three ids only, so title and neutral button both become -1; for example new
     * DialogResourceIdRefObj(5, 6, 7) yields title -1, message 5, positive 6, negative 7, neutral
     * -1.
     */
    public DialogResourceIdRefObj(int msg_id, int positive_btn_msg_id, int negative_btn_msg_id) {
        this(-1, msg_id, positive_btn_msg_id, negative_btn_msg_id, -1);
    }

    public DialogResourceIdRefObj(int title_id, int msg_id, int positive_btn_msg_id, int negative_btn_msg_id) {
        this(title_id, msg_id, positive_btn_msg_id, negative_btn_msg_id, -1);
    }

    /**
     * Stores every id as given with no check, and the setters below likewise overwrite without
     * checking.
     */
    public DialogResourceIdRefObj(int title_id, int msg_id, int positive_btn_msg_id, int negative_btn_msg_id, int neutral_btn_msg_id) {
        this.title_id = title_id;
        this.msg_id = msg_id;
        this.positive_btn_msg_id = positive_btn_msg_id;
        this.negative_btn_msg_id = negative_btn_msg_id;
        this.neutral_btn_msg_id = neutral_btn_msg_id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public int getNegative_btn_msg_id() {
        return negative_btn_msg_id;
    }

    public int getNeutral_btn_msg_id() {
        return neutral_btn_msg_id;
    }

    public int getPositive_btn_msg_id() {
        return positive_btn_msg_id;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setNegative_btn_msg_id(int negative_btn_msg_id) {
        this.negative_btn_msg_id = negative_btn_msg_id;
    }

    public void setNeutral_btn_msg_id(int neutral_btn_msg_id) {
        this.neutral_btn_msg_id = neutral_btn_msg_id;
    }

    public void setPositive_btn_msg_id(int positive_btn_msg_id) {
        this.positive_btn_msg_id = positive_btn_msg_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }
}
