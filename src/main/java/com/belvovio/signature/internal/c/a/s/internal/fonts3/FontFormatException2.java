/*
 * Raised on malformed font data, such as bad script, lookup or table offset records; extends
 * FontFormatException5.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontFormatException2
extends FontFormatException5 {
    public FontFormatException2() {
    }

    public FontFormatException2(String string) {
        super(string);
    }

    public FontFormatException2(String string, RuntimeException ex) {
        super(string, ex);
    }
}
