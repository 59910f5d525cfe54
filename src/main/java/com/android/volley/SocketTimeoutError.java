/*
 * Gives a socket-level timeout its own TimeoutError subtype, adding no behavior.
 */
package com.android.volley;

public class SocketTimeoutError extends TimeoutError {

}
