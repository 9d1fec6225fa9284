/*
 * Signals a timeout. Every constructor stores the same fixed error code through setHResult after
 * the parent constructor runs, so anyone reading the code sees one value.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * Timeout exception.
 */
public class TimeoutException2 extends SystemException2 {
    private static final int errorCode4 = 0x80131505;

    public TimeoutException2() {
        super("timeout");
        super.setHResult(errorCode4);
    }

    public TimeoutException2(String message) {
        super(message);
        super.setHResult(errorCode4);
    }

    public TimeoutException2(String message, SystemException3 inner) {
        super(message, inner);
        super.setHResult(errorCode4);
    }
}
