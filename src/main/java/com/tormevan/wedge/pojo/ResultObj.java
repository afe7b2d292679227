/*
 * Holds the outcome of an operation: a status flag, a message, and a success value of type T or an
 * error value of type E. It also carries a Class and a reflect Type that describe the expected
 * response. Constructors set only these two descriptors, so status starts false and the other
 * fields start null until their setters run.
 */
package com.tormevan.wedge.pojo;

import java.lang.reflect.Type;

public class ResultObj<T,E> {
    private boolean status;
    private String message;
    private T success_value;
    private E error_value;
    private Class<?> responseType;
    private Type tokenType;

    /**
     * The no-argument and one-argument constructors both chain to the two-argument one, passing
     * null for each descriptor that is not given.
     */
    public ResultObj() {
        this(null,null);
    }

    public ResultObj(Class<?> responseType) {
        this(responseType,null);
    }

    public ResultObj(Class<?> responseType, Type tokenType) {
        this.responseType = responseType;
        this.tokenType = tokenType;
    }

    public E getError_value() {
        return error_value;
    }

    public String getMessage() {
        return message;
    }

    public Class<?> getResponseType() {
        return responseType;
    }

    public T getSuccess_value() {
        return success_value;
    }

    public Type getTokenType() {
        return tokenType;
    }

    public boolean isStatus() {
        return status;
    }

    public void setError_value(E error_value) {
        this.error_value = error_value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseType(Class<?> responseType) {
        this.responseType = responseType;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSuccess_value(T success_value) {
        this.success_value = success_value;
    }

    public void setTokenType(Type tokenType) {
        this.tokenType = tokenType;
    }
}
