package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Represents a font exception.
 */
public class FontException4 extends FontFormatException5 {
    /**
     * The FontException4 class constructor
     */
    public FontException4() {
        super();
    }

    /**
     * The FontException4 class constructor
     * @param message exception description
     * @param innerException the cause
     */
    public FontException4(String message, RuntimeException innerException) {
        super(message, innerException);
    }
}
