/*
 * Base of the conversion and value exceptions, extending the internal Exception type with a
 * message constructor and a message-plus-cause constructor.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpException2 extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    public XmpException2(String message) {
        super(message);
    }

    public XmpException2(String message, RuntimeException cause) {
        super(message, cause);
    }
}
