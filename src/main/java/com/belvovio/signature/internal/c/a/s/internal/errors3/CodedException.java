/*
 * Exception carrying a message plus an integer error code; the one-argument constructor leaves
 * that code at its default of zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors3;

import com.belvovio.signature.internal.xmpexceptions.XmpException2;

public class CodedException extends XmpException2 {


    public CodedException(String message) {
        super(message);
    }

    public CodedException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;

    }

    /// <summary>
    /// Error code.
    /// </summary>
    private int errorCode;
}
