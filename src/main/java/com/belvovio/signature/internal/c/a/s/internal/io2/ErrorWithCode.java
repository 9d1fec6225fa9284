/*
 * Exception that carries an integer code, set once by the constructor, alongside the message
 * passed to the superclass.
 */
package com.belvovio.signature.internal.c.a.s.internal.io2;

public class ErrorWithCode extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    private int code;

    public ErrorWithCode(int code, String message) {
        super(message);
        this.code = code;
    }
}
