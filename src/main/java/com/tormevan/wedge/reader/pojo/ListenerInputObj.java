/*
 * Pairs an int action code with an untyped response. The constructor sets both, and setters can
 * replace either one.
 */
package com.tormevan.wedge.reader.pojo;

public class ListenerInputObj {
    private int action_type;
    /**
     * Typed as Object, so its meaning depends on action_type, and any cast to a concrete type is
     * checked only at runtime.
     */
    private Object action_response;

    public ListenerInputObj(int action_type, Object action_response) {
        this.action_type = action_type;
        this.action_response = action_response;
    }

    public Object getAction_response() {
        return action_response;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_response(Object action_response) {
        this.action_response = action_response;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }
}
