/*
 * Package-private FontFormatException5 subtype offering only a no-argument constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontValidationException
extends FontFormatException5 {
    public FontValidationException() {
    }
}
