/*
 * Pairs an XmlSchemaException2 with its message and an integer code; only the exception and the
 * code can be read back. ErrorRaiser throws the exception when no listener has children and the
 * code is 0.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.xml.exceptions.XmlSchemaException2;

public class ParseError extends com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel {
    private XmlSchemaException2 exception;
    @SuppressWarnings("unused")
    private String message;
    private int code;

    @SuppressWarnings("unused")
    private ParseError() {

    }

    ParseError(XmlSchemaException2 exception, String message, int code) {
        this.exception = exception;
        this.message = message;
        this.code = code;
    }

    public XmlSchemaException2 getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }
}
