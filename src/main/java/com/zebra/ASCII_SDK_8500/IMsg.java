/*
 * Common type for protocol messages; each message reports its own message category.
 */
package com.zebra.ASCII_SDK_8500;

public interface IMsg {
    
    public MSG_TYPE getMsgType();
    
}
