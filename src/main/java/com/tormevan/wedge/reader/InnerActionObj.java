/*
 * Bundles an untyped data payload with a listener state code and an action type code. The
 * two-argument constructor sets action_type to 0, the same value the field would hold by default.
 * Callers that need any other type must use the three-argument form or call setAction_type.
 */
package com.tormevan.wedge.reader;

public class InnerActionObj {
    private Object data;
    private int listener_state;
    private int action_type;

    public InnerActionObj(int listener_state, Object data) {
        this.listener_state = listener_state;
        this.data = data;
        this.action_type = 0;
    }

    public InnerActionObj(int listener_state, Object data, int action_type) {
        this.listener_state = listener_state;
        this.data = data;
        this.action_type = action_type;
    }

    public int getAction_type() {
        return action_type;
    }

    public Object getData() {
        return data;
    }

    public int getListener_state() {
        return listener_state;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setListener_state(int listener_state) {
        this.listener_state = listener_state;
    }
}
