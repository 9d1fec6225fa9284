/*
 * Pairs an error code with a message, both fixed at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.common;

public class ErrorEntry {
    // fields
    private final int code;
    private final String message;

    public ErrorEntry(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
