/*
 * Generic holder that pairs an input reference of type T with a response of type V; both stay null
 * until their setters run.
 */
package com.tormevan.wedge.network.pojo;

public class CustomResponseObj<T, V> {
    private T inputRef;
    private V responseObj;

    public CustomResponseObj() {
    }

    public T getInputRef() {
        return inputRef;
    }

    public V getResponseObj() {
        return responseObj;
    }

    public void setInputRef(T inputRef) {
        this.inputRef = inputRef;
    }

    public void setResponseObj(V responseObj) {
        this.responseObj = responseObj;
    }

}
