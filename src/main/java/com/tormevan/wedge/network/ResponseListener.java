/*
 * Receives one decoded result or one error value per request.
 */
package com.tormevan.wedge.network;

public interface ResponseListener <T, E> {
    void successResponse(T result);
    void errorResponse(E error);
}
