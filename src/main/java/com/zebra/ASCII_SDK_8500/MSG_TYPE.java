/*
 * Categories of protocol message; the metadata and notification base classes each return one.
 */
package com.zebra.ASCII_SDK_8500;

public enum MSG_TYPE {

    COMMAND,
    METADATA,
    RESPONSE_MSG,
    NOTIFICATION
}
