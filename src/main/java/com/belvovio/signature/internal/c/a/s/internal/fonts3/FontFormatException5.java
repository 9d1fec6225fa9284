/*
 * Subtype of MtxFormatException whose three constructors pass no message, a message, or a message
 * with an inner RuntimeException to the superclass.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontFormatException5 extends MtxFormatException {
    public FontFormatException5() {
    }

    public FontFormatException5(String message) {
        super(message);
    }

    public FontFormatException5(String message, RuntimeException innerException) {
        super(message, innerException);
    }
}
