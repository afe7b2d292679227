package com.tormevan.wedge.reader.pojo;

/**
 * One reader property to update (a StartTriggerObj or StopTriggerObj) and, once the reader has
 * answered, whether the update worked and the reader's message.
 */
public class UpdatePropertyObj {
    private Object input_obj;
    private boolean status;
    private String message;

    public Object getInput_obj() {
        return input_obj;
    }

    public void setInput_obj(Object input_obj) {
        this.input_obj = input_obj;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
