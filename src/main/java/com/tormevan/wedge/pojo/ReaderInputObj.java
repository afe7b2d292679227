/*
 * Wraps one FilterConfigureObj reference, given at construction and replaceable by the setter; the
 * wrapper stores it without copying.
 */
package com.tormevan.wedge.pojo;

public class ReaderInputObj {
    private FilterConfigureObj configureObj;

    public ReaderInputObj(FilterConfigureObj configureObj) {
        this.configureObj = configureObj;
    }

    public FilterConfigureObj getConfigureObj() {
        return configureObj;
    }

    public void setConfigureObj(FilterConfigureObj configureObj) {
        this.configureObj = configureObj;
    }
}
