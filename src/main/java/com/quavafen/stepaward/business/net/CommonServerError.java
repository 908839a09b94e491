/*
 * An immutable error: either the server's nonzero code and message, or -1 with an exception
 * message from ServerRequest.
 */
package com.quavafen.stepaward.business.net;

public class CommonServerError {
    public final int code;
    public final String message;

    public CommonServerError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
